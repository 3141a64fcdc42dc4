<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" %>
<html><head><title>错误</title></head>
<body><p class="error">${pageContext.exception.message}</p><a href="${pageContext.request.contextPath}/home.jsp">首页</a></body></html>
