/*
 * Keeps the one shared ConfigurationInfo: a get while none is set first runs the parser's
 * reloadConfigInfo, then returns whatever the field holds, which is null if it is still unset.
 */
package com.evtetec.config;

import com.evtetec.config.parse.ConfigurationParser;

public class ConfigurationInfoFactory {

    private static volatile ConfigurationInfo configurationInfo;

    public static ConfigurationInfo getConfigurationInfo() {
        if (configurationInfo == null) {
            ConfigurationParser.getInstance().reloadConfigInfo();
        }
        return configurationInfo;
    }

    public static void setConfigurationInfo(ConfigurationInfo info) {
        configurationInfo = info;
    }
}
