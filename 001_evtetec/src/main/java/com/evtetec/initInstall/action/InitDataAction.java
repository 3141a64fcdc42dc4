/*
 * Handles the install steps that test database connections and seed a new database. checkConn
 * reads the business and archive connection settings from request parameters through the service
 * context, tests both, and on success saves them and reloads the configuration, reporting "1" or
 * "0" as response content. initData runs the setup scripts for the chosen database type against
 * the business connection, in a fixed order of tables, views, data files, server and administrator
 * setup, modules and special SQL.
 */
package com.evtetec.initInstall.action;

import com.evtetec.config.parse.ConfigurationParser;
import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.bean.ConnMessageArchive;
import com.evtetec.initInstall.db.DatabaseRelative;
import com.evtetec.initInstall.service.InitService;
import com.evtetec.initInstall.util.StringUtil;
import com.evtetec.initInstall.util.XmlUtil;

/**
 * 验证连接及初始化数据的action
 */
public class InitDataAction {

	public String checkConn() {

		// 取服务上下文
		Context ctx = ContextFactory.getContext();
		XmlUtil xu = new XmlUtil();
		// 业务库的连接信息
		ConnMessage cm = new ConnMessage();
		cm.setDbtype(StringUtil.checkString(ctx.getParameter("dbType")));
		cm.setIdentifier(StringUtil.checkString(ctx.getParameter("runDatabase")));
		cm.setJndiName(StringUtil.checkString(ctx.getParameter("jndiName")));
		cm.setDriverClass(StringUtil.checkString(ctx.getParameter("driveName")));
		cm.setDbUrl(StringUtil.checkString(ctx.getParameter("url")));
		// 公共的
		cm.setUserName(StringUtil.checkString(ctx.getParameter("userName")));
		cm.setUserPassword(StringUtil.checkString(ctx.getParameter("pwd")));

		// 档案库的连接信息
		ConnMessageArchive cma = new ConnMessageArchive();
		cma.setDbType_archive(StringUtil.checkString(ctx
				.getParameter("dbType_archive")));

		cma.setIdentifier_archive(StringUtil.checkString(ctx
				.getParameter("archiveDatabase")));

		cma.setDriveName_archive(StringUtil.checkString(ctx
				.getParameter("driveName_archive")));
		cma.setUrl_archive(StringUtil.checkString(ctx.getParameter("url_archive")));

		// 公共的
		cma.setUserName_archive(StringUtil.checkString(ctx
				.getParameter("userName_archive")));
		cma.setPwd_archive(StringUtil.checkString(ctx.getParameter("pwd_archive")));

		DatabaseRelative dr = new DatabaseRelative();

		// Both connections are tested together; only on success are the settings written, and the
		// configuration reload runs after that write, while a failed check writes nothing here.
		if (dr.checkConnection(cm, cma)) {
			xu.writeToXml(cm, cma);
			ctx.setResponseContent("1");
			// 重新加载配置信息
			ConfigurationParser.getInstance().reloadConfigInfo();
			return "success";
		} else {
			ctx.setResponseContent("0");
			return "error";
		}
	}

