<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,java.util.Map,com.evtetec.authority.grant.AuthResource,com.evtetec.util.HTMLHelper" %>
<%
    String menuId = HTMLHelper.encode((String) request.getAttribute("menuId"));
    Map objMap = (Map) request.getAttribute("objMap");
    StringBuilder all = new StringBuilder();
    for (String resId : ((String) request.getAttribute("resIds")).split(";")) {
        all.append(all.length() > 0 ? ";" : "").append(resId).append("/").append(request.getAttribute("resGroupIds"));
    }
%>
<html><head><title>菜单的授权对象</title>
<script>function go(a) { fetch(a.href).then(function (r) { return r.text(); }).then(function (t) { if (t == "true") location.reload(); else alert(t); }); return false; }</script>
</head>
<body>
<h1>菜单 <%= menuId %> 的授权对象</h1>
<p>持有各操作的对象：
<% for (Object o : (List) request.getAttribute("menuOperRes")) { Map res = (Map) o; %>
    <a href="menuauth.holders.jsp?bizId=<%= menuId %>&amp;resCode=<%= HTMLHelper.encode((String) res.get("res_code")) %>"><%= HTMLHelper.encode((String) res.get("res_name")) %></a>
<% } %></p>
<table>
    <tr><th>对象ID</th><th>权限</th><th></th></tr>
<% for (Object key : objMap.keySet()) { String objectId = (String) key; %>
    <tr><td><%= HTMLHelper.encode(objectId) %></td><td>
<%   for (Object o : (List) request.getAttribute("objmenu")) { AuthResource res = (AuthResource) o;
         if (objectId.equals(res.getObjectId())) { %><%= HTMLHelper.encode(res.getBizType()) %>/<%= HTMLHelper.encode(res.getResCode()) %> <% } } %></td>
        <td><a class="delete" onclick="return go(this)" href="menuauth.deleteObjectOfMenu.do?menuId=<%= menuId %>&amp;oid=<%= HTMLHelper.encode(objectId) %>">解除全部权限</a></td></tr>
<% } %>
</table>
<form method="post" action="menuauth.menuResGrantObj.do">
    授予全部操作：<input type="hidden" name="menuId" value="<%= menuId %>"><input type="hidden" name="resourceId" value="<%= HTMLHelper.encode(all.toString()) %>">
    <select name="objecType"><option value="U">用户</option><option value="D">部门</option><option value="G">工作组</option><option value="R">角色</option></select>
    对象ID <input name="objectId"> <input type="submit" value="授予">
</form>
<a href="menuauth.jsp">菜单授权</a> <a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
