package com.evtetec.components.uri.authconfig;

/**
 * One holder of a right: its id, its kind (U a user, D a dept, R a role, G a group) and its name.
 */
public class AuthConfigArea {

    private String objectId;
    private String objectType;
    private String objectName;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
