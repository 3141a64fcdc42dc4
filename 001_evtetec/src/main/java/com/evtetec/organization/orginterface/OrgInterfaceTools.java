package com.evtetec.organization.orginterface;

import com.evtetec.util.tree.Node;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the organisation's beans into the maps the query service answers with, and back: a map
 * holds the bean's properties that have a setter (the links of a tree node aside) under their
 * property names (id, deptId, secId, parentId ...).
 */
public class OrgInterfaceTools {

    /** The bean as a map; a map as it is; null for null. */
    public static Map objectToMap(Object bean) {
        if (bean == null || bean instanceof Map) {
            return (Map) bean;
        }
        Map map = new HashMap();
        try {
            for (PropertyDescriptor pd : properties(bean.getClass())) {
                map.put(pd.getName(), pd.getReadMethod().invoke(bean));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    /** Each element as objectToMap gives it; null for null. */
    public static List objectListToMapList(List beans) {
        if (beans == null) {
            return null;
        }
        List maps = new ArrayList(beans.size());
        for (Object bean : beans) {
            maps.add(objectToMap(bean));
        }
        return maps;
    }

    /** Beans of the class made by mapToObject; null for null. */
    public static List mapListToObjectList(List<Map> maps, Class clazz) {
        if (maps == null) {
            return null;
        }
        List beans = new ArrayList(maps.size());
        for (Map map : maps) {
            beans.add(mapToObject(map, clazz));
        }
        return beans;
    }

    /** A bean of the class filled from the map's entries of its property names; null for null. */
    public static Object mapToObject(Map map, Class clazz) {
        if (map == null) {
            return null;
        }
        try {
            Object bean = clazz.getDeclaredConstructor().newInstance();
            for (PropertyDescriptor pd : properties(clazz)) {
                Object value = map.get(pd.getName());
                if (value != null) {
                    pd.getWriteMethod().invoke(bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The users' ids, each followed by ";". */
    public static String getUserIDString(List users) {
        StringBuilder sb = new StringBuilder();
        if (users != null) {
            for (Object user : users) {
                sb.append(objectToMap(user).get("id")).append(";");
            }
        }
        return sb.toString();
    }

    private static List<PropertyDescriptor> properties(Class clazz) {
        try {
            List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>();
            for (PropertyDescriptor pd : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
                if (pd.getReadMethod() != null && pd.getWriteMethod() != null && !Node.class.isAssignableFrom(pd.getPropertyType())) {
                    properties.add(pd);
                }
            }
            return properties;
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }
}
