/*
 * Declares the dept lookups by id, DN, user and parent that DeptOperImpl answers through the
 * shared query service.
 */
package com.evtetec.organization.dept;

import com.evtetec.module.Dept;

import java.util.List;

/**
 * Depts of the default database.
 */
public interface DeptOperInterface {

    Dept getDeptByID(String deptId);

    Dept getDeptByDN(String deptDN);

    List getAllDepts();

    Dept getDeptByUserID(String userId);

    List getDeptsByUserID(String userId);

    List getLowerDeptsByID(String deptId);
}
