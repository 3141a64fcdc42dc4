/*
 * Answers organization lookups for users, departments, work groups, roles, positions and leader
 * relations, and turns the entity results into Maps or lists of Maps through OrgInterfaceTools.
 * Many lookups come in pairs. The overload without an identifier hands the work to the user, dept,
 * relation, group, role or position helpers or to RoleUtil. The overload with a database
 * identifier runs its own parameterized SQL through Access on that connection, or reads the
 * department tree held by MemoryTree. The SQL keeps two rules throughout: a user's main department
 * is the TOR_HORIZON_USER_DEPT row with isdefault=1, and the leader lookups read
 * TO_HORIZON_dept_admin rows filtered by oper_type and org_type. Every hand-built placeholder list
 * must match its bound parameter list one for one, and the two relation-code dispatchers combine
 * the other lookups into one user list per numbered relation.
 */
package com.evtetec.organization.orgimpl;

import com.evtetec.authority.AuthenticationUtil;
import com.evtetec.authority.authentication.authenticator.AuthenticatorHelper;
import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.db.AttachmentUtil;
import com.evtetec.module.Dept;
import com.evtetec.module.DeptManager;
import com.evtetec.module.Pages;
import com.evtetec.module.Role;
import com.evtetec.module.StorageAttachment;
import com.evtetec.module.User;
import com.evtetec.module.WorkGroup;
import com.evtetec.organization.OrgCommonTool;
import com.evtetec.organization.dept.DeptOperImpl;
import com.evtetec.organization.dept.DeptOperInterface;
import com.evtetec.organization.orginterface.OrgInterfaceTools;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.organization.position.PositionOperImpl;
import com.evtetec.organization.position.PositionOperInterface;
import com.evtetec.organization.relation.RelationOperImpl;
import com.evtetec.organization.relation.RelationOperInterface;
import com.evtetec.organization.user.UserOperImpl;
import com.evtetec.organization.user.UserOperInterface;
import com.evtetec.organization.workgroup.GroupOperImpl;
import com.evtetec.organization.workgroup.GroupOperInterface;
import com.evtetec.resource.role.RoleOperImpl;
import com.evtetec.resource.role.RoleOperInterface;
import com.evtetec.resource.role.RoleUtil;
import com.evtetec.util.HTMLHelper;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;
import com.evtetec.util.tree.memory.MemoryTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Keeps no state between calls apart from the helper objects created with the instance, so each
 * method builds its own SQL and its own parameter list.
 */
public class OrgSelectImpl implements OrganizationCommonSelectInterface {
    private static Logger logger = Logger.getLogger(OrgSelectImpl.class);

    /**
     * The helpers are created once per instance. The single-argument overloads mostly hand their
     * work to them, while the dbIdentifier overloads query through Access directly, except for the
     * role and position ones, which also use these helpers.
     */
    private UserOperInterface userOperInterface = new UserOperImpl();

    private DeptOperInterface deptOperInterface = new DeptOperImpl();
    private RelationOperInterface relationOperInterface = new RelationOperImpl();

    private GroupOperInterface groupOperInterface = new GroupOperImpl();

    private RoleOperInterface roleOperInterface = new RoleOperImpl();
    
    private PositionOperInterface positionOperInterface = new PositionOperImpl();

    /**
     * Builds the full user record in stages: main user and default department, then secondary
     * departments, work groups, directly held roles, the next free membership order number and the
     * image attachment. Each stage sets fields on the same User before it is turned into a Map. It
     * returns null only when the first query finds no row.
     */
    public Map getUserByID(String userId) {

        // The inner select keeps only the user's default membership row, because isdefault=1 sits
        // in its WHERE clause. A user with no default department row therefore gives no row at
        // all, and the method returns null. The outer joins add the department name and the name
        // of the user whose id is in sec_id, as sec_name.
        String sql = "select u1.*,d.id dept_id,d.dept_name,um.name sec_name from " +
                "(select u.*,ud.dept_id, ud.order_no dept_order_no,ud.isdefault from  TO_HORIZON_USER u left join TOR_HORIZON_USER_DEPT ud " +
                "on u.id=ud.user_id where u.id=? and ud.isdefault=1)  u1 " +
                "left join TO_HORIZON_dept d  on  u1.dept_id=d.id " +
                " left join TO_HORIZON_USER um on um.id=u1.sec_id";

        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        User user = (User) Access.getSingleObject(sql, lstConditions, User.class);
        if (user == null) {
            return null;
        }

        // isdefault=0 picks the secondary department memberships. For secondary departments d7 and
        // d9, otherDept becomes "D_d7;D_d9;", and otherDeptName gets the matching names, each
        // followed by ";".
        sql = "select  d.* from TOR_HORIZON_USER_DEPT ud,TO_HORIZON_dept d where ud.user_id=? and d.id=ud.dept_id and ud.isdefault=0";
        List l = new ArrayList();
        l.add(userId);
        List otherDepts = Access.getMultiObject(sql, l, Dept.class);
        String otherIds = "";
        String otherNames = "";
        // When the query returns null, both fields are set to empty strings rather than left
        // unset.
        if (otherDepts != null) {
            otherIds = getOtherDeptIDString(otherDepts);
            otherNames = getOtherDeptNameString(otherDepts);
        }
        user.setOtherDept(otherIds);
        user.setOtherDeptName(otherNames);

        List lstConditionss = new ArrayList(1);
        lstConditionss.add(userId);
        // Orders by membership order_no, so the "G_" id string and the name string built from the
        // same list stay aligned position by position.
        sql = "select g.* from TOR_HORIZON_USER_Group ug,TO_HORIZON_Group g where ug.workgroup_id=g.id and ug.user_id=? order by ug.order_no";
        List groups = Access.getMultiObject(sql, lstConditionss, WorkGroup.class);
        String groupIds = "";
        String groupNames = "";
        String roleIds = "";
        String roleNames = "";
        if (groups != null && groups.size() > 0) {
            groupIds = getGroupIDString(groups);
            groupNames = getGroupNameString(groups);
        }

        // "U" asks RoleUtil for roles bound to this id as a user object. Roles that reach the user
        // through a department or group are not collected here.
        List roleArray = RoleUtil.getObjectesOfRole(userId, "U");

        if (roleArray != null) {
            roleIds = OrgCommonTool.getRoleIDString(roleArray);
            roleNames = OrgCommonTool.getRoleNameString(roleArray);
        }

        user.setRoleIds(roleIds);
        user.setRoleNames(roleNames);
        user.setWorkGroupId(groupIds);
        user.setWorkGroupName(groupNames);

        // The value is the highest order_no across every membership row in the table plus one, not
        // just this user's rows. Callers can use it as the next order number to assign.
        long maxDeptNo = getUserDeptOrderNO();
        user.setMaxDeptNo(maxDeptNo);

        // user image attachment
        StorageAttachment sa = AttachmentUtil.getSingleStorageAttachment(userId);
        // A found attachment fills both attId and imgId. With no attachment, attId becomes an
        // empty string and imgId keeps whatever the query left in it.
        if (sa != null) {
            user.setAttId(sa.getId());
            user.setImgId(sa.getFileContentId());
        }
        else{
        	 user.setAttId("");
        }

        return OrgInterfaceTools.objectToMap(user);
    }

    /**
     * Runs only the main query on the given connection, so the secondary-department, group, role,
     * order-number and attachment fields filled by the single-argument version stay unset here.
     */
    public Map getUserByID(String userId, String dbIdentifier) {
        String sql = "select u1.*,d.id dept_id,d.dept_name,um.name sec_name from " +
                "(select u.*,ud.dept_id, ud.order_no dept_order_no,ud.isdefault from  TO_HORIZON_USER u left join TOR_HORIZON_USER_DEPT ud " +
                "on u.id=ud.user_id where u.id=? and ud.isdefault=1)  u1 " +
                "left join TO_HORIZON_dept d  on  u1.dept_id=d.id " +
                " left join TO_HORIZON_USER um on um.id=u1.sec_id";

        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        User user = (User) Access.getSingleObject(sql, lstConditions, User.class, dbIdentifier);
        if (user == null) {
            return null;
        }
        return OrgInterfaceTools.objectToMap(user);
    }

    /**
     * Placeholder text comes from getSqlChars and the bound values from OrgCommonTool.getSqlList,
     * both in array order, so the nth "?" gets ids[n]. Only users with a default membership row
     * come back. A null or empty array returns null without touching the database.
     */
    public List<Map> getUserByIDs(String[] ids) {
        if (ids != null && ids.length > 0) {
            int num = ids.length;
            // For three ids this gives "(u.id in(?,?,?))". Above 1000 ids the text is split into
            // OR-joined groups, as getSqlChars shows.
            String s = getSqlChars(num, "u.id", "in");
            String sql = "select u1.*,d.id dept_id,d.dept_name,um.name sec_name from (select u.*,ud.dept_id, ud.order_no dept_order_no,ud.isdefault from  TO_HORIZON_USER u left join TOR_HORIZON_USER_DEPT ud on u.id=ud.user_id where " + s
                    + " and ud.isdefault=" + 1
                    + ")  u1 " + "left join TO_HORIZON_dept d  on  u1.dept_id=d.id  left join TO_HORIZON_USER um on um.id=u1.sec_id";
            List l = OrgCommonTool.getSqlList(ids);
            List<Object> list = Access.getMultiObject(sql, l, User.class);
            return OrgInterfaceTools.objectListToMapList(list);
        } else
            return null;
    }

    public List<Map> getUserByIDs(String[] ids, String dbIdentifier) {
        if (ids != null && ids.length > 0) {
            int num = ids.length;
            String s = getSqlChars(num, "u.id", "in");
            String sql = "select u1.*,d.id dept_id,d.dept_name,um.name sec_name from (select u.*,ud.dept_id, ud.order_no dept_order_no,ud.isdefault from  TO_HORIZON_USER u left join TOR_HORIZON_USER_DEPT ud on u.id=ud.user_id where " + s
                    + " and ud.isdefault=" + 1
                    + ")  u1 " + "left join TO_HORIZON_dept d  on  u1.dept_id=d.id  left join TO_HORIZON_USER um on um.id=u1.sec_id";
            // This overload binds through the class's private getSqlList, which copies the array
            // into a new list in the same order.
            List l = getSqlList(ids);
            List<Object> list = Access.getMultiObject(sql, l, User.class, dbIdentifier);
            return OrgInterfaceTools.objectListToMapList(list);
        } else
            return null;
    }

    public Map getUserByLoginName(String loginName) {
        return OrgInterfaceTools.objectToMap(userOperInterface.getUserByLoginName(loginName));
    }

    /**
     * Same default-department query as getUserByIDs, but matched on login_name. The names are
     * bound exactly as given, with no lower-casing or encoding, unlike
     * getUserByLoginName(loginName, dbIdentifier).
     */
    public List<Map> getUserByLoginNames(String[] loginNams, String dbIdentifier) {
        if (loginNams != null && loginNams.length > 0) {
            int num = loginNams.length;
            String s = getSqlChars(num, "u.login_name", "in");
            String sql = "select u1.*,d.id dept_id,d.dept_name,um.name sec_name from (select u.*,ud.dept_id, ud.order_no dept_order_no,ud.isdefault from  TO_HORIZON_USER u left join TOR_HORIZON_USER_DEPT ud on u.id=ud.user_id where " + s
                    + " and ud.isdefault=" + 1
                    + ")  u1 " + "left join TO_HORIZON_dept d  on  u1.dept_id=d.id  left join TO_HORIZON_USER um on um.id=u1.sec_id";
            List l = getSqlList(loginNams);
            List<Object> list = Access.getMultiObject(sql, l, User.class, dbIdentifier);
            return OrgInterfaceTools.objectListToMapList(list);
        } else
            return null;
    }

    /**
     * The name is lowercased and then HTML-encoded before binding, so only rows whose stored
     * login_name equals that encoded form match. A null loginName throws at toLowerCase.
     */
    public Map getUserByLoginName(String loginName, String dbIdentifier) {
        loginName = HTMLHelper.encode(loginName.toLowerCase());

        // Plain inner joins: a user without a default department row, or whose department row is
        // missing, is not found.
        String sql = "select u.*,ud.dept_id,d.dept_name from TO_HORIZON_USER u,TO_HORIZON_dept d,TOR_HORIZON_USER_DEPT ud where u.login_name=? and u.id=ud.user_id and d.id=ud.dept_id and ud.isdefault=1";
        List lstConditions = new ArrayList(1);
        lstConditions.add(loginName);
        User user = (User) Access.getSingleObject(sql, lstConditions, User.class, dbIdentifier);
        return OrgInterfaceTools.objectToMap(user);
    }

    public List<Map> getAllUsers() {
        return OrgInterfaceTools.objectListToMapList(userOperInterface.getAllUsers());
    }

    /**
     * The left joins keep users who have no default membership; for them dept_id and dept_name
     * come back empty. Rows follow the user's own order_no.
     */
    public List<Map> getAllUsers(String dbIdentifier) {
        String sql = "select uu.*,d.dept_name from ( select u.*,ud.dept_id from TO_HORIZON_USER u left join TOR_HORIZON_USER_DEPT ud on ud.user_id=u.id and ud.isdefault=1) uu left " +
                " join TO_HORIZON_dept d on d.id=uu.dept_id order by uu.order_no";
        List listUser = Access.getMultiObject(sql, new ArrayList(0), User.class, dbIdentifier);

        return OrgInterfaceTools.objectListToMapList(listUser);
    }

    public List<Map> getAllUsers(Pages pages) {
        return OrgInterfaceTools.objectListToMapList(userOperInterface.getAllUsers(pages));
    }

    /**
     * Same query as getAllUsers(dbIdentifier), but one page at a time.
     */
    public List<Map> getAllUsers(Pages pages, String dbIdentifier) {
        String sql = "select uu.*,d.dept_name from ( select u.*,ud.dept_id from TO_HORIZON_USER u left join TOR_HORIZON_USER_DEPT ud" +
                " on ud.user_id=u.id and ud.isdefault=1) uu left " +
                " join TO_HORIZON_dept d on d.id=uu.dept_id order by uu.order_no";
        // The total row count is stored on pages before the page is fetched, so callers can read
        // both the count and the page window from the same Pages object.
        pages.setTotalRecordNumber(Access.getRsCount(sql, new ArrayList(0), dbIdentifier));
        List listUser = Access.getPagingObject(sql, new ArrayList(0), pages, User.class, dbIdentifier);
        return OrgInterfaceTools.objectListToMapList(listUser);
    }

    public List<Map> getUsersByDeptID(String deptId) {
        return OrgInterfaceTools.objectListToMapList(userOperInterface.getUsersByDeptID(deptId));
    }

    /**
     * Only active users (active=1) whose default department is deptId. Users who belong to the
     * department only as a secondary membership are left out.
     */
    public List<Map> getUsersByDeptID(String deptId, String dbIdentifier) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(deptId);
        String sql = "select u.*,ud.dept_id,d.dept_name from TOR_HORIZON_USER_DEPT ud,TO_HORIZON_USER u,TO_HORIZON_dept d where u.id=ud.user_id and ud.dept_id=? and u.active=1" +
                " and d.id=ud.dept_id and ud.isdefault=1 order by u.order_no";
        List listUser = Access.getMultiObject(sql, lstConditions, User.class, dbIdentifier);

