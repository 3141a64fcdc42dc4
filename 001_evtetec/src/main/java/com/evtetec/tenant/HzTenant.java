package com.evtetec.tenant;

/**
 * A tenant: the columns of TS_HORIZON_TENANT that its readers use.
 */
public class HzTenant {

    private String tenantCode;
    private String tenantOrgtype;
    private String tenantOrgrange;
    private String tenantAdmin;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    /** "0": the tenant keeps an organisation of its own, which the master's is not synced into. */
    public String getTenantOrgtype() {
        return tenantOrgtype;
    }

    public void setTenantOrgtype(String tenantOrgtype) {
        this.tenantOrgtype = tenantOrgtype;
    }

    /** The master's depts the tenant's organisation is made of: "D_id;D_id", empty for all. */
    public String getTenantOrgrange() {
        return tenantOrgrange;
    }

    public void setTenantOrgrange(String tenantOrgrange) {
        this.tenantOrgrange = tenantOrgrange;
    }

    /** The tenant's admins: "U_id;U_id". */
    public String getTenantAdmin() {
        return tenantAdmin;
    }

    public void setTenantAdmin(String tenantAdmin) {
        this.tenantAdmin = tenantAdmin;
    }
}
