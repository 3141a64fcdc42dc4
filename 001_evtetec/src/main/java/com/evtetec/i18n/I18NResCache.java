/*
 * Holds the loaded Properties in one static ConcurrentHashMap shared by all threads, keyed by a
 * string the caller builds. ConcurrentHashMap rejects null keys and values, so put or get with
 * null throws.
 */
package com.evtetec.i18n;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The language resources read so far, by resource name and language.
 */
public class I18NResCache {

    private static final Map<String, Properties> CACHE = new ConcurrentHashMap<String, Properties>();

    public static void put(String key, Properties properties) {
        CACHE.put(key, properties);
    }

    public static Object get(String key) {
        return CACHE.get(key);
    }

    public static boolean isContain(String key) {
        return CACHE.containsKey(key);
    }
}
