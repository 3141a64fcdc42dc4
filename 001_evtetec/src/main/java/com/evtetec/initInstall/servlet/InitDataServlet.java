/*
 * Drives installation of the platform database from the setup pages, with doPost choosing the step
 * from the initServletName parameter. An empty value runs initSystemSpace, which writes database
 * properties, registers a data source and initializes the system space. checkConn tests the
 * runtime and archive connections and writes the XML configuration. initData runs SQL and XML
 * scripts from the web application's init folder, and createTen runs initData and then rebuilds
 * the tenant rows. checkConn, initData and createTen resolve the web application root the same
 * way, and the only instance state is the logger.
 */
package com.evtetec.initInstall.servlet;

import com.evtetec.config.parse.ConfigurationParser;
import com.evtetec.db.Access;
import com.evtetec.designer.business.AppUtil;
import com.evtetec.initInstall.HorizonInstallFactory;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.bean.ConnMessageArchive;
import com.evtetec.initInstall.db.DatabaseRelative;
import com.evtetec.initInstall.service.InitConfigService;
import com.evtetec.initInstall.service.InitDBConnService;
import com.evtetec.initInstall.service.InitDBPropService;
import com.evtetec.initInstall.service.InitService;
import com.evtetec.initInstall.service.impl.InitConfigServiceImple;
import com.evtetec.initInstall.service.impl.InitDBConnServiceImpl;
import com.evtetec.initInstall.service.impl.InitDBPropServiceImpl;
import com.evtetec.initInstall.util.StringUtil;
import com.evtetec.initInstall.util.XmlUtil;
import com.evtetec.permission.grant.PermissionGrantUtil;
import com.evtetec.tenant.HzTenantInfo;
import com.evtetec.util.DateUtil;
import com.evtetec.util.SessionUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/** 
 * 数据库连接设置servlet：按initServletName执行checkConn、initData、createTen；没有该参数时是安装表单的提交，安装系统空间
 */
@SuppressWarnings({ "rawtypes", "unchecked", "resource", "unused" })
public class InitDataServlet extends HttpServlet{

	private static final long serialVersionUID = 1L;
	// QUESTION, AND and EQUAL are the separators getFullPageAddress uses when it appends the
	// gotoUrl query parameter.
	private static final String QUESTION = "?";
	/* 参数相关操作 "&" */
	private static final String AND = "&";
	/* 参数相关操作 "=" */
	private static final String EQUAL = "=";
	/* 条件跳转 */
	private static final String GOTOURL_KEY = "gotoUrl";
	
