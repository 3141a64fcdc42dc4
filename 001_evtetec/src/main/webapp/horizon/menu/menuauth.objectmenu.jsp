<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.module.Menu,com.evtetec.resource.menu.action.MenuActionUtil,com.evtetec.util.HTMLHelper,com.evtetec.util.tree.Tree" %>
<% Tree tree = MenuActionUtil.getObjectMenuTree(request.getParameter("objectId")); %>
<html><head><title>可见菜单</title></head>
<body>
<h1><%= HTMLHelper.encode(request.getParameter("objectId")) %> 可见的菜单</h1>
<ul>
<% for (Object o : tree.getAllNodes(tree.getRootNode())) { Menu menu = (Menu) o; %>
    <li style="margin-left: <%= menu.getParents().size() * 2 %>em"><%= HTMLHelper.encode(menu.getMenuName()) %></li>
<% } %>
</ul>
<a href="menuauth.jsp">菜单授权</a>
</body></html>
