<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.layout.LayoutContent,com.evtetec.util.HTMLHelper,java.util.List" %>
<%-- The blocks not yet on the home page of the user of attribute userId (attribute contentList); each is added to
     the first column. --%>
<% String action = request.getParameter("action") == null ? "layout" : request.getParameter("action");
   String add = request.getContextPath() + "/horizon/" + action + "/" + action + ".addContent.do?flag=edit&amp;userId="
           + request.getAttribute("userId") + "&amp;contentCode="; %>
<html><head><title>添加栏目</title></head>
<body>
<p>当前栏目：<%= HTMLHelper.encode((String) request.getAttribute("content")) %></p>
<ul>
<% for (Object o : (List) request.getAttribute("contentList")) { LayoutContent content = (LayoutContent) o; %>
    <li><%= HTMLHelper.encode(content.getContentName()) %>（m<%= content.getContentCode() %>）
        <a href="<%= add + content.getContentCode() %>">添加</a></li>
<% } %>
</ul>
</body></html>
