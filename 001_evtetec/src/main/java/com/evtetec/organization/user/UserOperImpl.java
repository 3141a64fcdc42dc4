package com.evtetec.organization.user;

import com.evtetec.module.Pages;
import com.evtetec.module.User;
import com.evtetec.organization.orginterface.OrgInterfaceTools;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;

import java.util.List;
import java.util.Map;

/**
 * Users of the default database, as User beans, read by the query service's queries.
 */
public class UserOperImpl implements UserOperInterface {

    public User getUserByID(String userId) {
        return (User) OrgInterfaceTools.mapToObject(select().getUserByID(userId, null), User.class);
    }

    public User getUserByLoginName(String loginName) {
        return (User) OrgInterfaceTools.mapToObject(select().getUserByLoginName(loginName, null), User.class);
    }

    public List getAllUsers() {
        return OrgInterfaceTools.mapListToObjectList(select().getAllUsers((String) null), User.class);
    }

    public List getAllUsers(Pages pages) {
        return OrgInterfaceTools.mapListToObjectList(select().getAllUsers(pages, null), User.class);
    }

    /** The dept's active users whose own dept it is, in their order. */
    public List getUsersByDeptID(String deptId) {
        return OrgInterfaceTools.mapListToObjectList(select().getUsersByDeptID(deptId, null), User.class);
    }

    /** The page of getUsersByDeptID that pages names; pages gets their number. */
    public List getUsersByDeptID(String deptId, Pages pages) {
        return pages.page(getUsersByDeptID(deptId));
    }

    public Map getAllDeptsUsers() {
        return select().getAllDeptsUsers(null);
    }

    private static OrganizationCommonSelectInterface select() {
        return OrganizationCommonFactory.getOrgSelectInstance();
    }
}
