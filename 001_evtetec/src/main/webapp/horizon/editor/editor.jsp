<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.common.fckeditor.UploadPicture, com.evtetec.common.fckeditor.dirtree.FilesPaths, com.evtetec.common.view.tools.CustomViewTools, java.util.List" %>
<%@ taglib prefix="h" uri="/WEB-INF/tlds/horizon.tld" %>
<html><head><title>编辑器的文件</title></head>
<body>
<h1>编辑器的文件</h1>
<h2>上传图片</h2>
<form method="post" enctype="multipart/form-data" action="uploadpicture.upload.do">
    <h:checkDoubleSubmit formActionURL="/horizon/editor/uploadpicture.upload.do"/>
    图片 <input type="file" name="picture">
    目录 <input type="text" name="storeDir" value="/userfiles/file/">
    <input type="submit" value="上传">
</form>
<h2>未使用的上传文件</h2>
<table border="1">
<% List files = UploadPicture.getPathsList();
   for (Object file : files) { %>
<tr class="file"><td><%= ((FilesPaths) file).getFilePath() %></td></tr>
<% } %>
<%= CustomViewTools.outNullLine(5, files.size(), 1, new String[] {"odd", "even"}, "empty") %>
</table>
<h2>清理未引用的文件</h2>
<form method="post" action="cleanfiles.jsp">
    <input type="hidden" name="contextPath" value="${pageContext.request.contextPath}">
    正文 (HTML)<br><textarea name="content" rows="5" cols="120"></textarea><br>
    <input type="submit" value="保存正文, 清理">
</form>
<p><a href="filetree.jsp">目录树</a></p>
</body></html>
