<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.framework.online.Alert,com.evtetec.framework.online.AlertUtil,com.evtetec.util.HTMLHelper,com.evtetec.util.SessionUtil" %>
<%-- The unread-message poll: the ids AlertUtil.isHaveAlert gives for the user ("id;id;"), each message to read or delete. --%>
<% String ids = AlertUtil.isHaveAlert(SessionUtil.getUserId(session)); %>
<html><head><title>未读消息</title></head>
<body>
<h1>未读消息</h1>
<p id="alertids"><%= HTMLHelper.encode(ids) %></p>
<form method="post" action="alert.deleteAlert.do">
<table>
    <tr><th></th><th>发送人</th><th>发送时间</th></tr>
<% for (String id : ids.split(";")) { Alert alert = id.length() == 0 ? null : AlertUtil.getAlertbyId(id); if (alert == null) continue; %>
    <tr><td><input type="checkbox" name="ids" value="<%= HTMLHelper.encode(id) %>"></td>
        <td><%= HTMLHelper.encode(alert.getSendusername()) %></td>
        <td><a href="alertview.jsp?id=<%= HTMLHelper.encode(id) %>"><%= HTMLHelper.encode(alert.getSendtime()) %></a></td></tr>
<% } %>
</table>
<input type="submit" value="删除">
</form>
<a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
