<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.navigation.module.Menu,com.evtetec.navigation.resource.NavigationService,com.evtetec.navigation.resource.NavigationUtil,com.evtetec.util.HTMLHelper,java.util.List,java.util.Map" %>
<%-- The navigation links: each group with its active links, and the ways to add, edit and delete them (in a new
     window, which reloads this page when done). --%>
<% NavigationService service = new NavigationService();
   List<Menu> groups = service.getLeftTree();
   Map<String, List<Menu>> links = NavigationUtil.getSubMenuMap(groups, service.getMenuList());
   String action = request.getContextPath() + "/horizon/navigation/navigation."; %>
<html><head><title>导航链接</title></head>
<body>
<p><a href="<%= action %>find.do" target="_blank">添加链接</a></p>
<% for (Menu group : groups) { %>
<h3><%= HTMLHelper.encode(group.getName()) %> <a href="<%= action %>delete.do?id=<%= group.getId() %>" target="_blank">删除分组</a></h3>
<ul>
<% for (Menu link : links.get(group.getId())) { %>
    <li><% if (link.getImgLink() != null && link.getImgLink().length() > 0) { %><img src="images/<%= HTMLHelper.encode(link.getImgLink()) %>"/><% } %>
        <a href="<%= HTMLHelper.encode(link.getPathLink()) %>" target="<%= HTMLHelper.encode(link.getLinkTarget()) %>"><%= HTMLHelper.encode(link.getName()) %></a>
        (<%= HTMLHelper.encode(link.getMenuCode()) %>)
        <a href="<%= action %>find.do?type=find&amp;id=<%= link.getId() %>" target="_blank">编辑</a>
        <a href="<%= action %>delete.do?id=<%= link.getId() %>" target="_blank">删除</a></li>
<% } %>
</ul>
<% } %>
</body></html>
