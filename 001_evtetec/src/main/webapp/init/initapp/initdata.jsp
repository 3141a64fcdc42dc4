<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>初始化数据库</title></head>
<body>
<h1>初始化数据库</h1>
<p>检查连接：连接可用且未初始化时答 1；初始化数据库：完成后答空白页；添加租户：先初始化该库，再登记租户。</p>
<form method="post" action="${pageContext.request.contextPath}/InitDataServlet">
    <h2>业务库</h2>
    数据库类型 <select name="dbType"><option>mysql</option><option>oracle</option><option>db2</option><option>sqlserver</option><option>dm</option></select><br>
    应用标识 <input type="text" name="runDatabase" value="system"><br>
    JNDI名称 <input type="text" name="jndiName" value="jdbc/evtetec"><br>
    驱动 <input type="text" name="driveName" value="org.mariadb.jdbc.Driver"><br>
    URL <input type="text" name="url"><br>
    用户名 <input type="text" name="userName"><br>
    密码 <input type="password" name="pwd"><br>
    <h2>归档库</h2>
    数据库类型 <input type="text" name="dbType_archive"><br>
    应用标识 <input type="text" name="archiveDatabase"><br>
    驱动 <input type="text" name="driveName_archive"><br>
    URL <input type="text" name="url_archive"><br>
    用户名 <input type="text" name="userName_archive"><br>
    密码 <input type="password" name="pwd_archive"><br>
    <h2>初始化</h2>
    用户类型 <select name="usertype"><option>1</option><option>2</option></select><br>
    人员数据库 <input type="text" name="orgdb"><br>
    部门建模应用标识 <input type="text" name="deptrootid"><br>
    系统管理员UserID <input type="text" name="sysadmin"><br>
    <h2>租户</h2>
    租户名称 <input type="text" name="tenantName"><br>
    组织类型 <input type="text" name="orgtype"><br>
    组织范围 <input type="text" name="orgrange"><br>
    组织控制 <input type="text" name="orgcontrol"><br>
    租户管理员 <input type="text" name="admin" value="U_admin"><br>
    服务器 <input type="text" name="tenantServer"><br>
    <button name="initServletName" value="checkConn">检查连接</button>
    <button name="initServletName" value="initData">初始化数据库</button>
    <button name="initServletName" value="createTen">添加租户</button>
    <p>登录后也可经 action 执行：
    <button formaction="${pageContext.request.contextPath}/init/initdata.checkConn.do">检查连接</button>
    <button formaction="${pageContext.request.contextPath}/init/initdata.initData.do">初始化数据库</button></p>
</form>
</body></html>
