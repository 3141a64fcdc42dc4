<%@ page contentType="text/html; charset=UTF-8" import="java.util.ArrayList,java.util.List,com.evtetec.common.workpiece.ViewDBUtil,com.evtetec.common.workpiece.ViewDataVO,com.evtetec.common.workpiece.ViewShowVO,com.evtetec.designer.home.vo.ViewHeadVO,com.evtetec.module.Pages,com.evtetec.util.HTMLHelper" %>
<%-- Flow statistics (ViewDBUtil.statToJava) of the report type, time and flows, depts or users the form gives. --%>
<%
    String[] names = {"type", "timeType", "time1", "time2", "flowids", "deptids", "userids"};
    List para = new ArrayList();
    for (String name : names) {
        para.add(request.getParameter(name) == null ? "" : request.getParameter(name));
    }
%>
<html><head><title>流程统计</title></head>
<body>
<h1>流程统计</h1>
<form method="post" action="stat.jsp">
    <select name="type"><option value="0">按流程按部门</option><option value="1">按部门</option><option value="2">按用户</option>
        <option value="3">按流程状态</option><option value="4">按节点</option></select>
    <select name="timeType"><option value="0">日</option><option value="1">月</option><option value="2">季度</option>
        <option value="3">年</option><option value="4">时间段</option></select>
    时间 <input type="text" name="time1"> <input type="text" name="time2"> (日: yyyy-MM-dd; 月: 年 月; 季度: 年 季度; 年; 时间段: 起 止)<br>
    流程ID <input type="text" name="flowids"> 部门ID <input type="text" name="deptids"> 用户ID <input type="text" name="userids"> (以 ; 分隔)
    页 <input type="text" name="currentPage" size="2">
    <input type="submit" value="统计">
</form>
<% if (request.getParameter("type") != null) {
    ViewShowVO vshow = new ViewDBUtil().statToJava(para);
    List data = vshow.getDatalist() == null ? new ArrayList() : vshow.getDatalist();
    if (vshow.getHeadlist() == null) { %>
<%= data.isEmpty() ? "" : data.get(0) %>
<%  } else { List heads = vshow.getHeadlist(); %>
<table id="stat">
    <tr><% for (Object h : heads) { %><th align="<%= ((ViewHeadVO) h).getHalign() %>"><%= HTMLHelper.encode(((ViewHeadVO) h).getHtitle()) %></th><% } %></tr>
<%  for (Object o : data) { ViewDataVO row = (ViewDataVO) o;
        String[] cols = {row.getCol1(), row.getCol2(), row.getCol3(), row.getCol4(), row.getCol5(), row.getCol6(), row.getCol7(), row.getCol8(), row.getCol9(), row.getCol10()}; %>
    <tr><% for (int i = 0; i < heads.size(); i++) { %><td><%= HTMLHelper.encode(cols[i]) %></td><% } %></tr>
<%  } %>
</table>
<%  }
    Pages pages = (Pages) request.getAttribute("pages");
    if (pages != null) { %>
<p>第 <%= pages.getCurrentPage() %> / <%= pages.getTotalPageNumber() %> 页，共 <%= pages.getTotalRecordNumber() %> 行</p>
<% } } %>
<a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
