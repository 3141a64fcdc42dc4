package com.evtetec.initInstall.dao;

import com.evtetec.initInstall.entity.ConnMessage;

import java.io.InputStream;
import java.sql.Connection;

/*****************************************************************
 *类功能描述：数据库执行sql
 *************************************************************/
public interface SqlDao {

	/*****************************************************************
	 *功能描述：执行sql
	 *@param sql：执行的sql语句
	 *@param conn：数据库连接参数
	 *@param blob：二进制流,如果无大字段流传参null
	 *************************************************************/
	public void executeSql(String sql,Connection conn,InputStream blob);
	/*****************************************************************
	 *功能描述：更新数据库blob类型字段数据
	 *@param cm：连接参数
	 *@param tableName：表名
	 *@param id：主键数据
	 *@param columnName：列名
	 *@param columnValue：列值
	 *************************************************************/
	public void executeBlobSql(ConnMessage cm, String tableName, String id,
			String columnName, String columnValue);
	/*****************************************************************
	 *功能描述：更新数据库clob类型字段数据
	 *@param cm：连接参数
	 *@param tableName：表名
	 *@param id：主键数据
	 *@param columnName：列名
	 *@param columnValue：列值
	 *************************************************************/
	public void executeClobSql(ConnMessage cm, String tableName, String id,
			String columnName, String columnValue);
	
}
