<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>组织机构来源</title></head>
<body>
<h1>组织机构来源</h1>
<form method="post" action="orgconfig.saveConfig.do">
    <input type="radio" name="showOrg" value="default" checked> 本系统的组织机构<br>
    <input type="radio" name="showOrg" value="view"> 外部数据库的组织机构视图,数据库标识 <input type="text" name="runDatabase"><br>
    <input type="submit" value="保存">
</form>
</body></html>
