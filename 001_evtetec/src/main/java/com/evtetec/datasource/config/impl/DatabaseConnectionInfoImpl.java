/*
 * Mutable bean behind DatabaseConnectionInfo that ConfigurationParser fills through its setters.
 * Fields start at Java defaults (null, false, 0) except the three pool sizes. Each getter returns
 * its field as set, with no checks between fields.
 */
package com.evtetec.datasource.config.impl;

import com.evtetec.datasource.config.DatabaseConnectionInfo;

public class DatabaseConnectionInfoImpl implements DatabaseConnectionInfo {

    private String identifier;
    private String databaseType;
    /**
     * Set through setIsDefault and read through isDefault.
     */
    private boolean isDefault;
    private String connectionType;
    private String jndiName;
    private String driverClass;
    private String url;
    private String userName;
    private String userPassword;
    private String lobProcessorClass;
    /**
     * Stays 0 when the configuration gives no valid number.
     */
    private int lobBufferSize;
    /**
     * The three pool size defaults are 3 minimum, 15 maximum and 3 initial.
     * ConfigurationParser.fromProperties reads them back as fallbacks, and XML connections always
     * keep them.
     */
    private int minPoolSize = 3;
    private int maxPoolSize = 15;
    private int initialPoolSize = 3;
    /**
     * Stays 0 when the configuration gives no valid number.
     */
    private int maxIdelTime;

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getDatabaseType() { return databaseType; }
    public void setDatabaseType(String databaseType) { this.databaseType = databaseType; }
    public boolean isDefault() { return isDefault; }
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }
    public String getConnectionType() { return connectionType; }
    public void setConnectionType(String connectionType) { this.connectionType = connectionType; }
    public String getJndiName() { return jndiName; }
    public void setJndiName(String jndiName) { this.jndiName = jndiName; }
    public String getDriverClass() { return driverClass; }
    public void setDriverClass(String driverClass) { this.driverClass = driverClass; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserPassword() { return userPassword; }
    public void setUserPassword(String userPassword) { this.userPassword = userPassword; }
    public String getLobProcessorClass() { return lobProcessorClass; }
    public void setLobProcessorClass(String lobProcessorClass) { this.lobProcessorClass = lobProcessorClass; }
    public int getLobBufferSize() { return lobBufferSize; }
    public void setLobBufferSize(int lobBufferSize) { this.lobBufferSize = lobBufferSize; }
    public int getMinPoolSize() { return minPoolSize; }
    public void setMinPoolSize(int minPoolSize) { this.minPoolSize = minPoolSize; }
    public int getMaxPoolSize() { return maxPoolSize; }
    public void setMaxPoolSize(int maxPoolSize) { this.maxPoolSize = maxPoolSize; }
    public int getInitialPoolSize() { return initialPoolSize; }
    public void setInitialPoolSize(int initialPoolSize) { this.initialPoolSize = initialPoolSize; }
    public int getMaxIdelTime() { return maxIdelTime; }
    public void setMaxIdelTime(int maxIdelTime) { this.maxIdelTime = maxIdelTime; }
}
