<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>首页</title></head>
<body>
<h1>首页</h1>
<p>${sessionScope.HZ_SESSION_USER_NAME} (${sessionScope.HZ_SESSION_DEPT_NAME}) <a href="${pageContext.request.contextPath}/logout">退出</a></p>
<ul>
    <li><a href="${pageContext.request.contextPath}/horizon/org/orgconfig.jsp">组织机构来源</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/org/deptview.findViewObject.do?deptId=${sessionScope.HZ_SESSION_DEPT_ID}">本部门</a></li>
    <li><a href="${pageContext.request.contextPath}/init/initapp/loadconfiguration.jsp">安装系统空间</a></li>
    <li><a href="${pageContext.request.contextPath}/init/initapp/initdata.jsp">初始化数据库、添加租户</a></li>
</ul>
</body></html>
