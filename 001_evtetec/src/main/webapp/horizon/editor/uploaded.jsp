<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>上传图片</title></head>
<body>
<p class="success">${message}</p>
<p><img src="${pageContext.request.contextPath}${filePath}"> ${filePath}</p>
<p>引用它的正文: &lt;img alt="" src="${pageContext.request.contextPath}${filePath}" style="width: 100px" /&gt;</p>
<form method="post" action="uploadpicture.deleteFile.do">
    <input type="hidden" name="url" value="${filePath}">
    <input type="submit" value="删除">
</form>
<a href="editor.jsp">编辑器的文件</a>
</body></html>
