<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The report of OrgLDAPSynAction.synDepts2LDAP (resultStr, HTML it escaped itself), or its message. --%>
<html><head><title>LDAP同步</title></head>
<body><p>${message}</p><div class="result">${resultStr}</div><a href="${pageContext.request.contextPath}/home.jsp">首页</a></body></html>
