/*
 * Drives the quick-navigation page ksdh, the info-navigation page xxdh and their save actions with
 * logged-in users. It then calls HomeContentActionUtil directly on rows the test inserts. The
 * database is filled with the organisation data once and shared by all tests.
 */
package com.evtetec.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgTestData;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Quick navigation (menus) and info navigation (CMS columns) chosen per user, and the home-page lookups.
 */
public class PortalNavigationTest {

    private static TestDatabase db;
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        app = WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    @Test
    public void aNewUserPicksQuickLinksAmongTheMenusOfTheirTree() throws Exception {
        WebApp.Client user = app.client();
        user.login("u1", "u1");
        String page = user.get("/horizon/layout/ksdh.jsp").body;
        // u1 is offered the menu_office box but no 系统管理 entry, and no li item shows while nothing
        // is chosen.
        assertTrue(page, page.contains("value=\"menu_office\"/>个人办公") && !page.contains("系统管理") && !page.contains("<li>"));
        String body = user.post("/horizon/layout/ksdh.save.do", "objectId", "u1", "menu", "menu_office").body;
        // A save answers with a script that reloads the opening window and closes the dialog.
        assertEquals("<script>window.parent.opener.location.reload();window.parent.close();</script>", body);
        page = user.get("/horizon/layout/ksdh.jsp").body;
        assertTrue(page, page.contains("<li>个人办公</li>") && page.contains("value=\"menu_office\" checked/>"));
        // Saving with no menu parameter clears the choice, so the box comes back unchecked.
        user.post("/horizon/layout/ksdh.save.do", "objectId", "u1");
        assertTrue(user.get("/horizon/layout/ksdh.jsp").body.contains("value=\"menu_office\"/>"));
    }

    @Test
    public void eachUserChoosesInfoNavigationColumnsOfTheirOwn() throws Exception {
        WebApp.Client u1 = app.client(), u2 = app.client();
        u1.login("u1", "u1");
        u2.login("u2", "u2");
        String body = u1.post("/horizon/layout/xxdh.save.do", "objectId", "u1", "column", "column2").body;
        assertEquals("<script>window.parent.opener.location.reload();window.parent.close();</script>", body);
        String page = u1.get("/horizon/layout/xxdh.jsp").body;
        // With column2 chosen, u1's page lists 新闻动态 and not 通知公告.
        assertTrue(page, page.contains("value=\"column2\" checked/>") && page.contains("<li>新闻动态</li>") && !page.contains("<li>通知公告</li>"));
        u2.post("/horizon/layout/xxdh.save.do", "objectId", "u2", "column", "column2");
        // u2 chooses column2 and then saves with no column, which clears the choice. The page then
        // shows the box unchecked and lists 通知公告.
        u2.post("/horizon/layout/xxdh.save.do", "objectId", "u2");

        page = u2.get("/horizon/layout/xxdh.jsp").body;
        assertTrue(page, page.contains("value=\"column2\" />") && page.contains("<li>通知公告</li>"));
    }

    @Test
    public void homePageLookupsFindTheMenuOfAViewAndTheSiteOfAColumn() {
        Access.executeUpdate("insert into TS_HORIZON_MENU(ID,MENU_NAME,PARENT_ID,URLTYPE,LINK) values(?,?,?,?,?)",
                Arrays.asList("menuV", "View", "root_node_id", "View", "/view.jsp?viewId=v1"));
        // The menu whose link carries viewId=v1 is found for v1.
        assertEquals("menuV", HomeContentActionUtil.getParentId("v1"));
        // Two design rows of the same app, one for view v1 and one for menu menuV, let
        // getViewMenuID go from the view to the menu.
        Access.executeUpdate("insert into TSR_HORIZON_MODULE_DESIGN(ID,APPID,APP_TYPE,TYPEID) values(?,?,?,?)", Arrays.asList(
                Arrays.asList("d1", "app1", "TF_HORIZON_VIEW", "v1"), Arrays.asList("d2", "app1", "TS_HORIZON_MENU", "menuV")));
        assertEquals("menuV", HomeContentActionUtil.getViewMenuID("v1"));
        // An id with no matching rows gives an empty string from each lookup, not null.
        assertEquals("", HomeContentActionUtil.getViewMenuID("v2"));
        assertEquals("", HomeContentActionUtil.getParentId("v2"));
        // A column's result joins its id, its parent and its site with tildes.
        assertEquals("column1~root_node_id~site1", HomeContentActionUtil.getColumnid("column1"));
        assertEquals("", HomeContentActionUtil.getColumnid("column9"));
    }
}
