<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.organization.selectuser.SelUser4LimitUtil,com.evtetec.tenant.HzTenant,com.evtetec.tenant.HzTenantInfo,com.evtetec.util.SessionUtil" %><%--
  The user picker limited to the session's tenant and its organisation range: writes what SelUser4LimitUtil's
  method of the parameter "method" returns for the request's parameters (seltype 1 = one choice, else several):
  none = the tree (dept, role, group, flow), node (id, type), users (id, type, users, onlyuser),
  search (search, scopes, onlyuser), letter (letter), orgs (deptid, groupid, roleid, type); radmin=1 lists system roles only.
--%><%
    String tenantCode = SessionUtil.getTenantCode(session);
    HzTenant tenant = HzTenantInfo.newInstance().tenantsByCode(tenantCode);
    SelUser4LimitUtil.tenant_code = tenantCode;
    SelUser4LimitUtil.limitDept = tenant == null ? "" : tenant.getTenantOrgrange();
    SelUser4LimitUtil.radmin = "1".equals(request.getParameter("radmin"));
    int seltype = "1".equals(request.getParameter("seltype")) ? 1 : 2;
    String method = request.getParameter("method");
    String id = request.getParameter("id");
    String onlyuser = request.getParameter("onlyuser");
    if ("node".equals(method)) {
        out.print(SelUser4LimitUtil.getNodeByID(seltype, id, request));
    } else if ("users".equals(method)) {
        out.print(SelUser4LimitUtil.getUserByID(seltype, id, request.getParameter("type"), request.getParameter("users"), onlyuser));
    } else if ("search".equals(method)) {
        out.print(SelUser4LimitUtil.searchUser(seltype, request.getParameter("search"), request.getParameter("scopes"), onlyuser));
    } else if ("letter".equals(method)) {
        out.print(SelUser4LimitUtil.getUserByLetter(seltype, request.getParameter("letter")));
    } else if ("orgs".equals(method)) {
        out.print(SelUser4LimitUtil.getUsersByOrgID(request.getParameter("deptid"), request.getParameter("groupid"),
                request.getParameter("roleid"), request.getParameter("type")));
    } else {
        out.print(SelUser4LimitUtil.getMenuTree(seltype, request, SessionUtil.getDeptId(session)));
    }
%>
