package com.evtetec.components.uri.authconfig;

import com.evtetec.utils.HorizonPorps;

import java.util.Map;

/**
 * The URIs the platform treats specially. The forms whose submits are checked against double submits
 * are the setting formDoubleSubmitCheck.paths of WEB-INF/horizon.properties: a comma-separated list of
 * servlet paths, each optionally followed by ?name=value&amp;... conditions on the request's parameters.
 */
public class URIService {

    private static final URIService INSTANCE = new URIService();

    public static URIService getInstance() {
        return INSTANCE;
    }

    /** Whether a submit of the path with these parameters (name to first value) is to be checked. */
    public boolean validateFilterPath(String path, Map paramAndValues) {
        String paths = HorizonPorps.getConfig("formDoubleSubmitCheck.paths");
        if (paths == null) {
            return false;
        }
        for (String uri : paths.split(",")) {
            String[] parts = uri.trim().split("\\?", 2);
            if (parts[0].equals(path) && (parts.length == 1 || matches(parts[1], paramAndValues))) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(String conditions, Map paramAndValues) {
        for (String condition : conditions.split("&")) {
            String[] nameValue = condition.split("=", 2);
            if (!(nameValue.length == 2 ? nameValue[1] : "").equals(paramAndValues.get(nameValue[0]))) {
                return false;
            }
        }
        return true;
    }
}
