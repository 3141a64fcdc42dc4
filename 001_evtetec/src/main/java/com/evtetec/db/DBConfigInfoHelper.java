package com.evtetec.db;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.xconnection.InvalidIdentifierException;

public class DBConfigInfoHelper {

    public static String getDatabaseType(String identifier) throws InvalidIdentifierException {
        DatabaseConnectionInfo info = registry().getDatabaseConnectionInfo(identifier);
        if (info == null) {
            throw new InvalidIdentifierException(identifier);
        }
        return info.getDatabaseType();
    }

    public static String getDefaultDatabaseIdentifier() {
        return registry().getDefaultIdentifier();
    }

    private static DataSourceRegistry registry() {
        return DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
    }
}
