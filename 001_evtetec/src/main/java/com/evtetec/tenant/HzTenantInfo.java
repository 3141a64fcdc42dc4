package com.evtetec.tenant;

import com.evtetec.organization.OrgOperFactory;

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
}
