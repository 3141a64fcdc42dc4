/*
 * Tests the menu trees and permission checks of MenuAccess, CommonMenu, MenuOfPublic and
 * AuthorizerMenu, plus the MenuUtil lookups. It runs against a system test database filled with
 * the OrgTestData rows and MenuTestData's menus and grants. Each MenuAccess is built by
 * ResourceFactory from a fake request that carries only a user id and a dept id. Trees are
 * compared as sorted id strings, so the order of nodes inside a tree never affects a result. A
 * test that changes a menu row reloads the cached tree after the change and again after restoring
 * the row, because MenuAccess and MenuUtil read that cache.
 */
package com.evtetec.resource.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.module.Dept;
import com.evtetec.module.Menu;
import com.evtetec.organization.OrgTestData;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.MemoryTreeLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu trees a user may see and manage, validate, and the lookups on the cached tree, over
 * MenuTestData.
 */
public class MenuAccessTest {

    /**
     * Shared by every test: created once in start and dropped in stop, so all tests see the same
     * rows.
     */
    private static TestDatabase db;
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        // The order matters: the database comes first, then the org rows, then the menus, whose
        // fill reloads the cached tree, and the web app starts last so it sees the complete data.
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        MenuTestData.fill();
        app = WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    /**
     * Builds a new MenuAccess on each call, so the user and dept come only from the session
     * attributes of MenuTestData.request.
     */
    private static MenuAccess access(String userId, String deptId) {
        return (MenuAccess) ResourceFactory.getNewInstance(MenuTestData.request(userId, deptId), MenuAccess.class);
    }

    /** The ids of the tree's nodes below the root, sorted. */
    private static String ids(Tree tree) {
        // The TreeSet below sorts ids by character code, so "mDept" comes before "menu_mine"
        // because 'D' sorts before 'e', and repeated ids collapse into one.
        List ids = new ArrayList();
        for (Object node : tree.getAllNodes(tree.getRootNode())) {
            ids.add(((Node) node).getId());
        }
        // The root is dropped so the string lists real menus only; when the root is absent, remove
        // does nothing.
        ids.remove("root_node_id");
        return new TreeSet(ids).toString();
    }

    @Test
    public void aPlainUserSeesOnItsPageThePublicMenusAndThoseGivenToItButNotTheAdminMenus() throws Exception {
        WebApp.Client u1 = app.client();
        u1.login("u1", "u1");
        String page = u1.get("/horizon/menu/menu.view.jsp").body;
        // The page body is passed as the assertion message, so a failure shows what was actually
        // rendered.
        assertTrue(page, page.contains("<a href=\"/evtetec/horizon/menu/menu.view.jsp\">我的菜单</a>"));
        assertTrue(page, page.contains("Role") && page.contains("PrivA1"));
        assertFalse(page, page.contains("系统管理") || page.contains("菜单管理"));
    }

