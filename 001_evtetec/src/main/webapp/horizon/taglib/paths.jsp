<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="h" uri="/WEB-INF/tlds/horizon.tld" %>
<html><head><title>资源路径标签</title></head>
<body>
<h1>资源路径标签</h1>
<p>风格: ${sessionScope.HZ_SESSION_USER_STYLE}</p>
<p>contextPath: <h:contextPath root="/resource" file="images/logo.gif"/></p>
<p>javascript:<br><textarea rows="2" cols="120" readonly><h:javascript file="common.js"/></textarea></p>
<p>javascriptSkins:<br><textarea rows="2" cols="120" readonly><h:javascriptSkins file="skin.js"/></textarea></p>
</body></html>
