package com.evtetec.resource.modules;

import com.evtetec.db.Access;

import java.util.Arrays;
import java.util.List;

/**
 * The modules (TS_HORIZON_MODULE), as rows [id, name].
 */
public class ModulesAccess {

    /** Every module. */
    public List getModulesList() {
        return Access.getMultiList("select ID, APP_NAME from TS_HORIZON_MODULE order by APP_NAME", null);
    }

    /** The modules of the tenant: its TSR_HORIZON_TENANT_MODULE rows of FUN_TYPE module (USSD_ID the module). */
    public List getModulesListByTenantCode(String tenantCode) {
        return Access.getMultiList("select m.ID, m.APP_NAME from TS_HORIZON_MODULE m, TSR_HORIZON_TENANT_MODULE t"
                + " where t.USSD_ID=m.ID and t.FUN_TYPE='module' and t.TENANT_CODE=? order by m.APP_NAME", Arrays.asList(tenantCode));
    }
}
