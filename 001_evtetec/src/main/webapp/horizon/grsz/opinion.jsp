<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.framework.grsz.FlowComments,com.evtetec.util.SessionUtil,com.evtetec.util.StringUtil" %>
<%-- Opinion phrases of the user in the session's tenant: adds one (parameter comments; common=1 for everyone's),
     deletes one (parameter delId), then lists them. --%>
<% FlowComments flowComments = new FlowComments();
   String userId = SessionUtil.getUserId(session);
   String tenantCode = SessionUtil.getTenantCode(session);
   if (StringUtil.hasValue(request.getParameter("comments"))) {
       flowComments.addCommentsForUserID("1".equals(request.getParameter("common")) ? "" : userId, request.getParameter("comments"), tenantCode);
   }
   if (StringUtil.hasValue(request.getParameter("delId"))) {
       flowComments.delComments(request.getParameter("delId"));
   }
   String action = request.getContextPath() + "/horizon/grsz/grsz.selGrszCyyj.do"; %>
<html><head><title>常用意见</title></head>
<body>
<form method="post" action="<%= action %>">
    <select name="delId"><%= flowComments.getCommentsByTenantCodeUserID(userId, tenantCode) %></select> <input type="submit" value="删除"/>
</form>
<form method="post" action="<%= action %>">
    <input name="comments" size="40"/> <label><input type="checkbox" name="common" value="1"/>公用</label> <input type="submit" value="添加"/>
</form>
</body></html>
