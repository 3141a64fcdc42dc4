<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>安装</title></head>
<body>
<h1>安装系统空间</h1>
<p>${SystemInitMsg}</p>
<form method="post" action="${pageContext.request.contextPath}/InitDataServlet">
    <input type="hidden" name="gotoUrl" value="${param.gotoUrl}">
    数据源标识 <input type="text" name="dbidentifierflag" value="${empty cm ? 'system' : cm.identifier}"><br>
    默认数据源 <input type="text" name="is_defaultdb" value="${empty cm ? 'true' : cm.isDefaultdb}"><br>
    数据库类型 <input type="text" name="dbtype" value="${empty cm ? 'mysql' : cm.dbtype}"><br>
    连接方式 <select name="connection_type"><option>JDBC</option><option ${cm.connectionType == 'JNDI' ? 'selected' : ''}>JNDI</option></select><br>
    JNDI名称 <input type="text" name="jndiName" value="${cm.jndiName}"><br>
    驱动 <input type="text" name="driveName" value="${empty cm ? 'org.mariadb.jdbc.Driver' : cm.driverClass}"><br>
    JDBC URL <input type="text" name="db_url" value="${cm.dbUrl}"><br>
    用户名 <input type="text" name="user_name" value="${cm.userName}"><br>
    密码 <input type="password" name="user_password" value="${cm.userPassword}"><br>
    连接池最小/最大/初始连接数 <input type="text" name="minPoolSize" value="${empty cm ? '3' : cm.dbMinpoolsize}">
    <input type="text" name="maxPoolSize" value="${empty cm ? '15' : cm.dbMaxpoolsize}">
    <input type="text" name="initialPoolSize" value="${empty cm ? '3' : cm.dbInitialpoolsize}"><br>
    连接最大空闲时间（秒） <input type="text" name="maxIdelTime" value="${empty cm ? '0' : cm.dbMaxideltime}"><br>
    大字段处理类 <input type="text" name="lob_processorclass" value="${empty cm ? 'com.evtetec.db.xlob.XlobProcessorImpl4MySql' : cm.lobProcessorclass}"><br>
    大字段缓冲区大小 <input type="text" name="lob_buffersize" value="${empty cm ? '1048576' : cm.lobBuffersize}"><br>
    租户名称 <input type="text" name="tenantName" value="${cm.tenantName}">
    租户标识 <input type="text" name="tenantCode" value="${cm.tenantCode}">
    租户管理员 <input type="text" name="tenantAdmin" value="${cm.tenantAdmin}"><br>
    <input type="submit" value="安装">
</form>
</body></html>
