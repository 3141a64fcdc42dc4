<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.evtetec.framework.workcalendar.KqglUtil,com.evtetec.util.HTMLHelper,com.evtetec.util.SessionUtil" %>
<%-- The attendance settings (KqglUtil.getAllKqsz, getKqszMonthById) and the user's checks for the role code the form
     gives (getCheckResult, isLeader); forms for checkkqsz.jsp and creategzr.jsp. --%>
<%
    String deptId = SessionUtil.getDeptId(session);
    String roleCode = request.getParameter("roleCode");
%>
<html><head><title>考勤设置</title></head>
<body>
<h1>考勤设置</h1>
<form method="get" action="kqsz.jsp">可设置考勤的角色编码 <input type="text" name="roleCode"> <input type="submit" value="检查本部门"></form>
<% if (roleCode != null && roleCode.length() > 0) { %>
<p>本部门: <span id="checkresult"><%= KqglUtil.getCheckResult(deptId, roleCode, (String) SessionUtil.getUserName(session)) %></span>
    (1 本月有考勤设置, 2 可以设置, 3 都不是) 部门经理: <span id="leader"><%= KqglUtil.isLeader(deptId, SessionUtil.getUserId(session)) %></span></p>
<% } %>
<table>
    <tr><th>ID</th><th>单位</th><th>月份</th></tr>
<% for (Object o : KqglUtil.getAllKqsz()) { List kqsz = (List) o; String id = (String) kqsz.get(4); %>
    <tr><td><%= HTMLHelper.encode(id) %></td><td><a href="workday.jsp?unitid=<%= HTMLHelper.encode((String) kqsz.get(5)) %>"><%= HTMLHelper.encode((String) kqsz.get(5)) %></a></td>
        <td><%= KqglUtil.getKqszMonthById(id) %></td></tr>
<% } %>
</table>
<h2>检查时间段</h2>
<form method="post" action="checkkqsz.jsp">
    单位 <input type="text" name="organid"> 起始年月 (yyyyMM) <input type="text" name="startYM"> 结束年月 <input type="text" name="endYM">
    <select name="type"><option>add</option><option>edit</option></select> 设置ID <input type="text" name="id">
    <input type="submit" value="检查">
</form>
<h2>生成工作日</h2>
<form method="post" action="creategzr.jsp">
    单位 <input type="text" name="organid"> 起始 <input type="text" name="sy" size="4">-<input type="text" name="sm" size="2">
    结束 <input type="text" name="ey" size="4">-<input type="text" name="em" size="2">
    <select name="type"><option>add</option><option>edit</option></select> 设置ID <input type="text" name="id">
    <input type="submit" value="生成">
</form>
<a href="workday.jsp">工作日历</a> <a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
