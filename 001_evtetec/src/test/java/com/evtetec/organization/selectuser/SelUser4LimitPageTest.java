package com.evtetec.organization.selectuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgTestData;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tenant-limited user picker page on OrgTestData ("S-" names), the session's tenant (system) limited to the
 * dept dB: of the users, only u1 (part-time in dB) is inside the range; the tenant has the roles r1 (held by u1
 * and u2) and the system administrator, and the groups g1 (u1) and g11 (u2).
 */
public class SelUser4LimitPageTest {

    private static final String PAGE = "/horizon/selectuser/selectuser4limit.jsp";
    private static TestDatabase db;
    private static WebApp app;
    private static WebApp.Client user;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        Access.executeUpdate("update TS_HORIZON_TENANT set TENANT_ORGRANGE='D_dB' where TENANT_CODE='system'", null);
        Access.executeUpdate("insert into TSR_HORIZON_TENANT_MODULE(ID,USSD_ID,FUN_TYPE,TENANT_CODE) values"
                + "('tm1','r1','role','system'),('tm2','g1','workgroup','system'),('tm3','g11','workgroup','system')", null);
        Access.executeUpdate("insert into TPR_HORIZON_OBJ_ROLE(ID,ROLE_ID,OBJECT_ID,OBJECT_TYPE,ORDER_NO) values('or3','r1','u2','U',3)", null);
        app = WebApp.start();
        user = app.client();
        user.login("admin", "admin");
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    @Test
    public void theTreeOfDeptsRolesAndGroupsExpandsANodeOfferingOnlyDeptsInsideTheRange() throws Exception {
        String tree = page("?dept=root_node_id&role=1&group=1");
        assertTrue(tree, tree.contains(">组织机构</a>") && tree.contains("value=R_r1  txt=S-r1") && tree.contains(">系统管理员</a>")
                && tree.contains(">工作组</a>"));
        String groupsOnly = page("?dept=0&role=0&group=1");
        assertFalse(groupsOnly, groupsOnly.contains("组织机构") || groupsOnly.contains("角色管理"));
        // nothing follows the dept tree: no line leads on from it
        assertFalse(page("?dept=root_node_id&role=0&group=0").contains("linemid"));
        // role=2: the roles of the user's top dept; u3's (dA) has none
        WebApp.Client u3 = app.client();
        u3.login("u3", "u3");
        String noRoles = u3.get(PAGE + "?dept=0&role=2&group=0").body;
        assertTrue(noRoles, noRoles.contains("没有符合条件的角色") && !noRoles.contains("R_r1"));

        String root = page("?method=node&type=D&id=root_node_id");
        assertTrue(root, root.contains("value=D_dB  txt=S-B") && !root.contains("value=D_dA "));
        assertTrue(root, root.contains("ClickThisMenu('dA',true,'D') style='color:#999999' >S-A</a>"));
        assertTrue(page("?method=node&type=G&id=g1").contains("value=G_g11  txt=S-g11"));
    }

    @Test
    public void aNodesMembersAreThoseInsideTheRange() throws Exception {
        assertEquals(Arrays.asList("U_u1"), chosen(page("?method=users&onlyuser=1&type=D&id=dB")));
        assertEquals(Arrays.asList(), chosen(page("?method=users&onlyuser=1&type=D&id=dA")));
        assertEquals(Arrays.asList("U_u1"), chosen(page("?method=users&onlyuser=1&type=G&id=g1")));
        assertEquals(Arrays.asList(), chosen(page("?method=users&onlyuser=1&type=G&id=g11")));
        // u2 holds r1 too, outside the range
        assertEquals(Arrays.asList("U_u1"), chosen(page("?method=users&onlyuser=1&type=R&id=r1")));
        // users given by id, separated by the first character
        assertEquals(Arrays.asList("U_u1", "U_u2"), chosen(page("?method=users&onlyuser=1&type=U&id=&users=%7Cu1%7CU_u2")));
    }

    @Test
    public void searchByNameAndByLetterFindUsersInsideTheRange() throws Exception {
        String found = page("?method=search&search=S-&scopes=dA;1&onlyuser=0");
        assertEquals(Arrays.asList("D_dA", "D_dA1", "D_dA11", "R_r1", "U_u1"), chosen(found));
        assertTrue(found, found.endsWith("$('idNum').innerHTML='1';"));
        // a third scope searches the groups below it
        assertEquals(Arrays.asList("D_dA", "D_dA1", "D_dA11", "G_g1", "G_g11", "R_r1", "U_u1"),
                chosen(page("?method=search&search=S-&scopes=dA;1;root_node_id&onlyuser=0")));
        assertEquals(Arrays.asList("U_u1"), chosen(page("?method=letter&letter=u")));
    }

    @Test
    public void chosenOrgsBecomeTheirUsers() throws Exception {
        assertEquals(new HashSet<String>(Arrays.asList("u1~S-u1~u1", "u4~S-u4~u4")), set(page("?method=orgs&deptid=DdA%7CdB&groupid=&roleid=&type=1")));
        assertEquals(new HashSet<String>(Arrays.asList("u1~S-u1~u1")), set(page("?method=orgs&deptid=&groupid=Gg1%7Cg11&roleid=Rr1&type=1")));
    }

    private static String page(String query) throws Exception {
        WebApp.Response response = user.get(PAGE + query);
        assertEquals(response.body, 200, response.status);
        return response.body.trim();
    }

    /** The values of the picker's choices, in order. */
    private static List<String> chosen(String script) {
        List<String> values = new ArrayList<String>();
        for (String part : script.split("name=ckSelect")) {
            if (part.contains(" value=")) {
                values.add(part.substring(part.indexOf(" value=") + 7).split(" ")[0]);
            }
        }
        return values;
    }

    private static Set<String> set(String users) {
        return new HashSet<String>(Arrays.asList(users.split(";")));
    }
}
