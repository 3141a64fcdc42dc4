<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.navigation.module.Menu,com.evtetec.navigation.resource.NavigationUtil,com.evtetec.util.HTMLHelper" %>
<%-- A navigation link's form: a new one (attribute type create) or the one of attribute menu (type find). Its group
     is named; a new name makes a new group. The icon is one of the files in images/. --%>
<% Menu menu = (Menu) request.getAttribute("menu");
   boolean find = "find".equals(request.getAttribute("type"));
   if (menu == null) { menu = new Menu(); menu.setActive("1"); menu.setOrderNo("1"); menu.setLinkType("URL"); }
   String[] images = NavigationUtil.getImgList(application.getRealPath("/horizon/navigation/images")); %>
<%! static String v(String s) { return s == null ? "" : HTMLHelper.encode(s); } %>
<html><head><title>导航链接</title></head>
<body>
<form method="post" action="<%= request.getContextPath() %>/horizon/navigation/navigation.<%= find ? "update" : "add" %>.do">
<% if (find) { %><input type="hidden" name="id" value="<%= v(menu.getId()) %>"/><input type="hidden" name="parentId" value="<%= v(menu.getParentId()) %>"/><% } %>
<p>名称：<input name="name" value="<%= v(menu.getName()) %>"/> 分组：<input name="parentName" value="<%= v(menu.getParentName()) %>"/>
   编码：<input name="menuCode" value="<%= v(menu.getMenuCode()) %>"/></p>
<p>链接类型：<select name="linkType"><option value="URL">地址</option><option value="VIEW"<%= "VIEW".equals(menu.getLinkType()) ? " selected" : "" %>>视图</option></select>
   地址：<input name="linkInput" value="<%= "URL".equals(menu.getLinkType()) ? v(menu.getPathLink()) : "" %>"/>
   视图：<input name="linkSelect" value="<%= "VIEW".equals(menu.getLinkType()) ? v(menu.getPathLink()) : "" %>"/></p>
<p>图标：<select name="img_link"><option value=""></option>
<% for (String image : images == null ? new String[0] : images) { %><option<%= image.equals(menu.getImgLink()) ? " selected" : "" %>><%= v(image) %></option><% } %></select>
   打开于：<select name="linkTarget"><option value="_blank">新窗口</option><option value="_self"<%= "_self".equals(menu.getLinkTarget()) ? " selected" : "" %>>本窗口</option></select>
   排序：<input name="orderNo" value="<%= v(menu.getOrderNo()) %>" size="4"/>
   启用：<select name="active"><option value="1">是</option><option value="0"<%= "0".equals(menu.getActive()) ? " selected" : "" %>>否</option></select></p>
<p>备注：<input name="remark" value="<%= v(menu.getRemark()) %>"/> <input type="submit" value="保存"/></p>
</form>
</body></html>
