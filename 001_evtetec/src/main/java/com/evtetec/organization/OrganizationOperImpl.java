/*
 * Implements the organisation interface for the TO_HORIZON tables by delegating: groups to
 * GroupOperImpl, a user's dept to DeptOperImpl, and leaders to the shared query service.
 */
package com.evtetec.organization;

import com.evtetec.module.Dept;
import com.evtetec.module.User;
import com.evtetec.organization.dept.DeptOperImpl;
import com.evtetec.organization.orginterface.OrgInterfaceTools;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.workgroup.GroupOperImpl;

import java.util.List;

/**
 * The organisation of the TO_HORIZON tables of the default database.
 */
public class OrganizationOperImpl implements OrganizationOperInterface {

    public List getAllGroups() {
        // A new GroupOperImpl on each call costs little, since it keeps no state.
        return new GroupOperImpl().getAllGroups();
    }

    public Dept getDeptByUserID(String userId) {
        return new DeptOperImpl().getDeptByUserID(userId);
    }

    public List getLeaderByOrgId(String orgId, String operType, String orgType) {
        // operType and orgType pass through unchanged, and each map the service returns becomes a
        // User.
        return OrgInterfaceTools.mapListToObjectList(OrganizationCommonFactory.getOrgSelectInstance().getLeaderByOrgId(orgId, operType, orgType, null), User.class);
    }
}
