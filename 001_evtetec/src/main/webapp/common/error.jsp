<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>错误</title></head>
<body><p class="error">${empty message ? '操作失败。' : message}</p><a href="${pageContext.request.contextPath}/home.jsp">首页</a></body></html>
