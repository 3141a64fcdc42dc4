/*
 * Declares the user lookups; UserOperImpl answers them through the shared query service, and
 * getAllDeptsUsers returns the service's map unconverted.
 */
package com.evtetec.organization.user;

import com.evtetec.module.Pages;
import com.evtetec.module.User;

import java.util.List;
import java.util.Map;

/**
 * Users of the default database.
 */
public interface UserOperInterface {

    User getUserByID(String userId);

    User getUserByLoginName(String loginName);

    List getAllUsers();

    List getAllUsers(Pages pages);

    List getUsersByDeptID(String deptId);

    Map getAllDeptsUsers();
}
