package com.evtetec.util;

/**
 * Where the web application's root lies on disk.
 */
public class ResourceUtils {

    private static volatile String projectPath;

    /** The web root, without a trailing slash. */
    public static String projectPath() {
        return projectPath;
    }

    public static void setProjectPath(String path) {
        String p = path.replace('\\', '/');
        projectPath = p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }
}
