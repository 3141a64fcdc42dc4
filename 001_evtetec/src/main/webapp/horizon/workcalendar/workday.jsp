<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.evtetec.framework.workcalendar.KqglUtil,com.evtetec.framework.workcalendar.Kqgzr,com.evtetec.util.DateUtil,com.evtetec.util.HTMLHelper,com.evtetec.util.SessionUtil" %>
<%-- A unit's working days of a month (KqglUtil.getAllKqszGzr) and its months (KqglUtil.getAllKqszMonth), both
     from the nearest dept up the tree that has them; marking and unmarking a day (KqglAction). --%>
<%
    String unitid = request.getParameter("unitid") == null ? SessionUtil.getDeptId(session) : request.getParameter("unitid");
    String yearmonth = request.getParameter("yearmonth") == null ? DateUtil.formatDateTime(new java.util.Date(), "yyyy-MM") : request.getParameter("yearmonth");
%>
<html><head><title>工作日历</title></head>
<body>
<h1>工作日历 <%= HTMLHelper.encode(yearmonth) %></h1>
<p>考勤月份:
<% for (Object month : KqglUtil.getAllKqszMonth(unitid)) { %>
    <a href="workday.jsp?unitid=<%= HTMLHelper.encode(unitid) %>&yearmonth=<%= month %>"><%= month %></a>
<% } %></p>
<p>工作日:</p>
<ul id="workdays">
<% for (Object day : KqglUtil.getAllKqszGzr(yearmonth, unitid)) { %>
    <li><%= HTMLHelper.encode(((Kqgzr) day).getFDate()) %></li>
<% } %>
</ul>
<form method="post" action="kqgl.saveGzr.do">
    单位 <input type="text" name="unitid" value="<%= HTMLHelper.encode(unitid) %>">
    年月 <input type="text" name="yearmonth" value="<%= HTMLHelper.encode(yearmonth) %>">
    日 <input type="text" name="dayNum" size="2">
    <input type="submit" value="设为工作日"> <input type="submit" value="取消工作日" formaction="kqgl.deleteGzr.do">
</form>
<a href="kqsz.jsp">考勤设置</a> <a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
