<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.module.Menu,com.evtetec.resource.menu.MenuUtil,com.evtetec.util.HTMLHelper,com.evtetec.util.StringUtil,com.evtetec.util.tree.Tree" %>
<%!
    static String value(String text) {
        return text == null ? "" : HTMLHelper.encode(text);
    }

    static String option(String value, String shown, String selected) {
        return "<option value=\"" + value(value) + "\"" + (value.equals(selected) ? " selected" : "") + ">" + value(shown) + "</option>";
    }
%>
<%
    Menu menu = (Menu) request.getAttribute("menu");
    boolean create = menu == null;
    if (create) {
        menu = new Menu();
        menu.setParentId("root_node_id");
        menu.setMenuLevel(1);
        menu.setActive(1);
        // the category findMenu hands on, or the enterFlag of the management trees' "新建…菜单" links
        String category = StringUtil.hasValue((String) request.getAttribute("category")) ? (String) request.getAttribute("category") : request.getParameter("enterFlag");
        menu.setMenuCategory(StringUtil.hasValue(category) ? category : "1");
    }
    String deptId = (String) request.getAttribute("deptId");
    deptId = menu.getIsPrivate() == 1 ? "D_" + request.getAttribute("scope") : StringUtil.hasValue(deptId) ? deptId : "D_" + session.getAttribute("HZ_SESSION_DEPT_ID");
    String link = value(menu.getLink());
    Tree tree = MenuUtil.getCloneMenuTree();
%>
<html><head><title>菜单</title></head>
<body>
<h1><%= create ? "新建菜单" : value(menu.getMenuName()) %></h1>
<form method="post" action="<%= create ? "menu.addMenu.do" : "menu.updateMenu.do" %>">
<input type="hidden" name="id" value="<%= value(menu.getId()) %>">
<input type="hidden" name="menuLevel" value="<%= menu.getMenuLevel() %>">
<table>
    <tr><th>上级菜单</th><td><select name="parentId" onchange="this.form.menuLevel.value = Number(this.options[this.selectedIndex].getAttribute('data-level')) + 1">
<% if (tree.getNode(menu.getParentId()) == null) { %><%= option(menu.getParentId(), (String) request.getAttribute("parentName"), menu.getParentId()) %><% } %>
<% java.util.List own = create ? new java.util.ArrayList() : tree.getAllNodes(tree.getNode(menu.getId())); // not under itself
   for (Object o : tree.getAllNodes(tree.getRootNode())) { if (own.contains(o)) continue; Menu m = (Menu) o; %>
        <option value="<%= value(m.getId()) %>" data-level="<%= m.getMenuLevel() %>"<%= m.getId().equals(menu.getParentId()) ? " selected" : "" %>><%= "　".repeat(m.getMenuLevel()) + value(m.getMenuName()) %></option>
<% } %>
    </select></td></tr>
    <tr><th>名称</th><td><input type="text" name="menuName" value="<%= value(menu.getMenuName()) %>"></td></tr>
    <tr><th>编码</th><td><input type="text" name="menuCode" value="<%= value(menu.getMenuCode()) %>"></td></tr>
    <tr><th>类别</th><td><select name="menuCategory"><%= option("1", "用户菜单", menu.getMenuCategory()) + option("2", "管理菜单", menu.getMenuCategory()) %></select></td></tr>
    <tr><th>链接类型</th><td><select name="urlType"><%= option("URL", "地址", menu.getUrltype()) + option("View", "视图", menu.getUrltype()) + option("XML", "导航树", menu.getUrltype()) %></select></td></tr>
    <tr><th>地址或导航树类</th><td><input type="text" name="linkInput" value="<%= link %>"></td></tr>
    <tr><th>视图</th><td><input type="text" name="linkSelect" value="<%= link %>"></td></tr>
    <tr><th>打开位置</th><td><input type="text" name="target" value="<%= value(menu.getTarget()) %>"></td></tr>
    <tr><th>脚本</th><td><input type="text" name="func" value="<%= value(menu.getFunc()) %>"></td></tr>
    <tr><th>图标</th><td><input type="text" name="menuImg" value="<%= value(menu.getMenuImg()) %>"></td></tr>
    <tr><th>排序号</th><td><input type="text" name="orderNo" value="<%= menu.getOrderNo() %>"></td></tr>
    <tr><th>启用</th><td><select name="active"><%= option("1", "是", String.valueOf(menu.getActive())) + option("0", "否", String.valueOf(menu.getActive())) %></select></td></tr>
    <tr><th>所属部门</th><td><input type="text" name="deptId" value="<%= menu.getIsPrivate() == 1 ? value(deptId) : "" %>" placeholder="<%= value(deptId) %>"> D_部门ID：只属于该部门的菜单；空：公共菜单</td></tr>
</table>
<input type="submit" value="保存">
</form>
<a href="menu.manager.jsp">菜单管理</a>
</body></html>
