<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,java.util.Map,com.evtetec.organization.orginterface.OrganizationCommonFactory,com.evtetec.organization.orginterface.OrganizationCommonSelectInterface,com.evtetec.util.HTMLHelper" %>
<%
    OrganizationCommonSelectInterface orgSelect = OrganizationCommonFactory.getOrgSelectInstance();
    // per kind of object: its code, its title, its list and the key of its name
    Object[][] kinds = {{"U", "用户", orgSelect.getAllUsers(), "name"}, {"D", "部门", orgSelect.getAllDepts(), "deptName"},
            {"G", "工作组", orgSelect.getAllGroups(), "groupName"}, {"R", "角色", orgSelect.getAllRoles(), "roleName"}};
%>
<html><head><title>菜单授权</title></head>
<body>
<h1>菜单授权</h1>
<p>选择授权对象（用户的"可见菜单"是该用户能看到的菜单树）；<a href="menuauth.modules.jsp">模块的菜单</a></p>
<% for (Object[] kind : kinds) { %>
<h2><%= kind[1] %></h2>
<ul>
<% for (Object o : (List) kind[2]) { Map obj = (Map) o; String id = HTMLHelper.encode((String) obj.get("id")); %>
    <li><a href="menuauth.menuMessage.do?objectType=<%= kind[0] %>&amp;objectId=<%= id %>"><%= HTMLHelper.encode((String) obj.get(kind[3])) %></a>
<% if ("U".equals(kind[0])) { %> <a href="menuauth.objectmenu.jsp?objectId=U_<%= id %>%3BD_<%= HTMLHelper.encode((String) obj.get("deptId")) %>">可见菜单</a><% } %></li>
<% } %>
</ul>
<% } %>
<a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
