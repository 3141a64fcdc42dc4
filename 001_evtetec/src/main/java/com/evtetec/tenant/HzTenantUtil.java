package com.evtetec.tenant;

import com.evtetec.organization.OrgCommonTool;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The statements that tie a record to a tenant (TSR_HORIZON_TENANT_MODULE: the record's id as USSD_ID, its kind
 * as FUN_TYPE, the tenant's code), added to a caller's map of statements that runs in one transaction.
 */
public class HzTenantUtil {

    /** Adds the insert that ties the record ussdId, of the kind funType, to the tenant; id is the new row's. */
    public static void getSaveSQL(LinkedHashMap map, String id, String ussdId, String funType, String tenantCode) {
        map.put("insert into TSR_HORIZON_TENANT_MODULE(ID,USSD_ID,FUN_TYPE,TENANT_CODE) values(?,?,?,?)",
                Arrays.asList(id, ussdId, funType, tenantCode));
    }

    /** Adds the delete of the tenant rows of the records whose ids the list holds. */
    public static void getDeleteSQL(LinkedHashMap map, List ussdIds) {
        map.put("delete from TSR_HORIZON_TENANT_MODULE where USSD_ID in(" + OrgCommonTool.getSqlChars(ussdIds.size()) + ")", ussdIds);
    }
}
