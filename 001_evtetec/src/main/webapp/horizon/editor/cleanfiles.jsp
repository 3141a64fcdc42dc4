<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.common.fckeditor.FilePathTool, com.evtetec.context.ContextFactory" %>
<% FilePathTool.checkFiles(ContextFactory.getContext(), request.getParameter("content")); %>
<html><head><title>清理</title></head>
<body><p class="success">已清理正文未引用的文件。</p><a href="editor.jsp">编辑器的文件</a></body></html>
