<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.evtetec.components.uri.authconfig.AuthConfigArea,com.evtetec.resource.menu.MenuAuthUtil,com.evtetec.util.HTMLHelper" %>
<% List holders = MenuAuthUtil.getObjectByResCode(request.getParameter("bizId"), request.getParameter("resCode")); %>
<html><head><title>操作的持有者</title></head>
<body>
<h1>菜单 <%= HTMLHelper.encode(request.getParameter("bizId")) %> 的操作 <%= HTMLHelper.encode(request.getParameter("resCode")) %> 的持有者</h1>
<% if (holders == null) { %><p>无</p><% } else { %>
<table>
    <tr><th>类型</th><th>ID</th><th>名称</th></tr>
<% for (Object o : holders) { AuthConfigArea holder = (AuthConfigArea) o; %>
    <tr><td><%= holder.getObjectType() %></td><td><%= HTMLHelper.encode(holder.getObjectId()) %></td><td><%= HTMLHelper.encode(holder.getObjectName()) %></td></tr>
<% } %>
</table>
<% } %>
<a href="menuauth.jsp">菜单授权</a>
</body></html>
