/*
 * Holds one organisation query service for every caller.
 */
package com.evtetec.organization.orginterface;

import com.evtetec.organization.orgimpl.OrgSelectImpl;

/**
 * Hands out the organisation query service.
 */
public class OrganizationCommonFactory {

    /**
     * Created once when the class loads, and shared by every caller.
     */
    private static final OrganizationCommonSelectInterface INSTANCE = new OrgSelectImpl();

    public static OrganizationCommonSelectInterface getOrgSelectInstance() {
        return INSTANCE;
    }
}