        return OrgInterfaceTools.objectListToMapList(listUser);
    }

    public List<Map> getUsersByGroupID(String groupId) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(groupId);
        // Comma join with TOR_HORIZON_USER_Group filtered by workgroup_id, plus left joins for the
        // default department, so members without a department still appear, with empty dept
        // fields. Rows follow the member's order_no within the group.
        String sql = "select u.*,ud.dept_id,d.dept_name from TOR_HORIZON_USER_Group uw , TO_HORIZON_USER u " +
                " left join TOR_HORIZON_USER_DEPT ud on ud.user_id=u.id and ud.isdefault='1' left join TO_HORIZON_dept d on ud.dept_id=d.id " +
                "where u.id = uw.user_id and  uw.workgroup_id = ? order by uw.order_no";

        // No identifier is passed in, so the query runs against the connection named by the
        // current context's tenant code.
        Context context = ContextFactory.getContext();
        List listUser = Access.getMultiObject(sql, lstConditions, User.class, context.getTenantCode());
        return OrgInterfaceTools.objectListToMapList(listUser);
    }

    public List<Map> getUsersByGroupID(String groupId, String dbIdentifier) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(groupId);
        String sql = "select u.*,ud.dept_id,d.dept_name from TOR_HORIZON_USER_Group uw , TO_HORIZON_USER u " +
                " left join TOR_HORIZON_USER_DEPT ud on ud.user_id=u.id and ud.isdefault='1' left join TO_HORIZON_dept d on ud.dept_id=d.id " +
                "where u.id = uw.user_id and  uw.workgroup_id = ? order by uw.order_no";

        List listUser = Access.getMultiObject(sql, lstConditions, User.class, dbIdentifier);
        return OrgInterfaceTools.objectListToMapList(listUser);
    }

    public List<Map> getUsersByRoleCode(String roleCode) {
        return OrgInterfaceTools.objectListToMapList(RoleUtil.getUsersByRoleCode(roleCode));
    }

    /**
     * An empty or null code is logged and gives null instead of running the query.
     */
    public List<Map> getUsersByRoleCode(String roleCode, String dbIdentifier) {
        if (!StringUtil.hasValue(roleCode)) {
            logger.error("参数为空。");
            return null;
        }
        List lstCondition = new ArrayList();
        lstCondition.add(roleCode);
        // Joins role, role assignment and user by role_code. It returns every user whose id
        // appears as object_id on an assignment of that role.
        List lis = Access.getMultiObject("SELECT U.* FROM TO_HORIZON_ROLE R INNER JOIN TPR_HORIZON_Obj_Role OBJR ON R.ID=OBJR.ROLE_ID INNER JOIN TO_HORIZON_USER U ON OBJR.OBJECT_ID=U.ID WHERE R.ROLE_CODE=?", lstCondition, User.class, dbIdentifier);
        return OrgInterfaceTools.objectListToMapList(lis);
    }

    /**
     * Expands each given group through the work-group tree, adding the id of every node
     * getAllNodes returns for it, then selects the distinct active users who belong to any of
     * those groups.
     */
    public List<Map> getAllUsersByGroupIds(String groupids[]) {
        Tree tree = getGroupTree();

        List groupList = new ArrayList();
        for (int i = 0; i < groupids.length; i++) {
            // Groups come from getGroupTree(), which runs on the default connection, so every id
            // must be a node of that tree.
            WorkGroup group = (WorkGroup) tree.getNode(groupids[i]);
            List lst = tree.getAllNodes(group);
            if (lst != null && lst.size() > 0)
                for (int k = 0; k < lst.size(); k++) {
                    WorkGroup groupInfo = (WorkGroup) lst.get(k);
                    groupList.add(groupInfo.getId());
                }

        }
        // The parameter is replaced by the expanded id list. Overlapping subtrees can repeat an
        // id, but repeats in an IN list do not repeat rows, and "distinct" removes users found
        // through several groups.
        groupids = (String[]) groupList.toArray(new String[groupList.size()]);
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct a.id,a.name,a.login_name from TO_HORIZON_USER a, TOR_HORIZON_USER_Group b,TO_HORIZON_Group c");
        sb.append("	where a.ACTIVE = 1 and c.id ");
        // One id gives "c.id =(?)", and several give "c.id  in (?,?,...)". Both forms are closed
        // by the same ")" further down.
        if (groupids.length == 1) {
            sb.append("=(");
        } else {
            sb.append(" in (");
        }
        List lstConditions = new ArrayList();
        // Writes n = length-1 "?," pairs and binds the first n ids; the last placeholder and id
        // are added after the loop. With three ids the text is "in (?,?,?)" and the bound list is
        // [id0, id1, id2].
        int n = groupids.length - 1;
        for (int i = 0; i < n; i++) {
            sb.append("?,");
            lstConditions.add(groupids[i]);
        }
        sb.append("?");
        // Needs at least one id after expansion; with none, the index is -1 and an exception is
        // thrown before any query runs.
        lstConditions.add(groupids[groupids.length - 1]);
        sb.append(") ");
        sb.append("and c.id = b.workgroup_id and a.id = b.user_id ");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class));
    }


    /**
     * Unlike getAllUsersByGroupIds, this one does not expand subgroups, does not filter on active,
     * and orders by membership order_no. Because b.order_no is in the distinct column list, a user
     * listed in two groups at different positions comes back once per position.
     */
    public List getUsersByGroupIds(String groupids[]) {
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct a.id,a.name,a.login_name,b.order_no from TO_HORIZON_USER a, TOR_HORIZON_USER_Group b,TO_HORIZON_Group c ");
        sb.append("	where c.id ");
        if (groupids.length == 1) {
            sb.append("=(");
        } else {
            sb.append(" in(");
        }
        List lstConditions = new ArrayList();
        int n = groupids.length - 1;
        for (int i = 0; i < n; i++) {
            sb.append("?,");
            lstConditions.add(groupids[i]);
        }
        sb.append("?");
        lstConditions.add(groupids[groupids.length - 1]);
        sb.append(")");
        sb.append("and c.id = b.workgroup_id and a.id = b.user_id  order by b.order_no");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class));
    }

    /**
     * Despite its name, it returns the objects of type "U" (users) that hold any of the given role
     * ids, looked up on the current tenant's connection. getAllUserFromRole builds on this.
     */
    public List<Map> getRolesOfUser(String roleId[]) {
        Context context = ContextFactory.getContext();
        return OrgInterfaceTools.objectListToMapList(roleOperInterface.getObjectsOfRoles(roleId, "U", context.getTenantCode()));
    }

    /**
     * Active users holding any of the role ids through a user-type assignment (object_type 'U').
     * The same "=(" versus " in(" placeholder scheme as getAllUsersByGroupIds is used, and the
     * same need for at least one id.
     */
    public List<Map> getAllUsersByRoleIds(String roleids[]) {
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct a.id,a.name,a.login_name from TO_HORIZON_USER a,TPR_HORIZON_Obj_Role ro ");
        sb.append(" where a.ACTIVE = 1 and a.id=ro.object_id and ro.object_type='U' ");
        sb.append(" and ro.role_id ");
        if (roleids.length == 1) {
            sb.append("=(");
        } else {
            sb.append(" in(");
        }
        List lstConditions = new ArrayList();
        int n = roleids.length - 1;
        for (int i = 0; i < n; i++) {
            sb.append("?,");
            lstConditions.add(roleids[i]);
        }
        sb.append("?");
        lstConditions.add(roleids[roleids.length - 1]);
        sb.append(")");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class));
    }

    /**
     * Wraps letter in "%" on both sides, so this is a contains match on NAME or LOGIN_NAME, not a
     * prefix match. info is placed as the select list, so its columns decide which User fields get
     * filled.
     */
    public List<Map> getUserInfoByLetter(String letter, String info) {
        String sql = "";
        sql = "SELECT " + info
                + " From TO_HORIZON_USER WHERE TO_HORIZON_USER.ACTIVE = 1 and (NAME like ?"
                + " or LOGIN_NAME like ?)";
        List lstConditions = new ArrayList();
        lstConditions.add("%" + letter + "%");
        lstConditions.add("%" + letter + "%");
        List lst = Access.getMultiObject(sql, lstConditions, User.class);
        return OrgInterfaceTools.objectListToMapList(lst);
    }

    /**
     * Empty entries are skipped, and a leading "U_" (any case) is removed when the id is longer
     * than two characters. For {"U_a", "", "b"} the bound list is [a, b] and the SQL ends "ID in
     * (?,?) order by order_no".
     */
    public List<Map> getUserInfoByID(String ids[], String info) {
        if (ids == null || ids.length == 0)
            return null;
        StringBuffer sb = new StringBuffer();
        List lstConditions = new ArrayList();
        int k = 0;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].length() == 0)
                continue;
            if (ids[i].length() > 2 && ids[i].substring(0, 2).equalsIgnoreCase("U_"))
                lstConditions.add(ids[i].substring(2));
            else
                lstConditions.add(ids[i]);
            sb.append("?,");
            k++;
        }
        // k counts the kept ids. When every entry was empty, k stays 0 and null is returned.
        if (k > 0) {
            // Drops the trailing comma of the last "?,".
            sb.deleteCharAt(sb.length() - 1);
            if (k > 1) {
                sb.insert(0, "SELECT " + info + " From TO_HORIZON_USER WHERE active=1 and ID in (");
                sb.append(") order by order_no");
            } else {
                // A single id gives "ID =?" with no ordering clause.
                sb.insert(0, "SELECT " + info + " From TO_HORIZON_USER WHERE active=1 and  ID =");
            }
            return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class));
        } else {
            return null;
        }
    }

    /**
     * The search text is HTML-encoded first, so it matches values stored in that encoded form. One
     * value is bound three times for the f9, Name and Login_Name contains-matches.
     */
    public List<Map> getUserInfoByInfo(String search, String info) {
        search = HTMLHelper.encode(search);
        String sql = "SELECT " + info + " From TO_HORIZON_USER WHERE  (f9 like ?"
                + " or  Name like ?"
                + " or Login_Name like ?"
                + ") and active= 1";
        List lstConditions = new ArrayList();
        lstConditions.add("%" + search + "%");
        lstConditions.add("%" + search + "%");
        lstConditions.add("%" + search + "%");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sql, lstConditions, User.class));
    }

    public List<Map> getAllUsersByDeptIds(String[] deptids) {
        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getAllUsersByDeptIds(deptids));
    }

    /**
     * Users whose default department is one of the given ids, ordered by their membership
     * order_no. No subtree expansion and no active filter; the placeholder scheme and the need for
     * at least one id match getAllUsersByGroupIds.
     */
    public List<Map> getUsersByDeptIds(String deptids[]) {
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct a.id,a.name,a.login_name from TO_HORIZON_USER a, TOR_HORIZON_USER_DEPT b,TO_HORIZON_dept c ");
        sb.append("	where c.id ");
        if (deptids.length == 1) {
            sb.append("=(");
        } else {
            sb.append(" in(");
        }
        List lstConditions = new ArrayList();
        int n = deptids.length - 1;
        for (int i = 0; i < n; i++) {
            sb.append("?,");
            lstConditions.add(deptids[i]);
        }
        sb.append("?");
        lstConditions.add(deptids[deptids.length - 1]);
        sb.append(")");
        sb.append("and c.id = b.dept_id and a.id = b.user_id  and b.isdefault=1 ").append(" order by b.order_no");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class));
    }

    public List<Map> getUsersByDeptIds(String[] deptids, String dbIdentifier) {
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct a.id,a.name,a.login_name from TO_HORIZON_USER a, TOR_HORIZON_USER_DEPT b,TO_HORIZON_dept c ");
        sb.append("	where c.id ");
        if (deptids.length == 1) {
            sb.append("=(");
        } else {
            sb.append(" in(");
        }
        List lstConditions = new ArrayList();
        int n = deptids.length - 1;
        for (int i = 0; i < n; i++) {
            sb.append("?,");
            lstConditions.add(deptids[i]);
        }
        sb.append("?");
        lstConditions.add(deptids[deptids.length - 1]);
        sb.append(")");
        sb.append("and c.id = b.dept_id and a.id = b.user_id  and b.isdefault=1 ").append(" order by b.order_no");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class, dbIdentifier));
    }

    /**
     * deptId may hold several ids joined by "|". Both default and secondary memberships count,
     * since isdefault is not filtered, and only active users are returned. Without a deptId the
     * result is null.
     */
    public List<Map> getUsersByDeptIdWithPluralism(String deptId) {
        if (StringUtil.hasValue(deptId)) {
            String dbType = ConfigurationInfoFactory.getConfigurationInfo().getDefaultDatabaseConnectionInfo().getDatabaseType();
            dbType = dbType.replaceAll(" ", "");
            StringBuffer sb = new StringBuffer();
            sb.append("select u.id, ");

            // "d1|d2" splits into [d1, d2], and the loop below widens the clause to " in(?,?)".
            String temp[] = deptId.split("\\|");
            String s = "  u.name as name,u.login_name, u.order_no,ud.dept_id,d.dept_name from TOR_HORIZON_USER_DEPT ud, TO_HORIZON_USER u, TO_HORIZON_dept d ";

            s += " where u.ACTIVE = 1 and u.id = ud.user_id and d.id = ud.dept_id";

            String and = " and  ud.dept_id in(?";
            if (temp.length > 1) {
                for (int i = 1; i < temp.length; i++) {
                    and += ",?";
                }
            }
            and += ") ";
            and += " order by u.order_no";

            s += and;
            sb.append(s);
            // Arrays.asList wraps the split array directly, so the bound values are the split ids
            // in order.
            List l = Arrays.asList(temp);
            return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), l, User.class));
        }

        return null;
    }

    public List<Map> getUsersByDeptIdWithPluralism(String deptId, String dbIdentifier) {
        if (StringUtil.hasValue(deptId)) {
            StringBuffer sb = new StringBuffer();
            sb.append("select u.id, ");

            String temp[] = deptId.split("\\|");
            String s = "  u.name as name,u.login_name, u.order_no,ud.dept_id,d.dept_name from TOR_HORIZON_USER_DEPT ud, TO_HORIZON_USER u, TO_HORIZON_dept d ";
            s += " where u.ACTIVE = 1 and u.id = ud.user_id and d.id = ud.dept_id";

            String and = " and  ud.dept_id in(?";
            if (temp.length > 1) {
                for (int i = 1; i < temp.length; i++) {
                    and += ",?";
                }
            }
            and += ") ";
            and += " order by u.order_no";

            s += and;
            sb.append(s);
            List l = Arrays.asList(temp);
            return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), l, User.class, dbIdentifier));
        }

        return null;
    }

    /**
     * Only secondary memberships (isdefault=0) of one department, with an explicit column list
     * that ends with dept_id and dept_name.
     */
    public List<Map> getUsersByDeptIdOnlyPluralism(String deptId) {
        if (StringUtil.hasValue(deptId)) {
            String sql = "select u.id,u.name,u.login_name, u.email,u.active,u.order_no,u.user_style,u.delete_time,u.register_time,u.password,u.firstname,u.givenname,u.emp_num,u.certificate,u.sex,u.birth_date,u.has_image,u.telephone,u.cellphone,u.cert_type,u.cert_no,u.postcode,u.address,u.ip,u.comments,u.sec_id,u.engname,u.position,u.fax,u.dn,u.work_desc,u.f1,u.f2,u.f3,u.f4,u.f5,u.f6,u.f7,u.f8,u.f9,u.f10,u.telephone_home,u.other_position,ud.dept_id,d.dept_name from TOR_HORIZON_USER_DEPT ud, TO_HORIZON_USER u, TO_HORIZON_dept d where u.id = ud.user_id and ud.dept_id = ? and d.id = ud.dept_id and ud.isdefault=0 order by u.order_no";
            List l = new ArrayList();
            l.add(deptId);
            return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sql, l, User.class));
        }

        return null;
    }

    /**
     * Runs the pluralism lookup and joins the user ids with OrgInterfaceTools.getUserIDString.
     * getAllUserFromDept turns any ";" in the result into "|".
     */
    public String getUsersByDeptIdWithPluralismStr(String deptId) {
        List userList = getUsersByDeptIdWithPluralism(deptId);
        return OrgInterfaceTools.getUserIDString(userList);
    }

    public String getUsersByDeptIdWithPluralismStr(String deptId, String dbIdentifier) {
        List userList = getUsersByDeptIdWithPluralism(deptId, dbIdentifier);
        return OrgInterfaceTools.getUserIDString(userList);
    }

    /**
     * Passes a null identifier on to the two-argument version.
     */
    public String getUsersByGroupId(String groupId) {
        return getUsersByGroupId(groupId, null);
    }

    public Map getDeptByID(String deptId) {
        return OrgInterfaceTools.objectToMap(deptOperInterface.getDeptByID(deptId));
    }

    /**
     * Reads the department from the cached tree for that connection instead of querying. The Dept
     * node is mapped as it is.
     */
    public Map getDeptByID(String deptId, String dbIdentifier) {
        Tree tree = MemoryTree.getInstance().getDeptTree(dbIdentifier);
        return OrgInterfaceTools.objectToMap((Dept) tree.getNode(deptId));
    }

    /**
     * Same chunked placeholder scheme as getUserByIDs, applied to department ids. A null or empty
     * array returns null.
     */
    public List<Map> getDeptsByIDs(String ids[]) {
        if (ids != null && ids.length > 0) {
            int num = ids.length;
            String s = getSqlChars(num, "d.id", "in");
            String sql = "select d.* from TO_HORIZON_dept d where " + s;
            List l = OrgCommonTool.getSqlList(ids);
            return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sql, l, Dept.class));
        } else {
            return null;
        }
    }

    public List<Map> getDeptsByIDs(String[] ids, String dbIdentifier) {
        if (ids != null && ids.length > 0) {
            int num = ids.length;
            String s = getSqlChars(num, "d.id", "in");
            String sql = "select d.* from TO_HORIZON_dept d where " + s;
            List l = OrgCommonTool.getSqlList(ids);
            return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sql, l, Dept.class, dbIdentifier));
        } else {
            return null;
        }
    }

    /**
     * The subquery finds the parent_id of deptid, and the outer query loads that department. A
     * department with no parent row gives an empty list, and then null.
     */
    public Map getSuperDept(String deptid) {
        List lstConditions = new ArrayList(1);
        String sql = "select d.* from TO_HORIZON_dept d where id = (select parent_id from TO_HORIZON_dept where id=?)";
        lstConditions.add(deptid);
        List listDept = OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sql, lstConditions, Dept.class));
        // Calls isEmpty on the converted list directly, so a non-null list from the conversion is
        // assumed.
        return listDept.isEmpty() ? null : (Map) listDept.get(0);
    }

    public Map getSuperDept(String deptid, String dbIdentifier) {
        List lstConditions = new ArrayList(1);
        String sql = "select d.* from TO_HORIZON_dept d where id = (select parent_id from TO_HORIZON_dept where id=?)";
        lstConditions.add(deptid);
        List listDept = OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sql, lstConditions, Dept.class, dbIdentifier));
        return listDept.isEmpty() ? null : (Map) listDept.get(0);
    }

    public Map getDeptByDN(String deptDN) {
        return OrgInterfaceTools.objectToMap(deptOperInterface.getDeptByDN(deptDN));
    }

    /**
     * When several departments share a DN, getSingleObject receives them ordered by order_no.
     */
    public Map getDeptByDN(String deptDN, String dbIdentifier) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(deptDN);
        String sql = "select d.* from TO_HORIZON_dept d where d.dn=? order by order_no";
        Dept dept = (Dept) Access.getSingleObject(sql, lstConditions, Dept.class, dbIdentifier);
        return OrgInterfaceTools.objectToMap(dept);
    }

    public List<Map> getAllDepts() {
        return OrgInterfaceTools.objectListToMapList(deptOperInterface.getAllDepts());
    }

    /**
     * Each department comes with two derived columns: coun, the number of default memberships
     * pointing at it, and no1_leader_name, the name of a user registered as its 'F' admin, taken
     * through the left join.
     */
    public List getAllDepts(String dbIdentifier) {
        String sql = "select d.*,dd.*"
                + " ,(select count(*) from TOR_HORIZON_USER_DEPT ud where ud.dept_id=d.id and ud.isdefault=1) coun from"
                + " TO_HORIZON_dept d left join"
                + " (select dm.dept_id,u.name no1_leader_name from TO_HORIZON_USER u,TO_HORIZON_dept_admin dm where "
                + " u.id=dm.user_id and dm.oper_type='F' ) dd "
                + "on dd.dept_id=d.id ";

        List listDept = Access.getMultiObject(sql, new ArrayList(0), Dept.class, dbIdentifier);
        return OrgInterfaceTools.objectListToMapList(listDept);
    }

    public Map getDeptByUserID(String userId) {
        return OrgInterfaceTools.objectToMap(deptOperInterface.getDeptByUserID(userId));
    }

    /**
     * The user's default department id is read from the Map key "deptId" of getUserByID(userId,
     * dbIdentifier) and looked up in the cached tree. A user without a default department returns
     * null.
     */
    public Map getDeptByUserID(String userId, String dbIdentifier) {
        Map user = getUserByID(userId, dbIdentifier);
        if (user == null) {
            return null;
        }
        Tree tree = MemoryTree.getInstance().getDeptTree(dbIdentifier);
        return OrgInterfaceTools.objectToMap((Dept) tree.getNode((String) user.get("deptId")));
    }

    public List<Map> getDeptsByUserID(String userId) {
        return OrgInterfaceTools.objectListToMapList(deptOperInterface.getDeptsByUserID(userId));
    }

    public List<Map> getDeptsByUserID(String userId, String dbIdentifier) {
        List lstConditions = new ArrayList(1);
        String sql = "select d.* from TO_HORIZON_dept d, TOR_HORIZON_USER_DEPT ud where  ud.user_id=? and d.id=ud.dept_id";
        lstConditions.add(userId);
        List listDept = Access.getMultiObject(sql, lstConditions, Dept.class, dbIdentifier);
        return OrgInterfaceTools.objectListToMapList(listDept);
    }

    public List<Map> getLowerDeptsByID(String deptId) {
        return OrgInterfaceTools.objectListToMapList(deptOperInterface.getLowerDeptsByID(deptId));
    }

    /**
     * Direct children of the cached tree node, not the whole subtree. The id must exist in the
     * tree.
     */
    public List<Map> getLowerDeptsByID(String deptId, String dbIdentifier) {
        Tree tree = MemoryTree.getInstance().getDeptTree(dbIdentifier);
        Dept deptNode = (Dept) tree.getNode(deptId);
        List lstChildren = deptNode.getChildren();
        return OrgInterfaceTools.objectListToMapList(lstChildren);
    }

    public Map getRootOrgObject(String deptId) {
        Dept dept = relationOperInterface.getRootOrgObject(deptId);
        dept.setParent(null);
        return OrgInterfaceTools.objectToMap(dept);
    }

    /**
     * Finds the level-0 department above deptId. A department already at level 0 is its own
     * answer.
     */
    public Map getRootOrgObject(String deptId, String dbIdentifier) {
        // Works on the tree returned by TreeFactory.cloneTree rather than the instance MemoryTree
        // holds, because setParent(null) is called on the node before mapping.
        Tree tree = TreeFactory.cloneTree(MemoryTree.getInstance().getDeptTree(dbIdentifier));
        Dept dept = (Dept) tree.getNode(deptId);
        int level = dept.getDeptLevel();
        if (level != 0) {
            // A non-root department with no parent list returns null.
            List pl = dept.getParents();
            if (pl == null || pl.size() == 0) {
                return null;
            }
            Dept org = new Dept();
            // Scans every parent and keeps the last one at level 0. If none is at level 0, the
            // empty Dept created above is what gets mapped.
            for (int i = 0; i < pl.size(); i++) {
                Dept pd = (Dept) pl.get(i);
                int dl = pd.getDeptLevel();
                if (dl == 0) {
                    org = pd;
                }
            }
            dept = org;
        }
        // Clearing the parent before objectToMap stops the parent chain from being part of the
        // conversion.
        dept.setParent(null);
        return OrgInterfaceTools.objectToMap(dept);
    }

    public List<Map> getRolesOfDept(String[] roleId) {
        return OrgInterfaceTools.objectListToMapList(RoleUtil.getRolesOfDept(roleId));
    }

    /**
     * Lists the distinct departments bound to any of the role ids through department-type
     * assignments (object_type 'D'), ordered by assignment order_no. Each id adds one "?," to the
     * IN list, and the literal written after the loop closes it.
     */
    public List<Map> getRolesOfDept(String[] roleId, String dbIdentifier) {
        StringBuffer strbuf = new StringBuffer("select ");
        strbuf.append(" distinct obj.id, obj.dept_name, obj.dept_code,o.order_no ");

        strbuf.append(" from TPR_HORIZON_Obj_Role o left join TO_HORIZON_dept obj on o.object_id = obj.id ");

        strbuf.append("where o.role_id in (");
        List lstConditions = new ArrayList();
        int iLen = roleId.length;
        for (int i = 0; i < iLen; i++) {
            strbuf.append("?,");
            lstConditions.add(roleId[i]);
        }

        // 占位值，防止roleId为空时 in 列表为空导致SQL不合法
        strbuf.append("'999999') ");
        // object_type is written into the SQL text, not bound, so the parameter list holds only
        // the role ids.
        strbuf.append("and o.object_type='").append("D").append("'");
        strbuf.append(" order by o.order_no");
        String strSql = strbuf.toString();

        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(strSql, lstConditions, Dept.class, dbIdentifier));
    }

    public Map getGroupByID(String groupId) {
        return OrgInterfaceTools.objectToMap(groupOperInterface.getGroupByID(groupId));
    }

    public Map getGroupByID(String groupId, String dbIdentifier) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(groupId);
        String sql = "select g.* from TO_HORIZON_Group g where g.id=?";
        WorkGroup workGroup = (WorkGroup) Access.getSingleObject(sql, lstConditions, WorkGroup.class, dbIdentifier);
        return OrgInterfaceTools.objectToMap(workGroup);
    }

    /**
     * Chunked IN lookup of groups by id through getSqlChars; null or empty input returns null.
     */
    public List<Map> getGroupByIDs(String[] groupIds) {
        if (groupIds != null && groupIds.length > 0) {
            int num = groupIds.length;
            String s = getSqlChars(num, "g.id", "in");
            String sql = "select g.* from TO_HORIZON_Group g where " + s;
            List l = OrgCommonTool.getSqlList(groupIds);
            List<Object> list = Access.getMultiObject(sql, l, WorkGroup.class);
            return OrgInterfaceTools.objectListToMapList(list);
        } else {
            return null;
        }
    }

    public List<Map> getGroupByIDs(String[] groupIds, String dbIdentifier) {
        if (groupIds != null && groupIds.length > 0) {
            int num = groupIds.length;
            String s = getSqlChars(num, "g.id", "in");
            String sql = "select g.* from TO_HORIZON_Group g where " + s;
            List l = OrgCommonTool.getSqlList(groupIds);
            List<Object> list = Access.getMultiObject(sql, l, WorkGroup.class, dbIdentifier);
            return OrgInterfaceTools.objectListToMapList(list);
        } else {
            return null;
        }
    }

    public List<Map> getAllGroups() {
        return OrgInterfaceTools.objectListToMapList(groupOperInterface.getAllGroups());
    }

    /**
     * coun counts all memberships of the group, with no active filter. no1_leader_name comes from
     * TO_HORIZON_dept_admin rows with org_type 'G', whose dept_id column holds the group id for
     * these rows.
     */
    public List<Map> getAllGroups(String dbIdentifier) {
        String sql = "select g.*,gg.*"
                + " ,(select count(*) from TOR_HORIZON_USER_Group ug where ug.workgroup_id=g.id) coun from"
                + " TO_HORIZON_Group g left join"
                + " (select dm.dept_id,u.name no1_leader_name from TO_HORIZON_USER u,TO_HORIZON_dept_admin dm where "
                + " u.id=dm.user_id and dm.oper_type='F' and dm.org_type='G') gg "
                + " on gg.dept_id=g.id "
                + " order by g.order_no";

        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sql, new ArrayList(0), WorkGroup.class, dbIdentifier));
    }

    public List<Map> getGroupsByUserID(String userId) {
        return OrgInterfaceTools.objectListToMapList(groupOperInterface.getGroupsByUserID(userId));
    }

    public List<Map> getGroupsByUserID(String userId, String dbIdentifier) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        String sql = "select g.* from TOR_HORIZON_USER_Group ug,TO_HORIZON_Group g where ug.workgroup_id=g.id and ug.user_id=? order by ug.order_no";
        List listGroup = Access.getMultiObject(sql, lstConditions, WorkGroup.class, dbIdentifier);
        return OrgInterfaceTools.objectListToMapList(listGroup);
    }

    public List<Map> getLowerGroups(String groupId) {
        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getLowerGroups(groupId));
    }

    /**
     * Builds the group tree from this connection's groups and returns the direct children of
     * groupId. A missing id fails at getChildren.
     */
    public List<Map> getLowerGroups(String groupId, String dbIdentifier) {
        return OrgInterfaceTools.objectListToMapList(getGroupTree(dbIdentifier).getNode(groupId).getChildren());
    }

    public List<Map> getRolesOfGroup(String[] roleId) {
        return OrgInterfaceTools.objectListToMapList(RoleUtil.getRolesOfGroup(roleId));
    }

    /**
     * Mirrors getRolesOfDept for group-type assignments (object_type 'G'), but a null or empty
     * role array is logged and returns null before any SQL is built.
     */
    public List<Map> getRolesOfGroup(String[] roleId, String dbIdentifier) {
        if (roleId == null || roleId.length == 0) {
            logger.info("传入roleid为空!!! ");
            return null;
        }
        StringBuffer strbuf = new StringBuffer("select ");
        strbuf.append(" distinct obj.id, obj.group_name, obj.group_code,o.order_no ");

        strbuf.append(" from TPR_HORIZON_Obj_Role o left join TO_HORIZON_Group obj on o.object_id = obj.id ");

        strbuf.append("where o.role_id in (");
        List lstConditions = new ArrayList();
        int iLen = roleId.length;
        for (int i = 0; i < iLen; i++) {
            strbuf.append("?,");
            lstConditions.add(roleId[i]);
        }
        // 占位值，保证 in 列表语法合法
        strbuf.append("'999999') ");
        strbuf.append("and o.object_type='").append("G").append("'");
        strbuf.append(" order by o.order_no");
        String strSql = strbuf.toString();

        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(strSql, lstConditions, WorkGroup.class, dbIdentifier));
    }

    /**
     * Roles of one class, newest first by create_time.
     */
    public List<Map> getRolesByRoleClass(String roleClass) {
        List<String> condition = new ArrayList<String>();
        condition.add(roleClass);
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject("select t.* from TO_HORIZON_ROLE t where role_class=? order by t.create_time desc",
                condition, Role.class));
    }

    public List<Map> getRolesByRoleClass(String roleClass, String dbIdentifier) {
        List<String> condition = new ArrayList<String>();
        condition.add(roleClass);
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject("select t.* from TO_HORIZON_ROLE t where role_class=? order by t.create_time desc",
                condition, Role.class, dbIdentifier));
    }

    public List<Map> getAllRoles() {
        return OrgInterfaceTools.objectListToMapList(RoleUtil.getAllRoles());
    }

    /**
     * Binds nothing, so null is passed as the parameter list.
     */
    public List<Map> getAllRoles(String dbIdentifier) {
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject("select t.* from TO_HORIZON_ROLE t order by t.create_time desc",
                null, Role.class, dbIdentifier));
    }

    public Map getRoleById(String roleId) {
        return OrgInterfaceTools.objectToMap(RoleUtil.getSingleRoleById(roleId));
    }

    /**
     * The user's roles are looked up on the current tenant's connection and converted to Maps.
     */
    public List getRolesOfObject(String userId) {
        Context context = ContextFactory.getContext();
        return OrgInterfaceTools.objectListToMapList(roleOperInterface.getRolesOfUser(userId, context.getTenantCode()));
    }

    /**
     * Returns the role list from roleOperInterface as it comes, without converting it to Maps.
     */
    public List getRolesOfObject(String userId, String dbIdentifier) {

        return roleOperInterface.getRolesOfUser(userId, dbIdentifier);
    }

    public Map getRoleById(String roleId, String dbIdentifier) {

        // An empty or null id is logged and gives null rather than running the query.
        if (!StringUtil.hasValue(roleId)) {
            logger.error(" 角色ID为 NULL 或  空字符串 !! ");
            return null;
        }
        String sql = "select t.* from TO_HORIZON_ROLE t where t.id=?";
        List list = new ArrayList();
        list.add(roleId);
        return OrgInterfaceTools.objectToMap((Role) Access.getSingleObject(sql, list, Role.class, dbIdentifier));
    }

    public Map getRoleByCode(String roleCode) {
        return OrgInterfaceTools.objectToMap(RoleUtil.getSingleRoleByCode(roleCode));
    }

    /**
     * An empty code is logged and gives null. Otherwise the single role found by role_code is
     * mapped, or null when none matches.
     */
    public Map getRoleByCode(String roleCode, String dbIdentifier) {

        if (!StringUtil.hasValue(roleCode)) {
            logger.error(" 角色编码为 NULL 或  空字符串 !! ");
            return null;
        }
        String sql = "select t.* from TO_HORIZON_ROLE t where t.role_code=?";
        List lstCoditions = new ArrayList();
        lstCoditions.add(roleCode);
        Object o = Access.getSingleObject(sql, lstCoditions, Role.class, dbIdentifier);
        if (o != null) {
            Role r = (Role) o;
            return OrgInterfaceTools.objectToMap(r);
        } else {
            return null;
        }
    }

    public List<Map> getRoleByIDs(String roleIds[]) {
        if (roleIds == null || roleIds.length == 0) {
            return null;
        }
        return OrgInterfaceTools.objectListToMapList(RoleUtil.getMultiRoleById(roleIds));
    }

    /**
     * Bound ids fill the IN list one "?," each, and a literal closes it so the list ends without a
     * trailing comma.
     */
    public List<Map> getRoleByIDs(String roleIds[], String dbIdentifier) {
        if (roleIds == null || roleIds.length == 0) {
            return null;
        }

        List lstCoditions = new ArrayList();
        StringBuffer sb = new StringBuffer("select * from TO_HORIZON_ROLE");
        if (roleIds != null && roleIds.length > 0) {
            sb.append(" where id in (");
            for (int i = 0; i < roleIds.length; i++) {

                sb.append("?,");
                lstCoditions.add(roleIds[i]);
            }
            sb.append("'9999999')");
        }
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstCoditions, Role.class, dbIdentifier));
    }

    public List<Map> getLeadersByDeptID(String deptId) {

        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getLeadersByDeptID(deptId));
    }

    /**
     * Admins of the department with oper_type F or C and org_type 'D', one row per admin entry, so
     * a user with both types appears twice.
     */
    public List<Map> getLeadersByDeptID(String deptId, String dbIdentifier) {

        List lstConditions = new ArrayList(1);
        lstConditions.add(deptId);
        String sql = "select u.*,dm.dept_id,dm.oper_type,dm.org_type from TO_HORIZON_USER u,TO_HORIZON_dept_admin dm where u.id=dm.user_id and dm.oper_type in('F','C') and dm.org_type='D' and dm.dept_id=?";
        List listUser = Access.getMultiObject(sql, lstConditions, User.class, dbIdentifier);
        return OrgInterfaceTools.objectListToMapList(listUser);
    }

    public Map getNo1LeaderByDeptID(String deptId) {
        return OrgInterfaceTools.objectToMap(relationOperInterface.getNo1LeaderByDeptID(deptId));
    }

    public Map getNo1LeaderByDeptID(String deptId, String dbIdentifier) {

        List lstConditions = new ArrayList(1);
        lstConditions.add(deptId);
        // The 'F' admin of deptId, with dept_id and dept_name taken from the admin row and from
        // the admin's own default department.
        String sql = "select u.*,dm.dept_id,dm.oper_type,dm.org_type,d.dept_name from TO_HORIZON_dept_admin dm ,TO_HORIZON_USER u ,TO_HORIZON_dept d,TOR_HORIZON_USER_DEPT ud where dm.oper_type='F' and u.id=dm.user_id and dm.org_type='D' and u.id=ud.user_id and ud.dept_id=d.id and ud.isdefault=1 and dm.dept_id=?";
        User user = (User) Access.getSingleObject(sql, lstConditions, User.class, dbIdentifier);

        return OrgInterfaceTools.objectToMap(user);
    }

    public List<Map> getLeadersByUserID(String userId) {

        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getLeadersByUserID(userId));
    }

    public List<Map> getLeadersByUserID(String userId, String dbIdentifier) {

        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        // The subquery finds the user's default department, and the outer query returns its F and
        // C admins with org_type 'D'.
        String sql = "select u.*,dm.dept_id,dm.oper_type,dm.org_type from (select ud.dept_id from TO_HORIZON_USER u,TOR_HORIZON_USER_DEPT ud where u.id=ud.user_id and u.id=? and ud.isdefault=1) d,TO_HORIZON_dept_admin dm ,TO_HORIZON_USER u" +
                " where dm.dept_id=d.dept_id and dm.oper_type in('F','C') and dm.org_type='D' and u.id=dm.user_id";
        List listUser = Access.getMultiObject(sql, lstConditions, User.class, dbIdentifier);

        return OrgInterfaceTools.objectListToMapList(listUser);
    }

    public Map getNo1LeadersByUserID(String userId) {
        return OrgInterfaceTools.objectToMap(relationOperInterface.getNo1LeadersByUserID(userId));
    }

    public Map getNo1LeadersByUserID(String userId, String dbIdentifier) {

        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        // Single 'F' admin of the user's default department. getNo1LeadersListByUserID runs the
        // same query but keeps every row.
        String sql = "select u.*,dm.dept_id,dm.oper_type,dm.org_type,d.dept_name from " +
                "(select ud.dept_id,dd.dept_name from TO_HORIZON_USER u,TOR_HORIZON_USER_DEPT ud ,TO_HORIZON_dept dd where u.id=ud.user_id and u.id=? and dd.id=ud.dept_id and ud.isdefault=1) d,TO_HORIZON_dept_admin dm ,TO_HORIZON_USER u" +
                " where dm.dept_id=d.dept_id and dm.oper_type='F' and dm.org_type='D' and u.id=dm.user_id";
        User user = (User) Access.getSingleObject(sql, lstConditions, User.class, dbIdentifier);

        return OrgInterfaceTools.objectToMap(user);
    }

    public List<Map> getAllSubDeptsByDeptID(String deptId, boolean isContainThis) {
        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getAllSubDeptsByDeptID(deptId, isContainThis));
    }

    /**
     * Reads the subtree of deptId from a cloned cached tree. isContainThis=false removes the
     * department itself from the list getAllNodes returns, so getNo1Leader-style callers see only
     * its descendants.
     */
    public List<Map> getAllSubDeptsByDeptID(String deptId, boolean isContainThis, String dbIdentifier) {
        Tree tree = TreeFactory.cloneTree(MemoryTree.getInstance().getDeptTree(dbIdentifier));
        Dept dept = (Dept) tree.getNode(deptId);
        List lstchild = tree.getAllNodes(dept);
        if (!isContainThis && lstchild != null)
            lstchild.remove(dept);
        return OrgInterfaceTools.objectListToMapList(lstchild);
    }

    public List<Map> getSonDeptsByDeptID(String deptId) {

        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getSonDeptsByDeptID(deptId));
    }

    /**
     * Direct child departments, found by parent_id in the database rather than in the cached tree.
     */
    public List<Map> getSonDeptsByDeptID(String deptId, String dbIdentifier) {

        List lstConditions = new ArrayList(1);
        lstConditions.add(deptId);
        String sql = "select d.* from TO_HORIZON_dept d,TO_HORIZON_dept d1 where d1.id=d.parent_id and d1.id=?";
        List listDept = Access.getMultiObject(sql, lstConditions, Dept.class, dbIdentifier);
        return OrgInterfaceTools.objectListToMapList(listDept);

    }

    public List<Map> getAllSubUsersByUserID(String userId) {

        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getAllSubUsersByUserID(userId));
    }

    /**
     * Finds the user's default department, then returns the default-department users of every
     * department below it, excluding the department itself. Null when there are no
     * sub-departments.
     */
    public List<Map> getAllSubUsersByUserID(String userId, String dbIdentifier) {
        String sql = "select u1.*,d.id dept_id,d.dept_name,um.name sec_name from " +
                "(select u.*,ud.dept_id, ud.order_no dept_order_no,ud.isdefault from  TO_HORIZON_USER u left join TOR_HORIZON_USER_DEPT ud " +
                "on u.id=ud.user_id where u.id=? and ud.isdefault=1)  u1 " +
                "left join TO_HORIZON_dept d  on  u1.dept_id=d.id " +
                " left join TO_HORIZON_USER um on um.id=u1.sec_id";

        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        User user = (User) Access.getSingleObject(sql, lstConditions, User.class, dbIdentifier);
        // The query result is used directly, so the user must exist and have a default department.
        String deptId = user.getDeptId();

        Tree tree = TreeFactory.cloneTree(MemoryTree.getInstance().getDeptTree(dbIdentifier));
        Dept dept = (Dept) tree.getNode(deptId);
        List depts = tree.getAllNodes(dept);
        // Removes the starting department so only its descendants are queried.
        depts.remove(dept);
        if (depts != null && depts.size() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("select u.*,d.id dept_id, d.dept_name dept_name from TO_HORIZON_USER u, TOR_HORIZON_USER_DEPT ud,TO_HORIZON_dept d " + "where ");
            sb.append(getSqlChars(depts.size(), "ud.dept_id", "in"));
            // isdefault is bound as the last parameter, so the "1" added after the department ids
            // must stay at the end of the list.
            sb.append(" and d.id=ud.dept_id and u.id=ud.user_id and ud.isdefault=?").append(" order by u.order_no");
            lstConditions = new ArrayList();
            for (int i = 0; i < depts.size(); i++) {
                Dept deptt = (Dept) depts.get(i);
                lstConditions.add(deptt.getId());
            }
            lstConditions.add("1");
            return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class, dbIdentifier));
        } else {
            return null;
        }
    }

    public List<Map> getSonUsersByUserID(String userId) {
        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getSonUsersByUserID(userId));
    }

    /**
     * Binds userId twice: first for the subquery picking departments where the user is the 'F'
     * admin, then for u.id<>? so the user is left out of their own list. An empty result gives
     * null instead of an empty list.
     */
    public List<Map> getSonUsersByUserID(String userId, String dbIdentifier) { // 该用户作为第一负责人的部门中的其他成员
        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        lstConditions.add(userId);
        String sql = "select u.*,d1.id dept_id,d1.dept_name from TO_HORIZON_dept d1,TOR_HORIZON_USER_DEPT ud1,TO_HORIZON_USER u " +
                "where d1.id in " +
                "(select dm.dept_id from TO_HORIZON_dept_admin dm where dm.user_id=? and dm.org_type='D' and dm.oper_type='F' ) " +
                "and ud1.dept_id=d1.id and u.id=ud1.user_id and ud1.isdefault=1 and u.id<>?";
        List listUser = Access.getMultiObject(sql, lstConditions, User.class, dbIdentifier);
        if (listUser == null || listUser.size() == 0) {
            return null;
        }
        return OrgInterfaceTools.objectListToMapList(listUser);
    }

    public List<Map> getLeadersOfAllSubDeptsByUserID(String userId) {
        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getLeadersOfAllSubDeptsByUserID(userId));
    }

    /**
     * For each department the user leads as 'F', adds the first leaders of its sub-departments.
     * Each call removes duplicates only within itself, so a leader reached through two led
     * departments appears twice. No led departments gives an empty list.
     */
    public List<Map> getLeadersOfAllSubDeptsByUserID(String userId, String dbIdentifier) {
        List leaders = new ArrayList();
        for (Object dm : getDeptIdsByLeaderId(userId, dbIdentifier)) {
            List lst = getLeadersOfAllSubDeptsByDeptID(((DeptManager) dm).getDeptId(), dbIdentifier);
            if (lst != null)
                leaders.addAll(lst);
        }
        return leaders;
    }

    public List<Map> getLeadersOfAllSubDeptsByDeptID(String deptId) {

        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getLeadersOfAllSubDeptsByDeptID(deptId));
    }

    public List<Map> getLeadersOfSonDeptsByUserID(String userId) {

        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getLeadersOfSonDeptsByUserID(userId));
    }

    public List<Map> getLeadersOfSonDeptsByDeptID(String deptId) {

        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getLeadersOfSonDeptsByDeptID(deptId));
    }

    public List<Map> getUsersInSameDeptByUserID(String userId) {
        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getUsersInSameDeptByUserID(userId));
    }

    public boolean isUserSecretary(String userId) {
        return relationOperInterface.isUserSecretary(userId);
    }

    public List<Map> getLeadersBySecretaryID(String userId) {
        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getLeadersBySecretaryID(userId));
    }

    public Map getUpLeadersByUserID(String userId) {
        return OrgInterfaceTools.objectToMap(relationOperInterface.getUpLeadersByUserID(userId));
    }

    public List<Map> getAllLeadersByUserID(String userId) {
        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getAllLeadersByUserID(userId));
    }

    public List<Map> getAllLeadersByDeptID(String deptId) {
        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getAllLeadersByDeptID(deptId));
    }

    public List<Map> getUsersInSameSonDeptByUserID(String userId) {
        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getUsersInSameSonDeptByUserID(userId));
    }

    public List<Map> getAllUsersByDeptId(String deptId) {
        // An empty id returns null before the relation helper is asked.
        if (!StringUtil.hasValue(deptId)) {
            return null;
        }

        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getAllUsersByDeptId(deptId));
    }

    /**
     * Default-department users of deptId and of every department below it, deptId included. Each
     * department id is bound once and "1" is bound last for isdefault.
     */
    public List<Map> getAllUsersByDeptId(String deptId, String dbIdentifier) {
        if (!StringUtil.hasValue(deptId)) {
            return null;
        }
        Tree tree = TreeFactory.cloneTree(MemoryTree.getInstance().getDeptTree(dbIdentifier));
        Dept dept = (Dept) tree.getNode(deptId);
        List depts = tree.getAllNodes(dept);
        if (depts != null && depts.size() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("select u.*,d.id dept_id, d.dept_name dept_name from TO_HORIZON_USER u, TOR_HORIZON_USER_DEPT ud,TO_HORIZON_dept d " + "where ");
            sb.append(getSqlChars(depts.size(), "ud.dept_id", "in"));
            sb.append(" and d.id=ud.dept_id and u.id=ud.user_id and ud.isdefault=?").append(" order by u.order_no");
            List lstConditions = new ArrayList();
            for (int i = 0; i < depts.size(); i++) {
                Dept deptt = (Dept) depts.get(i);
                lstConditions.add(deptt.getId());
            }
            lstConditions.add("1");
            return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class, dbIdentifier));
        } else {
            return null;
        }
    }

    public List<Map> getUsersInPreDept(String loginName) {

        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getUsersInPreDept(loginName));
    }

    /**
     * Uses the login name in the same lowercased, HTML-encoded form as getUserByLoginName. The
     * query returns the default-department members of the parent of the user's default department.
     */
    public List<Map> getUsersInPreDept(String loginName, String dbIdentifier) {

        List lstConditions = new ArrayList(1);
        lstConditions.add(HTMLHelper.encode(loginName.toLowerCase()));
        String sql = "select ud1.dept_id,d.dept_name, u.* " +
                "from(select ud.dept_id dept_id from TOR_HORIZON_USER_DEPT ud,TO_HORIZON_USER u where u.id=ud.user_id and u.login_name=? and ud.isdefault=1) dd,TO_HORIZON_dept d,TOR_HORIZON_USER_DEPT ud1,TO_HORIZON_USER u " +
                "where dd.dept_id=d.id and d.parent_id=ud1.dept_id and u.id=ud1.user_id and ud1.isdefault=1";
        List listUser = Access.getMultiObject(sql, lstConditions, User.class, dbIdentifier);
        return OrgInterfaceTools.objectListToMapList(listUser);

    }

    /**
     * Relation codes outside 1 to 16 and an empty userId return null before the relation helper is
     * called.
     */
    public List<Map> getRelationUserByUserId(String userId, int relation) {
        if (!StringUtil.hasValue(userId)) {
            return null;
        }
        if (relation < 1 || relation > 16) {
            return null;
        }

        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getRelationUser(userId, relation));

    }

    public Map getSecretaryByLeaderID(String userId) {
        return OrgInterfaceTools.objectToMap(relationOperInterface.getSecretaryByLeaderID(userId));
    }

    public Map getAllDeptsUsers() {
        return OrgInterfaceTools.objectToMap(userOperInterface.getAllDeptsUsers());
    }

    /**
     * Groups active users by their default department. Users with no membership row survive the
     * left join because "ud.active is null" keeps them, and they are grouped under the key
     * "undistributedDept".
     */
    public Map getAllDeptsUsers(String dbIdentifier) {
        String sqlDeptUser = "select u.id, u.name, ud.dept_id, ud.order_no as user_dept_order_no, u.order_no as user_order_no, ud.active"
                + " from TO_HORIZON_USER u left join TOR_HORIZON_USER_DEPT ud on u.id=ud.user_id left join TO_HORIZON_dept d on ud.dept_id=d.id"
                + " where u.active=1 and (ud.isdefault=1 or ud.active is null) order by d.order_no, ud.order_no";

        // Each row is a positional list: id, name, dept_id, user_dept_order_no, user_order_no,
        // active. Index 2 below is dept_id.
        List lstDeptUser = Access.getMultiList(sqlDeptUser, null, dbIdentifier);
        Map deptUser = new HashMap();
        String undistributedDept = "undistributedDept";
        // With no rows, an empty HashMap is returned as it is, without going through objectToMap.
        if (lstDeptUser == null || lstDeptUser.size() == 0)
            return deptUser;
        int len = lstDeptUser.size();
        // Rows (u1, d1), (u2, no dept), (u3, d1) give {d1: [row u1, row u3], undistributedDept:
        // [row u2]}. Rows keep the department and membership order of the query because each is
        // appended.
        for (int i = 0; i < len; i++) {
            List lst = (List) lstDeptUser.get(i);

            String deptId = (String) lst.get(2);
            if (!StringUtil.hasValue(deptId)) {
                deptId = undistributedDept;
            }
            List tmp;
            if (deptUser.containsKey(deptId)) {
                tmp = (List) deptUser.get(deptId);
            } else {
                tmp = new ArrayList();
                deptUser.put(deptId, tmp);
            }
            tmp.add(lst);
        }
        return OrgInterfaceTools.objectToMap(deptUser);
    }

    public List<Map> getRelationUserByDeptId(String deptId, int relation) {
        return OrgInterfaceTools.objectListToMapList(relationOperInterface.getRelationUserByDeptId(deptId, relation));
    }

    /**
     * relation is used as the oper_type filter and 'D' as the org_type filter, so this overload
     * returns department admins of that type.
     */
    public List<Map> getRelationUserByDeptId(String deptId, String relation) {
        if (!StringUtil.hasValue(deptId)) {
            return null;
        }
        if (!StringUtil.hasValue(relation)) {
            return null;
        }
        return getLeaderByOrgId(deptId, relation, "D");

    }

    /**
     * Base query: admins of deptId together with their own default department. Each optional
     * filter adds its text and its bound value together, so the placeholders and the list stay in
     * step. No identifier is passed, so the default connection is used.
     */
    public List<Map> getLeaderByOrgId(String deptId, String operType, String orgType) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(deptId);
        StringBuffer sb = new StringBuffer();
        String sql = "select u.* ,dm.oper_type,dm.org_type,dm.dept_id,d.dept_name "
                + " from TO_HORIZON_dept_admin dm,"
                + "	TO_HORIZON_USER u ,TOR_HORIZON_USER_DEPT ud "
                + " ,TO_HORIZON_dept d where u.id=dm.user_id and d.id=ud.dept_id"
                + " and ud.user_id=u.id and ud.isdefault=1"
                + " and  dm.dept_id=?  ";
        sb.append(sql);
        if (StringUtil.hasValue(operType)) {
            sb.append(" and dm.oper_type=? ");
            lstConditions.add(operType);
        }
        if (StringUtil.hasValue(orgType)) {
            sb.append(" and dm.org_type=? ");
            lstConditions.add(orgType);
        }

        List leaderList = Access.getMultiObject(sb.toString(), lstConditions, User.class);
        return OrgInterfaceTools.objectListToMapList(leaderList);
    }

    public String getUserAllIdsInfo(String userid) {

        return AuthenticationUtil.getUserAllIds(userid);
    }

    /**
     * Builds a comma-separated list of every id the user acts under: the user id, their default
     * department and each ancestor, roles held by the user or by that department chain, positions,
     * and work-group ids. For user u1 in d3 under d2 under d1, it starts "u1,d3,d2,d1".
     */
    public String getUserAllIdsInfo(String userId, String dbIdentifier) {
        String splitor = ",";
        StringBuffer sbAllIds = new StringBuffer();
        sbAllIds.append(userId);

        String sql = "select u1.*,d.id dept_id,d.dept_name,um.name sec_name from " + "(select u.*,ud.dept_id, ud.order_no dept_order_no,ud.isdefault from " + " TO_HORIZON_USER u left join TOR_HORIZON_USER_DEPT ud "
                + "on u.id=ud.user_id where u.id=? and ud.isdefault=1)  u1 " + "left join TO_HORIZON_dept d  on  u1.dept_id=d.id " + " left join TO_HORIZON_USER um on um.id=u1.sec_id";

        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        User user = (User) Access.getSingleObject(sql, lstConditions, User.class, dbIdentifier);

        Tree tree = MemoryTree.getInstance().getDeptTree(dbIdentifier);
        // A missing user leaves dept null, so only the user id, their own roles, their positions
        // and their groups are added.
        Dept dept = user == null ? null : (Dept) tree.getNode(user.getDeptId());

        Node currentDeptNode = dept;

        if (currentDeptNode != null) {
            List deptIds = new ArrayList(5);
            deptIds.add(currentDeptNode.getId());
            // Walks the cached tree through getParent until the root, adding ids from the
            // department upward.
            while ((currentDeptNode = currentDeptNode.getParent()) != null) {
                deptIds.add(currentDeptNode.getId());
            }
            if (deptIds != null) {
                int len = deptIds.size();
                for (int i = 0; i < len; i++) {
                    String s = (String) deptIds.get(i);
                    sbAllIds.append(splitor).append(s);
                }
            }
        }

        StringBuffer sb = new StringBuffer("");
        sb.append("select r.id,r.role_name, r.role_code,r.order_no, r.role_type ");
        sb.append("from TPR_HORIZON_Obj_Role obj_  left join TO_HORIZON_ROLE r ");
        sb.append("on obj_.role_id=r.id ");
        // The IN list starts with the user id, then adds one "?" and one bound id for each parent
        // department and for the department itself. It has no distinct, so a role reached through
        // several of these objects is added once per match.
        sb.append("where obj_.object_id in (");
        List roleConditions = new ArrayList();
        sb.append("?");
        roleConditions.add(userId);

        // dept.getParents() is extended with the department itself so its directly assigned roles
        // are included too.
        List lstParent = dept == null ? new ArrayList() : dept.getParents();
        if (dept != null)
            lstParent.add(dept);
        int iLen = lstParent.size();
        for (int i = 0; i < iLen; i++) {
            Dept depts = (Dept) lstParent.get(i);
            sb.append(",?");
            roleConditions.add(depts.getId());
        }

        sb.append(") ");
        sb.append("order by r.order_no desc");
        // Rows are positional lists; index 0 is r.id. The order follows r.order_no descending.
        List lstUserRoles = Access.getMultiList(sb.toString(), roleConditions, dbIdentifier);
        if (lstUserRoles != null) {
            Iterator it = lstUserRoles.iterator();
            while (it.hasNext()) {
                List role = (List) it.next();
                String s = (String) role.get(0);
                sbAllIds.append(splitor).append(s);
            }
        }

        // 添加岗位信息
        String positionSql = "select position_id from tor_horizon_user_position where user_id =?";
        List positionCondition = new ArrayList(1);
        positionCondition.add(userId);
        // Each row is a Map keyed by the column name "position_id".
        List userPositions = Access.getMultiMap(positionSql, positionCondition, dbIdentifier);

        if (userPositions != null) {
            Iterator it = userPositions.iterator();
            while (it.hasNext()) {
                Map userPostion = (Map) it.next();
                String s = (String) userPostion.get("position_id");
                sbAllIds.append(splitor).append(s);
            }
        }

        // 添加用户所属工作组信息
        List lstCondition = new ArrayList(1);
        sql = "select workgroup_id from TOR_HORIZON_USER_Group where user_id=?";
        lstCondition.add(userId);
        // Each row's first column is a workgroup_id. Blank ids are skipped, and the rest are
        // expanded through AuthenticatorHelper.getUserWorkgroupIds, whose every id is added.
        List userGroups = Access.getMultiList(sql, lstCondition, dbIdentifier);
        if (userGroups != null) {
            Iterator it = userGroups.iterator();
            while (it.hasNext()) {
                List userGroup = (List) it.next();
                String workgroupId = (String) userGroup.get(0);
                if (workgroupId == null || workgroupId.trim().length() == 0)
                    continue;
                List groupIds = AuthenticatorHelper.getUserWorkgroupIds(workgroupId);
                if (groupIds != null) {
                    for (Iterator iterator = groupIds.iterator(); iterator.hasNext(); ) {
                        String s = (String) iterator.next();
                        sbAllIds.append(splitor).append(s);
                    }
                }
            }
        }

        return sbAllIds.toString();
    }

    /**
     * Splits ids on "|" and returns the ids of the users found, each followed by "|". For "u1|u2"
     * with both found, the result is "u1|u2|". Only users with a default department are found, and
     * the order is the query's, not the input's.
     */
    public String getAllUserFromUser(String ids) {
        String[] strs = ids.split("\\|");
        List list = getUserByIDs(strs);
        StringBuffer buffer = new StringBuffer("");
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Map map = (Map) list.get(i);
                buffer.append(map.get("id") + "|");
            }
        }
        return buffer.toString();
    }

    public String getAllUserFromUser(String ids, String dbIdentifier) {
        String[] strs = ids.split("\\|");
        List list = getUserByIDs(strs, dbIdentifier);
        StringBuffer buffer = new StringBuffer("");
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Map map = (Map) list.get(i);
                buffer.append(map.get("id") + "|");
            }
        }
        return buffer.toString();
    }

    /**
     * With fieldname set, it collects admins of that oper_type for each "|"-separated department;
     * "3" is first rewritten to "F". With fieldname empty, it returns the pluralism member string
     * for the whole dept value. An empty dept returns "".
     */
    public String getAllUserFromDept(String dept, String fieldname) {
        if (dept.length() == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        if (fieldname.length() != 0) {
            if (fieldname.equals("3"))
                fieldname = "F";
            String[] depts = dept.split("\\|");
            int m = depts.length;
            for (int k = 0; k < m; k++) {
                if (depts[k].length() != 0) {
                    // Empty pieces, as in "d1||d2", are skipped. Each admin id is followed by "|",
                    // so the result keeps a trailing "|".
                    List lst = getRelationUserByDeptId(depts[k], fieldname);
                    int n = lst.size();
                    for (int i = 0; i < n; i++) {
                        Map tmpUser = (Map) lst.get(i);
                        sb.append(tmpUser.get("id"));
                        sb.append("|");
                    }
                }
            }
        } else {
            sb.append(this.getUsersByDeptIdWithPluralismStr(dept));
        }

        // Turns ";" separators from the pluralism id string into "|", so both branches use the
        // same separator.
        return sb.toString().replace(";", "|");
    }

    public String getAllUserFromDept(String dept, String fieldname, String dbIdentifier) {
        if (dept.length() == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        if (fieldname.length() != 0) {
            if (fieldname.equals("3"))
                fieldname = "F";
            String[] depts = dept.split("\\|");
            int m = depts.length;
            for (int k = 0; k < m; k++) {
                if (depts[k].length() != 0) {
                    List lst = getRelationUserByDeptId(depts[k], fieldname, dbIdentifier);
                    int n = lst.size();
                    for (int i = 0; i < n; i++) {
                        Map tmpUser = (Map) lst.get(i);
                        sb.append(tmpUser.get("id"));
                        sb.append("|");
                    }
                }
            }
        } else {
            sb.append(this.getUsersByDeptIdWithPluralismStr(dept, dbIdentifier));
        }

        return sb.toString().replace(";", "|");
    }

    public String getAllUserFromGroup(String group) {
        if (group.length() == 0) {
            return "";
        }
        // An empty group returns "" before the lookup. The group id string uses "|" after any ";"
        // is replaced.
        return this.getUsersByGroupId(group).replace(";", "|");
    }

    /**
     * Splits role on "|", collects the users holding any of those roles, and joins their ids with
     * "|". Unlike getAllUserFromDept, the trailing "|" is removed, so roles r1|r2 held by u1 and
     * u2 give "u1|u2".
     */
    public String getAllUserFromRole(String role) {
        List lst = getRolesOfUser(role.split("\\|"));
        if (lst == null || lst.size() == 0) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            int n = lst.size();
            for (int i = 0; i < n; i++) {
                Map user = (Map) lst.get(i);
                sb.append(user.get("id"));
                sb.append("|");
            }
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
            return sb.toString().replace(";", "|");
        }
    }

    public String getAllUserFromRole(String role, String dbIdentifier) {
        List lst = getRolesOfUser(role.split("\\|"), dbIdentifier);
        if (lst == null || lst.size() == 0) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            int n = lst.size();
            for (int i = 0; i < n; i++) {
                Map user = (Map) lst.get(i);
                sb.append(user.get("id"));
                sb.append("|");
            }
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
            return sb.toString().replace(";", "|");
        }
    }

    public String getAgentUser(String userid, String flowid, String workid, String usertype, boolean issave) {
        return null;
    }

    public String getAgentUser(String userid, String flowid, String workid, String usertype, boolean issave, String dbIdentifier) {
        return null;
    }

    /**
     * Copies the array into a new list in the same order; null or empty input returns null.
     */
    private List getSqlList(String[] arr) {
        if (arr != null && arr.length > 0) {
            List lst = new ArrayList();
            int len = arr.length;
            for (int i = 0; i < len; i++) {
                lst.add(arr[i]);
            }
            return lst;
        } else {
            return null;
        }
    }

    /**
     * Builds a parenthesized condition of the form "(field express(?,...))". It splits more than
     * 999 placeholders into groups of 1000 joined by "or", since some databases limit the size of
     * one IN list. A length of 0 or less returns null.
     */
    private String getSqlChars(int length, String fieldName, String express) {
        if (length > 0) {
            // split into groups of at most 1000 placeholders joined by "or"
            int inLen = length / 1000;
            // For 2500 placeholders, inLen is 2 and modLen is 500: two full groups of 1000 and one
            // group of 500.
            int modLen = length % 1000;

            StringBuffer sb = new StringBuffer();
            sb.append("(");
            if (inLen == 0) {
                sb.append(fieldName + " ");
                sb.append(express + "(");
                // A length under 1000 writes length-1 "?," and a final "?)", so 3 gives "(u.id
                // in(?,?,?))".
                for (int i = 0; i < length - 1; i++) {
                    sb.append("?,");
                }
                sb.append("?)");
            } else {

                for (int i = 0; i < inLen; i++) {
                    if (i > 0) {
                        sb.append(" or " + fieldName + " ");
                    } else {
                        sb.append(fieldName + " ");
                    }
                    sb.append(express + "(");
                    // 999 "?," plus the closing "?" makes exactly 1000 placeholders per full
                    // group. Exactly 1000 gives one full group and no remainder group.
                    for (int j = 0; j < 999; j++) {
                        sb.append("?,");
                    }
                    sb.append("?)");
                }
                // The remainder group is added only when length is not a multiple of 1000, and it
                // is always joined with "or" because at least one full group comes before it.
                if (modLen > 0) {
                    sb.append(" or " + fieldName + " ");
                    sb.append(express + "(");
                    for (int m = 0; m < modLen - 1; m++) {
                        sb.append("?,");
                    }
                    sb.append("?)");
                }
            }
            sb.append(")");
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Joins the department names, each followed by ";", in list order, for example
     * "Finance;Sales;".
     */
    private String getOtherDeptNameString(List otherDeptList) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < otherDeptList.size(); i++) {
            Dept userDept = (Dept) otherDeptList.get(i);

            sb.append(userDept.getDeptName() + ";");
        }
        return sb.toString();
    }

    /**
     * Prefixes each id with "D_" and follows it with ";", giving the typed id string stored as
     * otherDept.
     */
    private String getOtherDeptIDString(List otherDeptList) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < otherDeptList.size(); i++) {
            Dept userDept = (Dept) otherDeptList.get(i);
            sb.append("D_" + userDept.getId() + ";");
        }
        return sb.toString();
    }

    /**
     * Same format with the "G_" prefix for work groups, in the order the list holds them.
     */
    private String getGroupIDString(List groupList) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < groupList.size(); i++) {
            WorkGroup userGroup = (WorkGroup) groupList.get(i);
            sb.append("G_" + userGroup.getId() + ";");
        }
        return sb.toString();
    }

    private String getGroupNameString(List groupList) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < groupList.size(); i++) {
            WorkGroup userGroup = (WorkGroup) groupList.get(i);

            sb.append(userGroup.getGroupName() + ";");
        }
        return sb.toString();
    }

    /**
     * Reads the largest membership order_no in the whole table through the default connection. A
     * largest value of 41 gives 42, and no row gives 0.
     */
    private long getUserDeptOrderNO() {
        String sql = "select max(ud.order_no) dept_order_no from TOR_HORIZON_USER_DEPT ud";
        List l = Access.getSingleList(sql, null);
        if (l == null || l.size() == 0) {
            return 0;
        } else {
            return Integer.parseInt(l.get(0).toString()) + 1;
        }
    }

    /**
     * Leaders (F and C, org type 'D') of the department and of every ancestor in the cached tree.
     * They are combined by getLeaderListByDeptList, which keeps one entry per leader id.
     */
    public List<Map> getAllLeadersByDeptID(String deptId, String dbIdentifier) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(deptId);
        Tree tree = MemoryTree.getInstance().getDeptTree(dbIdentifier);
        Dept treedept = (Dept) tree.getNode(deptId);
        // The department itself is appended after its ancestors, so it is the last one searched.
        List deptList = treedept.getParents();
        deptList.add(treedept);
        return OrgInterfaceTools.objectListToMapList(getLeaderListByDeptList(deptList, dbIdentifier));
    }

    public List<Map> getAllLeadersByUserID(String userId, String dbIdentifier) {
        // 获取user对应部门id
        // 用部门Id获取包括本部门id在内的所有父结点id
        // 根据id取对应所有部门结点信息
        // 获取所有部门结点中的负责人并去除重复
        Tree tree = MemoryTree.getInstance().getDeptTree(dbIdentifier);
        // Finds the user's default department through getDeptByUserID and then runs the same
        // ancestor-chain leader search. It needs the user to have a default department, since
        // dept.get is called without a check.
        Map dept = getDeptByUserID(userId, dbIdentifier);

        Dept treedept = (Dept) tree.getNode((String) dept.get("id"));
        List deptList = treedept.getParents();
        deptList.add(treedept);
        return OrgInterfaceTools.objectListToMapList(getLeaderListByDeptList(deptList, dbIdentifier));
    }

    public String getAllUserFromGroup(String group, String identifier) {
        if (group.length() == 0) {
            return "";
        }
        return this.getUsersByGroupId(group, identifier).replace(";", "|");
    }

    /**
     * Expands each id into its subtree, itself included, through getAllSubDeptsByDeptID, then
     * returns the default-department users of every collected department. Overlapping subtrees
     * repeat ids, but repeated IN values do not repeat rows. No departments gives null.
     */
    public List<Map> getAllUsersByDeptIds(String[] deptArray, String dbIdentifier) {
        List deptList = new ArrayList();
        for (int i = 0; i < deptArray.length; i++) {
            List lst = getAllSubDeptsByDeptID(deptArray[i], true, dbIdentifier);
            if (lst != null && lst.size() > 0)
                for (int k = 0; k < lst.size(); k++) {
                    Map dept = (Map) lst.get(k);
                    deptList.add(dept.get("id"));
                }

        }
        if (deptList == null || deptList.size() <= 0)
            return null;
        StringBuffer sb = new StringBuffer();
        sb.append("select u.*,d.id dept_id, d.dept_name dept_name from TO_HORIZON_USER u, TOR_HORIZON_USER_DEPT ud,TO_HORIZON_dept d " + "where ");
        sb.append(getSqlChars(deptList.size(), "ud.dept_id", "in"));
        // isdefault is the last placeholder, matched by the "1" added after every department id.
        sb.append(" and d.id=ud.dept_id and u.id=ud.user_id and ud.isdefault=?").append(" order by u.order_no");
        List lstConditions = new ArrayList();
        lstConditions.addAll(deptList);
        lstConditions.add("1");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class, dbIdentifier));

    }

    /**
     * The dbIdentifier form of getAllUsersByGroupIds. The group tree and the user query both use
     * the given connection, and at least one expanded group id is needed.
     */
    public List<Map> getAllUsersByGroupIds(String groupids[], String dbIdentifier) {
        Tree tree = getGroupTree(dbIdentifier);
        List groupList = new ArrayList();
        for (int i = 0; i < groupids.length; i++) {
            WorkGroup group = (WorkGroup) tree.getNode(groupids[i]);
            List lst = tree.getAllNodes(group);
            if (lst != null && lst.size() > 0)
                for (int k = 0; k < lst.size(); k++) {
                    WorkGroup groupInfo = (WorkGroup) lst.get(k);
                    groupList.add(groupInfo.getId());
                }

        }
        groupids = (String[]) groupList.toArray(new String[groupList.size()]);
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct a.id,a.name,a.login_name from TO_HORIZON_USER a, TOR_HORIZON_USER_Group b,TO_HORIZON_Group c");
        sb.append("	where a.ACTIVE = 1 and c.id ");
        if (groupids.length == 1) {
            sb.append("=(");
        } else {
            sb.append(" in (");
        }
        List lstConditions = new ArrayList();
        int n = groupids.length - 1;
        for (int i = 0; i < n; i++) {
            sb.append("?,");
            lstConditions.add(groupids[i]);
        }
        sb.append("?");
        lstConditions.add(groupids[groupids.length - 1]);
        sb.append(") ");
        sb.append("and c.id = b.workgroup_id and a.id = b.user_id ");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class, dbIdentifier));
    }

    /**
     * The dbIdentifier form of getAllUsersByRoleIds: active users with a user-type assignment of
     * any given role, needing at least one role id.
     */
    public List<Map> getAllUsersByRoleIds(String[] roleids, String dbIdentifier) {
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct a.id,a.name,a.login_name from TO_HORIZON_USER a,TPR_HORIZON_Obj_Role ro ");
        sb.append(" where a.ACTIVE = 1 and a.id=ro.object_id and ro.object_type='U' ");
        sb.append(" and ro.role_id ");
        if (roleids.length == 1) {
            sb.append("=(");
        } else {
            sb.append(" in(");
        }
        List lstConditions = new ArrayList();
        int n = roleids.length - 1;
        for (int i = 0; i < n; i++) {
            sb.append("?,");
            lstConditions.add(roleids[i]);
        }
        sb.append("?");
        lstConditions.add(roleids[roleids.length - 1]);
        sb.append(")");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class, dbIdentifier));
    }

    /**
     * Same filter building as the three-argument getLeaderByOrgId, but run on the given
     * connection.
     */
    public List<Map> getLeaderByOrgId(String deptId, String operType, String orgType, String dbIdentifier) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(deptId);
        StringBuffer sb = new StringBuffer();
        String sql = "select u.* ,dm.oper_type,dm.org_type,dm.dept_id,d.dept_name "
                + " from TO_HORIZON_dept_admin dm,"
                + "	TO_HORIZON_USER u ,TOR_HORIZON_USER_DEPT ud "
                + " ,TO_HORIZON_dept d where u.id=dm.user_id and d.id=ud.dept_id"
                + " and ud.user_id=u.id and ud.isdefault=1"
                + " and  dm.dept_id=?  ";
        sb.append(sql);
        if (StringUtil.hasValue(operType)) {
            sb.append(" and dm.oper_type=? ");
            lstConditions.add(operType);
        }
        if (StringUtil.hasValue(orgType)) {
            sb.append(" and dm.org_type=? ");
            lstConditions.add(orgType);
        }

        List leaderList = Access.getMultiObject(sb.toString(), lstConditions, User.class, dbIdentifier);
        return OrgInterfaceTools.objectListToMapList(leaderList);
    }

    /**
     * Users whose sec_id is this user, each with their default department id and name.
     */
    public List<Map> getLeadersBySecretaryID(String userId, String dbIdentifier) {

        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        String sql = "select u.*,d.id dept_id,d.dept_name from TO_HORIZON_USER u,TO_HORIZON_dept d,TOR_HORIZON_USER_DEPT ud  " +
                "where u.sec_id=? and u.id=ud.user_id and ud.dept_id=d.id and ud.isdefault=1";
        List listUser = Access.getMultiObject(sql, lstConditions, User.class, dbIdentifier);

        return OrgInterfaceTools.objectListToMapList(listUser);
    }

    /**
     * For each department strictly below deptId, takes the first 'F' admin of org type 'D' and
     * keys it by user id. A person leading several sub-departments is kept once. Order follows the
     * HashMap, not the tree, and no leaders gives null.
     */
    public List<Map> getLeadersOfAllSubDeptsByDeptID(String deptId, String dbIdentifier) {
        List deptChildren = getAllSubDeptsByDeptID(deptId, false, dbIdentifier);
        Map leaderMap = new HashMap();
        for (int i = 0; i < deptChildren.size(); i++) {
            Map cDept = (Map) deptChildren.get(i);
            List lst = this.getLeaderByDeptId((String) cDept.get("id"), "F", "D", dbIdentifier);
            if (lst != null && lst.size() > 0) {
                Map no1Leader = (Map) lst.get(0);
                leaderMap.put(no1Leader.get("id"), no1Leader);
            }
        }

        if (!leaderMap.isEmpty()) {
            Set set = leaderMap.keySet();
            Iterator iter = set.iterator();
            List lst = new ArrayList();
            while (iter.hasNext()) {
                lst.add(leaderMap.get(iter.next().toString()));
            }
            return lst;
        } else {
            return null;
        }
    }

    /**
     * Admins with oper_type F or C of departments whose parent_id is deptId, with each row's
     * dept_name taken from that child department.
     */
    public List<Map> getLeadersOfSonDeptsByDeptID(String deptId, String dbIdentifier) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(deptId);
        // 取本部门的下级部门中的F、C负责人
        String sql = "select u.*,dm.dept_id,dm.oper_type,dm.org_type,d1.dept_name from TO_HORIZON_dept d1,TO_HORIZON_dept_admin dm,TO_HORIZON_USER u " +
                "where d1.parent_id=?and dm.dept_id=d1.id " +
                "and dm.oper_type in ('F','C') and dm.org_type='D' " +
                "and u.id=dm.user_id";

        List listDept = Access.getMultiObject(sql, lstConditions, User.class, dbIdentifier);
        return OrgInterfaceTools.objectListToMapList(listDept);
    }

    /**
     * The subquery takes the department where the user is an F or C admin, and the outer query
     * returns F and C admins of that department's direct children. Because it is compared with
     * "=", the subquery must give at most one department.
     */
    public List<Map> getLeadersOfSonDeptsByUserID(String userId, String dbIdentifier) { // 获取当前用户的部门的下一级部门的负责人
        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        String sql = "select u.*,dm.dept_id,dm.oper_type,dm.org_type,d1.dept_name from TO_HORIZON_dept d1,TO_HORIZON_dept_admin dm,TO_HORIZON_USER u " +
                "where d1.parent_id=(select distinct dm.dept_id from TO_HORIZON_dept_admin dm " +
                "where dm.user_id=? and dm.org_type='D' and dm.oper_type in ('F','C'))" +
                "and dm.dept_id=d1.id " +
                "and dm.oper_type in ('F','C') and dm.org_type='D' " +
                "and u.id=dm.user_id";
        List listUser = Access.getMultiObject(sql, lstConditions, User.class, dbIdentifier);

        return OrgInterfaceTools.objectListToMapList(listUser);
    }

    /**
     * Maps a numeric relation code for a department to a user list, with one branch per code.
     * Codes 1, 2, 3, 4, 5, 6, 9, 10, 11, 12, 13 and 14 have branches, and any other code returns
     * the empty list created here.
     */
    public List<Map> getRelationUserByDeptId(String deptId, int relation, String dbIdentifier) {
        List userList = new ArrayList();

        if (relation == 1) {
            userList = getUsersByDeptID(deptId, dbIdentifier); // 本部门成员

        }
        if (relation == 10) {
            userList = getLeadersByDeptID(deptId, dbIdentifier); // 本部门负责人
        }
        // Code 2 adds the single result of getNo1LeaderByDeptID as one element, so the list has
        // exactly one entry, whatever that call returns.
        if (relation == 2) { // 本部门第一负责人
            userList.add(getNo1LeaderByDeptID(deptId, dbIdentifier));
        }
        if (relation == 3) { // 上级部门负责人
            // 所有上级部门的负责人
            userList = getAllLeadersByDeptID(deptId, dbIdentifier);

        }
        if (relation == 11) { // 下级部门负责人
            userList = getLeadersOfSonDeptsByDeptID(deptId, dbIdentifier);
        }

        // Code 4 gathers active default-department members of each direct child department, child
        // by child in the order returned.
        if (relation == 4) { // 下级部门成员
            List deptList = getSonDeptsByDeptID(deptId, dbIdentifier);
            for (int i = 0; i < deptList.size(); i++) {
                Map dept = (Map) deptList.get(i);
                List users = getUsersByDeptID((String) dept.get("id"), dbIdentifier);
                for (int k = 0; k < users.size(); k++)
                    userList.add(users.get(k));
            }
        }

        if (relation == 12) { // 所有下级部门负责人
            userList = getLeadersOfAllSubDeptsByDeptID(deptId, dbIdentifier);
        }

        // Code 5 does the same over the whole subtree, the department itself excluded.
        if (relation == 5) { // 下级部门所有成员
            List deptList = getAllSubDeptsByDeptID(deptId, false, dbIdentifier);
            for (int i = 0; i < deptList.size(); i++) {
                Map dept = (Map) deptList.get(i);
                List users = getUsersByDeptID((String) dept.get("id"), dbIdentifier);
                for (int k = 0; k < users.size(); k++)
                    userList.add(users.get(k));
            }
        }
        // Code 6 returns the single 'C' admin of the department, with that department's id and
        // name.
        if (relation == 6) { // 负责人的总监
            List lstConditions = new ArrayList(1);
            StringBuffer sbSql = new StringBuffer();
            sbSql.append("select u.*,dd.id dept_id,dd.dept_name from ");
            sbSql.append("TO_HORIZON_dept_admin dm,TO_HORIZON_USER u,TO_HORIZON_dept dd");
            sbSql.append(" where dm.dept_id=? and dm.oper_type='C' and ");
            sbSql.append("dm.org_type='D' and u.id=dm.user_id and dd.id=dm.dept_id");

            if (StringUtil.hasValue(deptId))
                lstConditions.add(deptId);

            String sql = sbSql.toString();

            User user = (User) Access.getSingleObject(sql, lstConditions, User.class, dbIdentifier);
            userList.add(OrgInterfaceTools.objectToMap(user));
        }
        // Code 14 looks at each F or C admin of the department and adds the user named by their
        // secId. Admins with no secId are skipped.
        if (relation == 14) { // 助理
            List ul = getLeadersByDeptID(deptId, dbIdentifier);
            for (int i = 0; i < ul.size(); i++) {
                Map user = (Map) ul.get(i);
                String secId = (String) user.get("secId");
                if (secId == null || secId.equals(""))
                    continue;
                userList.add(getUserByID(secId, dbIdentifier));
            }
        }
        // Code 13 returns default-department users of the department and every department below
        // it.
        if (relation == 13) { // 同级部门成员
            userList = getAllUsersByDeptId(deptId, dbIdentifier);
        }
        // Code 9 reads parentId from the cached department and returns the active
        // default-department members of that parent.
        if (relation == 9) { // 上级部门成员
            Map dept = getDeptByID(deptId, dbIdentifier);
            userList = getUsersByDeptID((String) dept.get("parentId"), dbIdentifier);
        }
        return userList;

    }

    public List<Map> getRelationUserByDeptId(String deptId, String relation, String identifier) {
        if (!StringUtil.hasValue(deptId)) {
            return null;
        }
        if (!StringUtil.hasValue(relation)) {
            return null;
        }
        return getLeaderByOrgId(deptId, relation, "D", identifier);
    }

    public List<Map> getRelationUserByUserId(String userId, int relation, String identifier) {
        return getRelationUser(userId, relation, identifier);
    }

    /**
     * Maps a numeric relation code for a user to a user list, with one branch per code from 1 to
     * 16. Codes 1, 5, 6 and 7 can return null early. Any other code gives the empty list created
     * here.
     */
    public List getRelationUser(String userId, int relation, String identifier) {
        List userList = new ArrayList();
        if (relation == 1) { // 同部门成员
            Map dept = getDeptByUserID(userId, identifier);
            if (dept == null) {
                return null;
            }
            // Code 1 uses the user's default department and returns everyone in it, whether
            // default or secondary members, through the pluralism lookup.
            userList = getUsersByDeptIdWithPluralism(dept.get("id").toString(), identifier);
        }
        if (relation == 10) { // 部门负责人
            userList = getLeadersByUserID(userId, identifier);
        }
        if (relation == 2) { // 本部门领导
            userList = getNo1LeadersListByUserID(userId, identifier);
        }
        if (relation == 3) { // 上级部门领导
            userList = getAllLeadersByUserID(userId, identifier);
        }
        if (relation == 11) { // 下级部门负责人
            userList = getLeadersOfSonDeptsByUserID(userId, identifier);
        }
        if (relation == 4) { // 下级部门成员
            userList = getSonUsersByUserID(userId, identifier);
        }
        if (relation == 12) { // 所有下级部门负责人
            userList = getLeadersOfAllSubDeptsByUserID(userId, identifier);
        }
        // Code 5 collects every department the user leads as 'F', expands each into its subtree
        // including itself, and returns the default-department users of all of them. It returns
        // null when the user leads none.
        if (relation == 5) { // 部门下级人员
            List lst = getDeptIdsByLeaderId(userId, identifier);
            List depts = new ArrayList();
            if (lst != null && lst.size() > 0) {
                for (int i = 0; i < lst.size(); i++) {
                    DeptManager dm = (DeptManager) lst.get(i);
                    String deptId = dm.getDeptId();
                    List deptLst = getAllSubDeptsByDeptID(deptId, true, identifier);
                    if (deptLst != null && deptLst.size() > 0) {
                        for (int k = 0; k < deptLst.size(); k++) {

                            Map dept = (Map) deptLst.get(k);
                            depts.add(dept);
                        }

                    }
                }
            }
            return getDeptsUsers(depts, identifier);
        }
        // Code 6 finds the 'C' admin of any department the user belongs to, default or secondary,
        // and returns null when none is found.
        if (relation == 6) { // 总监
            List lstConditions = new ArrayList(1);
            StringBuffer sbSql = new StringBuffer();
            sbSql.append("select u.*,dd.id dept_id,dd.dept_name from");
            sbSql.append("(select ud.dept_id from TOR_HORIZON_USER_DEPT ud where ud.user_id=? ) d,");
            sbSql.append("TO_HORIZON_dept_admin dm,TO_HORIZON_USER u,TO_HORIZON_dept dd");
            sbSql.append(" where dm.dept_id=d.dept_id and dm.oper_type='C' and ");
            sbSql.append("dm.org_type='D' and u.id=dm.user_id and dd.id=dm.dept_id");

            if (StringUtil.hasValue(userId))
                lstConditions.add(userId);

            String sql = sbSql.toString();

            User user = (User) Access.getSingleObject(sql, lstConditions, User.class, identifier);
            if (user == null) {
                return null;
            }
            userList.add(OrgInterfaceTools.objectToMap(user));
        }
        // Code 7 loads the user, then the user named by their secId, and returns null when that
        // second lookup finds nothing.
        if (relation == 7) { // 助理
            Map leader = getUserByID(userId, identifier);
            Map user = getUserByID((String) leader.get("secId"), identifier);
            if (user == null) {
                return null;
            }
            userList.add(user);
        }
        if (relation == 8) { // 负责人
            userList = getLeadersBySecretaryID(userId, identifier);
        }
        if (relation == 13) { // 同级部门成员
            userList = getUsersInSameSonDeptByUserID(userId, identifier);
        }
        // Code 9 returns the parent department of the user's default department together with
        // everything below it, through getAllUsersByDeptId.
        if (relation == 9) { // 上级部门成员
            Map user = getUserByID(userId, identifier);
            String deptId = user.get("deptId").toString();
            String parentId = getDeptByID(deptId, identifier).get("parentId").toString();
            userList = getAllUsersByDeptId(parentId, identifier);
        }
        // Code 15 returns admins with oper_type 'I' and org_type 'D' of the user's default
        // department.
        if (relation == 15) { // 本部门领导班子
            Map user = getUserByID(userId, identifier);
            String deptId = user.get("deptId").toString();
            userList = getLeaderByDeptId(deptId, "I", "D", identifier);
        }
        // Code 16 also starts from the parent department, but returns only its active default
        // members, without the subtree that code 9 adds.
        if (relation == 16) { // 上级部门成员
            Map user = getUserByID(userId, identifier);
            String deptId = user.get("deptId").toString();
            String parentId = getDeptByID(deptId, identifier).get("parentId").toString();
            userList = getUsersByDeptID(parentId, identifier);
        }
        return userList;

    }

    /**
     * Public twin of getLeaderByOrgId with an identifier. The optional oper and org type filters
     * each add their own bound value after deptId.
     */
    public List getLeaderByDeptId(String deptId, String operType, String orgType, String identifier) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(deptId);
        StringBuffer sb = new StringBuffer();
        String sql = "select u.* ,dm.oper_type,dm.org_type,dm.dept_id,d.dept_name "
                + " from TO_HORIZON_dept_admin dm,"
                + "	TO_HORIZON_USER u ,TOR_HORIZON_USER_DEPT ud "
                + " ,TO_HORIZON_dept d where u.id=dm.user_id and d.id=ud.dept_id"
                + " and ud.user_id=u.id and ud.isdefault=1"
                + " and  dm.dept_id=?  ";
        sb.append(sql);
        if (StringUtil.hasValue(operType)) {
            sb.append(" and dm.oper_type=? ");
            lstConditions.add(operType);
        }
        if (StringUtil.hasValue(orgType)) {
            sb.append(" and dm.org_type=? ");
            lstConditions.add(orgType);
        }

        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class, identifier));
    }

    /**
     * Takes department Maps, binds each "id" in list order followed by "1" for isdefault, and
     * returns those departments' default members. An empty or null list gives null.
     */
    private List getDeptsUsers(List depts, String identifier) {
        if (depts == null || depts.size() <= 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("select u.*,d.id dept_id, d.dept_name dept_name from TO_HORIZON_USER u, TOR_HORIZON_USER_DEPT ud,TO_HORIZON_dept d " + "where ");
        sb.append(getSqlChars(depts.size(), "ud.dept_id", "in"));
        sb.append(" and d.id=ud.dept_id and u.id=ud.user_id and ud.isdefault=?").append(" order by u.order_no");
        List lstConditions = new ArrayList();
        for (int i = 0; i < depts.size(); i++) {
            Map dept = (Map) depts.get(i);
            lstConditions.add(dept.get("id"));
        }
        lstConditions.add("1");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class, identifier));
    }

    /**
     * The list form of getNo1LeadersByUserID: every 'F' admin of the user's default department.
     */
    private List getNo1LeadersListByUserID(String userId, String identifier) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        String sql = "select u.*,dm.dept_id,dm.oper_type,dm.org_type,d.dept_name from " + "(select ud.dept_id,dd.dept_name from TO_HORIZON_USER u,TOR_HORIZON_USER_DEPT ud ,TO_HORIZON_dept dd " + "where u.id=ud.user_id " +
                "and u.id=? and dd.id=ud.dept_id and ud.isdefault=1) d,TO_HORIZON_dept_admin dm ," + "TO_HORIZON_USER u" + " where dm.dept_id=d.dept_id and dm.oper_type='F' and dm.org_type='D' and u.id=dm.user_id";
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sql, lstConditions, User.class, identifier));
    }

    /**
     * Returns DeptManager rows, not plain ids, for each department where the user is the 'F' admin
     * of org type 'D'. Callers read getDeptId from each row.
     */
    private List getDeptIdsByLeaderId(String userId, String identifier) {
        String sql = "select dm.* from TO_HORIZON_dept_admin dm where " + "dm.user_id=? and dm.org_type='D' and dm.oper_type='F'";
        List lst = new ArrayList(1);
        lst.add(userId);
        return Access.getMultiObject(sql, lst, DeptManager.class, identifier);
    }

    public List<Map> getRolesOfUser(String[] roleId, String identifier) {
        return OrgInterfaceTools.objectListToMapList(roleOperInterface.getObjectsOfRoles(roleId, "U", identifier));
    }

    /**
     * Reads secId from the leader's Map and loads that user, so the leader must exist.
     */
    public Map getSecretaryByLeaderID(String userId, String identifier) {
        Map leader = getUserByID(userId, identifier);
        return getUserByID((String) leader.get("secId"), identifier);
    }

    /**
     * The 'C' admin of any department the user belongs to, the same query as relation code 6 of
     * getRelationUser.
     */
    public Map getUpLeadersByUserID(String userId, String identifier) {
        List lstConditions = new ArrayList(1);
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("select u.*,dd.id dept_id,dd.dept_name from");
        sbSql.append("(select ud.dept_id from TOR_HORIZON_USER_DEPT ud where ud.user_id=? ) d,");
        sbSql.append("TO_HORIZON_dept_admin dm,TO_HORIZON_USER u,TO_HORIZON_dept dd");
        sbSql.append(" where dm.dept_id=d.dept_id and dm.oper_type='C' and ");
        sbSql.append("dm.org_type='D' and u.id=dm.user_id and dd.id=dm.dept_id");

        // userId is bound only when it has a value, while the "?" in the subquery is always
        // present.
        if (StringUtil.hasValue(userId))
            lstConditions.add(userId);

        String sql = sbSql.toString();

        User user = (User) Access.getSingleObject(sql, lstConditions, User.class, identifier);
        return OrgInterfaceTools.objectToMap(user);
    }

    /**
     * The identifier form of getUserInfoByID: same "U_" stripping, same skipping of empty entries,
     * and the same "=" versus "in" choice by the count of kept ids.
     */
    public List<Map> getUserInfoByID(String ids[], String info, String identifier) {
        if (ids == null || ids.length == 0)
            return null;
        StringBuffer sb = new StringBuffer();
        List lstConditions = new ArrayList();
        int k = 0;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].length() == 0)
                continue;
            if (ids[i].length() > 2 && ids[i].substring(0, 2).equalsIgnoreCase("U_"))
                lstConditions.add(ids[i].substring(2));
            else
                lstConditions.add(ids[i]);
            sb.append("?,");
            k++;
        }
        if (k > 0) {
            sb.deleteCharAt(sb.length() - 1);
            if (k > 1) {
                sb.insert(0, "SELECT " + info + " From TO_HORIZON_USER WHERE active=1 and ID in (");
                sb.append(") order by order_no");
            } else {
                sb.insert(0, "SELECT " + info + " From TO_HORIZON_USER WHERE active=1 and  ID =");
            }
            return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class, identifier));
        } else {
            return null;
        }
    }

    public List<Map> getUserInfoByInfo(String search, String info, String dbIdentifier) {
        search = HTMLHelper.encode(search);
        String sql = "SELECT " + info + " From TO_HORIZON_USER WHERE  (f9 like ?"
                + " or  Name like ?"
                + " or Login_Name like ?"
                + ") and active= 1";
        List lstConditions = new ArrayList();
        lstConditions.add("%" + search + "%");
        lstConditions.add("%" + search + "%");
        lstConditions.add("%" + search + "%");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sql, lstConditions, User.class, dbIdentifier));
    }

    public List<Map> getUserInfoByLetter(String letter, String info, String identifier) {
        String sql = "";
        sql = "SELECT " + info
                + " From TO_HORIZON_USER WHERE TO_HORIZON_USER.ACTIVE = 1 and (NAME like ?"
                + " or LOGIN_NAME like ?)";
        List lstConditions = new ArrayList();
        lstConditions.add("%" + letter + "%");
        lstConditions.add("%" + letter + "%");

        List lst = Access.getMultiObject(sql, lstConditions, User.class, identifier);

        return OrgInterfaceTools.objectListToMapList(lst);
    }

    /**
     * Secondary memberships (isdefault=0) of one department on the given connection. An empty
     * deptId returns null.
     */
    public List<Map> getUsersByDeptIdOnlyPluralism(String deptId, String identifier) {
        if (StringUtil.hasValue(deptId)) {
            String sql = "select u.id,u.name,u.login_name, u.email,u.active,u.order_no,u.user_style,u.delete_time,u.register_time,u.password,u.firstname,u.givenname,u.emp_num,u.certificate,u.sex,u.birth_date,u.has_image,u.telephone,u.cellphone,u.cert_type,u.cert_no,u.postcode,u.address,u.ip,u.comments,u.sec_id,u.engname,u.position,u.fax,u.dn,u.work_desc,u.f1,u.f2,u.f3,u.f4,u.f5,u.f6,u.f7,u.f8,u.f9,u.f10,u.telephone_home,u.other_position,ud.dept_id,d.dept_name from TOR_HORIZON_USER_DEPT ud, TO_HORIZON_USER u, TO_HORIZON_dept d where u.id = ud.user_id and ud.dept_id = ? and d.id = ud.dept_id and ud.isdefault=0 order by u.order_no";
            List l = new ArrayList();
            l.add(deptId);
            return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sql, l, User.class, identifier));
        }

        return null;
    }

    /**
     * Splits groupId into group ids with OrgCommonTool.getOrgId, finds the distinct users in any
     * of those groups, and returns their ids as one string from OrgCommonTool.getUserIDString. It
     * does not expand subgroups and does not filter on active.
     */
    public String getUsersByGroupId(String groupId, String identifier) {
        if (!StringUtil.hasValue(groupId)) {
            return null;
        }
        String groupIds[] = OrgCommonTool.getOrgId(groupId);
        if (groupIds != null && groupIds.length > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("select distinct u.* from TOR_HORIZON_USER_Group uw,TO_HORIZON_USER u where ");
            // Chunked IN list on workgroup_id, bound in the same order through
            // OrgCommonTool.getSqlList.
            String s = getSqlChars(groupIds.length, "uw.workgroup_id", "in");
            sb.append(s);
            sb.append(" and uw.user_id=u.id ");

            List l = OrgCommonTool.getSqlList(groupIds);
            String sql = sb.toString();
            List listUser = Access.getMultiObject(sql, l, User.class, identifier);

            return OrgCommonTool.getUserIDString(listUser);
        } else {
            return null;
        }
    }

    /**
     * The identifier form of getUsersByGroupIds, with the same ordering by membership order_no and
     * the same need for at least one id.
     */
    public List<Map> getUsersByGroupIds(String groupids[], String identifier) {
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct a.id,a.name,a.login_name,b.order_no from TO_HORIZON_USER a, TOR_HORIZON_USER_Group b,TO_HORIZON_Group c ");
        sb.append("	where c.id ");
        if (groupids.length == 1) {
            sb.append("=(");
        } else {
            sb.append(" in(");
        }
        List lstConditions = new ArrayList();
        int n = groupids.length - 1;
        for (int i = 0; i < n; i++) {
            sb.append("?,");
            lstConditions.add(groupids[i]);
        }
        sb.append("?");
        lstConditions.add(groupids[groupids.length - 1]);
        sb.append(")");
        sb.append("and c.id = b.workgroup_id and a.id = b.user_id  order by b.order_no");
        return OrgInterfaceTools.objectListToMapList(Access.getMultiObject(sb.toString(), lstConditions, User.class, identifier));
    }

    /**
     * Everyone whose default department equals this user's default department, the user included.
     */
    public List<Map> getUsersInSameDeptByUserID(String userId, String identifier) {
        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        String sql = "select u.*,dd.id dept_id,dd.dept_name from (select ud.dept_id from TOR_HORIZON_USER_DEPT ud where ud.user_id=? and ud.isdefault=1) d,TOR_HORIZON_USER_DEPT ud1,TO_HORIZON_USER u ,TO_HORIZON_dept dd " +
                "where ud1.dept_id=d.dept_id and ud1.user_id=u.id and ud1.isdefault=1 and dd.id=ud1.dept_id ";
        List listUser = Access.getMultiObject(sql, lstConditions, User.class, identifier);
        return OrgInterfaceTools.objectListToMapList(listUser);
    }

    /**
     * Starts from the user's default department and returns its users and those of every
     * department below it.
     */
    public List<Map> getUsersInSameSonDeptByUserID(String userId, String identifier) {
        Map user = getUserByID(userId, identifier);
        return getAllUsersByDeptId((String) user.get("deptId"), identifier);
    }

    /* 用户是否别人的内勤 */
    public boolean isUserSecretary(String userId, String identifier) {

        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);

        String sql = "select * from TO_HORIZON_USER u where u.sec_id=?";
        List listUser = Access.getMultiObject(sql, lstConditions, User.class, identifier);
        // The user counts as a secretary when at least one other user row names them in sec_id.
        if (listUser.size() > 0) {
            return true;
        }
        return false;
    }

	public List<Map> getPositionsByDeptId(String deptId, String dbidentifier) {
		
		// Positions of one department on the given connection, converted to Maps.
		return OrgInterfaceTools.objectListToMapList(positionOperInterface.getPositionByDeptId(deptId, dbidentifier));
	}
	
	
	//根据岗位ID获取用户信息
	public List<Map> getUsersByPositionId(String positionId, String dbidentifier) {
		return OrgInterfaceTools.objectListToMapList(positionOperInterface.getUsersByPosition(positionId, dbidentifier));
	}
	
	
	//根据ids集合获取岗位信息
	public List<Map> getPositionByIDs(String[] positionIds, String dbidentifier) {
		return OrgInterfaceTools.objectListToMapList(positionOperInterface.getPositionByIDs( positionIds, dbidentifier));
	}
	
	/**
	 * One position by id on the given connection, mapped.
	 */
	public Map getPositionById(String positionid,String dbIdentifier){
		return OrgInterfaceTools.objectToMap(positionOperInterface.getPositionById(positionid,dbIdentifier));
	}
	
	
	/**
	 * Users holding any of the given positions, looked up by the position helper and converted to
	 * Maps.
	 */
	public List<Map> getUsersByPositionIDs(String[] positions,String dbidentifier){
		return OrgInterfaceTools.objectListToMapList(positionOperInterface.getUsersByPositions(positions, dbidentifier));
	}
    
    
    /**
     * Rebuilds WorkGroup objects from the Maps of getAllGroups and assembles them into a tree
     * under the given root id. The tree is built again on every call instead of being cached.
     */
    public Tree getGroupTree() {
        List groupList = OrgInterfaceTools.mapListToObjectList(getAllGroups(), WorkGroup.class);
        // TreeFactory.buildTree hangs the groups under this root id, and the group expansions in
        // this class read nodes from the resulting tree.
        String rootId = "root_node_id"; // 定义树的根结点ID
        return TreeFactory.buildTree(groupList, rootId);// 调用森林工厂生成工作组树
    }

    /**
     * Same as getGroupTree(), built from the groups of the given connection.
     */
    public Tree getGroupTree(String dbIdentifier) {
        List groupList = OrgInterfaceTools.mapListToObjectList(getAllGroups(dbIdentifier), WorkGroup.class);
        String rootId = "root_node_id"; // 定义树的根结点ID
        return TreeFactory.buildTree(groupList, rootId);// 调用森林工厂生成工作组树
    }

    // 获取所有部门中的负责人
    private List getLeaderListByDeptList(List deptList, String dbIdentifier) {
        // Keeps one leader Map per user id across all the given departments; a later department
        // overwrites an earlier entry for the same id. Output order follows the HashMap, and no
        // leaders gives null instead of an empty list.
        List leaderList = new ArrayList();
        Map leaderMap = new HashMap();
        for (int i = 0; i < deptList.size(); i++) {
            Dept dept = (Dept) deptList.get(i);
            List leaders = getLeadersByDeptID(dept.getId(), dbIdentifier);
            if (leaders != null && leaders.size() > 0) {
                for (int j = 0; j < leaders.size(); j++) {
                    Map leader = (Map) leaders.get(j);
                    leaderMap.put(leader.get("id"), leader);
                }
            }
        }
        if (leaderMap != null && !leaderMap.isEmpty()) {
            Set ls = leaderMap.keySet();
            Iterator it = ls.iterator();
            Map leader = null;
            while (it.hasNext()) {
                Object idkey = it.next();
                // Keys are the leaders' "id" values, and looking them up by toString assumes those
                // ids are Strings.
                leader = (Map) leaderMap.get(idkey.toString());
                leaderList.add(leader);
            }
        } else {
            return null;
        }

        return leaderList;
    }

    /**
     * Searches departments over a derived table that adds coun, the count of active default
     * members, and no1_leader_name, the name of an 'F' admin. serchType "2" and "3" add filters.
     * Any other value returns all departments. The result is an empty list rather than null when
     * nothing matches.
     */
    public List<Map> getSearchDepts(String dbIdentifier, String serchType, String... args) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT t.* from ( ");
        builder.append(" select d.*,dd.* , ");
        builder.append(" (select count(*) from TOR_HORIZON_USER_DEPT ud,TO_HORIZON_USER u ");
        builder.append(" where ud.dept_id=d.id and ud.isdefault='1' and ud.USER_ID=u.id and u.ACTIVE='1') coun ");
        builder.append(" from TO_HORIZON_dept d left join ");
        builder.append(" (select dm.dept_id,u.name no1_leader_name from TO_HORIZON_USER u,TO_HORIZON_dept_admin dm ");
        builder.append(" where  u.id=dm.user_id and dm.oper_type='F') ");
        builder.append(" dd on dd.dept_id=d.id ");
        builder.append(") t");
        List lstConditions = new ArrayList(1);// 参数
        // Type "2" needs args[0]. One keyword is bound three times for an OR over name, code and
        // leader name, so "HR" becomes three "%HR%" values.
        if ("2".equals(serchType)) {
            builder.append(" where  ");
            String likePara = args[0];
            builder.append(" t.dept_name like ? ");
            builder.append(" or t.dept_code like ?  ");
            builder.append(" or t.NO1_LEADER_NAME like ? ");
            lstConditions.add("%" + likePara + "%");
            lstConditions.add("%" + likePara + "%");
            lstConditions.add("%" + likePara + "%");
        } else if ("3".equals(serchType)) {
            builder.append(" where  1=1 ");
            if (StringUtil.hasValue(args[1])) {
                builder.append(" and t.dept_name like ? ");
                lstConditions.add("%" + args[1] + "%");
            }
            if (StringUtil.hasValue(args[2])) {
                builder.append(" and t.dept_code like ?  ");
                lstConditions.add("%" + args[2] + "%");
            }
            if (StringUtil.hasValue(args[3])) {
                builder.append(" and t.NO1_LEADER_NAME like ? ");
                lstConditions.add("%" + args[3] + "%");
            }
        }
        List<Map> resultsetMap = new ArrayList<Map>();
        // 获取结果列表
        List lstDept = Access.getMultiObject(builder.toString(), lstConditions, Dept.class, dbIdentifier);
        // The empty list from above is replaced only when the query returns rows.
        if (lstDept != null && !lstDept.isEmpty()) {
        	 resultsetMap =  OrgInterfaceTools.objectListToMapList(lstDept);
        }
        return resultsetMap;

    }

}
