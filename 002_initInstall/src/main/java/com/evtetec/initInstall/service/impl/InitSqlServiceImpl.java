/*
 * Runs the SQL scripts of one folder, chosen by database type and script kind, on the connection's
 * data source. initSql sets sqlFolder, and getFiles() reaches that folder through filePathName().
 * Each file is then split into statements, which run in order. sqlFolder is instance state, so two
 * concurrent initSql calls on one instance would share it.
 */
package com.evtetec.initInstall.service.impl;

import com.evtetec.db.Access;
import com.evtetec.initInstall.bean.ConnMessageArchive;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.service.AbstractInitBaseService;
import com.evtetec.initInstall.service.InitSqlService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 执行 init/initsql/数据库类型（大写）/sqlType 下的sql文件：
 * 每个文件按名称顺序执行，语句之间以行尾的 ; 分隔
 */
public class InitSqlServiceImpl extends AbstractInitBaseService implements InitSqlService {

	private String sqlFolder;		// 数据库类型（大写）/sqlType

	@Override
	public void initSql(ConnMessage connMessage, String sqlType) {
		// For dbtype mysql and sqlType views, the folder is MYSQL/views.
		sqlFolder = connMessage.getDbtype().toUpperCase() + "/" + sqlType;
		for (File file : getFiles()) {
			InitSql(connMessage, null, file);
		}
	}

	@Override
	public void InitSql(ConnMessage cm, ConnMessageArchive cma, File file) {
		if (file.isDirectory()) {
			return;
		}
		try {
			String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			// Splits on a semicolon that ends a line or the text, with optional spaces before the
			// break, so "a ;\r\nb" gives "a" and "b". A semicolon in the middle of a line stays
			// inside its statement.
			for (String sql : text.split(";\\s*(\\r?\\n|$)")) {
				if (sql.trim().length() > 0) {
					System.out.println("[正在执行 " + file.getName() + "] : " + sql.trim());
					executeSql(cm, cma, sql.trim());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean executeSql(ConnMessage cm, ConnMessageArchive cma, String sql) {
		return Access.executeUpdate(sql, null, cm.getIdentifier());
	}

	@Override
	protected String filePathName() {
		return getProjectPath() + "/init/initsql/" + sqlFolder;
	}

}
