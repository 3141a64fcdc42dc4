<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.layout.LayoutContent,com.evtetec.util.HTMLHelper" %>
<%-- The user's layout before a mode is chosen: its template, and the way to view or edit it. --%>
<% LayoutContent ulc = (LayoutContent) request.getAttribute("ulc");
   String link = request.getContextPath() + "/horizon/layout/layout.getUserLayoutContent.do?userId=" + ulc.getUserId() + "&amp;flag="; %>
<html><head><title>首页</title></head>
<body>
<p>布局：<%= HTMLHelper.encode(ulc.getLayoutName()) %>（<%= ulc.getLayoutSize() %> 栏）</p>
<p><a href="<%= link %>view">查看首页</a> <a href="<%= link %>edit">编辑首页</a> <a href="<%= request.getContextPath() %>/home.jsp">返回</a></p>
</body></html>
