<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>evtetec</title></head>
<body><h1>evtetec</h1><p>The application is running.</p></body></html>
