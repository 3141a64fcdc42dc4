<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.evtetec.module.Menu,com.evtetec.resource.menu.MenuUtil,com.evtetec.util.HTMLHelper" %>
<html><head><title>部门菜单</title></head>
<body>
<h1>部门菜单</h1>
<table>
    <tr><th>菜单</th><th>部门ID</th></tr>
<% for (Object o : (List) request.getAttribute("privateMenu")) { List row = (List) o; Menu menu = MenuUtil.getMenu((String) row.get(0)); %>
    <tr><td><a href="menu.find.do?id=<%= HTMLHelper.encode((String) row.get(0)) %>"><%= HTMLHelper.encode(menu == null ? (String) row.get(0) : menu.getMenuName()) %></a></td><td><%= HTMLHelper.encode((String) row.get(1)) %></td></tr>
<% } %>
</table>
<a href="menu.manager.jsp">菜单管理</a>
</body></html>
