<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>成功</title></head>
<body><p class="success">${message}</p><a href="${pageContext.request.contextPath}/home.jsp">首页</a>
<script>${jsCodes}</script></body></html>