	// Shared by every request thread, since a servlet instance serves concurrent requests.
	private Logger logger = Logger.getLogger(InitDataServlet.class);

	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// GET and POST behave identically, so the setup pages may use either method.
		doPost(req, resp);
	}
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// A non-empty value that matches none of the three names falls through every branch and
		// sends no response body.
		String initServletName = req.getParameter("initServletName");
		if(initServletName == null || "".equals(initServletName)){
			initSystemSpace(req, resp);
		}else if("checkConn".equals(initServletName)){
			checkConn(req,resp);
		}else if("initData".equals(initServletName)){
			initData(req);
		}else if("createTen".equals(initServletName)){
			createTen(req,resp);
		}
	}
	
	
	/**
	 * 检查数据库连接
	 */
	private void checkConn(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException{
		XmlUtil xu = new XmlUtil();
		ConnMessage cm = new ConnMessage();
		// Runtime connection settings come from the dbType, runDatabase, jndiName, driveName, url,
		// userName and pwd parameters.
		cm.setDbtype(StringUtil.checkString(req.getParameter("dbType")));
		cm.setIdentifier(StringUtil.checkString(req.getParameter("runDatabase")));
		cm.setJndiName(StringUtil.checkString(req.getParameter("jndiName")));
		cm.setDriverClass(StringUtil.checkString(req.getParameter("driveName")));
		cm.setDbUrl(StringUtil.checkString(req.getParameter("url")));
		cm.setUserName(StringUtil.checkString(req.getParameter("userName")));
		cm.setUserPassword(StringUtil.checkString(req.getParameter("pwd")));
		
		ConnMessageArchive cma = new ConnMessageArchive();
		// The archive connection is read from the parallel *_archive parameters and is checked
		// together with the runtime connection.
		cma.setDbType_archive(StringUtil.checkString(req.getParameter("dbType_archive")));
		cma.setIdentifier_archive(StringUtil.checkString(req.getParameter("archiveDatabase")));
		cma.setDriveName_archive(StringUtil.checkString(req.getParameter("driveName_archive")));
		cma.setUrl_archive(StringUtil.checkString(req.getParameter("url_archive")));
		cma.setUserName_archive(StringUtil.checkString(req.getParameter("userName_archive")));
		cma.setPwd_archive(StringUtil.checkString(req.getParameter("pwd_archive")));
		
		HttpSession session = req.getSession();
		// Starts from the container's real path of the web root and may replace it below.
		String filePath = session.getServletContext().getRealPath("");
		String serverInfo = session.getServletContext().getServerInfo();
		// For containers whose server info contains "weblogic", the root comes from the path of
		// the getResource("/") URL instead of getRealPath.
		if (serverInfo.toLowerCase().contains("weblogic")){
			//weblogic容器
			try {
				URL url = session.getServletContext().getResource("/");
				filePath = url.getPath();
				String os = System.getProperty("os.name");  
				// On Windows a URL path carries a leading slash before the drive letter, so
				// "/C:/app/" becomes "C:/app/".
				if(os.toLowerCase().indexOf("windows")!=-1){
					filePath = filePath.substring(1);
				}
				System.out.println("weblogic path=="+filePath);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		}
		resp.setContentType("text/html; charset=utf-8");
		DatabaseRelative dr = new DatabaseRelative();
		if(dr.checkConnection(cm,cma)){
			logger.info("jndi名称为" + cm.getJndiName() + "的连接可用");
			PrintWriter out = resp.getWriter();
			// Configuration is validated only after the connection check passes; a non-empty
			// message from checkCigDb is returned encoded and nothing is written.
			String check = xu.checkCigDb(cm,cma,filePath);
			if(check.length() > 0){
				out.print(com.evtetec.util.StringUtil.encode(check));
				out.flush();out.close();
			}else{
				// The XML is written and the configuration reloaded before the probe, which looks
				// up to_horizon_user under cm.getIdentifier().
				xu.writeToXmlT(cm,cma,filePath);
				ConfigurationParser.getInstance().reloadConfigInfo();
				Map map = Access.getTableColumnMsg("to_horizon_user",true,cm.getIdentifier());
				// A non-null column map means the user table already exists, so the database is
				// reported as initialized; otherwise the client receives "1".
				if(map != null){
					out.print("jndi名称为" + cm.getJndiName() + "的连接已经执行过初始化，请根据需要确定是否需要进行初始化。如要进行初始化操作，请先删除原来的表和视图。");
					out.flush();out.close();
				}else{
					out.print("1");
					out.flush();out.close();
				}
			}
		}else{
			PrintWriter out = resp.getWriter();
			// Failure reply for an unreachable runtime or archive connection.
			out.print("jndi名称为" + cm.getJndiName() + "的连接不可用!");
			out.flush();out.close();
			resp.setContentType("0");
		}
	}
	/**
	 * 初始化数据库
	 */
	private void initData(HttpServletRequest req){
		ConnMessage cm = new ConnMessage();
		cm.setDbtype(StringUtil.checkString(req.getParameter("dbType")));
		cm.setJndiName(StringUtil.checkString(req.getParameter("jndiName")));
		cm.setDriverClass(StringUtil.checkString(req.getParameter("driveName")));
		cm.setDbUrl(StringUtil.checkString(req.getParameter("url")));
		cm.setUserName(StringUtil.checkString(req.getParameter("userName")));
		cm.setUserPassword(StringUtil.checkString(req.getParameter("pwd")));
		// The identifier is set only when runDatabase is present; otherwise ConnMessage keeps its
		// own default.
		if(req.getParameter("runDatabase")!=null){
			cm.setIdentifier(StringUtil.checkString(req.getParameter("runDatabase")));
		}
		HttpSession session = req.getSession();
		String filePath = session.getServletContext().getRealPath("");
		String serverInfo = session.getServletContext().getServerInfo();
		if (serverInfo.toLowerCase().contains("weblogic")){
			//weblogic容器
			try {
				URL url = session.getServletContext().getResource("/");
				filePath = url.getPath();
				String os = System.getProperty("os.name");  
				if(os.toLowerCase().indexOf("windows")!=-1){
					filePath = filePath.substring(1);
				}
				logger.debug("weblogic path=="+filePath);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		}
		String path = filePath;
		// The database type is lowercased and stripped of spaces, so "SQL Server" becomes
		// "sqlserver" and selects /init/initsql/SQLSERVER. Any other type leaves path at the web
		// root, and the subfolders below then resolve directly under it.
		String dbtype = cm.getDbtype().toLowerCase().replace(" ","");
		if(dbtype.equals("oracle")){
			path = path + "/init/initsql" + "/ORACLE";
		}else if(dbtype.equals("mysql")){
			path = path + "/init/initsql" + "/MYSQL";
		}else if(dbtype.equals("db2")){
			path = path + "/init/initsql" + "/DB2";
		}else if(dbtype.equals("sqlserver")){
			path = path + "/init/initsql" + "/SQLSERVER";
		}else if(dbtype.equals("dm")){
			path = path + "/init/initsql" + "/DM";
		}
		String pathTables = path + "/tables";
		String pathModules = path + "/modules";
		String pathViews = path + "/views";
		// XML seed data lives in one folder for every database type, unlike the SQL folders.
		String pathData = filePath + "/init/initData";
		String pathSpe = path + "/specialSQL";
		InitService is = new InitService();
		logger.info("==================init install start=====================");
		// Order of work: tables, views, XML data, user-type settings, tenant row, modules, then
		// special SQL, so later steps find the objects earlier ones create.
		is.sqlUtil(pathTables,cm,null);//创建表
		is.sqlUtil(pathViews,cm,null);//创建视图
		is.xmlUtil(pathData,cm);//初始化xml数据
		
		String userType = req.getParameter("usertype");//用户类型
		// User type "2" stores the personnel database and department root and grants the system
		// administrator role to the given user; type "1" and any other value do nothing here.
		if("2".equals(userType)){
			String orgdb = req.getParameter("orgdb");// 人员数据库
			String deptrootid = req.getParameter("deptrootid"); // 部门建模应用标识
			String sysadmin = req.getParameter("sysadmin"); //系统管理员UserID
			
			// Request values are passed through sqlLiteral before being placed inside quoted
			// literals.
			is.executeSql(cm, null, " update TS_HORIZON_SERVER set SERVER_USERTYPE = '"+userType+"',ORG_DB='"+sqlLiteral(orgdb, dbtype)+"',DEPT_ROOT_ID='"+sqlLiteral(deptrootid, dbtype)+"' ");
			// One UUID is generated per call and used for every row the subselect returns from
			// TO_HORIZON_ROLE with ROLE_TYPE 'sys' and ROLE_CODE 'SYSTEM_ADMINISTRATOR'.
			String role_sql = "insert into TPR_HORIZON_OBJ_ROLE\n" +
				"  (ID, ROLE_ID,OBJECT_ID,OBJECT_TYPE,ORDER_NO,VERIFY_TYPE) select aa.id,aa.role_id,aa.OBJECT_ID,aa.OBJECT_TYPE,aa.ORDER_NO,aa.VERIFY_TYPE\n" +
				"  from\n" +
				"   (select '"+Access.getUUID()+"' as id ,id as role_id," +
				"'"+sqlLiteral(sysadmin, dbtype)+"'as OBJECT_ID,'U' as OBJECT_TYPE ,1 as ORDER_NO,0 as VERIFY_TYPE" +
				"  from TO_HORIZON_ROLE where\n" +
				"   ROLE_TYPE = 'sys' and ROLE_CODE = 'SYSTEM_ADMINISTRATOR') aa";
			is.executeSql(cm, null, role_sql);

		}else if("1".equals(userType)){
			//暂无需处理
		}
		
		String initServletName = req.getParameter("initServletName");
		
		//重置ts_horizon_tenant内通用信息库字段
		String tenantsql = "update TS_HORIZON_TENANT set TENANT_DB = '"+sqlLiteral(cm.getJndiName(), dbtype)+"'," +
				"TENANT_DBTYPE='"+sqlLiteral(cm.getDbtype(), dbtype)+"' where ID = 'HZ2881c036f1b7bd0136f1b8ab020002'";
		is.executeSql(cm, null, tenantsql);
		// Modules and special SQL run after the tenant row update.
		is.moduleUtil(pathModules,cm,null);//创建模块
		is.sqlUtil(pathSpe,cm,null);//特殊处理
		
		if("createTen".equals(initServletName)){
		}
		logger.info("==================init install end=====================");
	}
	
	// Doubles single quotes, and for MySQL also doubles backslashes first so the added quotes stay
	// intact. Example: O'Brien becomes O''Brien, and on MySQL a\b' becomes a\\b''. A null value
	// comes back as null, which string concatenation renders as the text null.
	private static String sqlLiteral(String value, String dbtype){
		if(value == null){
			return null;
		}
		String v = value;
		if("mysql".equals(dbtype)){
			v = v.replace("\\", "\\\\");
		}
		return v.replace("'", "''");
	}
	
	private String getTenantName(HttpServletRequest req){
		String tenname = null;
		try {
			// The tenant name arrives URL-encoded; it is decoded as UTF-8 so Chinese names
			// survive. If decoding throws UnsupportedEncodingException, the error is logged and
			// null is returned.
			tenname = URLDecoder.decode(req.getParameter("tenantName"),"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			logger.error("服务器对应应用名称转码错误.......",e1);
		}
		return tenname;
	}
	/**
	 * 添加租户
	 */
	private void createTen(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException{
		//初始化数据库
		initData(req);
		// initData has already built the schema and seed data; the statements below replace the
		// tenant records in the database named by runDatabase.
		String del_tensql = "delete from TS_HORIZON_TENANT";
		String tencode = req.getParameter("runDatabase");
		String tenname = getTenantName(req);  //解码，防止中文乱码
		String orgtype = req.getParameter("orgtype");
		String jndiname = req.getParameter("jndiName");
		String dbType = req.getParameter("dbType");
		String orgrange = req.getParameter("orgrange");
		String orgcontrol = req.getParameter("orgcontrol");
		String tenAdmin = req.getParameter("admin");
		String tenServer = req.getParameter("tenantServer");
		// An absent admin parameter becomes an empty string, so the admin block below is skipped.
		if(tenAdmin == null) tenAdmin = "";
		// The same tenant id is used for the tenant row and for every admin link row.
		String tenId = Access.getUUID();
		String inst_tensql = "insert into TS_HORIZON_TENANT(" +
				"id,TENANT_NAME,TENANT_CODE,TENANT_DB,TENANT_DBTYPE," +
				"TENANT_ORGTYPE,CREATED,CREATOR,TENANT_ORGRANGE,TENANT_ORGCONTROL,TENANT_ADMIN,TENANT_SERVER)" +
				"values(?,?,?,?,?,?,?,?,?,?,?,?)";
		// Parameter order must match the twelve placeholders in the column list of inst_tensql.
		List instTenPara = new ArrayList();
		instTenPara.add(tenId);
		instTenPara.add(tenname);
		instTenPara.add(tencode);
		instTenPara.add(jndiname);
		instTenPara.add(dbType);
		instTenPara.add(orgtype);
		instTenPara.add(DateUtil.getNow());
		instTenPara.add(SessionUtil.getUserName(req.getSession()));
		instTenPara.add(orgrange);
		instTenPara.add(orgcontrol);
		instTenPara.add(tenAdmin);
		instTenPara.add(tenServer);
		List<List> instTenParas = new ArrayList<List>();
		instTenParas.add(instTenPara);
		//delTenMenu  HZ2881be36a02fdd0136a0449fd00107 平台管理维护内容租户管理下角色用户配置内容
		String masterServerTenantAdminSql = "insert into ts_horizon_tenant_admin(id,tenant_id,user_id) values(?,?,?)";
		String delTenMenu = "delete from TS_HORIZON_MENU where id = 'HZ2881be36a02fdd0136a0449fd00107'";
		
		String delOrgsyn = "delete from TK_HORIZON_INFO where TASK_CODE = '1110101010101'";
		
		// Maps SQL text to its parameter batches, with null meaning no parameters, and keeps
		// statements in insertion order.
		LinkedHashMap<String, List<List>> newtenantsqlMap = new LinkedHashMap<String, List<List>>();
		
		newtenantsqlMap.put(del_tensql, null);
		newtenantsqlMap.put(inst_tensql, instTenParas);
		
		// Statements run against the default tenant code instead of the new tenant.
		LinkedHashMap masttenantsql = new LinkedHashMap();
		masttenantsql.put(inst_tensql, instTenParas);
		
		// Both grant utilities receive the same map that holds the tenant delete and insert.
		PermissionGrantUtil.grantTenantOperToSys(tenId, newtenantsqlMap, tencode);    //保证租户配置的角色，系统管理能够分配权限
		PermissionGrantUtil.releaseBizPermission(new String[]{"HZ2881be36a02fdd0136a0449fd00107"}, newtenantsqlMap);
		
		// Putting an existing key into a LinkedHashMap replaces its value but keeps its first
		// position, so the insert still follows the delete.
		newtenantsqlMap.put(inst_tensql, instTenParas);
		newtenantsqlMap.put(delTenMenu, null);
		newtenantsqlMap.put(delOrgsyn, null);
		AppUtil.getInstance().delAppModel("HZ2881be36a06a9f0136a08985c10048", tencode);  //删除HZ2881be36a06a9f0136a08985c10048
		// Admins arrive as "U_"-prefixed ids separated by ";". For "U_abc;U_def", two role rows
		// with object ids abc and def and ORDER_NO 0 and 1 are built, plus two tenant-admin link
		// rows. The delete of tpr_horizon_obj_role is put before the insert, so the delete
		// precedes it in map order.
		if(tenAdmin != null && tenAdmin.length() > 0 ){
			String deleteAdminPession = "delete from tpr_horizon_obj_role";
			newtenantsqlMap.put(deleteAdminPession, null);
			String insertUserRole = "insert into tpr_horizon_obj_role(id,role_id,object_id,object_type,order_no,verify_type,status) values(?,?,?,?,?,?,?)";
			String [] adminusers = tenAdmin.split(";");  //租户管理员
			List adminRoleUser = new ArrayList();
			List adminTenant = new ArrayList();
			for(int i=0;i<adminusers.length;i++){
				List para = new ArrayList();
				para.add(Access.getUUID());
				para.add("HZ402881321aa4f8ef011aa4ffb0a400");
				para.add(adminusers[i].replace("U_", ""));
				para.add("U");
				para.add(i);
				para.add(0);
				para.add("1");
				adminRoleUser.add(para);
				List paraAdminTenant = new ArrayList();
				paraAdminTenant.add(Access.getUUID());
				paraAdminTenant.add(tenId);
				paraAdminTenant.add(adminusers[i].replace("U_", ""));
				adminTenant.add(paraAdminTenant);
			}
			newtenantsqlMap.put(insertUserRole, adminRoleUser);
			masttenantsql.put(masterServerTenantAdminSql,adminTenant);
		}
		
		//任务主键也取后台生成的32左右ID
		List<List> tkid = Access.getMultiList("select id from tk_horizon_info", null, tencode);
		List tkNewIds = new ArrayList();
		if(tkid != null && !tkid.isEmpty()){
			for(List t : tkid){
				List tmp = new ArrayList(2);
				tmp.add(Access.getUUID());
				tmp.add(t.get(0));
				tkNewIds.add(tmp);
			}
			newtenantsqlMap.put("update tk_horizon_info set id = ? where id = ?", tkNewIds);
		}
		// Failures of the default-tenant batch are only printed, so the tenant batch still runs;
		// exceptions from the tenant batch propagate to the caller.
		try {
			Access.executeMultiUpdate(masttenantsql, HzTenantInfo.TENANT_DEFAULT_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Access.executeMultiUpdate(newtenantsqlMap, tencode);
		
		//新增一个目录
		String tenName = req.getParameter("runDatabase");
		HttpSession session = req.getSession();
		String filePath = session.getServletContext().getRealPath("");
		String serverInfo = session.getServletContext().getServerInfo();
		if (serverInfo.toLowerCase().contains("weblogic")){
			//weblogic容器
			try {
				URL url = session.getServletContext().getResource("/");
				filePath = url.getPath();
				String os = System.getProperty("os.name");  
				if(os.toLowerCase().indexOf("windows")!=-1){
					filePath = filePath.substring(1);
				}
				logger.debug("weblogic path=="+filePath);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		}
		File file = new File(filePath + "/" + tenName);
		if(file.exists() == false){
			file.mkdirs();
			logger.debug("weblogic path=="+filePath);
		}
		
		resp.setContentType("text/html; charset=utf-8");
		PrintWriter out = resp.getWriter();
		// The reply is a JavaScript statement that the calling page evaluates.
		out.print("alert('初始化完毕。');");
		out.flush();out.close();
	}

	/**
	 * 安装系统空间（安装表单提交）
	 */
	private void initSystemSpace(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Reads the install form, whose parameter names differ from those checkConn and initData
		// use.
		ConnMessage connMessage = getDatabaseConnectionInfo(request);

		InitDBConnService connService = new InitDBConnServiceImpl();
		InitDBPropService propService = new InitDBPropServiceImpl();

		// The properties file is written before the data source is registered, and both results
		// decide whether installation proceeds.
		boolean isWriteOk = propService.addDatabaseProperties(connMessage);

		connService.registryDataSource(connMessage);
		boolean isConnec = connService.checkConnection();
		// On either failure, the properties and the data source are removed and the form is shown
		// again with a message and the entered values. A write failure replaces the connection
		// message, since it is checked second.
		if ((!isWriteOk) || (!isConnec)) {// 主要防止创建文件创建失败，在创建数据源失败的情况下不入库
			String msg = "数据源标识符名称为" + connMessage.getIdentifier() + "的连接不可用!";
			if (!isWriteOk) {
				msg = "读写数据库配置文件dbconfig.properties异常，请确认该文件是否存在";
			}
			// 新增操作不成功，删除数据源和文件
			propService.removeDatabaseProperties();
			connService.unRegisterDataSource();
			// 刷新到前台输入数据界面
			String forwardUrl = "/init/initapp/loadconfiguration.jsp";
			String failurePageAddress = getFullPageAddress(request, forwardUrl);
			request.setAttribute("SystemInitMsg", msg);
			request.setAttribute("cm", connMessage);
			request.getRequestDispatcher(failurePageAddress).forward(request, response);
			return;
		}

		// 初始化HorizonSpace数据库
		HorizonInstallFactory.INSTANCE.initSystemSpace(connMessage);

		// 写configuration.xml
		InitConfigService configService = new InitConfigServiceImple();
		configService.writeContextPathToConfigXml(request);

		String url = "/configuration.load?reload=true&validateLicense=true";
		request.getRequestDispatcher(url).forward(request, response);
	}

	// Builds the connection settings from the install form. In JNDI mode the driver, URL and
	// credentials are blanked and the pool sizes fixed at 3, 15, 3 and 0. Otherwise all values
	// come from the form, and dbConnectionType holds the connection type instead of the JNDI name.
	private ConnMessage getDatabaseConnectionInfo(HttpServletRequest request) {
		ConnMessage cm = new ConnMessage();

		cm.setIsDefaultdb(request.getParameter("is_defaultdb"));
		cm.setIdentifier(request.getParameter("dbidentifierflag"));
		cm.setConnectionType(request.getParameter("connection_type"));
		cm.setDbtype(request.getParameter("dbtype"));
		cm.setLobProcessorclass(request.getParameter("lob_processorclass"));
		cm.setLobBuffersize(request.getParameter("lob_buffersize"));
		cm.setTenantName(request.getParameter("tenantName"));
		cm.setTenantCode(request.getParameter("tenantCode"));
		cm.setTenantAdmin(request.getParameter("tenantAdmin"));

		if ("JNDI".equalsIgnoreCase(request.getParameter("connection_type"))) {
			cm.setDbConnectionType(request.getParameter("jndiName"));
			cm.setJndiName(request.getParameter("jndiName"));
			cm.setDriverClass("");
			cm.setDbUrl("");
			cm.setUserName("");
			cm.setUserPassword("");
			cm.setDbMinpoolsize("3");
			cm.setDbMaxpoolsize("15");
			cm.setDbInitialpoolsize("3");
			cm.setDbMaxideltime("0");
		} else {
			cm.setDbConnectionType(request.getParameter("connection_type"));
			cm.setJndiName(request.getParameter("jndiName"));
			cm.setDriverClass(request.getParameter("driveName"));
			cm.setDbUrl(request.getParameter("db_url"));
			cm.setUserName(request.getParameter("user_name"));
			cm.setUserPassword(request.getParameter("user_password"));
			cm.setDbMinpoolsize(request.getParameter("minPoolSize"));
			cm.setDbMaxpoolsize(request.getParameter("maxPoolSize"));
			cm.setDbInitialpoolsize(request.getParameter("initialPoolSize"));
			cm.setDbMaxideltime(request.getParameter("maxIdelTime"));
		}
		return cm;
	}

	/**
	 * 拼装pageAddress(调转url)
	 *
	 * @param request
	 * @param pageAddress
	 * @return 拼装后的地址
	 */
	private String getFullPageAddress(HttpServletRequest request, String pageAddress) {
		// A blank address falls back to the current servlet path.
		if (pageAddress == null || pageAddress.trim().length() == 0) {//转发的地址
			pageAddress = request.getServletPath();
		}
		StringBuffer sb = new StringBuffer(pageAddress);
		// 设置登录的重载入url地址
		String gotoUrl = request.getParameter(GOTOURL_KEY);
		// gotoUrl is appended unless it is blank or the literal "null". A "?" after position zero
		// selects "&", so "/a.jsp" gives "/a.jsp?gotoUrl=x" and "/a.jsp?m=1" gives
		// "/a.jsp?m=1&gotoUrl=x".
		if (gotoUrl != null && gotoUrl.trim().length() > 0 && !"null".equalsIgnoreCase(gotoUrl)) {
			gotoUrl = gotoUrl.trim();
			if (pageAddress.lastIndexOf(QUESTION) > 0) {//链接中含有?
				sb.append(AND);
			} else {
				sb.append(QUESTION);
			}
			sb.append(GOTOURL_KEY).append(EQUAL).append(gotoUrl);
		}
		return sb.toString();
	}

}
