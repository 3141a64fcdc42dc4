package com.evtetec.organization;

import com.evtetec.db.Access;
import com.evtetec.module.DeptManager;
import com.evtetec.module.Role;
import com.evtetec.organization.orginterface.OrgInterfaceTools;
import com.evtetec.utils.HorizonPorps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Helpers of the organisation: id lists as the pages write them, SQL parameter lists and the system's settings.
 */
public class OrgCommonTool {

    /** The system setting of that name (WEB-INF/horizon.properties), e.g. DEFAULT_LAYOUT_CONTENT; null when unset. */
    public static String getSystemInfo(String key) {
        return HorizonPorps.getConfig(key);
    }

    /** The roles' ids as the pages write them: "R_id;" each. */
    public static String getRoleIDString(List roles) {
        StringBuilder sb = new StringBuilder();
        for (Object role : roles) {
            sb.append("R_").append(((Role) role).getId()).append(";");
        }
        return sb.toString();
    }

    /** The roles' names, each followed by ";". */
    public static String getRoleNameString(List roles) {
        StringBuilder sb = new StringBuilder();
        for (Object role : roles) {
            sb.append(((Role) role).getRoleName()).append(";");
        }
        return sb.toString();
    }

    /** The values as a parameter list; null for none. */
    public static List getSqlList(String[] values) {
        return values == null || values.length == 0 ? null : new ArrayList(Arrays.asList(values));
    }

    /** n placeholders for an IN list: "?,?,?". */
    public static String getSqlChars(int n) {
        return String.join(",", Collections.nCopies(n, "?"));
    }

    /**
     * The bare ids of a list such as "G_a;G_b;" or "a|b": split at ';', '|' and ',', each without
     * the type prefix (a capital letter and '_') the pages put before it.
     */
    public static String[] getOrgId(String ids) {
        List<String> result = new ArrayList<String>();
        for (String id : ids.split("[;|,]")) {
            if (id.length() > 0) {
                result.add(id.matches("[A-Z]_.+") ? id.substring(2) : id);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /** The users' ids, each followed by ";". */
    public static String getUserIDString(List users) {
        return OrgInterfaceTools.getUserIDString(users);
    }

    /**
     * Whether the user holds that office (oper_type, e.g. A the admin) of the dept (org_type D) or
     * group (G), as TO_HORIZON_DEPT_ADMIN says.
     */
    public static boolean isDeptAdmin(String userId, String deptId, String orgType, String operType) {
        return Access.getRsCount("select ID from TO_HORIZON_DEPT_ADMIN where USER_ID=? and DEPT_ID=? and ORG_TYPE=? and OPER_TYPE=?",
                Arrays.asList(userId, deptId, orgType, operType)) > 0;
    }

    /** The user's offices of that kind (DeptManager), e.g. the depts (D) the user administers (A). */
    public static List getUserOperDepts(String userId, String orgType, String operType) {
        return Access.getMultiObject("select * from TO_HORIZON_DEPT_ADMIN where USER_ID=? and ORG_TYPE=? and OPER_TYPE=?",
                Arrays.asList(userId, orgType, operType), DeptManager.class);
    }
}
