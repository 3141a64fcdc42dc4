<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.layout.KSDHUtil,com.evtetec.module.Menu,com.evtetec.util.HTMLHelper,com.evtetec.util.SessionUtil,java.util.List" %>
<%-- Quick navigation: the menus the user chose, and the choice among the top menus of the user's menu tree (saved
     in a new window, which reloads this page). --%>
<% String userId = SessionUtil.getUserId(session);
   List chosen = KSDHUtil.getSetMenus(userId); %>
<html><head><title>快速导航</title></head>
<body>
<ul>
<% for (Object o : KSDHUtil.getAuthMenu(request, userId)) { Menu menu = (Menu) o; if (menu != null) { %>
    <li><% if (menu.getLink() == null) { %><%= HTMLHelper.encode(menu.getMenuName()) %><% } else { %><a href="<%= HTMLHelper.encode(menu.getLink()) %>" target="_blank"><%= HTMLHelper.encode(menu.getMenuName()) %></a><% } %></li>
<% } } %>
</ul>
<form method="post" action="<%= request.getContextPath() %>/horizon/layout/ksdh.save.do" target="_blank">
    <input type="hidden" name="objectId" value="<%= userId %>"/>
<% for (Object o : KSDHUtil.getMenuList(request)) { Menu menu = (Menu) o; %>
    <label><input type="checkbox" name="menu" value="<%= menu.getId() %>"<%= KSDHUtil.isSetMenu(menu.getId(), chosen) ? " checked" : "" %>/><%= HTMLHelper.encode(menu.getMenuName()) %></label>
<% } %>
    <input type="submit" value="保存"/>
</form>
</body></html>
