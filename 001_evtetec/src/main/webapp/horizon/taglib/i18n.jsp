<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="h" uri="/WEB-INF/tlds/horizon.tld" %>
<html><head><title>多语言标签</title></head>
<body>
<h1>多语言标签</h1>
<h:i18n res="message"/>
<p>会话语言: ${sessionScope.HZ_CHOOSE_LANGUAGE}</p>
<p>horizon.taglib.i18n.welcome: <span id="welcome"><h:i18n key="horizon.taglib.i18n.welcome"/></span></p>
<p>horizon.taglib.i18n.absent: <span id="absent"><h:i18n key="horizon.taglib.i18n.absent" defaultValue="(没有这个键)"/></span></p>
</body></html>
