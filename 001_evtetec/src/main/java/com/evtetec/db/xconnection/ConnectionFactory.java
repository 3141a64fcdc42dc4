/*
 * Opens a JDBC connection from the data source registered under an identifier. A null or empty
 * identifier falls back to the registry's default. An unknown identifier and a SQLException from
 * the data source both surface as the unchecked HorizonException.
 */
package com.evtetec.db.xconnection;

import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.exception.HorizonException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Connections to the registered data sources; no identifier means the default one.
 */
public class ConnectionFactory {

    public static Connection getConnection(String identifier) throws HorizonException {
        DataSourceRegistry registry = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
        String id = identifier == null || identifier.length() == 0 ? registry.getDefaultIdentifier() : identifier;
        // When the registry has no default either, id stays null and the registry is not asked, so
        // the message reads "identifier null".
        DataSource dataSource = id == null ? null : registry.getDataSource(id);
        if (dataSource == null) {
            throw new HorizonException("no data source with the identifier " + id);
        }
        try {
            return dataSource.getConnection();
        } catch (SQLException e) {
            throw new HorizonException("the data source " + id + " gives no connection", e);
        }
    }
}
