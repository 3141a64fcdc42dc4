/*
 * Looks up a DataSource by JNDI name on first use, keeps it, and hands out connections from it.
 * getConnection triggers the lookup while no DataSource is held, so a failed lookup is simply
 * retried on the next call. checkConnection opens one connection and closes it to report whether
 * the database is reachable. The InitialContext created during lookup is kept in a field so a
 * failed check can close it.
 */
package com.evtetec.initInstall.db;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/*****************************************************************
 *类功能描述：
 *	JNDI方式连接数据库
 *************************************************************/
public class InitDatabaseProviderJNDI implements InitDatabaseProvider{
	private Logger logger = Logger.getLogger(InitDatabaseProviderJNDI.class);
	/**
	 * Null until a lookup succeeds; once set, it is reused by every later getConnection on this
	 * instance.
	 */
	private DataSource dataSource = null;
	private String jndiName;
	private Context ctx = null;

	public InitDatabaseProviderJNDI(String jndiName) {
		this.jndiName = jndiName;
	}
	/*****************************************************************
	 *功能描述：校验连接
	 *返回布尔值类型
	 *************************************************************/
	public boolean checkConnection() {
		Connection conn = getConnection();
		// On success only the connection is closed; the naming context is closed only on failure.
		if (conn != null) {
			closeConn(conn);
			return true;
		} else {
			closeCtx();
			return false;
		}
	}
	/*****************************************************************
	 *功能描述：获取连接
	 *返回连接
	 *************************************************************/
	public Connection getConnection() {
		// A null or empty name logs an error and returns null without touching JNDI.
		if (this.jndiName != null && !"".equals(this.jndiName)) {
			if (this.dataSource != null) {
				return this.generateConnection();
			} else {
				this.dataSource = this.generateDataSource();
				return this.generateConnection();
			}
		} else {
			logger.error("jndiName is null!");
			return null;
		}
	}
	/*****************************************************************
	 *功能描述：关闭连接通道
	 *************************************************************/
	private void closeCtx() {
		try {
			if (ctx != null) {
				ctx.close();
			}
		} catch (NamingException e) {
			e.printStackTrace();
		}
	}
	/*****************************************************************
	 *功能描述：关闭连接
	 *@param conn：连接
	 *************************************************************/
	private void closeConn(Connection conn) {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
	/*****************************************************************
	 *功能描述：生成连接
	 *************************************************************/
	private Connection generateConnection() {
		try {
			if (dataSource != null) {
				Connection conn = dataSource.getConnection();
				if (conn != null) {
					// A closed connection is logged but still returned, so callers can receive a
					// closed or null connection.
					if (conn.isClosed() == true) {
						logger.error("Unknown reason that the database connection has already closed.");
					}
				} else {
					logger.error("The database connection is null.");
				}
				return conn;
			} else {
				return null;
			}
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
			return null;
		}
	}
	/*****************************************************************
	 *功能描述：生成数据源
	 *************************************************************/
	private DataSource generateDataSource() {
		NamingException nEx1 = null;
		NamingException nEx2 = null;
		NamingException nEx3 = null;

		// Three lookups are tried in turn. With jndiName jdbc/app they are jdbc/app under the
		// java:/comp/env context, then jdbc/app in the initial context, then
		// java:/comp/env/jdbc/app in the initial context.
		try {
			/**
			 * 然后从一个IntialContext实例(ctx)中查找出"java:/comp/env"这一完整的名字,并获得一个新的context(envCtx)
			 */
			ctx = new InitialContext();
			Context envCtx = (Context) ctx.lookup("java:/comp/env");
			// 从一个根有"java:/comp/env"的上下文中查找出指定的数据源对象的名字,返回一个DataSource对象.
			return (DataSource) envCtx.lookup(jndiName);
		} catch (NamingException nEx) {
			nEx1 = nEx;
			try {
				/**
				 * 按此名在InitialContext查找这一完整的数据源对象名
				*/
				if (ctx == null) {
					ctx = new InitialContext();
				}
				return (DataSource) ctx.lookup(jndiName);
			} catch (NamingException nEx4) {
				nEx2 = nEx4;
				/**
				 * 按此名字加上根context名，在InitialContext查找这一完整的数据源对象名,从而在初始context中找到绑定(bound)于其上的DataSource对象
				 */
				try {
					if (ctx == null) {
						ctx = new InitialContext();
					}
					return (DataSource) ctx.lookup("java:/comp/env/"
							+ jndiName);
				} catch (NamingException nEx5) {
					nEx3 = nEx5;
					/**
					 *三次尝试,均无法获得DataSource对象.输出错误信息
					 */
					logger.error("Can't get the DataSource object by dataSourceName: "
							+ jndiName);
					// All three failure traces are printed before null is returned, so the cause
					// of each attempt can be seen.
					if (nEx1 != null) {
						nEx1.printStackTrace();
					}
					if (nEx2 != null) {
						nEx2.printStackTrace();
					}
					if (nEx3 != null) {
						nEx3.printStackTrace();
					}
					return null;
				}
			}
		}
	}

}
