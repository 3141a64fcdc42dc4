<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>发送在线消息</title></head>
<body>
<h1>发送在线消息</h1>
<form method="post" action="alert.saveAlert.do">
    接收人 (U_用户ID 或 D_部门ID, 以 ; 分隔) <input type="text" name="receiveuserid" size="60"><br>
    接收人名称 (同样的次序, 以 ; 分隔) <input type="text" name="receiveusername" size="60"><br>
    内容 <textarea name="alerttext"></textarea><br>
    <input type="submit" value="发送">
</form>
<a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
