package com.evtetec.resource.menu.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgTestData;
import com.evtetec.resource.menu.MenuTestData;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;
import com.evtetec.util.tree.memory.MemoryTreeLoader;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Granting and revoking menus from the grant pages, as the administrator, over MenuTestData; what the
 * plain user u1 then sees, who holds what, the tree a chosen user sees and the modules' menus.
 */
public class MenuAuthActionTest {

    private static TestDatabase db;
    private static WebApp app;
    private static WebApp.Client admin;
    private static WebApp.Client u1;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        MenuTestData.fill();
        app = WebApp.start();
        admin = app.client();
        admin.login("admin", "admin");
        u1 = app.client();
        u1.login("u1", "u1");
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    private static boolean u1SeesTheSystemMenu() throws Exception {
        return u1.get("/horizon/menu/menu.view.jsp").body.contains("系统管理");
    }

    private static int grants(String table, String objectId, String menuId) {
        return Access.getRsCount("select * from " + table + " where OBJECT_ID=? and BIZ_ID=?", Arrays.asList(objectId, menuId));
    }

    @Test
    public void aMenuGrantedFromTheGrantPageIsSeenByThePlainUserUntilItIsRevoked() throws Exception {
        String page = admin.get("/horizon/menu/menuauth.menuMessage.do?objectType=U&objectId=u1").body;
        // u1 holds GRANT on mPub, not VIEW; the operations on offer are VIEW and GRANT
        assertTrue(page, page.contains("class=\"held\" onclick=\"return go(this)\" href=\"menuauth.menuReleaseGrantObj.do?menuId=mPub&amp;resourceId=SYSMENUOPER_GRANT/SYSMENUOPER&amp;objectId=u1&amp;objecType=U\">☑ 授权</a>"));
        String grant = "menuauth.menuResGrantObj.do?menuId=menu_sys&amp;resourceId=SYSMENUOPER_VIEW/SYSMENUOPER&amp;objectId=u1&amp;objecType=U";
        assertTrue(page, page.contains("class=\"free\" onclick=\"return go(this)\" href=\"" + grant + "\">☐ 查看</a>"));
        assertFalse(u1SeesTheSystemMenu());

        assertEquals("true", admin.get("/horizon/menu/" + grant.replace("&amp;", "&")).body);
        assertEquals("true", admin.get("/horizon/menu/" + grant.replace("&amp;", "&")).body);
        assertEquals(1, grants("TP_HORIZON_USER", "u1", "menu_sys"));
        assertTrue(u1SeesTheSystemMenu());
        assertTrue(admin.get("/horizon/menu/menuauth.menuMessage.do?objectType=U&objectId=u1").body.contains("class=\"held\" onclick=\"return go(this)\" href=\"menuauth.menuReleaseGrantObj.do?menuId=menu_sys&amp;resourceId=SYSMENUOPER_VIEW/SYSMENUOPER"));

        assertEquals("true", admin.get("/horizon/menu/menuauth.menuReleaseGrantObj.do?menuId=menu_sys&resourceId=SYSMENUOPER_VIEW/SYSMENUOPER&objectId=u1&objecType=U").body);
        assertEquals(0, grants("TP_HORIZON_USER", "u1", "menu_sys"));
        assertFalse(u1SeesTheSystemMenu());
    }

    @Test
    public void allOperationsAreGrantedToAnyKindOfObjectAndTheRightsOfListedObjectsOnAMenuAreRemoved() throws Exception {
        String page = admin.get("/horizon/menu/menuauth.menuAuthObject.do?menuId=menu_manager").body;
        String all = "SYSMENUOPER_VIEW/SYSMENUOPER;SYSMENUOPER_GRANT/SYSMENUOPER";
        assertTrue(page, page.contains("name=\"resourceId\" value=\"" + all + "\""));
        assertEquals("true", admin.post("/horizon/menu/menuauth.menuResGrantObj.do", "menuId", "menu_manager", "resourceId", all, "objecType", "U", "objectId", "u1").body);
        assertEquals("true", admin.post("/horizon/menu/menuauth.menuResGrantObj.do", "menuId", "menu_manager", "resourceId", all, "objecType", "D", "objectId", "dA1").body);
        assertEquals("true", admin.post("/horizon/menu/menuauth.menuResGrantObj.do", "menuId", "menu_manager", "resourceId", all, "objecType", "G", "objectId", "g1").body);
        assertEquals("false", admin.post("/horizon/menu/menuauth.menuResGrantObj.do", "menuId", "menu_manager", "resourceId", all, "objecType", "X", "objectId", "u1").body);
        assertEquals(2, grants("TP_HORIZON_USER", "u1", "menu_manager"));
        assertEquals(2, grants("TP_HORIZON_DEPT", "dA1", "menu_manager"));
        assertEquals(2, grants("TP_HORIZON_GROUP", "g1", "menu_manager"));

        assertEquals("true", admin.get("/horizon/menu/menuauth.deleteObjectOfMenu.do?menuId=menu_manager&oid=u1;dA1").body);
        assertEquals(0, grants("TP_HORIZON_USER", "u1", "menu_manager"));
        assertEquals(0, grants("TP_HORIZON_DEPT", "dA1", "menu_manager"));
        assertEquals(2, grants("TP_HORIZON_GROUP", "g1", "menu_manager"));
    }

