package com.evtetec.authority.authentication;

import com.evtetec.authority.AuthenticationUtil;
import com.evtetec.authority.grant.AuthResource;
import com.evtetec.db.Access;
import com.evtetec.organization.OrgCommonTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The rights of one user.
 * <p>
 * A right, a grant, is a row of the grant table of the kind of object it is given to:
 * TP_HORIZON_USER (a user), TP_HORIZON_DEPT (a dept), TP_HORIZON_ROLE (a role), TP_HORIZON_GROUP (a
 * group). Its columns: OBJECT_ID the one it is given to; BIZ_TYPE the kind of business (SYSMENUOPER:
 * the menus, as the grant pages give them; USERMENUOPER / ADMINMENUOPER: managing user / admin menus,
 * given to a menu's creator; TENANTOPER: a tenant's operations); BIZ_ID the business (a menu's id);
 * RES_ID the operation allowed, a row of TP_HORIZON_RESOURCE (ID, RES_CODE such as VIEW, GRANT or
 * MANAGE, RES_NAME, RES_GROUP_ID the business type whose operation it is); RES_GROUP_ID that
 * business type.
 * <p>
 * A user holds the grants given to any of AuthenticationUtil.getUserAllIds: the user, the user's
 * default dept and the depts above it, the roles of the user and of those depts, the user's
 * positions, the user's groups and the groups above them. Nothing is cached: each call reads the
 * tables.
 */
public class Authentication {

    /** The grant tables, one for each kind of object. */
    private static final String[] GRANT_TABLES = {"TP_HORIZON_USER", "TP_HORIZON_DEPT", "TP_HORIZON_ROLE", "TP_HORIZON_GROUP"};

    private final String userId;

    public Authentication(String userId) {
        this.userId = userId;
    }

    /** The grants the user holds of the operation resCode on businesses of the type (AuthResource). */
    public List getResList(String bizType, String resCode) {
        List ids = Arrays.asList(AuthenticationUtil.getUserAllIds(userId).split(","));
        List params = new ArrayList(Arrays.asList(bizType, resCode));
        params.addAll(ids);
        return findGrants("G.BIZ_TYPE=? AND R.RES_CODE=? AND G.OBJECT_ID IN (" + OrgCommonTool.getSqlChars(ids.size()) + ")", params);
    }

    /** Whether the user holds the operation resCode on the business bizId of the type. */
    public boolean validate(String resCode, String bizId, String bizType) {
        for (Iterator it = getResList(bizType, resCode).iterator(); it.hasNext();) {
            if (bizId.equals(((AuthResource) it.next()).getBizId())) {
                return true;
            }
        }
        return false;
    }

    /** Every grant given on the business, to whomever (AuthResource). */
    public List getObjectListByBizId(String bizId) {
        return findGrants("G.BIZ_ID=?", Arrays.asList(bizId));
    }

    /**
     * The grants of the four tables that meet the condition, on G (the grant) and R (its
     * TP_HORIZON_RESOURCE row), whose parameters are params, as AuthResource.
     */
    public static List findGrants(String condition, List params) {
        StringBuilder sql = new StringBuilder();
        List all = new ArrayList();
        for (String table : GRANT_TABLES) {
            sql.append(sql.length() > 0 ? " UNION ALL " : "")
                    .append("SELECT G.OBJECT_ID, G.RES_ID, G.RES_GROUP_ID, G.BIZ_ID, G.BIZ_TYPE, R.RES_CODE FROM ").append(table)
                    .append(" G INNER JOIN TP_HORIZON_RESOURCE R ON G.RES_ID=R.ID WHERE ").append(condition);
            all.addAll(params);
        }
        return Access.getMultiObject(sql.toString(), all, AuthResource.class);
    }
}
