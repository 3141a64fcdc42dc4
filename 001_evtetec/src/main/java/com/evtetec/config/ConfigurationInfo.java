package com.evtetec.config;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * What configuration.xml holds beside its connections: the project config items, by item and name.
 */
public class ConfigurationInfo {

    private final Map<String, Map<String, String>> configItems = new HashMap<String, Map<String, String>>();

    public void setConfigItem(String item, String name, String value) {
        Map<String, String> items = configItems.get(item);
        if (items == null) {
            items = new HashMap<String, String>();
            configItems.put(item, items);
        }
        items.put(name, value);
    }

    public String getConfigItem(String item, String name) {
        Map<String, String> items = configItems.get(item);
        return items == null ? null : items.get(name);
    }

    /** The product's folder under the skins and scripts roots, e.g. "/hz"; empty when none is configured. */
    public String getProductDirectoryName() {
        return getConfigItem("product", "directory");
    }

    public DatabaseConnectionInfo getDefaultDatabaseConnectionInfo() {
        DataSourceRegistry registry = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
        String identifier = registry.getDefaultIdentifier();
        return identifier == null ? null : registry.getDatabaseConnectionInfo(identifier);
    }
}