    @Test
    public void theVisibleTreeHoldsThePublicMenusTheDeptsPrivateOnesAndWhatIsGranted() {
        // u1 sees mRole only through role r2, and mDept through its dept dA's grant.
        assertEquals("[mDept, mPrivA, mPrivA1, mPub, mPubKid, mRole, menu_mine, menu_office]", ids(access("u1", "dA").getMenuTreeAuthView()));
        // u2 is of dA1, below dA: it holds dA's grant and sees dA's private menus, not r2's
        assertEquals("[mDept, mPrivA, mPrivA1, mPub, mPubKid, menu_mine, menu_office]", ids(access("u2", "dA1").getMenuTreeAuthView()));
        assertEquals("[mDept, mPrivA, mPrivA1, mPub, mPubKid, menu_mine, menu_office]", ids(access("admin", "dA").showMenuTree("u2", "dA1")));
        // the system administrator sees every public menu, granted or not, and the dept's private ones
        assertEquals("[mDept, mPub, mPubKid, mRole, menu_manager, menu_mine, menu_office, menu_sys]", ids(access("admin", "root_node_id").getMenuTreeAuthView()));
        // showMenuTree builds the tree of the named user and dept rather than the caller's, so u1
        // gets the administrator's tree in dA, including dA's private menus.
        Tree adminInA = access("u1", "dA").showMenuTree("admin", "dA");
        assertEquals("[mDept, mPrivA, mPrivA1, mPub, mPubKid, mRole, menu_manager, menu_mine, menu_office, menu_sys]", ids(adminInA));
        assertEquals("mPrivA", adminInA.getNode("mPrivA1").getParentId());
        // a private menu below an inactive one has no public menu above it: it is left out
        assertTrue(Access.executeUpdate("update TS_HORIZON_MENU set ACTIVE=? where ID='mPrivA'", Arrays.asList("0")));
        MemoryTreeLoader.loadMenuMemoryTree();
        try {
            String shown = "[mDept, mPub, mPubKid, mRole, menu_manager, menu_mine, menu_office, menu_sys]";
            assertEquals(shown, ids(access("admin", "dA").getMenuTreeAuthView()));
            assertEquals(shown, ids(access("u1", "dA").showMenuTree("admin", "dA")));
        } finally {
            // Runs in finally so the row and cache are restored even when an assertion fails,
            // which keeps the later tests on the original tree.
            Access.executeUpdate("update TS_HORIZON_MENU set ACTIVE=? where ID='mPrivA'", Arrays.asList("1"));
            MemoryTreeLoader.loadMenuMemoryTree();
        }
    }

    @Test
    public void theTreesByCategoryForManagersAndForGrantingKeepWhatTheUserMayUse() {
        MenuAccess u1 = access("u1", "dA");
        assertEquals("[mDept, mPrivA, mPrivA1, mPub, mPubKid, mRole, menu_mine, menu_office]", ids(u1.getMenuTree("1", MenuTestData.request("u1", "dA"))));
        // For a category with nothing visible the result is null, not an empty tree.
        assertNull(u1.getMenuTree("2", MenuTestData.request("u1", "dA")));
        assertEquals("[menu_manager, menu_sys]", ids(access("admin", "root_node_id").getMenuTree("2", MenuTestData.request("admin", "root_node_id"))));
        // managing: u1 the menu it holds MANAGE on, the system administrator every menu of the category
        assertEquals("[mPub]", ids(u1.getAuthMenuTreeByType("user", MenuTestData.request("u1", "dA"))));
        assertNull(u1.getAuthMenuTreeByType("admin", MenuTestData.request("u1", "dA")));
        assertEquals("[menu_manager, menu_sys]", ids(access("admin", "root_node_id").getAuthMenuTreeByType("admin", MenuTestData.request("admin", "root_node_id"))));
        // a dept's menus as its manager sees them; the system menus (no private ones) for the system administrator
        assertEquals("[mDept, mPrivA, mPrivA1, mPub, mPubKid, menu_mine, menu_office]", ids(access("u4", "dA").getMenuTreeManager("dA")));
        assertEquals("[mDept, mPub, mPubKid, mRole, menu_manager, menu_mine, menu_office, menu_sys]", ids(access("admin", "root_node_id").getMenuTreeManager("hzsysmenu")));
        // granting: u1 what it holds GRANT on and its dept's menus, the system administrator all but the private menus
        assertEquals("[mPrivA, mPrivA1, mPub]", ids(u1.getMenuTreeAuthGrant()));
        assertEquals("[mDept, mPub, mPubKid, mRole, menu_manager, menu_mine, menu_office, menu_sys]", ids(access("admin", "root_node_id").getMenuTreeAuthGrant()));
    }

