package com.evtetec.authority.grant;

/**
 * One grant (see Authentication): the operation RES_ID (its code resCode) of the resource group
 * resGroupId, given to objectId on the business bizId of the type bizType. resType is the kind of
 * resource the grant pages set (18 for a menu).
 */
public class AuthResource {

    private String resId;
    private int resType;
    private String resGroupId;
    private String objectId;
    private String bizId;
    private String bizType;
    private String resCode;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getResGroupId() {
        return resGroupId;
    }

    public void setResGroupId(String resGroupId) {
        this.resGroupId = resGroupId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }
}
