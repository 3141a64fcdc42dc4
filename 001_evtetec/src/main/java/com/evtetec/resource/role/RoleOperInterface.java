package com.evtetec.resource.role;

import java.util.List;

/**
 * Roles and their holders in a database.
 */
public interface RoleOperInterface {

    List getObjectsOfRoles(String[] roleIds, String objectType, String dbIdentifier);

    List getRolesOfUser(String userId, String dbIdentifier);
}
