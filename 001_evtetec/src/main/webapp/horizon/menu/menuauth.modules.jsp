<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.evtetec.resource.menu.action.MenuActionUtil,com.evtetec.util.HTMLHelper" %>
<%! /** The rows, one table row each. */
    static String rows(List rows) {
        StringBuilder sb = new StringBuilder();
        for (Object row : rows) {
            sb.append("<tr>");
            for (Object value : (List) row) {
                sb.append("<td>").append(HTMLHelper.encode((String) value)).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.toString();
    } %>
<html><head><title>模块的菜单</title></head>
<body>
<h1>模块的菜单</h1>
<table class="model"><tr><th>菜单ID</th><th>模块</th></tr><%= rows(MenuActionUtil.getModel()) %></table>
<h2>多导航菜单</h2>
<table class="multi"><tr><th>菜单ID</th><th>模块</th><th>菜单</th></tr><%= rows(MenuActionUtil.getModelMultiNavMenu()) %></table>
<a href="menuauth.jsp">菜单授权</a>
</body></html>