	public String initData() {
		// 取上下文对象
		Context ctx = ContextFactory.getContext();

		// 当前业务库的连接信息
		ConnMessage cm = new ConnMessage();
		cm.setDbtype(StringUtil.checkString(ctx.getParameter("dbType")));
		cm.setIdentifier(StringUtil.checkString(ctx.getParameter("runDatabase")));
		cm.setJndiName(StringUtil.checkString(ctx.getParameter("jndiName")));
		cm.setDriverClass(StringUtil.checkString(ctx.getParameter("driveName")));
		cm.setDbUrl(StringUtil.checkString(ctx.getParameter("url")));
		cm.setUserName(StringUtil.checkString(ctx.getParameter("userName")));
		cm.setUserPassword(StringUtil.checkString(ctx.getParameter("pwd")));

		String path = "";

		// The type match ignores case, e.g. "MySQL" selects /init/initsql/MYSQL; an unmatched type
		// leaves path empty, so the script folders become /tables, /views and so on.
		if (cm.getDbtype().toLowerCase().equals("oracle")) {
			path = ctx.getProjectPath() + "/init/initsql" + "/ORACLE";
		} else if (cm.getDbtype().toLowerCase().equals("mysql")) {
			path = ctx.getProjectPath() + "/init/initsql" + "/MYSQL";
		} else if (cm.getDbtype().toLowerCase().equals("db2")) {
			path = ctx.getProjectPath() + "/init/initsql" +  "/DB2";
		} else if (cm.getDbtype().toLowerCase().equals("sqlserver")) {
			path = ctx.getProjectPath() + "/init/initsql"  + "/SQLSERVER";
		}

		// 三个文件里面的SQL
		String pathTables = path + "/tables";
		String pathModules = path + "/modules";
		String pathViews = path + "/views";

		// 初始化数据的XML文件路径
		String pathData = ctx.getProjectPath() + "/init/initData";

		// 特殊要处理的SQL
		String pathSpe = path + "/specialSQL";

		// 初始化数据
		InitService is = new InitService();
		// Every step uses the business connection only; the archive settings are not read here.
		is.sqlUtil(pathTables, cm, null);
		is.sqlUtil(pathViews, cm, null);
		is.xmlUtil(pathData, cm);
		// 按用户类型更新服务器配置并给系统管理员赋权
		String userType = ctx.getParameter("usertype");
		if ("2".equals(userType)) {
			String orgdb = ctx.getParameter("orgdb");
			String deptrootid = ctx.getParameter("deptrootid");
			String sysadmin = ctx.getParameter("sysadmin");

			// With no WHERE clause this sets the user type, organization database and department
			// root on every row of TS_HORIZON_SERVER; userType is always "2" here, so only the
			// other two values go through escapeSql.
			String org_sql = " update TS_HORIZON_SERVER set SERVER_USERTYPE = '"
					+ userType
					+ "',ORG_DB='"
					+ escapeSql(orgdb)
					+ "',DEPT_ROOT_ID='"
					+ escapeSql(deptrootid) + "' ";
			is.executeSql(cm, null, org_sql);

			// Grants the system administrator role to user sysadmin: the select yields a row only
			// when TO_HORIZON_ROLE holds a role with type sys and code SYSTEM_ADMINISTRATOR, and
			// the new id comes from one Access.getUUID call.
			String role_sql = "insert into TPR_HORIZON_OBJ_ROLE\n"
					+ "  (ID, ROLE_ID,OBJECT_ID,OBJECT_TYPE,ORDER_NO,VERIFY_TYPE) select aa.id,aa.role_id,aa.OBJECT_ID,aa.OBJECT_TYPE,aa.ORDER_NO,aa.VERIFY_TYPE\n"
					+ "  from\n"
					+ "   (select '"
					+ Access.getUUID()
					+ "' as id ,id as role_id,'"
					+ escapeSql(sysadmin)
					+ "'as OBJECT_ID,'U' as OBJECT_TYPE ,1 as ORDER_NO,0 as VERIFY_TYPE  from TO_HORIZON_ROLE where\n"
					+ "   ROLE_TYPE = 'sys' and ROLE_CODE = 'SYSTEM_ADMINISTRATOR') aa";

			is.executeSql(cm, null, role_sql);
		} else if ("1".equals(userType)) {
		}

		// 处理完赋权后再处理模块
		is.moduleUtil(pathModules, cm, null);

		// 最后执行特殊SQL
		is.sqlUtil(pathSpe, cm, null);
		return "success";
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubles each quote, e.g. it's becomes it''s, keeping the value inside its quoted
		// literal; null stays null, which string concatenation writes as the text null.
		return value == null ? null : value.replace("'", "''");
	}
}