    @Test
    public void theHoldersOfAMenuAreListedWithTheirRightsAndByOperationWithTheirNames() throws Exception {
        String page = admin.get("/horizon/menu/menuauth.menuAuthObject.do?menuId=mPub").body;
        assertTrue(page, page.contains("<td>u1</td>") && page.contains("USERMENUOPER/MANAGE ") && page.contains("SYSMENUOPER/GRANT "));
        assertTrue(page, page.contains("href=\"menuauth.deleteObjectOfMenu.do?menuId=mPub&amp;oid=u1\""));
        assertTrue(page, page.contains("<a href=\"menuauth.holders.jsp?bizId=mPub&amp;resCode=VIEW\">查看</a>"));

        assertTrue(admin.get("/horizon/menu/menuauth.holders.jsp?bizId=mPub&resCode=GRANT").body.contains("<tr><td>U</td><td>u1</td><td>S-u1</td></tr>"));
        assertTrue(admin.get("/horizon/menu/menuauth.holders.jsp?bizId=mDept&resCode=VIEW").body.contains("<tr><td>D</td><td>dA</td><td>S-A</td></tr>"));
        assertTrue(admin.get("/horizon/menu/menuauth.holders.jsp?bizId=mRole&resCode=VIEW").body.contains("<tr><td>R</td><td>r2</td><td>r2</td></tr>"));
        assertTrue(admin.get("/horizon/menu/menuauth.holders.jsp?bizId=mPub&resCode=VIEW").body.contains("<p>无</p>"));
    }

    @Test
    public void theTreeOfAChosenUserHoldsWhatItsDeptIsGrantedAndNotWhatOthersAre() throws Exception {
        String page = admin.get("/horizon/menu/menuauth.objectmenu.jsp?objectId=U_u2%3BD_dA1").body;
        assertTrue(page, page.contains(">Dept</li>") && page.contains(">PrivA1</li>") && page.contains(">Pub</li>"));
        assertFalse(page, page.contains(">Role</li>") || page.contains(">系统管理</li>"));
        assertTrue(admin.get("/horizon/menu/menuauth.objectmenu.jsp?objectId=U_admin").body.contains(">系统管理</li>"));
        // a user id holding "_" in the root dept: that dept's private menus are in its tree
        Access.executeUpdate("insert into TO_HORIZON_USER(ID,NAME,LOGIN_NAME,ACTIVE) values('li_si','李四','li_si','1')", null);
        Access.executeUpdate("insert into TOR_HORIZON_USER_DEPT(ID,USER_ID,DEPT_ID,ISDEFAULT) values('ud_li_si','li_si','root_node_id','1')", null);
        Access.executeUpdate("insert into TS_HORIZON_MENU(ID,MENU_NAME,MENU_CODE,MENU_IDENTITY,PARENT_ID,MENU_LEVEL,ACTIVE,ORDER_NO,IS_PRIVATE,MENU_CATEGORY)"
                + " values('mPrivRoot','PrivRoot','privroot','root_sys_menu','root_node_id',1,'1',7,'1','1')", null);
        Access.executeUpdate("insert into TPR_HORIZON_RESOURCE_ORG(ID,RES_ID,ORG_ID,RES_TYPE) values('ro3','mPrivRoot','root_node_id',1)", null);
        MemoryTreeLoader.loadMenuMemoryTree();
        page = admin.get("/horizon/menu/menuauth.objectmenu.jsp?objectId=U_li_si%3BD_root_node_id").body;
        assertTrue(page, page.contains(">PrivRoot</li>") && page.contains(">Pub</li>") && !page.contains(">PrivA</li>"));
    }

    @Test
    public void theMenusOfModulesAreListedWithTheirModules() throws Exception {
        assertTrue(Access.executeUpdate("insert into TS_HORIZON_MODULE(ID,APP_NAME) values('a1','B'),('a2','A')", null));
        assertTrue(Access.executeUpdate("insert into TSR_HORIZON_MODULE_DESIGN(ID,APPID,TYPEID,APP_TYPE) values"
                + "('d1','a1','mPub','TS_HORIZON_MENU'),('d2','a2','mRole','TS_HORIZON_MENU'),('d3','a2','v1','TF_HORIZON_VIEW')", null));
        String page = admin.get("/horizon/menu/menuauth.modules.jsp").body;
        assertTrue(page, page.contains("<tr><td>mPub</td><td>B</td></tr>") && page.contains("<tr><td>mRole</td><td>A</td></tr>"));
        assertTrue(page, page.contains("<table class=\"multi\"><tr><th>菜单ID</th><th>模块</th><th>菜单</th></tr><tr><td>mRole</td><td>A</td><td>Role</td></tr><tr><td>mPub</td><td>B</td><td>Pub</td></tr></table>"));
    }
}
