/*
 * Holds the application's single DataSourceRegistry, created when the enum is initialized.
 */
package com.evtetec.datasource.registry;

public enum DataSourceRegistryFactory {
    INSTANCE;

    private final DataSourceRegistry dataSourceRegistry = new DataSourceRegistry();

    public DataSourceRegistry getDataSourceRegistry() {
        return dataSourceRegistry;
    }
}
