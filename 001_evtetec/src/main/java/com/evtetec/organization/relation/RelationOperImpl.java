/*
 * Answers each relation query with one call to the shared query service, passing null as its last
 * argument, and turns the returned maps into User, Dept or WorkGroup beans through
 * OrgInterfaceTools. List methods give null when the service gives null, and single-object methods
 * give null when it returns no map. The class keeps no state, and every method fetches the
 * factory's one service on each call, so instances can be created freely.
 */
package com.evtetec.organization.relation;

import com.evtetec.module.Dept;
import com.evtetec.module.User;
import com.evtetec.module.WorkGroup;
import com.evtetec.organization.orginterface.OrgInterfaceTools;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;

import java.util.List;

/**
 * The relations of the default database, as beans, read by the query service's queries.
 */
public class RelationOperImpl implements RelationOperInterface {

    /**
     * Each leader map becomes a User; keys with no User setter, and tree-node properties, are not
     * copied.
     */
    public List getAllLeadersByDeptID(String deptId) {
        return OrgInterfaceTools.mapListToObjectList(select().getAllLeadersByDeptID(deptId, null), User.class);
    }

    public List getAllLeadersByUserID(String userId) {
        return OrgInterfaceTools.mapListToObjectList(select().getAllLeadersByUserID(userId, null), User.class);
    }

    /**
     * isContainThis goes to the service unchanged, and the result is Dept beans rather than users.
     */
    public List getAllSubDeptsByDeptID(String deptId, boolean isContainThis) {
        return OrgInterfaceTools.mapListToObjectList(select().getAllSubDeptsByDeptID(deptId, isContainThis, null), Dept.class);
    }

    public List getAllSubUsersByUserID(String userId) {
        return OrgInterfaceTools.mapListToObjectList(select().getAllSubUsersByUserID(userId, null), User.class);
    }

    public List getAllUsersByDeptId(String deptId) {
        return OrgInterfaceTools.mapListToObjectList(select().getAllUsersByDeptId(deptId, null), User.class);
    }

    /**
     * The id array is handed over whole, so the service decides how an empty or null array is
     * treated.
     */
    public List getAllUsersByDeptIds(String[] deptIds) {
        return OrgInterfaceTools.mapListToObjectList(select().getAllUsersByDeptIds(deptIds, null), User.class);
    }

    public List getLeadersByDeptID(String deptId) {
        return OrgInterfaceTools.mapListToObjectList(select().getLeadersByDeptID(deptId, null), User.class);
    }

    public List getLeadersBySecretaryID(String userId) {
        return OrgInterfaceTools.mapListToObjectList(select().getLeadersBySecretaryID(userId, null), User.class);
    }

    /**
     * The user's leaders as User beans, kept in the order of the service's list.
     */
    public List getLeadersByUserID(String userId) {
        return OrgInterfaceTools.mapListToObjectList(select().getLeadersByUserID(userId, null), User.class);
    }

    public List getLeadersOfAllSubDeptsByDeptID(String deptId) {
        return OrgInterfaceTools.mapListToObjectList(select().getLeadersOfAllSubDeptsByDeptID(deptId, null), User.class);
    }

    public List getLeadersOfAllSubDeptsByUserID(String userId) {
        return OrgInterfaceTools.mapListToObjectList(select().getLeadersOfAllSubDeptsByUserID(userId, null), User.class);
    }

    public List getLeadersOfSonDeptsByDeptID(String deptId) {
        return OrgInterfaceTools.mapListToObjectList(select().getLeadersOfSonDeptsByDeptID(deptId, null), User.class);
    }

    public List getLeadersOfSonDeptsByUserID(String userId) {
        return OrgInterfaceTools.mapListToObjectList(select().getLeadersOfSonDeptsByUserID(userId, null), User.class);
    }

    /**
     * Groups come back as WorkGroup beans; this is the only method here that builds them.
     */
    public List getLowerGroups(String groupId) {
        return OrgInterfaceTools.mapListToObjectList(select().getLowerGroups(groupId, null), WorkGroup.class);
    }

    /**
     * The single map becomes one User; a null map from the service gives null, not an empty bean.
     */
    public User getNo1LeaderByDeptID(String deptId) {
        return (User) OrgInterfaceTools.mapToObject(select().getNo1LeaderByDeptID(deptId, null), User.class);
    }

    public User getNo1LeadersByUserID(String userId) {
        return (User) OrgInterfaceTools.mapToObject(select().getNo1LeadersByUserID(userId, null), User.class);
    }

    /**
     * relation is an int code that the service interprets; nothing here checks its range.
     */
    public List getRelationUser(String userId, int relation) {
        return OrgInterfaceTools.mapListToObjectList(select().getRelationUser(userId, relation, null), User.class);
    }

    public List getRelationUserByDeptId(String deptId, int relation) {
        return OrgInterfaceTools.mapListToObjectList(select().getRelationUserByDeptId(deptId, relation, null), User.class);
    }

    /**
     * Returns a Dept, not a User, built in the same way as the leader lookups.
     */
    public Dept getRootOrgObject(String deptId) {
        return (Dept) OrgInterfaceTools.mapToObject(select().getRootOrgObject(deptId, null), Dept.class);
    }

    public User getSecretaryByLeaderID(String userId) {
        return (User) OrgInterfaceTools.mapToObject(select().getSecretaryByLeaderID(userId, null), User.class);
    }

    public List getSonDeptsByDeptID(String deptId) {
        return OrgInterfaceTools.mapListToObjectList(select().getSonDeptsByDeptID(deptId, null), Dept.class);
    }

    public List getSonUsersByUserID(String userId) {
        return OrgInterfaceTools.mapListToObjectList(select().getSonUsersByUserID(userId, null), User.class);
    }

    public User getUpLeadersByUserID(String userId) {
        return (User) OrgInterfaceTools.mapToObject(select().getUpLeadersByUserID(userId, null), User.class);
    }

    /**
     * Keyed by login name, unlike the other user lookups here, which take an id.
     */
    public List getUsersInPreDept(String loginName) {
        return OrgInterfaceTools.mapListToObjectList(select().getUsersInPreDept(loginName, null), User.class);
    }

    public List getUsersInSameDeptByUserID(String userId) {
        return OrgInterfaceTools.mapListToObjectList(select().getUsersInSameDeptByUserID(userId, null), User.class);
    }

    public List getUsersInSameSonDeptByUserID(String userId) {
        return OrgInterfaceTools.mapListToObjectList(select().getUsersInSameSonDeptByUserID(userId, null), User.class);
    }

    /**
     * The service's boolean is returned as is, with no bean conversion.
     */
    public boolean isUserSecretary(String userId) {
        return select().isUserSecretary(userId, null);
    }

    /**
     * Looked up on each call instead of held in a field; the factory returns the same instance
     * each time.
     */
    private static OrganizationCommonSelectInterface select() {
        return OrganizationCommonFactory.getOrgSelectInstance();
    }
}
