package com.evtetec.module;

import com.evtetec.util.tree.Node;

/**
 * A menu, a node of the menu tree: the columns of TS_HORIZON_MENU (MENU_IDENTITY as identity), the
 * dept of a dept menu (its TPR_HORIZON_RESOURCE_ORG link, IS_PRIVATE 1) and the dept's name when a
 * query joins them, and the tenant the form was sent from. MENU_CATEGORY is "1" for a user menu, "2" for an admin menu; URLTYPE is View, URL
 * or XML, LINK the address it opens.
 */
public class Menu extends Node {

    private String menuName;
    private String menuCode;
    private String identity;
    private String urltype;
    private int menuLevel;
    private int active;
    private long orderNo;
    private String func;
    private String link;
    private String target;
    private int isPrivate;
    private String menuImg;
    private String menuCategory;
    private String deptId;
    private String deptName;
    private String belongTenant;

    public String getNodeName() {
        return menuName;
    }

    protected void setLevel(int level) {
        menuLevel = level;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /** The column MENU_IDENTITY, read into identity. */
    public void setMenuIdentity(String identity) {
        this.identity = identity;
    }

    public String getUrltype() {
        return urltype;
    }

    public void setUrltype(String urltype) {
        this.urltype = urltype;
    }

    public int getMenuLevel() {
        return menuLevel;
    }

    public void setMenuLevel(int menuLevel) {
        this.menuLevel = menuLevel;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getMenuImg() {
        return menuImg;
    }

    public void setMenuImg(String menuImg) {
        this.menuImg = menuImg;
    }

    public String getMenuCategory() {
        return menuCategory;
    }

    public void setMenuCategory(String menuCategory) {
        this.menuCategory = menuCategory;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setBelongTenant(String belongTenant) {
        this.belongTenant = belongTenant;
    }
}
