/*
 * Builds a DataSource for each connection setting and registers it in the shared registry.
 * Settings whose connection type is "jndi", in any case, are looked up in JNDI, and all others get
 * a new c3p0 pool. A setting that fails is unregistered and logged, and the loop goes on with the
 * next one, so one bad setting does not stop the rest. INSTANCE is the single shared instance.
 */
package com.evtetec.db.xconnection.provider;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Turns connection settings into registered data sources: a JNDI lookup, or a c3p0 pool.
 */
public class ConnectionProviderFactory {

    private static final ConnectionProviderFactory INSTANCE = new ConnectionProviderFactory();
    private final Logger logger = Logger.getLogger(ConnectionProviderFactory.class);

    public static ConnectionProviderFactory getInstance() {
        return INSTANCE;
    }

    public void setDatabaseConnectionInfo(DatabaseConnectionInfo[] infos) {
        for (DatabaseConnectionInfo info : infos) {
            try {
                // Any other connection type, null included, takes the pool path, because
                // "jndi".equalsIgnoreCase(null) is false.
                DataSource dataSource = "jndi".equalsIgnoreCase(info.getConnectionType())
                        ? lookup(info.getJndiName()) : pool(info);
                DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry().registerDataSource(info, dataSource);
            } catch (Exception e) {
                // a connection that can't be made leaves no data source under its identifier
                DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry().unregisterSingleDataSource(info.getIdentifier());
                logger.error("data source " + info.getIdentifier() + " not registered: " + e.getMessage());
            }
        }
    }

    private DataSource lookup(String jndiName) throws NamingException {
        InitialContext ctx = new InitialContext();
        try {
            // The name is tried first under the container's java:comp/env prefix and then as
            // given, trimmed both times. A null name throws from trim(), and the catch in
            // setDatabaseConnectionInfo turns that into an unregistered, logged setting.
            return (DataSource) ctx.lookup("java:comp/env/" + jndiName.trim());
        } catch (NamingException e) {
            return (DataSource) ctx.lookup(jndiName.trim());
        }
    }

    private DataSource pool(DatabaseConnectionInfo info) throws PropertyVetoException {
        ComboPooledDataSource pool = new ComboPooledDataSource();
        pool.setDriverClass(info.getDriverClass());
        pool.setJdbcUrl(info.getUrl());
        pool.setUser(info.getUserName());
        pool.setPassword(info.getUserPassword());
        pool.setMinPoolSize(info.getMinPoolSize());
        pool.setMaxPoolSize(info.getMaxPoolSize());
        pool.setInitialPoolSize(info.getInitialPoolSize());
        pool.setMaxIdleTime(info.getMaxIdelTime());
        // a database that does not answer fails the checkout at once instead of after 30 retries
        pool.setAcquireRetryAttempts(1);
        // Apart from the single retry, a checkout that finds no free connection fails after 10000
        // ms, that is 10 seconds.
        pool.setCheckoutTimeout(10000);
        return pool;
    }
}
