package com.evtetec.resource;

import com.evtetec.authority.AuthenticationUtil;
import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.organization.OrgCommonTool;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.tree.Tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * A resource (menus, ...): its rows, and who may do what with it. The user is the one of the request
 * ResourceFactory was given, else the one of the current request's context.
 * <p>
 * A private resource belongs to a dept: a row of TPR_HORIZON_RESOURCE_ORG (RES_ID, ORG_ID the dept,
 * RES_TYPE the kind of resource, 1 for a menu). The write methods add their statements to the caller's
 * batch (SQL to its parameter rows), which the caller runs in one transaction.
 */
public abstract class BaseResource {

    /** The role of a system administrator, who may do all. */
    public static final String SYSTEM_ADMINISTRATOR = "SYSTEM_ADMINISTRATOR";

    private static final String FIND_PRIVATE = "SELECT RES_ID, ORG_ID FROM TPR_HORIZON_RESOURCE_ORG WHERE RES_TYPE=?";
    private static final String INSERT_ORG_RESOURCE = "INSERT INTO TPR_HORIZON_RESOURCE_ORG (ID, RES_ID, ORG_ID, RES_TYPE) VALUES (?,?,?,?)";
    private static final String DELETE_ORG_RESOURCE = "DELETE FROM TPR_HORIZON_RESOURCE_ORG WHERE RES_ID=? AND RES_TYPE=?";

    HttpServletRequest request;

    public abstract boolean update(Object resource);

    public abstract Object getResource(String id);

    /** One page of the resources the request's parameters ask for. */
    public abstract List getPagingResource(int pageSize);

    public abstract Tree getMenuTreeByType(String type, String deptId);

    public Context getContext() {
        return ContextFactory.getContext();
    }

    /** The request ResourceFactory was given; null when it was given none. */
    public HttpServletRequest getRequest() {
        return request;
    }

    public String getUserId() {
        return request != null ? SessionUtil.getUserId(request.getSession(false)) : getContext().getUserId();
    }

    public String getDeptId() {
        return request != null ? SessionUtil.getDeptId(request.getSession(false)) : getContext().getDeptId();
    }

    /** Whether the user is a system administrator. */
    public boolean validateSysAdmin() {
        return validateSysAdmin(getUserId());
    }

    /** Whether the user holds the role SYSTEM_ADMINISTRATOR. */
    public boolean validateSysAdmin(String userId) {
        return AuthenticationUtil.validateUserRole(userId, SYSTEM_ADMINISTRATOR);
    }

    /** Whether the user administers the user's dept (TO_HORIZON_DEPT_ADMIN, oper_type A). */
    public boolean validateOrgAdmin() {
        return OrgCommonTool.isDeptAdmin(getUserId(), getDeptId(), "D", "A");
    }

    /** The private resources of that kind, of every dept: rows [resource id, dept id]. */
    public List getPrivateResList(int resType) {
        return Access.getMultiList(FIND_PRIVATE, Arrays.asList(resType));
    }

    /** The private resources of that kind that belong to the dept: rows [resource id, dept id]. */
    public List getPrivateResList(int resType, String deptId) {
        return Access.getMultiList(FIND_PRIVATE + " AND ORG_ID=?", Arrays.asList(resType, deptId));
    }

    /** Makes the resource a private one of the dept, in place of the dept it belonged to. */
    public void createOrgResource(LinkedHashMap mapSqlParameters, String resId, int resType, String deptId) {
        deleteOrgResource(mapSqlParameters, resId, resType);
        mapSqlParameters.put(INSERT_ORG_RESOURCE, Arrays.asList(Access.getUUID(), resId, deptId, resType));
    }

    /** Takes the resource from the dept it belongs to. */
    public void deleteOrgResource(LinkedHashMap mapSqlParameters, String resId, int resType) {
        mapSqlParameters.put(DELETE_ORG_RESOURCE, Arrays.asList(resId, resType));
    }

    /** Takes the resources (rows [resource id]) from the depts they belong to. */
    public void deleteResByResource(LinkedHashMap mapSqlParameters, List resIds, int resType) {
        List rows = new ArrayList();
        for (Iterator it = resIds.iterator(); it.hasNext();) {
            rows.add(Arrays.asList(((List) it.next()).get(0), resType));
        }
        mapSqlParameters.put(DELETE_ORG_RESOURCE, rows);
    }

    /** Whether the query (one parameter, the value) finds a row whose first column is not the id. */
    public boolean existedRepeatColumn(Object value, String id, String sql) {
        for (Iterator it = Access.getMultiList(sql, Arrays.asList(value)).iterator(); it.hasNext();) {
            if (!((List) it.next()).get(0).equals(id)) {
                return true;
            }
        }
        return false;
    }
}
