/*
 * Reads depts through the one shared query service and turns each answer into Dept beans with
 * OrgInterfaceTools, so a null map or a null list from the service comes back as null.
 * getDeptByDeptCode alone skips the service and queries TO_HORIZON_DEPT through Access. The class
 * holds no state.
 */
package com.evtetec.organization.dept;

import com.evtetec.db.Access;
import com.evtetec.module.Dept;
import com.evtetec.organization.orginterface.OrgInterfaceTools;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;

import java.util.Collections;
import java.util.List;

/**
 * Depts of the default database, as Dept beans, read by the query service's queries (by code, from
 * TO_HORIZON_DEPT).
 */
public class DeptOperImpl implements DeptOperInterface {

    /**
     * Map keys without a matching Dept setter are dropped, and null values leave the bean's
     * defaults in place.
     */
    public Dept getDeptByID(String deptId) {
        return (Dept) OrgInterfaceTools.mapToObject(select().getDeptByID(deptId, null), Dept.class);
    }

    public Dept getDeptByDN(String deptDN) {
        return (Dept) OrgInterfaceTools.mapToObject(select().getDeptByDN(deptDN, null), Dept.class);
    }

    /** The dept of that code; null when there is none. */
    public Dept getDeptByDeptCode(String deptCode) {
        // The code is bound as the single parameter rather than written into the SQL text.
        return (Dept) Access.getSingleObject("select * from TO_HORIZON_DEPT where DEPT_CODE=?", Collections.singletonList(deptCode), Dept.class);
    }

    public List getAllDepts() {
        return OrgInterfaceTools.mapListToObjectList(select().getAllDepts(null), Dept.class);
    }

    public Dept getDeptByUserID(String userId) {
        return (Dept) OrgInterfaceTools.mapToObject(select().getDeptByUserID(userId, null), Dept.class);
    }

    public List getDeptsByUserID(String userId) {
        return OrgInterfaceTools.mapListToObjectList(select().getDeptsByUserID(userId, null), Dept.class);
    }

    public List getLowerDeptsByID(String deptId) {
        return OrgInterfaceTools.mapListToObjectList(select().getLowerDeptsByID(deptId, null), Dept.class);
    }

    /**
     * Fetched on each call; the factory hands back the same instance every time.
     */
    private static OrganizationCommonSelectInterface select() {
        return OrganizationCommonFactory.getOrgSelectInstance();
    }
}
