package com.evtetec.permission.grant;

import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Grants and releases rights by adding statements to the caller's batch (SQL to its parameter rows),
 * which the caller runs in one transaction.
 */
public class PermissionGrantUtil {

    /** The business type of a tenant's operations (BIZ_ID is the tenant's id). */
    public static final String TENANT_OPER = "TENANTOPER";

    /** The grant tables, one for each kind of object, and the objects' resources; all keyed by BIZ_ID. */
    private static final String[] GRANT_TABLES = {"TP_HORIZON_USER", "TP_HORIZON_DEPT", "TP_HORIZON_ROLE",
            "TP_HORIZON_GROUP", "TPR_HORIZON_OBJ_RESOURCE"};

    /**
     * Grants the tenant's operations to the system administrator role of the tenant's database, so that
     * the system administrator can give rights on the tenant's roles.
     */
    public static void grantTenantOperToSys(String tenantId, LinkedHashMap<String, List<List>> mapSqlParameters,
            String tenantCode) {
        List<List> roles = Access.getMultiList("select ID from TO_HORIZON_ROLE where ROLE_TYPE=? and ROLE_CODE=?",
                Arrays.asList("sys", "SYSTEM_ADMINISTRATOR"), tenantCode);
        List<List> rows = new ArrayList<List>();
        for (List role : roles) {
            rows.add(Arrays.asList(Access.getUUID(), role.get(0), tenantId, TENANT_OPER));
        }
        mapSqlParameters.put("insert into TP_HORIZON_ROLE(ID,OBJECT_ID,BIZ_ID,BIZ_TYPE) values(?,?,?,?)", rows);
    }

    /** Releases every right given on the businesses (menus, tenants...) of these ids. */
    public static void releaseBizPermission(String[] bizIds, LinkedHashMap mapSqlParameters) {
        List<List> rows = new ArrayList<List>();
        for (String bizId : bizIds) {
            rows.add(Arrays.asList(bizId));
        }
        for (String table : GRANT_TABLES) {
            mapSqlParameters.put("delete from " + table + " where BIZ_ID=?", rows);
        }
    }

    /**
     * Clears the tenant database's rights of users, depts and groups that are no longer in it (after the
     * organisation sync): their roles and their grants.
     */
    public static void permissionClear(String tenantCode) {
        LinkedHashMap mapSqlParameters = new LinkedHashMap();
        String[][] objects = {{"U", "TO_HORIZON_USER", "TP_HORIZON_USER"}, {"D", "TO_HORIZON_DEPT", "TP_HORIZON_DEPT"},
                {"G", "TO_HORIZON_GROUP", "TP_HORIZON_GROUP"}};
        for (String[] object : objects) {
            mapSqlParameters.put("delete from TPR_HORIZON_OBJ_ROLE where OBJECT_TYPE='" + object[0]
                    + "' and OBJECT_ID not in (select ID from " + object[1] + ")", null);
            mapSqlParameters.put("delete from " + object[2] + " where OBJECT_ID not in (select ID from " + object[1] + ")", null);
        }
        Access.executeMultiUpdate(mapSqlParameters, tenantCode);
    }
}
