<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>首页</title></head>
<body>
<h1>首页</h1>
<p>${sessionScope.HZ_SESSION_USER_NAME} (${sessionScope.HZ_SESSION_DEPT_NAME}) <a href="${pageContext.request.contextPath}/logout">退出</a></p>
<ul>
    <li><a href="${pageContext.request.contextPath}/horizon/org/orgconfig.jsp">组织机构来源</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/org/deptview.findViewObject.do?deptId=${sessionScope.HZ_SESSION_DEPT_ID}">本部门</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/menu/menu.manager.jsp">菜单管理</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/menu/menu.view.jsp">我的菜单</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/navtree/navigation.jsp">导航 (菜单和管理树)</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/menu/menuauth.jsp">菜单授权</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/online/alert.jsp">发送在线消息</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/online/alerts.jsp">未读消息</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/workcalendar/workday.jsp">工作日历</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/workcalendar/kqsz.jsp">考勤设置</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/workflow/stat.jsp">流程统计</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/layout/layout.getUserLayoutContent.do?userId=${sessionScope.HZ_SESSION_USER_ID}">我的首页</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/layout/ksdh.jsp">快速导航</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/layout/xxdh.jsp">信息导航</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/navigation/navigation.jsp">导航链接</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/grsz/grsz.selGrszGxhym.do">个人设置</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/grsz/grsz.selGrszCyyj.do">常用意见</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/selectuser/selectuser4limit.jsp?dept=root_node_id&amp;role=1&amp;group=1">选择人员</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/org/orgsyn.jsp">组织机构同步</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/ldap/orgldapsyn.synDepts2LDAP.do">把组织机构同步到LDAP</a></li>
    <li><a href="${pageContext.request.contextPath}/init/initapp/loadconfiguration.jsp">安装系统空间</a></li>
    <li><a href="${pageContext.request.contextPath}/init/initapp/initdata.jsp">初始化数据库、添加租户</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/taglib/dict.jsp">数据字典标签</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/taglib/paths.jsp">资源路径标签</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/taglib/i18n.jsp">多语言标签</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/editor/editor.jsp">编辑器的文件 (上传、删除、清理)</a></li>
    <li><a href="${pageContext.request.contextPath}/horizon/editor/filetree.jsp">编辑器的目录树</a></li>
</ul>
</body></html>
