package com.evtetec.initInstall.service;

import com.evtetec.initInstall.bean.ConnMessageArchive;
import com.evtetec.initInstall.entity.ConnMessage;

import java.io.File;

/**
 * 初始化条件之一：
 * 创建表的视图等信息
 */
public interface InitSqlService {

    /**
     * 初始化表的视图
     */
    void initSql(ConnMessage connMessage, String sqlType);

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
