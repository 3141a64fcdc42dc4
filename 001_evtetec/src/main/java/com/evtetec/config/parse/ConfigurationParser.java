/*
 * Rebuilds the application's configuration and database connection list from two files under the
 * project path each time reloadConfigInfo runs. The XML file supplies any number of connections
 * and named config-item groups; the properties file adds at most one more connection. The
 * connections are built as DatabaseConnectionInfoImpl objects by fromXml and fromProperties, with
 * toInt giving a fallback for absent or malformed numbers. The result is published to
 * ConfigurationInfoFactory and ConnectionProviderFactory, replacing what an earlier reload set.
 */
package com.evtetec.config.parse;

import com.evtetec.config.ConfigurationInfo;
import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.config.impl.DatabaseConnectionInfoImpl;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.util.ResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Reads WEB-INF/control-conf/configuration.xml and the installer's
 * WEB-INF/workflow-conf/properties/dbconfig.properties, and registers every connection they name.
 */
public class ConfigurationParser {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ConfigurationParser INSTANCE = new ConfigurationParser();
    private final Logger logger = Logger.getLogger(ConfigurationParser.class);

    public static ConfigurationParser getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two reloads cannot interleave their reads and their publishing of the
     * result.
     */
    public synchronized void reloadConfigInfo() {
        // Fresh objects on every reload, so an entry deleted from the files is gone after the next
        // reload rather than kept from the last one.
        ConfigurationInfo info = new ConfigurationInfo();
        List<DatabaseConnectionInfo> connections = new ArrayList<DatabaseConnectionInfo>();
        try {
            File xml = new File(ResourceUtils.projectPath() + "/WEB-INF/control-conf/configuration.xml");
            // A missing XML file is skipped without a log entry; the properties file is still
            // read.
            if (xml.exists()) {
                Element root = new SAXReader().read(xml).getRootElement();
                Element databases = root.element("database-connections");
                if (databases != null) {
                    for (Element elm : databases.elements("database-connection")) {
                        connections.add(fromXml(elm));
                    }
                }
                Element items = root.element("project-config-items");
                if (items != null) {
                    for (Element item : items.elements("project-config-item")) {
                        for (Element configItem : item.elements("config-item")) {
                            // The outer item's name is the group and each config-item's name is
                            // the key, with its trimmed text as the value.
                            info.setConfigItem(item.attributeValue("name"), configItem.attributeValue("name"), configItem.getTextTrim());
                        }
                    }
                }
            }
            File props = new File(ResourceUtils.projectPath() + "/WEB-INF/workflow-conf/properties/dbconfig.properties");
            if (props.exists()) {
                Properties p = new Properties();
                // The stream is closed in the finally block even when load throws.
                InputStream in = new FileInputStream(props);
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
                // The empty default covers an absent key, so a file without horizon.identifier, or
                // with a blank one, adds no connection.
                if (p.getProperty("horizon.identifier", "").trim().length() > 0) {
                    connections.add(fromProperties(p));
                }
            }
        } catch (Exception e) {
            // Whatever was collected before the failure is still published below, because both
            // calls sit outside the try.
            logger.error("configuration not read: " + e.getMessage(), e);
        }
        ConfigurationInfoFactory.setConfigurationInfo(info);
        // XML connections come first in the array and the properties connection, if any, comes
        // last.
        ConnectionProviderFactory.getInstance().setDatabaseConnectionInfo(connections.toArray(new DatabaseConnectionInfo[0]));
    }

    private DatabaseConnectionInfo fromXml(Element elm) {
        DatabaseConnectionInfoImpl c = new DatabaseConnectionInfoImpl();
        c.setIdentifier(elm.attributeValue("identifier"));
        c.setDatabaseType(elm.attributeValue("database-type"));
        c.setConnectionType(elm.attributeValue("connection-type"));
        // Only the exact text "true" marks the default; a missing attribute gives false.
        c.setIsDefault("true".equals(elm.attributeValue("is-default")));
        c.setLobProcessorClass(elm.elementTextTrim("lob-processor-class"));
        // XML connections never set pool sizes, so they keep the bean's defaults of 3, 15 and 3.
        c.setLobBufferSize(toInt(elm.elementTextTrim("lob-buffer-size"), 0));
        c.setDriverClass(elm.elementTextTrim("driver-class"));
        c.setJndiName(elm.elementTextTrim("jndi-name"));
        c.setUrl(elm.elementTextTrim("url"));
        c.setUserName(elm.elementTextTrim("user-name"));
        c.setUserPassword(elm.elementTextTrim("user-password"));
        return c;
    }

    private DatabaseConnectionInfo fromProperties(Properties p) {
        DatabaseConnectionInfoImpl c = new DatabaseConnectionInfoImpl();
        c.setIdentifier(p.getProperty("horizon.identifier").trim());
        c.setDatabaseType(p.getProperty("horizon.databaseType"));
        c.setConnectionType(p.getProperty("horizon.connectionType"));
        // Boolean.parseBoolean accepts "true" in any case and gives false for null.
        c.setIsDefault(Boolean.parseBoolean(p.getProperty("horizon.isDefault")));
        c.setLobProcessorClass(p.getProperty("horizon.lobProcessorClass"));
        c.setLobBufferSize(toInt(p.getProperty("horizon.lobBufferSize"), 0));
        c.setDriverClass(p.getProperty("horizon.db.driverClass"));
        c.setJndiName(p.getProperty("horizon.jndiName"));
        c.setUrl(p.getProperty("horizon.db.jdbcUrl"));
        c.setUserName(p.getProperty("horizon.db.username"));
        c.setUserPassword(p.getProperty("horizon.db.password"));
        // Reading the fresh bean's own getter as the fallback keeps its default (3, 15, 3) when
        // the property is absent or not a number.
        c.setMinPoolSize(toInt(p.getProperty("horizon.db.minPoolSize"), c.getMinPoolSize()));
        c.setMaxPoolSize(toInt(p.getProperty("horizon.db.maxPoolSize"), c.getMaxPoolSize()));
        c.setInitialPoolSize(toInt(p.getProperty("horizon.db.initialPoolSize"), c.getInitialPoolSize()));
        c.setMaxIdelTime(toInt(p.getProperty("horizon.db.maxIdelTime"), 0));
        return c;
    }

    /**
     * Parses the trimmed text, so " 8 " gives 8; null (NullPointerException) and "8k"
     * (NumberFormatException) are both RuntimeExceptions and give otherwise.
     */
    private int toInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
