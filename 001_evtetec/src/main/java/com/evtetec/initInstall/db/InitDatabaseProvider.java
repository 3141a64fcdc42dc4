/*
 * Source of database connections, with a reachability check beside plain connection access.
 */
package com.evtetec.initInstall.db;

import java.sql.Connection;

public interface InitDatabaseProvider {

	public boolean checkConnection();
	
	public Connection getConnection();
	
}
