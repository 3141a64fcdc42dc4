package com.evtetec.tenant;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgOperFactory;

import java.util.Arrays;
import java.util.List;

/**
 * The tenants: the system space and the tenant spaces, each known by its code (its database identifier).
 */
public class HzTenantInfo {

    /** The system space's tenant code. */
    public static final String TENANT_DEFAULT_CODE = "system";
    /** The database identifier of the system space's server. */
    public static final String MASTER_SERVER_DBIDENTIFIER = "system";

    public static HzTenantInfo newInstance() {
        return new HzTenantInfo();
    }

    /**
     * The database the tenant's organisation is read from: the one chosen as organisation source
     * (OrgOperFactory), else the tenant's own.
     */
    public String getOrgOperDbIdentifier(String tenantCode) {
        String identifier = OrgOperFactory.getViewIdentifier();
        return identifier == null ? tenantCode : identifier;
    }

    /** Whether the code is the master's, whose organisation the tenants' are synced from. */
    public boolean isMastTenant(String tenantCode) {
        return MASTER_SERVER_DBIDENTIFIER.equals(tenantCode);
    }

    /** The tenant of that code, as the master's TS_HORIZON_TENANT holds it; null when there is none. */
    public HzTenant tenantsByCode(String tenantCode) {
        return (HzTenant) Access.getSingleObject("select * from TS_HORIZON_TENANT where TENANT_CODE=?",
                Arrays.asList(tenantCode), HzTenant.class, MASTER_SERVER_DBIDENTIFIER);
    }

    /** Every tenant in the master's TS_HORIZON_TENANT, the system space included. */
    public List<HzTenant> tenantAll() {
        return Access.getMultiObject("select * from TS_HORIZON_TENANT", null, HzTenant.class, MASTER_SERVER_DBIDENTIFIER);
    }
}
