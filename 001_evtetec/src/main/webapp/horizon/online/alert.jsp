<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>发送在线消息</title>
<script>
/** The user picker's choice: values (U_<id>, D_<id>) and names, each joined by ";". */
function receiveUsers(values, names) {
    document.forms[0].receiveuserid.value = values;
    document.forms[0].receiveusername.value = names;
}
</script></head>
<body>
<h1>发送在线消息</h1>
<form method="post" action="alert.saveAlert.do">
    接收人 (U_用户ID 或 D_部门ID, 以 ; 分隔) <input type="text" name="receiveuserid" size="60">
    <input type="button" value="选择人员" onclick="window.open('../selectuser/selectuser4limit.jsp?dept=root_node_id&role=0&group=0', 'picker', 'width=800,height=600')"><br>
    接收人名称 (同样的次序, 以 ; 分隔) <input type="text" name="receiveusername" size="60"><br>
    内容 <textarea name="alerttext"></textarea><br>
    <input type="submit" value="发送">
</form>
<a href="${pageContext.request.contextPath}/home.jsp">首页</a>
</body></html>
