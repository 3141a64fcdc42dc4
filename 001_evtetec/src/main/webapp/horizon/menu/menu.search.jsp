<%@ page contentType="text/html; charset=UTF-8" import="java.net.URLEncoder,java.util.List,com.evtetec.module.Menu,com.evtetec.module.Pages,com.evtetec.resource.ResourceFactory,com.evtetec.resource.menu.MenuAccess,com.evtetec.util.HTMLHelper" %>
<%
    List menus = ((MenuAccess) ResourceFactory.getNewInstance(request, MenuAccess.class)).getPagingResource(10);
    Pages pages = (Pages) request.getAttribute("pages");
    String menuName = request.getParameter("menuName") == null ? "" : request.getParameter("menuName");
    String menuCode = request.getParameter("menuCode") == null ? "" : request.getParameter("menuCode");
    String query = "menu.search.jsp?menuName=" + URLEncoder.encode(menuName, "UTF-8") + "&menuCode=" + URLEncoder.encode(menuCode, "UTF-8") + "&currentPage=";
%>
<html><head><title>查询菜单</title></head>
<body>
<h1>查询菜单</h1>
<form method="get" action="menu.search.jsp">
    名称 <input type="text" name="menuName" value="<%= HTMLHelper.encode(menuName) %>">
    编码 <input type="text" name="menuCode" value="<%= HTMLHelper.encode(menuCode) %>">
    <input type="submit" value="查询">
</form>
<table>
    <tr><th>名称</th><th>编码</th><th>级别</th><th>部门</th></tr>
<% for (Object o : menus) { Menu menu = (Menu) o; %>
    <tr><td><a href="menu.find.do?id=<%= HTMLHelper.encode(menu.getId()) %>"><%= HTMLHelper.encode(menu.getMenuName()) %></a></td><td><%= HTMLHelper.encode(menu.getMenuCode()) %></td><td><%= menu.getMenuLevel() %></td><td><%= menu.getDeptName() == null ? "" : HTMLHelper.encode(menu.getDeptName()) %></td></tr>
<% } %>
</table>
<p>第 <%= pages.getCurrentPage() %> / <%= pages.getTotalPageNumber() %> 页，共 <%= pages.getTotalRecordNumber() %> 个
<% if (pages.getCurrentPage() > 1) { %><a href="<%= HTMLHelper.encode(query + (pages.getCurrentPage() - 1)) %>">上一页</a><% } %>
<% if (pages.getCurrentPage() < pages.getTotalPageNumber()) { %><a href="<%= HTMLHelper.encode(query + (pages.getCurrentPage() + 1)) %>">下一页</a><% } %>
</p>
<a href="menu.manager.jsp">菜单管理</a>
</body></html>
