<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>提交失败</title></head>
<body><p class="error">${HZ_APP_TIP_INFO}</p><a href="${pageContext.request.contextPath}/home.jsp">首页</a></body></html>
