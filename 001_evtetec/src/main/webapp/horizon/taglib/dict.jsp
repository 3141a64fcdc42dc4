<%@ page contentType="text/html; charset=UTF-8" errorPage="/horizon/taglib/tagerror.jsp" %>
<%@ taglib prefix="h" uri="/WEB-INF/tlds/horizon.tld" %>
<html><head><title>数据字典标签</title></head>
<body>
<h1>数据字典标签</h1>
<p>性别, 下拉框: <h:dict code="sex" name="sex" type="select" defaultValue="2" emptyOption="请选择"/></p>
<p>性别, 单选: <h:dict code="sex" name="sexRadio" type="radio" defaultValue="1"/></p>
<p>角色分类, 多选 (值为代码): <h:dict code="roleType" name="roleType" type="checkbox" valueType="code" defaultValue="sys"/></p>
<form method="get" action="dict.jsp">
    字典代码 <input type="text" name="code" value="${param.code}">
    类型 <input type="text" name="type" value="${param.type}"> (select / radio / checkbox)
    <input type="submit" value="显示">
</form>
<% if (request.getParameter("code") != null) { %>
<p><h:dict code="${param.code}" name="chosen" type="${param.type}"/></p>
<% } %>
</body></html>
