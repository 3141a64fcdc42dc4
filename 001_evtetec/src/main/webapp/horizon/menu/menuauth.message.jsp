<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,java.util.Map,com.evtetec.module.Menu,com.evtetec.util.HTMLHelper,com.evtetec.util.tree.Tree" %>
<%
    String objectId = (String) request.getAttribute("objectId");
    String objectType = (String) request.getAttribute("objectType");
    Tree tree = (Tree) request.getAttribute("menuTree");
    Map menuResMap = (Map) request.getAttribute("menuResMap");
    List menuOperRes = (List) request.getAttribute("menuOperRes");
    String object = "&amp;objectId=" + HTMLHelper.encode(objectId) + "&amp;objecType=" + HTMLHelper.encode(objectType);
%>
<html><head><title>菜单授权</title>
<script>function go(a) { fetch(a.href).then(function (r) { return r.text(); }).then(function (t) { if (t == "true") location.reload(); else alert(t); }); return false; }</script>
</head>
<body>
<h1>菜单授权：<%= HTMLHelper.encode(objectType) %> <%= HTMLHelper.encode(objectId) %></h1>
<p>☑ 已授予，点击解除；☐ 未授予，点击授予</p>
<ul>
<% for (Object o : tree.getAllNodes(tree.getRootNode())) { Menu menu = (Menu) o; String menuId = HTMLHelper.encode(menu.getId()); List held = (List) menuResMap.get(menu.getId()); %>
    <li style="margin-left: <%= menu.getParents().size() * 2 %>em"><%= HTMLHelper.encode(menu.getMenuName()) %>
<% if (menu.getParent() != null) {
       for (Object r : menuOperRes) { Map res = (Map) r; String resource = res.get("id") + "/" + res.get("res_group_id");
           boolean has = held != null && held.contains(resource + "/" + menu.getId()); %>
        <a class="<%= has ? "held" : "free" %>" onclick="return go(this)" href="menuauth.<%= has ? "menuReleaseGrantObj" : "menuResGrantObj" %>.do?menuId=<%= menuId %>&amp;resourceId=<%= HTMLHelper.encode(resource) %><%= object %>"><%= has ? "☑" : "☐" %> <%= HTMLHelper.encode((String) res.get("res_name")) %></a>
<%     } %>
        <a href="menuauth.menuAuthObject.do?menuId=<%= menuId %>">授权对象</a>
<% } %>
    </li>
<% } %>
</ul>
<a href="menuauth.jsp">菜单授权</a> <a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
