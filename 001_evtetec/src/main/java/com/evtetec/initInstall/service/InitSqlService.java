package com.evtetec.initInstall.service;

import com.evtetec.initInstall.bean.ConnMessage;
import com.evtetec.initInstall.bean.ConnMessageArchive;

import java.io.File;

/*****************************************************************
 *类功能描述：
 *		执行sql文件接口
 *************************************************************/
public interface InitSqlService {
	/*****************************************************************
	 *功能描述：初始化sql
	 *@param cm：数据库连接外层对象，能用其封装方法就用其封装方法表示
	 *@param cma：数据库连接内层对象（归档库）
	 *@param file：sql文件
	 *************************************************************/
	public void InitSql(ConnMessage cm,ConnMessageArchive cma,File file);
	/*****************************************************************
	 *功能描述：执行sql
	 *@param cm：数据库连接外层对象，能用其封装方法就用其封装方法表示
	 *@param cma：数据库连接内层对象（归档库）
	 *@param sql：sql
	 *************************************************************/
	public boolean executeSql(ConnMessage cm,ConnMessageArchive cma,String sql);
}
