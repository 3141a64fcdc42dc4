/*
 * Plain holder for the archive database connection settings, filled by InitDataAction.checkConn
 * from request parameters ending in _archive (the identifier comes from archiveDatabase) and
 * passed with the business ConnMessage to the connection test and the XML writer.
 */
package com.evtetec.initInstall.bean;

public class ConnMessageArchive {

	private String dbType_archive;
	private String identifier_archive;
	private String driveName_archive;
	private String url_archive;
	private String userName_archive;
	/**
	 * Holds the password in plain text, exactly as given to its setter.
	 */
	private String pwd_archive;

	public String getDbType_archive() {
		return dbType_archive;
	}

	public void setDbType_archive(String dbType_archive) {
		this.dbType_archive = dbType_archive;
	}

	public String getIdentifier_archive() {
		return identifier_archive;
	}

	public void setIdentifier_archive(String identifier_archive) {
		this.identifier_archive = identifier_archive;
	}

	public String getDriveName_archive() {
		return driveName_archive;
	}

	public void setDriveName_archive(String driveName_archive) {
		this.driveName_archive = driveName_archive;
	}

	public String getUrl_archive() {
		return url_archive;
	}

	public void setUrl_archive(String url_archive) {
		this.url_archive = url_archive;
	}

	public String getUserName_archive() {
		return userName_archive;
	}

	public void setUserName_archive(String userName_archive) {
		this.userName_archive = userName_archive;
	}

	public String getPwd_archive() {
		return pwd_archive;
	}

	public void setPwd_archive(String pwd_archive) {
		this.pwd_archive = pwd_archive;
	}

}
