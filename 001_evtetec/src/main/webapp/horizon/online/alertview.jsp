<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.framework.online.Alert,com.evtetec.framework.online.AlertUtil,com.evtetec.util.HTMLHelper,com.evtetec.util.SessionUtil" %>
<%-- Reading a message (AlertUtil.getAlertbyId) marks it read for the user (AlertUtil.alterReceiveFlag). --%>
<%
    String id = request.getParameter("id");
    Alert alert = AlertUtil.getAlertbyId(id);
    if (alert != null) {
        AlertUtil.alterReceiveFlag(id, SessionUtil.getUserId(session));
    }
%>
<html><head><title>在线消息</title></head>
<body>
<% if (alert == null) { %>
<p>没有这条消息。</p>
<% } else { %>
<h1><%= HTMLHelper.encode(alert.getAlerttype()) %></h1>
<table>
    <tr><th>发送人</th><td><%= HTMLHelper.encode(alert.getSendusername()) %></td></tr>
    <tr><th>发送时间</th><td><%= HTMLHelper.encode(alert.getSendtime()) %></td></tr>
    <tr><th>内容</th><td class="alerttext"><%= HTMLHelper.encode(alert.getAlerttext()) %></td></tr>
    <tr><th>链接</th><td><%= alert.getAlerturl() == null ? "" : alert.getAlerturl() %></td></tr>
</table>
<a href="alert.initSysAlert.do?id=<%= HTMLHelper.encode(alert.getSenduserid()) %>">回复</a>
<% } %>
<a href="alerts.jsp">未读消息</a> <a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
