<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.layout.LayoutContent,com.evtetec.layout.LayoutTools,com.evtetec.util.HTMLHelper,java.util.Map" %>
<%@ taglib prefix="h" uri="/WEB-INF/tlds/horizon.tld" %>
<%-- A home-page layout (attribute ulc) in view or edit mode (parameter flag), kept by the action of parameter action:
     layout (LayoutAction, the layout of ulc's user) or grsz (GrszAction, the layout of the home-page type chosen in
     personal settings). The layout tag prints each column's blocks. --%>
<% LayoutContent ulc = (LayoutContent) request.getAttribute("ulc");
   Map lcMap = LayoutTools.getLayoutContentMap(LayoutTools.getLayoutContentArray(ulc.getContent()));
   String flag = request.getParameter("flag");
   String action = request.getParameter("action") == null ? "layout" : request.getParameter("action");
   String ctx = request.getContextPath();
   String owner = "?userId=" + ulc.getUserId() + "&amp;action=" + action; %>
<html><head><title>首页</title></head>
<body>
<p><%= HTMLHelper.encode(ulc.getLayoutName()) %> <a href="<%= ctx %>/home.jsp">返回</a>
<% if ("edit".equals(flag)) { %>
<a href="<%= ctx %>/horizon/<%= action %>/<%= action %>.getUserLayoutContent.do<%= owner %>&amp;flag=view">查看</a>
<a href="<%= ctx %>/horizon/layout/layout.getContentList.do<%= owner %>">添加栏目</a>
<a href="<%= ctx %>/horizon/layout/layout.getLayoutList.do<%= owner %>">选择布局</a></p>
<form method="post" action="<%= ctx %>/horizon/<%= action %>/<%= action %>.addLayoutContent.do">
    <input type="hidden" name="userId" value="<%= ulc.getUserId() %>"/><input type="hidden" name="auto_judge" value="${mrsy}"/>
    <input type="hidden" name="flag" value="edit"/>
    各栏栏目（dom0:m1,m2|dom1:m3|…）：<input name="content" size="60" value="<%= HTMLHelper.encode(ulc.getContent()) %>"/>
    <input type="submit" value="保存"/>
</form>
<% } else { %>
<a href="<%= ctx %>/horizon/<%= action %>/<%= action %>.getUserLayoutContent.do<%= owner %>&amp;flag=edit">编辑</a></p>
<% } %>
<table width="100%"><tr>
<% for (int i = 0; i < ulc.getLayoutSize(); i++) { %>
    <td valign="top" width="<%= 100 / ulc.getLayoutSize() %>%"><h:layout divId='<%= "dom" + i %>' lcMap="<%= lcMap %>" flag="<%= flag %>" moClass="mo" nrClass="nr"/></td>
<% } %>
</tr></table>
</body></html>
