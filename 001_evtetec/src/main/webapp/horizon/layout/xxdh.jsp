<%@ page contentType="text/html; charset=UTF-8" import="com.evtetec.layout.XXDHUtil,com.evtetec.util.HTMLHelper,com.evtetec.util.SessionUtil,java.util.List,java.util.Map" %>
<%-- Info navigation: the CMS columns the user chose (all of them before a choice), and the choice (saved in a new
     window, which reloads this page). Columns under parameter parentColId, else the top ones. --%>
<% String userId = SessionUtil.getUserId(session);
   String parent = request.getParameter("parentColId") == null ? "root_node_id" : request.getParameter("parentColId"); %>
<html><head><title>信息导航</title></head>
<body>
<ul>
<% for (Object o : XXDHUtil.getColumnsByAuth(userId, parent)) { %>
    <li><%= HTMLHelper.encode((String) ((Map) o).get("column_name")) %></li>
<% } %>
</ul>
<form method="post" action="<%= request.getContextPath() %>/horizon/layout/xxdh.save.do" target="_blank">
    <input type="hidden" name="objectId" value="<%= userId %>"/>
<% for (Object o : XXDHUtil.getColumnsByParentId(userId, parent)) { Map column = (Map) o; %>
    <label><input type="checkbox" name="column" value="<%= column.get("id") %>" <%= column.get("checked") %>/><%= HTMLHelper.encode((String) column.get("column_name")) %></label>
<% } %>
    <input type="submit" value="保存"/>
</form>
</body></html>
