package com.evtetec.module;

import com.evtetec.util.tree.Node;

/**
 * A work group, a node of the group tree: the columns of TO_HORIZON_GROUP, its number of members
 * (coun) and the name of its first leader when a query counts and joins them.
 */
public class WorkGroup extends Node {

    private String groupName;
    private String groupCode;
    private String orderNo;
    private String coun;
    private String no1LeaderName;

    public String getNodeName() {
        return groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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
