<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.organization.syn.OrgSynTask" %><%--
  The organisation sync now (OrgSynTask.executesyn): a tenant's code syncs that tenant from the master's organisation,
  the master's code (system) every tenant.
--%>
<html><head><title>组织机构同步</title></head>
<body>
<h1>组织机构同步</h1>
<% String tenantCode = request.getParameter("tenantCode");
   if (tenantCode != null) { %>
<p class="result"><%= new OrgSynTask().executesyn(tenantCode) ? "同步完成。" : "同步未完成。" %></p>
<% } %>
<form method="post" action="orgsyn.jsp">
    租户代码 <input type="text" name="tenantCode" value="system">
    <input type="submit" value="同步">
</form>
</body></html>
