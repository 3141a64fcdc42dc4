package com.evtetec.module;

/**
 * An entry of TO_HORIZON_DEPT_ADMIN: the user who leads (oper_type F first leader, C director,
 * I leadership team) or administers (A) a dept (org_type D) or a group (G).
 */
public class DeptManager {

    private String id;
    private String userId;
    private String deptId;
    private String operType;
    private String orgType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }
}
