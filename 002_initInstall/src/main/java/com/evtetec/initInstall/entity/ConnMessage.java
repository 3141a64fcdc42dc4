/*
 * Carries one tenant's identity and data-source settings from the installer to the install
 * services. Every value is held as a String, including pool sizes and flags: InitDBConnServiceImpl
 * parses them with Integer.parseInt and Boolean.parseBoolean when registering a data source, and
 * InitDBPropServiceImpl writes them as text into dbconfig.properties.
 */
package com.evtetec.initInstall.entity;

import java.io.Serializable;

public class ConnMessage implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -7853146528491709265L;
	
	//租户id
	private String id;
    //租户的名字
	private String tenantName;
	//租户标识
	private String tenantCode;
	//租户数据源的信息
	private String dbconn;
	/**
	 * Passed as the database type both to data source registration and to the horizon.databaseType
	 * property.
	 */
	private String dbtype;
    //数据源的标识
	private String identifier;
    /**
     * JNDI,SPRING
     */
    private String connectionType;
    /**
     * The JDBC driver class name, passed unchanged to registration and to horizon.db.driverClass.
     */
    private String driverClass;
    /**
     * Read with Boolean.parseBoolean, so only "true" in any case gives true; null or any other
     * text gives false.
     */
    private String isDefaultdb;
    /**
     * This must hold a whole number: registryDataSource parses it with Integer.parseInt, and null
     * or text such as "4k" throws NumberFormatException before anything is registered.
     */
    private String lobBuffersize;
    private String lobProcessorclass;
    private String dbUrl;
    private String userName;
    /**
     * Stored as given, both in the registered connection info and in horizon.db.password.
     */
    private String userPassword;
    //数据库连接池中连接数量的最大值
    private String dbMaxpoolsize;
    //数据库连接池中连接数量的最小值
    private String dbMinpoolsize;
    //初始化连接数量
    private String dbInitialpoolsize;
    //数据库连接池中连接最大空闲时间
    private String dbMaxideltime;
    //数据库的连接类型
    private String dbConnectionType;
    //租户管理员的用户id
	private String tenantAdmin;

    private String domainId;

    /**
     * Used only when the connection type is JNDI-based; it goes to registration and to
     * horizon.jndiName.
     */
    private String jndiName;

	public String getId() {
		return id;
	}

	/**
	 * The tenant id ends up as BIZ_ID of the role rows whose BIZ_TYPE is 'TENANTOPER'.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	/**
	 * The tenant code becomes DBIDENTIFIER of every row in tf_horizon_view and tf_horizon_table.
	 */
	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getDbconn() {
		return dbconn;
	}

	public void setDbconn(String dbconn) {
		this.dbconn = dbconn;
	}

	public String getDbtype() {
		return dbtype;
	}

	public void setDbtype(String dbtype) {
		this.dbtype = dbtype;
	}

	/**
	 * The data source key used for all install SQL, for registration and for the connection check.
	 */
	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * The properties writer maps "JNDI" in any case to "jndi" and every other value, null
	 * included, to "spring".
	 */
	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getIsDefaultdb() {
		return isDefaultdb;
	}

	public void setIsDefaultdb(String isDefaultdb) {
		this.isDefaultdb = isDefaultdb;
	}

	public String getLobBuffersize() {
		return lobBuffersize;
	}

	public void setLobBuffersize(String lobBuffersize) {
		this.lobBuffersize = lobBuffersize;
	}

	public String getLobProcessorclass() {
		return lobProcessorclass;
	}

	public void setLobProcessorclass(String lobProcessorclass) {
		this.lobProcessorclass = lobProcessorclass;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getDbMaxpoolsize() {
		return dbMaxpoolsize;
	}

	public void setDbMaxpoolsize(String dbMaxpoolsize) {
		this.dbMaxpoolsize = dbMaxpoolsize;
	}

	public String getDbMinpoolsize() {
		return dbMinpoolsize;
	}

	public void setDbMinpoolsize(String dbMinpoolsize) {
		this.dbMinpoolsize = dbMinpoolsize;
	}

	public String getDbInitialpoolsize() {
		return dbInitialpoolsize;
	}

	public void setDbInitialpoolsize(String dbInitialpoolsize) {
		this.dbInitialpoolsize = dbInitialpoolsize;
	}

	public String getDbMaxideltime() {
		return dbMaxideltime;
	}

	public void setDbMaxideltime(String dbMaxideltime) {
		this.dbMaxideltime = dbMaxideltime;
	}

	public String getDbConnectionType() {
		return dbConnectionType;
	}

	public void setDbConnectionType(String dbConnectionType) {
		this.dbConnectionType = dbConnectionType;
	}

	/**
	 * This id is written as both ID and LOGIN_NAME of the inserted admin user, and replaces
	 * 'admin' in the dept and role links.
	 */
	public String getTenantAdmin() {
		return tenantAdmin;
	}

	public void setTenantAdmin(String tenantAdmin) {
		this.tenantAdmin = tenantAdmin;
	}

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}
}
