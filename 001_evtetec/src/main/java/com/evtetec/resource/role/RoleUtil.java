/*
 * Reads roles and their holders and returns them as beans. getObjectesOfRole queries
 * TO_HORIZON_ROLE joined to TPR_HORIZON_Obj_Role through Access. Every other method asks the
 * organisation select service, fetched anew by select() on each call, and maps its row maps to
 * Role, User, Dept or WorkGroup beans with OrgInterfaceTools. Each of those calls passes null as
 * the database identifier, and the class keeps no state between calls.
 */
package com.evtetec.resource.role;

import com.evtetec.db.Access;
import com.evtetec.module.Dept;
import com.evtetec.module.Role;
import com.evtetec.module.User;
import com.evtetec.module.WorkGroup;
import com.evtetec.organization.orginterface.OrgInterfaceTools;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;

import java.util.Arrays;
import java.util.List;

/**
 * Roles of the default database and who holds them, as beans.
 */
public class RoleUtil {

    /** The roles (Role) that the object of that type (U, D or G) holds. */
    public static List getObjectesOfRole(String objectId, String objectType) {
        // The null identifier is the same one the other methods pass, so both overloads read the
        // same database.
        return getObjectesOfRole(objectId, objectType, null);
    }

    /** As getObjectesOfRole, in the database. */
    public static List getObjectesOfRole(String objectId, String objectType, String dbIdentifier) {
        // The join keeps only link rows whose role exists in TO_HORIZON_ROLE, sorted by the link's
        // order_no, so the roles come back in the order they were given to the object.
        String sql = "select r.* from TO_HORIZON_ROLE r, TPR_HORIZON_Obj_Role o where o.role_id=r.id and o.object_id=? and o.object_type=? order by o.order_no";
        return Access.getMultiObject(sql, Arrays.asList(objectId, objectType), Role.class, dbIdentifier);
    }

    /**
     * The users who hold the role with that code, as User beans.
     */
    public static List getUsersByRoleCode(String roleCode) {
        return OrgInterfaceTools.mapListToObjectList(select().getUsersByRoleCode(roleCode, null), User.class);
    }

    /** The depts that hold the roles. */
    public static List getRolesOfDept(String[] roleIds) {
        return OrgInterfaceTools.mapListToObjectList(select().getRolesOfDept(roleIds, null), Dept.class);
    }

    /** The groups that hold the roles. */
    public static List getRolesOfGroup(String[] roleIds) {
        return OrgInterfaceTools.mapListToObjectList(select().getRolesOfGroup(roleIds, null), WorkGroup.class);
    }

    /**
     * Every role the service knows, each mapped to a Role bean.
     */
    public static List getAllRoles() {
        return OrgInterfaceTools.mapListToObjectList(select().getAllRoles(null), Role.class);
    }

    /**
     * One role, looked up by id, mapped from the single map the service returns.
     */
    public static Role getSingleRoleById(String roleId) {
        return (Role) OrgInterfaceTools.mapToObject(select().getRoleById(roleId, null), Role.class);
    }

    public static Role getSingleRoleByCode(String roleCode) {
        return (Role) OrgInterfaceTools.mapToObject(select().getRoleByCode(roleCode, null), Role.class);
    }

    /**
     * The roles whose ids the array holds, as Role beans.
     */
    public static List getMultiRoleById(String[] roleIds) {
        return OrgInterfaceTools.mapListToObjectList(select().getRoleByIDs(roleIds, null), Role.class);
    }

    private static OrganizationCommonSelectInterface select() {
        return OrganizationCommonFactory.getOrgSelectInstance();
    }
}
