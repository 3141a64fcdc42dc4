/*
 * Carries one role row as eight String fields with plain accessors. It has no logic, no checks and
 * no equality of its own, so two Role objects with the same id are still different objects to a
 * Set or a Map.
 */
package com.evtetec.module;

/**
 * A role: the columns of TO_HORIZON_ROLE.
 */
public class Role {

    /**
     * OrgCommonTool.getRoleIDString writes this as "R_" + id + ";", so id "7" becomes "R_7;".
     * getRoleNameString writes roleName the same way, without the prefix.
     */
    private String id;
    private String roleName;
    private String roleCode;
    private String roleClass;
    private String roleType;
    private String createTime;
    private String orderNo;
    private String orgId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleClass() {
        return roleClass;
    }

    public void setRoleClass(String roleClass) {
        this.roleClass = roleClass;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
