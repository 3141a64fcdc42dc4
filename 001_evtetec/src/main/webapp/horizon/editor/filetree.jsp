<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.common.fckeditor.dirtree.FileTree, com.evtetec.context.ContextFactory" %>
<html><head><title>目录树</title></head>
<body>
<h1>目录树: /userfiles</h1>
<script type="text/javascript">
var tree = [<%= new FileTree().showFileTree(ContextFactory.getContext().getProjectPath() + "/userfiles") %>];
for (var i = 0; i < tree.length; i++) {
    document.write(new Array(tree[i][0]).join('&nbsp;&nbsp;&nbsp;&nbsp;') + tree[i][1] + '<br>');
}
</script>
</body></html>
