/*
 * A dept as a node of the dept tree: it extends Node and supplies the node's name from deptName.
 * The other members are plain getters and setters over the table's columns and over values
 * computed by queries. Numbers such as the member count and the order are held as strings, except
 * deptLevel, so they arrive as text and are compared as text unless a caller parses them.
 */
package com.evtetec.module;

import com.evtetec.util.tree.Node;

/**
 * A dept, a node of the dept tree: the columns of TO_HORIZON_DEPT, its number of members (coun)
 * and the name of its first leader when a query counts and joins them.
 */
public class Dept extends Node {

    private String deptName;
    private String deptCode;
    /**
     * An int, so a dept whose level was never set reads level 0.
     */
    private int deptLevel;
    /**
     * A string: compared as text, "10" sorts before "9".
     */
    private String orderNo;
    private String dn;
    private String createdate;
    private String leader;
    private String deptRemark;
    private String comments;
    private String isIndependent;
    private String adminId;
    private String designerId;
    private String shortName;
    private String f1;
    private String f2;
    private String f3;
    private String f4;
    /**
     * The member count as text, filled only when a query supplies it, and null otherwise, not "0".
     */
    private String coun;
    /**
     * Null unless the query that built this dept joined a leader name.
     */
    private String no1LeaderName;

    /**
     * Returns deptName, so the node name and the dept name are one value: setDeptName changes
     * both, and a dept with no name set yields a null node name.
     */
    public String getNodeName() {
        return deptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public int getDeptLevel() {
        return deptLevel;
    }

    public void setDeptLevel(int deptLevel) {
        this.deptLevel = deptLevel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getDeptRemark() {
        return deptRemark;
    }

    public void setDeptRemark(String deptRemark) {
        this.deptRemark = deptRemark;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getIsIndependent() {
        return isIndependent;
    }

    public void setIsIndependent(String isIndependent) {
        this.isIndependent = isIndependent;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getDesignerId() {
        return designerId;
    }

    public void setDesignerId(String designerId) {
        this.designerId = designerId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getF1() {
        return f1;
    }

    public void setF1(String f1) {
        this.f1 = f1;
    }

    public String getF2() {
        return f2;
    }

    public void setF2(String f2) {
        this.f2 = f2;
    }

    public String getF3() {
        return f3;
    }

    public void setF3(String f3) {
        this.f3 = f3;
    }

    public String getF4() {
        return f4;
    }

    public void setF4(String f4) {
        this.f4 = f4;
    }

    public String getCoun() {
        return coun;
    }

    public void setCoun(String coun) {
        this.coun = coun;
    }

    public String getNo1LeaderName() {
        return no1LeaderName;
    }

    public void setNo1LeaderName(String no1LeaderName) {
        this.no1LeaderName = no1LeaderName;
    }
}
