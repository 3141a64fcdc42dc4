/*
 * Read-only view of one connection's settings; DataSourceRegistry keys entries by getIdentifier
 * and picks its default with isDefault, and ConfigurationParser fills them through
 * DatabaseConnectionInfoImpl.
 */
package com.evtetec.datasource.config;

/**
 * One configured database connection: JNDI, or a pool over driver/url/user/password.
 */
public interface DatabaseConnectionInfo {

    String getIdentifier();

    String getDatabaseType();

    boolean isDefault();

    String getConnectionType();

    String getJndiName();

    String getDriverClass();

    String getUrl();

    String getUserName();

    String getUserPassword();

    String getLobProcessorClass();

    int getLobBufferSize();

    int getMinPoolSize();

    int getMaxPoolSize();

    int getInitialPoolSize();

    int getMaxIdelTime();
}
