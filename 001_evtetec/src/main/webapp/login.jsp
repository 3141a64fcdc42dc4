<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>登录</title></head>
<body>
<h1>登录</h1>
<p>${message}</p>
<form method="post" action="${pageContext.request.contextPath}/login">
    用户名 <input type="text" name="loginName"><br>
    密码 <input type="password" name="password"><br>
    <input type="submit" value="登录">
</form>
</body></html>
