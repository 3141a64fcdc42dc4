/*
 * Declares the relation lookups. RelationOperImpl answers each with one call to the organisation
 * query service and returns beans built from its maps.
 */
package com.evtetec.organization.relation;

import com.evtetec.module.Dept;
import com.evtetec.module.User;

import java.util.List;

/**
 * The relations of the default database's users, depts and groups: leaders (dept admin entries of
 * oper_type F first leader, C director, I leadership team), secretaries, sub-depts and their members.
 */
public interface RelationOperInterface {

    List getAllLeadersByDeptID(String deptId);

    List getAllLeadersByUserID(String userId);

    /**
     * RelationOperImpl passes isContainThis to the query service unchanged.
     */
    List getAllSubDeptsByDeptID(String deptId, boolean isContainThis);

    List getAllSubUsersByUserID(String userId);

    List getAllUsersByDeptId(String deptId);

    List getAllUsersByDeptIds(String[] deptIds);

    List getLeadersByDeptID(String deptId);

    List getLeadersBySecretaryID(String userId);

    List getLeadersByUserID(String userId);

    List getLeadersOfAllSubDeptsByDeptID(String deptId);

    List getLeadersOfAllSubDeptsByUserID(String userId);

    List getLeadersOfSonDeptsByDeptID(String deptId);

    List getLeadersOfSonDeptsByUserID(String userId);

    List getLowerGroups(String groupId);

    /**
     * In RelationOperImpl, this is null when the service returns no map for the dept.
     */
    User getNo1LeaderByDeptID(String deptId);

    User getNo1LeadersByUserID(String userId);

    /**
     * relation is an int code, and RelationOperImpl checks no range for it.
     */
    List getRelationUser(String userId, int relation);

    List getRelationUserByDeptId(String deptId, int relation);

    Dept getRootOrgObject(String deptId);

    User getSecretaryByLeaderID(String userId);

    List getSonDeptsByDeptID(String deptId);

    List getSonUsersByUserID(String userId);

    User getUpLeadersByUserID(String userId);

    /**
     * Takes a login name, not a user id like the methods around it.
     */
    List getUsersInPreDept(String loginName);

    List getUsersInSameDeptByUserID(String userId);

    List getUsersInSameSonDeptByUserID(String userId);

    /**
     * The only boolean lookup; RelationOperImpl returns the service's answer unconverted.
     */
    boolean isUserSecretary(String userId);

}
