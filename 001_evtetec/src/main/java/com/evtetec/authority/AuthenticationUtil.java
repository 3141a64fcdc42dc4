package com.evtetec.authority;

import com.evtetec.authority.authentication.Authentication;
import com.evtetec.context.Context;
import com.evtetec.db.Access;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.util.SessionUtil;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

/**
 * Who the logged-in user is, as rights see it.
 */
public class AuthenticationUtil {

    /**
     * The rights of the request's logged-in user. They are read from the database at each call, so
     * they are always as current as reload asks.
     */
    public static Authentication getAuthentication(HttpServletRequest request, boolean reload) {
        return new Authentication(SessionUtil.getUserId(request.getSession(false)));
    }

    /** The rights of the context's logged-in user, as getAuthentication(request, reload). */
    public static Authentication getAuthentication(Context context, boolean reload) {
        return new Authentication(context.getUserId());
    }

    /** Whether the user holds the role of that code (TPR_HORIZON_OBJ_ROLE, e.g. SYSTEM_ADMINISTRATOR). */
    public static boolean validateUserRole(String userId, String roleCode) {
        return Access.getRsCount("SELECT O.ID FROM TPR_HORIZON_OBJ_ROLE O INNER JOIN TO_HORIZON_ROLE R ON O.ROLE_ID=R.ID WHERE O.OBJECT_ID=? AND R.ROLE_CODE=?",
                Arrays.asList(userId, roleCode)) > 0;
    }

    /**
     * The ids that rights are granted to and that the user holds, joined by ",": the user, the
     * user's dept and its ancestors, the roles of the user and of those depts, the user's positions,
     * and the user's groups with their ancestors (the default database).
     */
    public static String getUserAllIds(String userId) {
        return OrganizationCommonFactory.getOrgSelectInstance().getUserAllIdsInfo(userId, null);
    }
}
