/*
 * Hands out database connections. The main database is reached through a JNDI data source named in
 * ConnMessage, and the archive database directly through a JDBC driver and URL from
 * ConnMessageArchive.
 */
package com.evtetec.initInstall.db;

import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.bean.ConnMessageArchive;

import java.sql.Connection;
import java.sql.DriverManager;

/*****************************************************************
 *类功能描述：
 *		与数据库相关操作
 *************************************************************/
public class DatabaseRelative {
	/*****************************************************************
	 *功能描述：校验连接是否成功
	 *@param cm：连接参数
	 *返回布尔值，true 成功 false 失败
	 *************************************************************/
	public boolean checkConnection(ConnMessage cm,ConnMessageArchive cma) {
		// Only the JNDI name is used; cma plays no part in the check.
		InitDatabaseProvider dcp = new InitDatabaseProviderJNDI(cm.getJndiName());
		return dcp.checkConnection();
	}
	/*****************************************************************
	 *功能描述：返回数据库连接
	 *@param cm：连接参数
	 *返回数据库连接
	 *************************************************************/	
	public Connection getcmConnection(ConnMessage cm) {
		// A new provider per call means the data source is looked up again every time.
		InitDatabaseProvider dcp = new InitDatabaseProviderJNDI(cm.getJndiName());
		return dcp.getConnection();
	}
	/*****************************************************************
	 *功能描述：返回数据库连接
	 *@param cma：连接参数
	 *返回数据库连接
	 *************************************************************/	
	public Connection getcmaConnection(ConnMessageArchive cma){
		Connection conn = null;
		try {
			// Loads the driver class by name before asking DriverManager; any failure is printed
			// and null is returned.
			Class.forName(cma.getDriveName_archive());
			conn =  DriverManager.getConnection(cma.getUrl_archive(),cma.getUserName_archive(),cma.getPwd_archive());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}
}
