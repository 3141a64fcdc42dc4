/*
 * Calls the organisation query service directly, without the web app, over two copies of the
 * OrgTestData tree: the system database tagged "S-" and t1 tagged "T-", where t1 also holds u6
 * with no dept. Overloads without a database name read the system database, so the tag in a
 * returned name shows which one was queried. The helpers reduce result rows to their "id" values,
 * as a list when order is asserted and as a set when it is not.
 */
package com.evtetec.organization.orgimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtetec.db.Access;
import com.evtetec.module.Pages;
import com.evtetec.organization.OrgTestData;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.test.TestDatabase;
import com.evtetec.util.tree.memory.MemoryTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The query service's lookups on the default database ("S-" names) and on the database t1 ("T-" names).
 */
public class OrgSelectImplTest {

    private static TestDatabase system;
    private static TestDatabase t1;
    private final OrganizationCommonSelectInterface org = OrganizationCommonFactory.getOrgSelectInstance();

    @BeforeClass
    public static void install() {
        system = TestDatabase.system();
        t1 = TestDatabase.create("t1").install();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        OrgTestData.fill("t1", "T");
        // u6 gets no user-dept row, and the u6 cases below depend on that.
        Access.executeUpdate("insert into TO_HORIZON_USER(ID,NAME,LOGIN_NAME,ACTIVE,ORDER_NO) values('u6','T-u6','u6','1',6)", null, "t1");
    }

    @AfterClass
    public static void drop() {
        t1.drop();
        system.drop();
    }

    @Test
    public void aUserWithDeptsGroupsRolesAndTheIdsRightsAreLookedUpBy() {
        Map u1 = org.getUserByID("u1");
        // u1's default dept dA fills deptId and deptName, and its part-time dept dB goes to
        // otherDept. secName comes from SEC_ID u4. Each multi-valued field prefixes its ids with
        // D_, G_ or R_ and ends each entry with ";".
        assertEquals(Arrays.asList("dA", "S-A", "S-u4", "D_dB;", "S-B;", "G_g1;", "S-g1;", "R_r1;", "S-r1;", 4L, ""),
                Arrays.asList(u1.get("deptId"), u1.get("deptName"), u1.get("secName"), u1.get("otherDept"), u1.get("otherDeptName"),
                        u1.get("workGroupId"), u1.get("workGroupName"), u1.get("roleIds"), u1.get("roleNames"), u1.get("maxDeptNo"), u1.get("attId")));
        assertEquals("T-u1", org.getUserByID("u1", "t1").get("name"));
        assertEquals("S-u1", org.getUserByLoginName("U1").get("name"));
        // Unknown ids are dropped, and each id that is kept ends in "|".
        assertEquals("u1|", org.getAllUserFromUser("u1|nobody", "t1"));
        // The ids run in this order: the user, the dept chain up to the root, the role, the
        // position, then the group chain down to g11. r1 is reached through dA, since it is not
        // granted to u2 itself.
        assertEquals("u2,dA1,dA,root_node_id,r1,p1,root_node_id,g1,g11", org.getUserAllIdsInfo("u2"));
        assertEquals("u2,dA1,dA,root_node_id,r1,p1,root_node_id,g1,g11", org.getUserAllIdsInfo("u2", "t1"));
        // u6 has no dept in t1
        assertEquals("u6", org.getUserAllIdsInfo("u6", "t1"));
    }

