package com.evtetec.components.uri.authconfig.validator;

import com.evtetec.db.Access;
import com.evtetec.module.Menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The addresses of one kind (URI_TYPE) that rights check, each a row of TS_HORIZON_AUTH_URI: URI the
 * address (a menu's link as the menu keeps it), BIZ_ID the business whose rights it needs (the
 * menu). Only a menu of URLTYPE URL has one. The methods add their statements to the caller's batch.
 */
public class AuthURI {

    private static final String INSERT_URI = "INSERT INTO TS_HORIZON_AUTH_URI (ID, URI, URI_TYPE, BIZ_ID) VALUES (?,?,?,?)";
    private static final String DELETE_URI = "DELETE FROM TS_HORIZON_AUTH_URI WHERE URI_TYPE=? AND BIZ_ID=?";

    private final String uriType;

    AuthURI(String uriType) {
        this.uriType = uriType;
    }

    /** Registers the menu's link. */
    public void addAuthURI(Menu menu, LinkedHashMap mapSqlParameters) {
        mapSqlParameters.put(INSERT_URI, Arrays.asList(Access.getUUID(), menu.getLink(), uriType, menu.getId()));
    }

    /** Registers the menu's link in place of the one it had; none when the menu is no longer of URLTYPE URL. */
    public void updateAuthURI(Menu menu, LinkedHashMap mapSqlParameters) {
        delAuthURI(new String[] {menu.getId()}, mapSqlParameters);
        if ("url".equalsIgnoreCase(menu.getUrltype())) {
            addAuthURI(menu, mapSqlParameters);
        }
    }

    /** Drops the links of the menus. */
    public void delAuthURI(String[] menuIds, LinkedHashMap mapSqlParameters) {
        List rows = new ArrayList();
        for (String menuId : menuIds) {
            rows.add(Arrays.asList(uriType, menuId));
        }
        mapSqlParameters.put(DELETE_URI, rows);
    }
}
