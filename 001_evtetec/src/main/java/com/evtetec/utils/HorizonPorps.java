package com.evtetec.utils;

import com.evtetec.util.ResourceUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The platform's settings: WEB-INF/horizon.properties under the web root.
 */
public class HorizonPorps {

    /** The setting's value, or null when it (or the file) is missing. */
    public static String getConfig(String key) {
        Properties properties = new Properties();
        try {
            InputStream in = new FileInputStream(ResourceUtils.projectPath() + "/WEB-INF/horizon.properties");
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }
}
