<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.module.Menu,com.evtetec.resource.ResourceFactory,com.evtetec.resource.menu.MenuAccess,com.evtetec.util.HTMLHelper,com.evtetec.util.tree.Tree" %>
<%!
    /** The menu and those below it: a box to delete it and a link to its form (neither for the root). */
    static String items(Menu menu) {
        StringBuilder sb = new StringBuilder("<li>");
        if ("root_node_id".equals(menu.getId())) {
            sb.append(HTMLHelper.encode(menu.getMenuName()));
        } else {
            sb.append("<input type=\"checkbox\" name=\"menuId\" value=\"").append(HTMLHelper.encode(menu.getId())).append("\">")
                    .append("<a href=\"menu.find.do?id=").append(HTMLHelper.encode(menu.getId())).append("\">")
                    .append(HTMLHelper.encode(menu.getMenuName())).append("</a> (").append(HTMLHelper.encode(menu.getMenuCode())).append(")");
        }
        if (!menu.getChildren().isEmpty()) {
            sb.append("<ul>");
            for (Object child : menu.getChildren()) {
                sb.append(items((Menu) child));
            }
            sb.append("</ul>");
        }
        return sb.append("</li>").toString();
    }
%>
<%
    MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(request, MenuAccess.class);
    String[][] trees = {{"user", "用户菜单"}, {"admin", "管理菜单"}};
%>
<html><head><title>菜单管理</title></head>
<body>
<h1>菜单管理</h1>
<p class="message">${message}</p>
<p><a href="menu.find.do?editype=create&deptId=D_${sessionScope.HZ_SESSION_DEPT_ID}">新建菜单</a>
    <a href="menu.privateMenu.do">部门菜单</a> <a href="menu.search.jsp">查询菜单</a></p>
<form method="post" action="menu.deleteMenu.do">
<% for (String[] type : trees) { Tree tree = menuAccess.getAuthMenuTreeByType(type[0], request); %>
<h2><%= type[1] %></h2>
<ul class="<%= type[0] %>"><%= tree == null ? "" : items((Menu) tree.getRootNode()) %></ul>
<% } %>
<input type="submit" value="删除选中的菜单及其下级菜单">
</form>
<a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
