/*
 * Tests the dept page over HTTP against two databases filled with the same OrgTestData tree under
 * different tags: the system database ("S-") and a freshly installed orgdb ("V-"). The tag in the
 * rendered text shows which database answered. Each test logs in as admin on its own client and
 * checks the HTML by substring.
 */
package com.evtetec.organization.action;

import static org.junit.Assert.assertTrue;

import com.evtetec.organization.OrgTestData;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dept page, from the default organisation ("S-" names) and, once chosen as the organisation
 * source, from the VO_HORIZON views of the database orgdb ("V-" names).
 */
public class DeptViewActionTest {

    private static final String DEPT_PAGE = "/horizon/org/deptview.findViewObject.do";
    private static TestDatabase db;
    private static TestDatabase orgdb;
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        // Both databases are filled before WebApp.start, and teardown stops the app before
        // dropping them.
        db = TestDatabase.system();
        orgdb = TestDatabase.create("orgdb").install();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        OrgTestData.fill("orgdb", "V");
        app = WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        orgdb.drop();
        db.drop();
    }

    @Test
    public void aDeptPageShowsItsParentItsLeadersAndOnePageOfItsUsers() throws Exception {
        WebApp.Client admin = app.client();
        admin.login("admin", "admin");
        // dA has the active users u1 (order 1) and u4 (order 2) plus inactive u5. With one row per
        // page, page 2 holds u4 alone, and the two-page counter shows that u5 is not counted.
        String page = admin.get(DEPT_PAGE + "?deptId=dA&pageSize=1&currentPage=2").body;
        assertTrue(page, page.contains("<h1>S-A</h1>"));
        assertTrue(page, page.contains("deptId=root_node_id\">组织机构</a>"));
        assertTrue(page, page.contains("<td class=\"leadersF\">S-u1</td>") && page.contains("<td class=\"leadersI\">S-u4</td>"));
        assertTrue(page, page.contains("<td>S-u4</td>") && !page.contains("<td>S-u1</td>"));
        assertTrue(page, page.contains("第 2 / 2 页"));

        // Without deptId the page answers with its message rather than failing.
        page = admin.get(DEPT_PAGE).body;
        assertTrue(page, page.contains("未获取部门ID。"));
    }

    @Test
    public void afterChoosingTheViewsOfAnotherDatabaseTheDeptAndItsLeadersAreReadFromThem() throws Exception {
        WebApp.Client admin = app.client();
        admin.login("admin", "admin");
        // Switches the organisation source to views of orgdb. dA1's parent and its F and C leaders
        // (m3, m4) then come back with V- names.
        admin.post("/horizon/org/orgconfig.saveConfig.do", "showOrg", "view", "runDatabase", "orgdb");
        String page = admin.get(DEPT_PAGE + "?deptId=dA1").body;
        assertTrue(page, page.contains("<h1>V-A1</h1>") && page.contains("deptId=dA\">V-A</a>"));
        assertTrue(page, page.contains("<td class=\"leadersF\">V-u2</td>") && page.contains("<td class=\"leadersC\">V-u3</td>"));
    }
}
