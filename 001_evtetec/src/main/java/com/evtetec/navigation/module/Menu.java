/*
 * Carries one navigation row, either a link or a group, as twelve String fields with plain
 * accessors and no logic. Nothing here tells a group from a link: a caller has to compare linkType
 * with "root" and parentId with root_node_id itself. It shares the simple name Menu with
 * com.evtetec.module.Menu, so code that uses both must give one its full name.
 */
package com.evtetec.navigation.module;

/**
 * A navigation link or link group (TL_HORIZON_NAVIGATION). A group has link_type "root" and parent id root_node_id;
 * parentName is the group's name as the link's form gives it, remark holds a group's link count in the group lists.
 */
public class Menu {

    private String id;
    private String name;
    private String parentId;
    private String parentName;
    private String menuCode;
    private String pathLink;
    private String imgLink;
    private String linkType;
    private String linkTarget;
    /**
     * Text, so String order applies: "10" sorts before "2" unless a caller parses it first.
     */
    private String orderNo;
    private String active;
    /**
     * In the group lists it holds a count written as text, such as "3", so a caller that needs a
     * number must parse it.
     */
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getPathLink() {
        return pathLink;
    }

    public void setPathLink(String pathLink) {
        this.pathLink = pathLink;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkTarget() {
        return linkTarget;
    }

    public void setLinkTarget(String linkTarget) {
        this.linkTarget = linkTarget;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
