<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Personal settings: the default home-page type (attributes mrsy, roleid; editflag when saved before), the skin,
     the home page of that type, the signature image and the opinion phrases. --%>
<% String ctx = request.getContextPath() + "/horizon/grsz/grsz."; %>
<html><head><title>个人设置</title></head>
<body>
<p>${message}</p>
<h2>默认首页</h2>
<p>当前：${empty mrsy ? '未设置' : mrsy} ${roleid}</p>
<form method="post" action="<%= ctx %>${empty editflag ? 'addGrszGxhym' : 'updateGrszGxhym'}.do">
    <select name="mrsy"><option value="xtsy">系统首页</option><option value="zdzsy">自定制首页</option>
        <option value="bmsy">部门首页</option><option value="jssy">角色首页</option></select>
    角色ID（角色首页）：<input name="roleId" value="${roleid}"/> 风格：<input name="userStyle" value="${sessionScope.HZ_SESSION_USER_STYLE}"/>
    <input type="submit" value="保存"/>
</form>
<form method="post" action="<%= ctx %>changeGrsz.do">
    <select name="type"><option value="xtsy">系统首页</option><option value="zdzsy">自定制首页</option>
        <option value="bmsy">部门首页</option><option value="jssy">角色首页</option></select>
    角色ID（角色首页）：<input name="roleId"/> <input type="submit" value="改为此首页并编辑"/>
</form>
<p><a href="<%= ctx %>getUserLayoutContent.do?flag=view">查看我的首页</a></p>
<h2>风格</h2>
<form method="post" action="<%= ctx %>updatePageStyle.do">
    <input name="userStyle" value="${sessionScope.HZ_SESSION_USER_STYLE}"/> <input type="submit" value="换肤"/>（下次登录生效）
</form>
<p><a href="<%= ctx %>selGrszQmtp.do">签名图片</a> <a href="<%= ctx %>selGrszCyyj.do">常用意见</a>
    <a href="${pageContext.request.contextPath}/home.jsp">返回</a></p>
</body></html>
