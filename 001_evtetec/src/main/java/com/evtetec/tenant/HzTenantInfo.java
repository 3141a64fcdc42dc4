package com.evtetec.tenant;

/**
 * The tenants: the system space and the tenant spaces, each known by its code (its database identifier).
 */
public class HzTenantInfo {

    /** The system space's tenant code. */
    public static final String TENANT_DEFAULT_CODE = "system";
    /** The database identifier of the system space's server. */
    public static final String MASTER_SERVER_DBIDENTIFIER = "system";
}