    @Test
    public void usersOfDeptsGroupsRolesAndPositions() {
        // Only direct members are returned, and inactive u5 is left out. The next call takes dA's
        // whole subtree and keeps u5.
        assertEquals(ids("u1", "u4"), ids(org.getUsersByDeptID("dA")));
        assertEquals(ids("u1", "u2", "u3", "u4", "u5"), ids(org.getAllUsersByDeptId("dA")));
        assertEquals(ids("u2", "u3"), ids(org.getAllUsersByDeptId("dA1", "t1")));
        // g1 includes its subgroup g11, which brings in u2.
        assertEquals(set("u1", "u2"), set(org.getAllUsersByGroupIds(new String[] {"g1"}, "t1")));
        assertEquals("T-g1", org.getGroupByID("g1", "t1").get("groupName"));
        assertEquals("T-g11", org.getLowerGroups("g1", "t1").get(0).get("groupName"));
        // Only u1 holds r1 directly, and dA's grant of r1 does not add u4 or u5.
        assertEquals(ids("u1"), ids(org.getUsersByRoleCode("R1")));
        assertEquals("u1", org.getAllUserFromRole("r1", "t1"));
        // Given the role id r1, the call returns the dept dA that holds it.
        assertEquals(ids("dA"), ids(org.getRolesOfDept(new String[] {"r1"})));
        assertEquals("T-u2", org.getUsersByPositionId("p1", "t1").get(0).get("name"));
        assertEquals("T-p1", org.getPositionsByDeptId("dA1", "t1").get(0).get("position_name"));

        Pages pages = new Pages();
        pages.setPageSize(2);
        // The list holds only pageSize rows, while the total counts every matching user.
        assertEquals(2, org.getAllUsers(pages, "t1").size());
        assertEquals(7, pages.getTotalRecordNumber());
        // inactive u5 has the login name u5: it is left out
        assertEquals(ids("u1", "u2", "u3", "u4", "u6"), ids(org.getUserInfoByLetter("u", "id,name", "t1")));
        assertEquals(ids("u2"), ids(org.getUserInfoByInfo("S-u2", "id")));
    }

    @Test
    public void deptsLeadersAndRelations() {
        assertEquals("S-A", org.getDeptByID("dA").get("deptName"));
        assertEquals(ids("dA1", "dA11"), ids(org.getAllSubDeptsByDeptID("dA", false, "t1")));
        assertEquals(ids("dA1", "dA11"), ids(org.getSearchDepts("t1", "2", "A1")));
        assertEquals("root_node_id", org.getRootOrgObject("dA11", "t1").get("id"));
        // dB is at level 0, so it is its own organisation root, yet in the memory tree its parent
        // is still root_node_id.
        assertEquals("dB", org.getRootOrgObject("dB", "t1").get("id"));
        assertEquals("root_node_id", MemoryTree.getInstance().getDeptTree("t1").getNode("dB").getParent().getId());

        assertEquals(set("u2", "u3"), set(org.getLeadersByDeptID("dA1")));
        // dA11 has no leaders of its own. The set gathers u2 and u3 from dA1 and u1 from dA, but
        // not u4, which is dA's I-type admin.
        assertEquals(set("u1", "u2", "u3"), set(org.getAllLeadersByDeptID("dA11", "t1")));
        assertEquals(set("u1", "u2", "u3"), set(org.getRelationUserByDeptId("dA1", 3, "t1")));
        // Of dA1's two leaders, only u2 (type F) comes back, in the "id|" form.
        assertEquals("u2|", org.getAllUserFromDept("dA1", "3", "t1"));
        assertEquals(set("u1", "u2", "u3", "u4", "u5"), set(org.getRelationUserByUserId("u1", 5)));
        assertEquals(ids("u2"), ids(org.getRelationUser("u1", 12, "t1")));
        // Code 7 returns the same secretary that getSecretaryByLeaderID gives.
        assertEquals("T-u4", ((Map) org.getRelationUser("u1", 7, "t1").get(0)).get("name"));
        assertEquals("T-u4", org.getSecretaryByLeaderID("u1", "t1").get("name"));
        // When nothing matches, the call gives null rather than an empty list.
        assertNull(org.getRelationUser("u2", 7, "t1"));
        assertNull(org.getRelationUser("u6", 1, "t1"));
        assertNull(org.getSuperDept("root_node_id"));
        assertNull(org.getSuperDept("root_node_id", "t1"));
    }

    private static List<String> ids(String... ids) {
        return Arrays.asList(ids);
    }

    private static List<Object> ids(List<Map> rows) {
        List<Object> ids = new ArrayList<Object>();
        for (Map row : rows) {
            ids.add(row.get("id"));
        }
        return ids;
    }

    private static Set<Object> set(String... ids) {
        return new HashSet<Object>(Arrays.asList(ids));
    }

    private static Set<Object> set(List<Map> rows) {
        return new HashSet<Object>(ids(rows));
    }
}
