/*
 * Serves department and leader lookups for one organization database chosen at construction. Of
 * the interface methods, only getDeptByID and getLeaderByOrgId run queries; every other method
 * returns a constant false or null without touching the database. Both queries build a parameter
 * list in placeholder order and hand the SQL, the parameters, a target class and the stored
 * identifier to Access, which returns the mapped object or list. DeptViewAction creates one
 * instance per findViewObject call with the tenant's identifier. It calls getDeptByID for a
 * department and its parent, then getLeaderByOrgId once per leader kind.
 */
package com.evtetec.organization;

import com.evtetec.db.Access;
import com.evtetec.module.Dept;
import com.evtetec.module.Pages;
import com.evtetec.module.Server;
import com.evtetec.module.User;
import com.evtetec.module.WorkGroup;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrganizationViewImpl implements OrganizationOperInterface {

    /**
     * Set only by the constructor and passed unchanged to Access on each of the two queries, so
     * every lookup through one instance goes to the same source; the empty default never survives,
     * since the only constructor assigns it.
     */
    private String dbIdentifier="";

    /**
     * No check is made on the identifier; a null or empty value reaches Access as it is.
     */
    public OrganizationViewImpl(String dbIdentifier)
    {
        this.dbIdentifier=dbIdentifier;
    }

    public boolean addDept(Dept dept) {
        return false;
    }

    public boolean addUser(User user) {
        return false;
    }

    public boolean addUser2Group(String userid, String gid) {
        return false;
    }

    public boolean addWorkGroup(WorkGroup workgroup) {
        return false;
    }

    public boolean authUserPassword(String loginName, String password) {
        return false;
    }

    public boolean changeUsersActive(String[] userids, int FLAG) {
        return false;
    }

    public boolean deleteDept(String id) {
        return false;
    }

    public boolean deleteDepts(String[] ids) {
        return false;
    }

    public boolean deleteUser(String id) {
        return false;
    }

    public boolean deleteUserFromGroup(String[] userids, String gid) {
        return false;
    }

    public boolean deleteUsers(String[] ids) {
        return false;
    }

    public boolean deleteWorkGroup(String gid) {
        return false;
    }

    public boolean deleteWorkGroups(String[] groupids) {
        return false;
    }

    public boolean doMoveUserDownOrUp(String userId, long orderno, String deptid) {
        return false;
    }

    public String getAbbreviatedDN(String dn) {
        return null;
    }

    public List getAllDepts() {
        return null;
    }

    public List getAllDeptsByServer(String serverId) {
        return null;
    }

    public Map getAllDeptsUsers() {
        return null;
    }

    public List getAllGroups() {
        return null;
    }

    public List getAllLeadersByDeptID(String deptId) {
        return null;
    }

    public List getAllLeadersByUserID(String userId) {
        return null;
    }

    public List getAllSubDeptsByDeptID(String deptId, boolean isresult) {
        return null;
    }

    public List getAllSubUsersByUserID(String userid) {
        return null;
    }

    public List getAllUsers() {
        return null;
    }

    public List getAllUsers(Pages pages) {
        return null;
    }

    public List getAllUsersByDeptId(String deptId) {
        return null;
    }

    public List getAllUsersByDeptIds(String[] deptids) {
        return null;
    }

    public Dept getDeptByDN(String dn) {
        return null;
    }

    /**
     * Reads the VO_HORIZON_dept row whose id matches, binding the id as the sole parameter rather
     * than splicing it into the SQL, and asks Access for a single Dept built from that row.
     * DeptViewAction calls it twice per page: once for the requested department and once for its
     * parent id.
     */
    public Dept getDeptByID(String id) {
        String sql = "select * from VO_HORIZON_dept where id =?";
        List lstConditions=new ArrayList(1);
        lstConditions.add(id);

        return (Dept)Access.getSingleObject(sql,lstConditions,Dept.class,this.dbIdentifier);
    }

    public Dept getDeptByUserID(String userid) {
        return null;
    }

    public List getDeptsByUserID(String userId) {
        return null;
    }

    public WorkGroup getGroupByID(String gid) {
        return null;
    }

    public List getGroupsByUserID(String userid) {
        return null;
    }

    /**
     * Returns the users recorded as administrators of orgId in VO_HORIZON_dept_admin, optionally
     * narrowed by operation type and organization type. Each row also joins the user to their
     * default department (ud.isdefault=1), so dept_id holds the administered department while
     * dept_name is the name of the user's own default department. A user with no default
     * department link is left out.
     */
    public List getLeaderByOrgId(String orgId, String oper_type, String org_type) {

        // Parameters are appended in the same order as their placeholders, which is why orgId goes
        // first for dm.dept_id=? and each optional value is added right after its clause.
        List lstConditions=new ArrayList(1);
        lstConditions.add(orgId);
        StringBuffer sb=new StringBuffer();
        String sql="select u.* ,dm.oper_type,dm.org_type,dm.dept_id,d.dept_name  from VO_HORIZON_dept_admin dm,\tVO_HORIZON_USER u ,VOR_HORIZON_USER_DEPT ud  ,VO_HORIZON_dept d"+
                " where u.id=dm.user_id and d.id=ud.dept_id and ud.user_id=u.id"+
                " and ud.isdefault=1 and  dm.dept_id=?  ";
        sb.append(sql);
        // A filter joins the WHERE clause only when StringUtil.hasValue accepts it. For example,
        // oper_type "A" and org_type "D" give the parameters [orgId, "A", "D"], while a null
        // oper_type with org_type "D" drops the first clause and gives [orgId, "D"].
        if(StringUtil.hasValue(oper_type))
        {
            sb.append(" and dm.oper_type=? ");
            lstConditions.add(oper_type);
        }
        if(StringUtil.hasValue(org_type))
        {
            sb.append(" and dm.org_type=? ");
            lstConditions.add(org_type);
        }
        // The assembled text and parameter list go to Access together with User.class and the
        // stored identifier. DeptViewAction calls this four times per department view, with
        // org_type "D" and oper_type "A", "C", "I" and "F".
        return Access.getMultiObject(sb.toString(), lstConditions, User.class, this.dbIdentifier);
    }

    public List getLeadersByDeptID(String deptId) {
        return null;
    }

    public List getLeadersBySecretaryID(String userId) {
        return null;
    }

    public List getLeadersByUserID(String userId) {
        return null;
    }

    public List getLeadersOfAllSubDeptsByDeptID(String deptId) {
        return null;
    }

    public List getLeadersOfAllSubDeptsByUserID(String userId) {
        return null;
    }

    public List getLeadersOfSonDeptsByDeptID(String deptId) {
        return null;
    }

    public List getLeadersOfSonDeptsByUserID(String userId) {
        return null;
    }

    public List getLowerDeptsByID(String deptId) {
        return null;
    }

    public List getLowerGroups(String g_super_id) {
        return null;
    }

    public User getNo1LeaderByDeptID(String deptId) {
        return null;
    }

    public User getNo1LeadersByUserID(String userId) {
        return null;
    }

    public List getRelationUserByDeptId(String deptId, int manageType) {
        return null;
    }

    public List getRelationUserByDeptId(String deptId, String login_name) {
        return null;
    }

    public List getRelationUserByUserId(String userId, int manageType) {
        return null;
    }

    public Dept getRootOrgObject(String orgId) {
        return null;
    }

    public User getSecretaryByLeaderID(String userId) {
        return null;
    }

    public Server getServerByUserDN(String userDN) {
        return null;
    }

    public List getSonDeptsByDeptID(String deptId) {
        return null;
    }

    public List getSonUsersByUserID(String userId) {
        return null;
    }

    public Dept getSuperDept(Dept Dept) {
        return null;
    }

    public User getUpLeadersByUserID(String userId) {
        return null;
    }

    public User getUserByID(String userId) {
        return null;
    }

    public User getUserByLoginName(String loginName) {
        return null;
    }

    public List getUserInfoByID(String[] userids, String orderField) {
        return null;
    }

    public List getUserInfoByInfo(String orderField, String value) {
        return null;
    }

    public List getUserInfoByLetter(String letter, String deptid) {
        return null;
    }

    public List getUsersByDeptID(String deptId) {
        return null;
    }

    public String getUsersByDeptId(String deptId) {
        return null;
    }

    public List getUsersByDeptIdOnlyPluralism(String deptId) {
        return null;
    }

    public List getUsersByDeptIdWithPluralism(String deptId) {
        return null;
    }

    public String getUsersByDeptIdWithPluralismStr(String deptId) {
        return null;
    }

    public List getUsersByGroupID(String groupId) {
        return null;
    }

    public String getUsersByGroupId(String groupId) {
        return null;
    }

    public List getUsersInPreDept(String deptId) {
        return null;
    }

    public List getUsersInSameDeptByUserID(String userId) {
        return null;
    }

    public List getUsersInSameSonDeptByUserID(String userId) {
        return null;
    }

    public boolean initSaveUsers(List allUsers) {
        return false;
    }

    public boolean isLocalUser(String loginName) {
        return false;
    }

    public boolean isServerUser(User user, String serverId) {
        return false;
    }

    public boolean isUserSecretary(String userId) {
        return false;
    }

    public boolean moveUser(String[] ids, String deptId) {
        return false;
    }

    public boolean updateDept(Dept dept) {
        return false;
    }

    public boolean updateUser(User user) {
        return false;
    }

    public boolean updateUserActive(String userId, int FLAG) {
        return false;
    }

    public boolean updateWorkGroup(WorkGroup workgroup) {
        return false;
    }

}
