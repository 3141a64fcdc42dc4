package com.evtetec.initInstall.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that store() writes in the order the keys were first put (loaded or set).
 */
public class OrderedProperties extends Properties {

    private static final long serialVersionUID = 1L;

    private final Map<Object, Object> ordered = new LinkedHashMap<Object, Object>();

    @Override
    public synchronized Object put(Object key, Object value) {
        Object old = super.put(key, value);
        ordered.put(key, value);
        return old;
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        return ordered.entrySet();
    }
}
