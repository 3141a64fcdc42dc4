/*
 * Holds one user-to-dept link as six String fields with plain accessors and no logic. Nothing here
 * checks that isdefault or active hold the expected codes, or that userId and deptId name existing
 * rows.
 */
package com.evtetec.module;

/**
 * A user's link to a dept, a row of TOR_HORIZON_USER_DEPT (isdefault 1: the user's own dept,
 * 0: a further one).
 */
public class UserDept {

    private String id;
    private String userId;
    private String deptId;
    private String orderNo;
    /**
     * Text rather than a number, so callers compare it with "1" or "0" as strings.
     */
    private String isdefault;
    private String active;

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

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
