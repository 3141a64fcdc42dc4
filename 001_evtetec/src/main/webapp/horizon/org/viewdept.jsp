<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.evtetec.module.Dept,com.evtetec.module.Pages,com.evtetec.module.User,com.evtetec.util.HTMLHelper" %>
<%!
    /** The users' names, joined by "、". */
    static String names(Object users) {
        StringBuilder sb = new StringBuilder();
        for (Object user : (List) users) {
            sb.append(sb.length() > 0 ? "、" : "").append(HTMLHelper.encode(((User) user).getName()));
        }
        return sb.toString();
    }
%>
<%
    Dept dept = (Dept) request.getAttribute("dept");
    Dept parent = (Dept) dept.getParent();
    Pages pages = (Pages) request.getAttribute("pages");
%>
<html><head><title>部门</title></head>
<body>
<h1><%= HTMLHelper.encode(dept.getDeptName()) %></h1>
<table>
    <tr><th>编码</th><td><%= HTMLHelper.encode(dept.getDeptCode()) %></td></tr>
    <tr><th>上级部门</th><td><% if (parent != null) { %><a href="deptview.findViewObject.do?deptId=<%= HTMLHelper.encode(parent.getId()) %>"><%= HTMLHelper.encode(parent.getDeptName()) %></a><% } %></td></tr>
    <tr><th>第一负责人</th><td class="leadersF"><%= names(request.getAttribute("leadersF")) %></td></tr>
    <tr><th>总监</th><td class="leadersC"><%= names(request.getAttribute("leadersC")) %></td></tr>
    <tr><th>领导班子</th><td class="leadersI"><%= names(request.getAttribute("leadersI")) %></td></tr>
    <tr><th>管理员</th><td class="leadersA"><%= names(request.getAttribute("leadersA")) %></td></tr>
</table>
<h2>人员</h2>
<table>
    <tr><th>姓名</th><th>登录名</th></tr>
<% for (Object o : (List) request.getAttribute("userList")) { User user = (User) o; %>
    <tr><td><%= HTMLHelper.encode(user.getName()) %></td><td><%= HTMLHelper.encode(user.getLoginName()) %></td></tr>
<% } %>
</table>
<p>第 <%= pages.getCurrentPage() %> / <%= pages.getTotalPageNumber() %> 页，共 <%= pages.getTotalRecordNumber() %> 人
<% if (pages.getCurrentPage() > 1) { %><a href="deptview.findViewObject.do?deptId=<%= HTMLHelper.encode(dept.getId()) %>&currentPage=<%= pages.getCurrentPage() - 1 %>">上一页</a><% } %>
<% if (pages.getCurrentPage() < pages.getTotalPageNumber()) { %><a href="deptview.findViewObject.do?deptId=<%= HTMLHelper.encode(dept.getId()) %>&currentPage=<%= pages.getCurrentPage() + 1 %>">下一页</a><% } %>
</p>
<a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
