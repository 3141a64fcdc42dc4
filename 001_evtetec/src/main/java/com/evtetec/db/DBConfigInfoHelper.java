/*
 * Resolves a connection identifier to its database type through the data source registry that
 * DataSourceRegistryFactory holds. The sentinel ALLOW_NO_NAME is replaced by the registry's
 * default identifier before the lookup.
 */
package com.evtetec.db;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.xconnection.InvalidIdentifierException;

public class DBConfigInfoHelper {

    /** The identifier a caller gives when it names no connection: the default one. */
    public static final String ALLOW_NO_NAME = "AllowNoName";

    /**
     * When the lookup fails, the exception names the identifier as given, so a failed default
     * lookup reports "AllowNoName" and not the default's own identifier.
     */
    public static String getDatabaseType(String identifier) throws InvalidIdentifierException {
        DatabaseConnectionInfo info = registry().getDatabaseConnectionInfo(ALLOW_NO_NAME.equals(identifier) ? getDefaultDatabaseIdentifier() : identifier);
        if (info == null) {
            throw new InvalidIdentifierException(identifier);
        }
        return info.getDatabaseType();
    }

    public static String getDefaultDatabaseIdentifier() {
        return registry().getDefaultIdentifier();
    }

    /**
     * The registry is asked of the factory on each call, and no reference to it is kept in this
     * class.
     */
    private static DataSourceRegistry registry() {
        return DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
    }
}
