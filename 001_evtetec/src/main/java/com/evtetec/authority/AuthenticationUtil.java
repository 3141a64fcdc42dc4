package com.evtetec.authority;

import com.evtetec.organization.orginterface.OrganizationCommonFactory;

/**
 * Who the logged-in user is, as rights see it.
 */
public class AuthenticationUtil {

    /**
     * The ids that rights are granted to and that the user holds, joined by ",": the user, the
     * user's dept and its ancestors, the roles of the user and of those depts, the user's positions,
     * and the user's groups with their ancestors (the default database).
     */
    public static String getUserAllIds(String userId) {
        return OrganizationCommonFactory.getOrgSelectInstance().getUserAllIdsInfo(userId, null);
    }
}
