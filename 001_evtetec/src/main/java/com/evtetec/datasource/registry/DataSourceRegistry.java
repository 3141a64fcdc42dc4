/*
 * Keeps each connection's data source and settings in two concurrent maps under the same
 * identifier, and tracks which identifier is the default. Registering an identifier first
 * unregisters it, which destroys its old data source. Removing the default picks another one.
 */
package com.evtetec.datasource.registry;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.mchange.v2.c3p0.DataSources;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * The data sources the application reaches, each under its identifier; one of them is the default.
 */
public class DataSourceRegistry {

    private final Map<String, DataSource> dataSources = new ConcurrentHashMap<String, DataSource>();
    private final Map<String, DatabaseConnectionInfo> infos = new ConcurrentHashMap<String, DatabaseConnectionInfo>();
    private volatile String defaultIdentifier;

    public void registerDataSource(DatabaseConnectionInfo info, DataSource dataSource) {
        // Re-registering an identifier destroys the data source it replaces.
        unregisterSingleDataSource(info.getIdentifier());
        dataSources.put(info.getIdentifier(), dataSource);
        infos.put(info.getIdentifier(), info);
        // The first registration becomes the default, and any later one flagged default takes
        // over. For example, A (not default) then B (default) gives B, and A then C (neither
        // default) keeps A.
        if (info.isDefault() || defaultIdentifier == null) {
            defaultIdentifier = info.getIdentifier();
        }
    }

    public void unregisterSingleDataSource(String identifier) {
        if (identifier == null) {
            return;
        }
        infos.remove(identifier);
        DataSource dataSource = dataSources.remove(identifier);
        if (identifier.equals(defaultIdentifier)) {
            // The replacement default is whichever remaining identifier the map iterates first,
            // not necessarily the earliest registered.
            defaultIdentifier = infos.isEmpty() ? null : infos.keySet().iterator().next();
        }
        if (dataSource != null) {
            try {
                // The c3p0 DataSources.destroy call closes a pool's connections.
                DataSources.destroy(dataSource);
            } catch (SQLException e) {
                // a JNDI data source belongs to the container and is not destroyed
            }
        }
    }

    public void unregisterAll() {
        // Iterates a copy of the keys, so the set is fixed while entries are removed.
        for (String identifier : new ArrayList<String>(dataSources.keySet())) {
            unregisterSingleDataSource(identifier);
        }
    }

    public DataSource getDataSource(String identifier) {
        return dataSources.get(identifier);
    }

    public DatabaseConnectionInfo getDatabaseConnectionInfo(String identifier) {
        return infos.get(identifier);
    }

    public List<DatabaseConnectionInfo> getDatabaseConnectionInfos() {
        // A copy, so callers cannot change the registry through it.
        return new ArrayList<DatabaseConnectionInfo>(infos.values());
    }

    public String getDefaultIdentifier() {
        return defaultIdentifier;
    }
}