    @Test
    public void validateLetsTheSystemAdministratorTheDeptsAdminOnItsMenusAndTheGranted() {
        assertTrue(access("u1", "dA").validate("mRole", "VIEW", "SYSMENUOPER"));
        assertFalse(access("u1", "dA").validate("menu_sys", "VIEW", "SYSMENUOPER"));
        // u2 is not in role r2, so the role grant on mRole does not reach it.
        assertFalse(access("u2", "dA1").validate("mRole", "VIEW", "SYSMENUOPER"));
        assertTrue(access("admin", "root_node_id").validate("menu_sys", "VIEW", "SYSMENUOPER"));
        assertTrue(access("u4", "dA").validate("mPrivA", "VIEW", "SYSMENUOPER"));
        assertFalse(access("u4", "dA").validate("mRole", "VIEW", "SYSMENUOPER"));
        // The private link of mPrivA is to dA, not dA1, so checking it against dA1 fails even for
        // dA's administrator.
        assertFalse(access("u4", "dA").validateByMenu("mPrivA", "VIEW", "SYSMENUOPER", "dA1"));
    }

    @Test
    public void theLookupsOnTheCachedTreeFindMenusLevelsParentsAndChildren() {
        assertEquals("PubKid", MenuUtil.getMenu("mPubKid").getMenuName());
        assertEquals(2, MenuUtil.getMenuLevel("mPubKid"));
        assertEquals("mPub", MenuUtil.getParentMenu("mPubKid").getId());
        assertEquals("Pub", MenuUtil.getParenName("mPubKid"));
        assertEquals(1, MenuUtil.getParentMenuLevel("mPubKid"));
        // Ancestors are listed from the root downward, with the root included.
        assertEquals("[root_node_id, mPub]", idList(MenuUtil.getParentsMenu("mPubKid")));
        assertEquals("[mPubKid]", idList(MenuUtil.getChildrenMenu("mPub")));
        assertEquals("[mPubKid]", idList(MenuUtil.getChildrenMenuByCode("pub")));
        // An unknown code gives null rather than an empty list.
        assertNull(MenuUtil.getChildrenMenuByCode("nothing"));
    }

    @Test
    public void publicMenusAreThoseGrantedToNobodyAndTheDeptsAndItsAncestorsPrivateOnes() {
        CommonMenu common = new CommonMenu("SYSMENUOPER");
        common.setDeptId("dA1");
        // Public means granted to nobody, plus the private menus of dA1 and its ancestors, here
        // dA's mPrivA and mPrivA1; root_node_id stays in this set.
        assertEquals("[mPrivA, mPrivA1, mPub, mPubKid, menu_manager, menu_mine, menu_office, root_node_id]", new TreeSet(common.getPublicResource("VIEW")).toString());
        List menus = new ArrayList();
        new MenuOfPublic().getPublicMenu(menus, "SYSMENUOPER", "VIEW", "dA1");
        assertEquals("[mPrivA, mPrivA1, mPub, mPubKid, menu_manager, menu_mine, menu_office, root_node_id]", new TreeSet(menus).toString());
        AuthorizerMenu authorizer = new AuthorizerMenu("u2", "dA1");
        // AuthorizerMenu's common resources must equal the set MenuOfPublic produced for the same
        // dept.
        assertEquals(new TreeSet(menus), new TreeSet(authorizer.commonRes("VIEW")));
        assertTrue(authorizer.isPublicRes("VIEW", "mPub") && !authorizer.isPublicRes("VIEW", "mRole"));
        common.setDeptId("dB");
        // dB is not below dA, so dA's private menus leave the public set.
        assertFalse(common.getPublicResource("VIEW").contains("mPrivA"));
    }

    @Test
    public void theDeptsWithPrivateMenusAreThoseOfTheSystemAndThoseTheUserAdministers() {
        assertEquals("[dA]", idList(access("admin", "root_node_id").getDeptByPrvMag()));
        assertEquals("S-A", ((Dept) access("admin", "root_node_id").getDeptByPrvMag().get(0)).getDeptName());
        assertEquals("[dA]", idList(access("u4", "dA").getDeptByPrvMag()));
        // u1 administers no dept, so it gets null, not an empty list.
        assertNull(access("u1", "dA").getDeptByPrvMag());
    }

    /**
     * Keeps the list's own order, unlike ids, so it can check ordered results such as ancestor
     * paths.
     */
    private static String idList(List nodes) {
        List ids = new ArrayList();
        for (Object node : nodes) {
            ids.add(((Node) node).getId());
        }
        return ids.toString();
    }
}
