package com.evtetec.config;

import com.evtetec.config.parse.ConfigurationParser;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.util.ResourceUtils;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * At start: takes the web root as the project path and loads the configuration and its data sources.
 */
public class ConfigurationContextListener implements ServletContextListener {

    public void contextInitialized(ServletContextEvent event) {
        ResourceUtils.setProjectPath(event.getServletContext().getRealPath("/"));
        ConfigurationParser.getInstance().reloadConfigInfo();
    }

    public void contextDestroyed(ServletContextEvent event) {
        DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry().unregisterAll();
    }
}
