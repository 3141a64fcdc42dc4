<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.layout.LayoutContent,com.evtetec.util.HTMLHelper,java.util.List" %>
<%-- The layout templates (attribute layoutList) to choose from for the user of attribute userId. --%>
<% String action = request.getParameter("action") == null ? "layout" : request.getParameter("action"); %>
<html><head><title>选择布局</title></head>
<body>
<form method="post" action="<%= request.getContextPath() %>/horizon/<%= action %>/<%= action %>.changeLayout.do">
    <input type="hidden" name="userId" value="${userId}"/><input type="hidden" name="flag" value="edit"/>
<% for (Object o : (List) request.getAttribute("layoutList")) { LayoutContent layout = (LayoutContent) o; %>
    <p><label><input type="radio" name="layoutId" value="<%= layout.getId() %>|<%= layout.getLayoutSize() %>"/>
        <%= HTMLHelper.encode(layout.getLayoutName()) %>（<%= layout.getLayoutSize() %> 栏）</label></p>
<% } %>
    <input type="submit" value="确定"/>
</form>
</body></html>
