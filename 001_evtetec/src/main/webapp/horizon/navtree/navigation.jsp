<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map,javax.servlet.http.HttpServletRequestWrapper,org.dom4j.DocumentHelper,org.dom4j.Element,com.evtetec.resource.menu.AjaxTree,com.evtetec.resource.menu.MenuUtil,com.evtetec.resource.menu.custom.CustomMenuUtil,com.evtetec.util.HTMLHelper" %>
<%!
    /** The request with the parameter set to the value, as the feeds read it. */
    static HttpServletRequest with(HttpServletRequest request, final String name, final String value) {
        return new HttpServletRequestWrapper(request) {
            public String getParameter(String parameter) {
                return parameter.equals(name) ? value : super.getParameter(parameter);
            }
        };
    }

    /**
     * The Menu elements of a feed's XML as nested list items of their names (menuName or name), each linked to
     * choose and its id when choose is given (followed by a link to its address), else to its address (defaultUrl
     * or link) when that is a path.
     */
    static String tree(String xml, String choose, String contextPath) throws Exception {
        return xml.length() == 0 ? "" : items(DocumentHelper.parseText(xml).getRootElement(), choose, contextPath);
    }

    static String items(Element parent, String choose, String contextPath) {
        StringBuilder sb = new StringBuilder();
        for (Object o : parent.elements("Menu")) {
            Element menu = (Element) o;
            String name = HTMLHelper.encode(menu.attributeValue("menuName", menu.attributeValue("name", "")));
            String address = menu.attributeValue("defaultUrl", menu.attributeValue("link", ""));
            name = anchor(choose != null ? choose + menu.attributeValue("id") : address, name, contextPath);
            if (choose != null && address.startsWith("/")) {
                name += " " + anchor(address, "打开", contextPath);
            }
            String below = items(menu, null, contextPath);
            sb.append("<li>").append(name).append(below.length() > 0 ? "<ul>" + below + "</ul>" : "").append("</li>");
        }
        return sb.toString();
    }

    /** The text linked to the path (under the context path); only the text when it is not a path. */
    static String anchor(String path, String text, String contextPath) {
        if (!path.startsWith("/")) {
            return text;
        }
        return "<a href=\"" + HTMLHelper.encode(path.startsWith(contextPath + "/") ? path : contextPath + path) + "\">" + text + "</a>";
    }

    static final String[] TREES = {"AdminMenuManageTree", "UserMenuManageTree", "MenuAuthTree", "ModulesAuthTree", "RoleManagerTree",
            "UserManagerTree", "WorkGroupTree", "InstanceMonitorTree"};
%>
<%
    String context = request.getContextPath();
    String category = request.getParameter("menuCategory") == null ? "1" : request.getParameter("menuCategory");
    String first = request.getParameter("first");
    String second = request.getParameter("second");
    String self = context + "/horizon/navtree/navigation.jsp?menuCategory=" + category;
    HttpServletRequest inCategory = with(request, "menuCategory", category);
%>
<html><head><title>导航</title></head>
<body>
<h1>导航</h1>
<p><a href="<%= context %>/horizon/navtree/navigation.jsp?menuCategory=1">用户菜单</a> | <a href="<%= context %>/horizon/navtree/navigation.jsp?menuCategory=2">管理菜单</a></p>
<h2>一级菜单</h2>
<ul><%= tree(AjaxTree.LoadFirstLevelMenuXml(inCategory).toString(), self + "&first=", context) %></ul>
<% if (first != null) { %>
<h2>二级菜单</h2>
<ul><%= tree(AjaxTree.LoadSecondLevelMenuXml(with(inCategory, "menuid", first)).toString(), self + "&first=" + first + "&second=", context) %></ul>
<% }
   if (second != null) {
       // a menu of URLTYPE XML shows the tree of the class its link names, another one the menus below it
       String xml;
       String error = "";
       if ("XML".equals(MenuUtil.getMenu(second).getUrltype())) {
           Map custom = CustomMenuUtil.genMenuTreeXml(second, request);
           xml = (String) custom.get("xml");
           error = (String) custom.get("errorMsg");
       } else {
           xml = AjaxTree.LoadThirdLevelMenuXml(with(with(request, "menuid", second), "xmlclass", null));
       } %>
<h2>左侧菜单</h2>
<p><%= HTMLHelper.encode(error) %></p>
<ul><%= tree(xml, null, context) %></ul>
<% } %>
<h2>管理树</h2>
<ul>
<% for (String name : TREES) { %>
    <li><a href="<%= context %>/horizon/navtree/navigation.jsp?xmlclass=com.evtetec.resource.menu.custom.<%= name %>"><%= name %></a></li>
<% } %>
</ul>
<% if (request.getParameter("xmlclass") != null) { %>
<ul><%= tree(AjaxTree.LoadThirdLevelMenuXml(request), null, context) %></ul>
<% } %>
<a href="<%= context %>/home.jsp">首页</a>
</body></html>
