<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.module.User,com.evtetec.util.HTMLHelper" %>
<% User user = (User) request.getAttribute("receiveuser"); %>
<html><head><title>发送在线消息</title></head>
<body>
<h1>发送在线消息给 <%= HTMLHelper.encode(user.getName()) %></h1>
<form method="post" action="alert.saveAlert.do">
    <input type="hidden" name="receiveuserid" value="U_<%= HTMLHelper.encode(user.getId()) %>">
    <input type="hidden" name="receiveusername" value="<%= HTMLHelper.encode(user.getName()) %>">
    内容 <textarea name="alerttext"></textarea><br>
    <input type="submit" value="发送">
</form>
<a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
