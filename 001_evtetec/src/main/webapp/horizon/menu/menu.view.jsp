<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.module.Menu,com.evtetec.resource.ResourceFactory,com.evtetec.resource.menu.MenuAccess,com.evtetec.util.HTMLHelper" %>
<%!
    /** The menu and those below it; a menu of URLTYPE URL links to its address. */
    static String items(Menu menu, String contextPath) {
        String name = HTMLHelper.encode(menu.getMenuName());
        StringBuilder sb = new StringBuilder("<li>");
        sb.append("URL".equalsIgnoreCase(menu.getUrltype()) ? "<a href=\"" + HTMLHelper.encode(contextPath + menu.getLink()) + "\">" + name + "</a>" : name);
        if (!menu.getChildren().isEmpty()) {
            sb.append("<ul>");
            for (Object child : menu.getChildren()) {
                sb.append(items((Menu) child, contextPath));
            }
            sb.append("</ul>");
        }
        return sb.append("</li>").toString();
    }
%>
<% MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(request, MenuAccess.class); %>
<html><head><title>我的菜单</title></head>
<body>
<h1>我的菜单</h1>
<ul><%= items((Menu) menuAccess.getMenuTreeAuthView().getRootNode(), request.getContextPath()) %></ul>
<a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
