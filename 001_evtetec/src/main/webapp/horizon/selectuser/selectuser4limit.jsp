<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.organization.selectuser.SelUser4LimitUtil,com.evtetec.tenant.HzTenant,com.evtetec.tenant.HzTenantInfo,com.evtetec.util.SessionUtil" %><%--
  The user picker limited to the session's tenant and its organisation range: writes what SelUser4LimitUtil's
  method of the parameter "method" returns for the request's parameters (seltype 1 = one choice, else several):
  none = the tree (dept, role, group, flow), node (id, type), users (id, type, users, onlyuser),
  search (search, scopes, onlyuser), letter (letter), orgs (deptid, groupid, roleid, type); radmin=1 lists system roles only.
  Without a method it is the picker's page: the tree, whose script fetches those answers and runs them, the members
  listed, the search, and the chosen list, which "确定" hands to the opener's receiveUsers(values, names).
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
%><html><head><title>选择人员</title>
<script>
var params = new URLSearchParams(location.search), seltype = params.get('seltype') == '1' ? '1' : '2', onlyuser = params.get('onlyuser') || '0';
var query = 'seltype=' + seltype + '&radmin=' + (params.get('radmin') || ''), scopes = params.get('dept') + ';' + params.get('role');
function $(id) { return document.getElementById(id); }
/** Fetches this page's answer to the method and runs it: it fills the page's elements. */
function run(method) {
    return fetch('selectuser4limit.jsp?' + query + '&' + method).then(function (r) { return r.text(); }).then(function (s) { new Function(s)(); });
}
/** Opens or closes a node (a dept or group fetches its sub-nodes on its first opening); a click on its name also lists its members. */
function ClickThisMenu(id, isText, type) {
    var div = $('divX' + type + id), open = div.style.display == 'none';
    var loaded = (type == 'D' || type == 'G') && div.innerHTML == '' ? run('method=node&type=' + type + '&id=' + encodeURIComponent(id)) : Promise.resolve();
    return loaded.then(function () {
        div.style.display = open ? 'block' : 'none';
        swap($('imgX' + type + id), open ? ['plus.gif', 'minus.gif'] : ['minus.gif', 'plus.gif']);
        swap($('imgY' + type + id), open ? ['fclose.gif', 'fopen.gif'] : ['fopen.gif', 'fclose.gif']);
        return isText ? ChgSelNodeID(id, type) : null;
    });
}
function swap(img, names) { img.src = img.src.replace(names[0], names[1]); }
/** Lists the node's members (below the boxes of its sub-nodes unless onlyuser is 1); the flow node's are the page's users. */
function ChgSelNodeID(id, type, link) {
    return run('method=users&type=' + type + '&id=' + encodeURIComponent(id) + '&users=' + encodeURIComponent(params.get('users') || '') + '&onlyuser=' + onlyuser);
}
/** A ticked box adds its value and name to the chosen list, an unticked one removes them; seltype 1 keeps one. */
function funSelect(box) {
    var list = $('selected');
    for (var i = list.options.length - 1; i >= 0; i--) {
        if (seltype == '1' || list.options[i].value == box.value) list.remove(i);
    }
    if (box.checked) list.add(new Option(box.getAttribute('txt'), box.value));
}
function funCkTD(cell) {
    var box = cell.parentNode.getElementsByTagName('input')[0];
    if (box) box.click();
}
/** Hands the chosen values joined by ";" and their names in the same order to the page that opened the picker. */
function choose() {
    var values = [], names = [], options = $('selected').options;
    for (var i = 0; i < options.length; i++) { values.push(options[i].value); names.push(options[i].text); }
    opener.receiveUsers(values.join(';'), names.join(';'));
    close();
}
</script></head>
<body>
<h1>选择人员</h1>
<table><tr>
<td valign="top"><%= SelUser4LimitUtil.getMenuTree(seltype, request, SessionUtil.getDeptId(session)) %></td>
<td valign="top">
    <form onsubmit="run('method=search&search=' + encodeURIComponent(this.search.value) + '&scopes=' + encodeURIComponent(scopes) + '&onlyuser=' + onlyuser); return false;">
        <input type="text" name="search"> <input type="submit" value="查找">
    </form>
    <div id="lstUsers"></div>共 <span id="idNum">0</span> 项
</td>
<td valign="top">已选<br><select id="selected" multiple size="12"></select><br><button onclick="choose()">确定</button></td>
</tr></table>
</body></html>
<%
    }
%>
