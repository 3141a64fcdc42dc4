package com.evtetec.resource.role;

import com.evtetec.module.Dept;
import com.evtetec.module.User;
import com.evtetec.module.WorkGroup;
import com.evtetec.organization.orginterface.OrgInterfaceTools;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;

import java.util.List;

/**
 * Roles and their holders in a database, read by the query service's queries.
 */
public class RoleOperImpl implements RoleOperInterface {

    /** The holders of the roles of that type (TPR_HORIZON_OBJ_ROLE.OBJECT_TYPE): depts (D), groups (G) or active users (U). */
    public List getObjectsOfRoles(String[] roleIds, String objectType, String dbIdentifier) {
        OrganizationCommonSelectInterface select = OrganizationCommonFactory.getOrgSelectInstance();
        if ("D".equals(objectType)) {
            return OrgInterfaceTools.mapListToObjectList(select.getRolesOfDept(roleIds, dbIdentifier), Dept.class);
        }
        if ("G".equals(objectType)) {
            return OrgInterfaceTools.mapListToObjectList(select.getRolesOfGroup(roleIds, dbIdentifier), WorkGroup.class);
        }
        return OrgInterfaceTools.mapListToObjectList(select.getAllUsersByRoleIds(roleIds, dbIdentifier), User.class);
    }

    /** The roles the user holds itself. */
    public List getRolesOfUser(String userId, String dbIdentifier) {
        return RoleUtil.getObjectesOfRole(userId, "U", dbIdentifier);
    }
}
