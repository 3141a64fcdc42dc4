<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.framework.grsz.GrszAction,com.evtetec.util.SessionUtil" %>
<%-- The signature image (attribute qmtp: the id of its stored file; editflag when the settings row exists) and its
     offsets. --%>
<% String ctx = request.getContextPath() + "/horizon/grsz/grsz.";
   String userId = SessionUtil.getUserId(session); %>
<html><head><title>签名图片</title></head>
<body>
<p>${message}</p>
<p>签名图片：${qmtp}（偏移 X <%= GrszAction.getXAxisOffset(userId) %>，Y <%= GrszAction.getYAxisOffset(userId) %>）
    <a href="<%= ctx %>delGrszQmtp.do">删除</a></p>
<form method="post" action="<%= ctx %>${empty editflag ? 'addGrszQmtp' : 'updateGrszQmtp'}.do">
    图片附件ID：<input name="qmtp" value="${qmtp}"/> <input type="submit" value="保存"/>
</form>
<p><a href="<%= ctx %>selGrszGxhym.do">个人设置</a></p>
</body></html>
