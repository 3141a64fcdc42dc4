/*
 * Drives the menu maintenance pages over HTTP as the logged-in administrator. Each test then
 * checks the menu row, its dept link, address and grants in their tables, and the cached tree read
 * through MenuUtil. The send helper posts a form that carries defaults for a new URL menu. The add
 * helper creates a menu through send and looks up its generated id by its code. All tests share
 * one database and one admin session, so each uses its own menu codes to stay apart. The search
 * test still expects exactly two menus whose names contain its search text.
 */
package com.evtetec.resource.menu.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgTestData;
import com.evtetec.resource.menu.MenuUtil;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;
import com.evtetec.util.tree.memory.MemoryTreeLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Menu maintenance from its pages, as the administrator: each change reaches the menu's row, the
 * cached tree, its dept link, its address and its grants.
 */
public class MenuActionTest {

    private static TestDatabase db;
    private static WebApp app;
    /**
     * One session, logged in once in start, is reused by every test.
     */
    private static WebApp.Client admin;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        // MenuTestData is not loaded here, so the cache starts from the starting rows and the org
        // data only.
        MemoryTreeLoader.loadMenuMemoryTree();
        app = WebApp.start();
        admin = app.client();
        admin.login("admin", "admin");
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    /** Sends the menu form: the fields a new user menu of URLTYPE URL needs, then the given ones, which win. */
    private static WebApp.Response send(String method, String... fields) throws Exception {
        // Name/value pairs in turn, so names sit at even indexes; the given fields are appended
        // after these defaults.
        List form = new ArrayList(Arrays.asList("menuName", "M", "menuCategory", "1", "urlType", "URL", "linkInput", "/m.do", "active", "1", "orderNo", "1"));
        form.addAll(Arrays.asList(fields));
        // Walks only the defaults (the list size minus the given fields) and renames any default
        // whose name also appears in the fields to "unused" plus its index. For example,
        // send("addMenu", "menuName", "X") turns index 0 into "unused0", so only menuName=X is
        // posted.
        for (int i = 0; i < form.size() - fields.length; i += 2) {
            if (Arrays.asList(fields).contains(form.get(i))) {
                form.set(i, "unused" + i);
            }
        }
        // The method name picks the action, for example addMenu posts to menu.addMenu.do.
        return admin.post("/horizon/menu/menu." + method + ".do", (String[]) form.toArray(new String[form.size()]));
    }

    /** Creates a menu of that code under the parent, at the level, from the form; its id. */
    private static String add(String code, String parentId, int level, String... fields) throws Exception {
        List form = new ArrayList(Arrays.asList("menuCode", code, "parentId", parentId, "menuLevel", String.valueOf(level)));
        form.addAll(Arrays.asList(fields));
        // A successful save is required before the id is read by code, and that lookup relies on
        // MENU_CODE being unique, which addMenu enforces.
        assertTrue(send("addMenu", (String[]) form.toArray(new String[form.size()])).body.contains("保存成功！"));
        return id(code);
    }

    private static String id(String code) {
        // Column names come back lower-cased in the map, so ID is read as "id".
        return (String) Access.getSingleMap("select ID from TS_HORIZON_MENU where MENU_CODE=?", Arrays.asList(code)).get("id");
    }

    private static Map menu(String id) {
        return Access.getSingleMap("select * from TS_HORIZON_MENU where ID=?", Arrays.asList(id));
    }

    private static int count(String table, String column, String value) {
        // Only the value is bound as a parameter; table and column are joined into the SQL text,
        // and callers pass fixed names.
        return Access.getRsCount("select * from " + table + " where " + column + "=?", Arrays.asList(value));
    }

    @Test
    public void aMenuIsCreatedFromItsFormWithItsAddressAndItsCreatorsGrantAndADuplicateCodeIsRefused() throws Exception {
        String form = admin.get("/horizon/menu/menu.find.do?editype=create&deptId=D_root_node_id").body;
        assertTrue(form, form.contains("action=\"menu.addMenu.do\"") && form.contains("<option value=\"menu_sys\" data-level=\"1\""));

        // The link holds an ampersand so the later checks can see how it is escaped on each page.
        WebApp.Response added = send("addMenu", "menuName", "新菜单", "menuCode", "new1", "parentId", "menu_office", "menuLevel", "2", "linkInput", "/a.do?x=1&y=2");
        assertTrue(added.body, added.body.contains("保存成功！") && added.body.contains(">新菜单</a> (new1)"));
        String id = id("new1");
        assertEquals("/a.do?x=1&y=2", menu(id).get("link"));
        assertEquals("2", menu(id).get("menu_level"));
        assertEquals("menu_office", MenuUtil.getMenu(id).getParentId());
        // The menu's address is stored separately in TS_HORIZON_AUTH_URI, keyed by the menu id in
        // BIZ_ID.
        assertEquals("/a.do?x=1&y=2", Access.getSingleMap("select URI from TS_HORIZON_AUTH_URI where BIZ_ID=?", Arrays.asList(id)).get("uri"));
        // the link comes back as typed: escaped once in the feed's XML, followed with both parameters from the navigation page
        String feed = admin.get("/horizon/navtree/LoadSecondLevelMenuXml.jsp?menuCategory=1&menuid=menu_office").body;
        // The link must be escaped exactly once: "&amp;" is present and "&amp;amp;" is not.
        assertTrue(feed, feed.contains("/a.do?x=1&amp;y=2\"") && !feed.contains("&amp;amp;"));
        String navigation = admin.get("/horizon/navtree/navigation.jsp?menuCategory=1&first=menu_office").body;
        // The navigation link appends menuId to the link's own query, keeping both x and y.
        assertTrue(navigation, navigation.contains("<a href=\"/evtetec/a.do?x=1&amp;y=2&amp;menuId=" + id + "\">打开</a>"));
        // The creating user receives the MANAGE grant on the new menu.
        assertEquals("admin", Access.getSingleMap("select OBJECT_ID from TP_HORIZON_USER where BIZ_ID=? and RES_ID='USERMENUOPER_MANAGE'", Arrays.asList(id)).get("object_id"));

        // A second menu with code new1 is refused, and the table still holds a single row with
        // that code.
        assertTrue(send("addMenu", "menuCode", "new1", "parentId", "root_node_id").body.contains("菜单编码重复"));
        assertEquals(1, count("TS_HORIZON_MENU", "MENU_CODE", "new1"));

        form = admin.get("/horizon/menu/menu.find.do?id=" + id).body;
        assertTrue(form, form.contains("action=\"menu.updateMenu.do\"") && form.contains("value=\"新菜单\"") && form.contains("value=\"/a.do?x=1&amp;y=2\""));
        // The current parent is preselected among the parent options, each of which carries its
        // level as data-level.
        assertTrue(form, form.contains("<option value=\"menu_office\" data-level=\"1\" selected>"));
        // MenuAuthTree's link opens the same form; AdminMenuManageTree's "新建管理菜单" opens it on 管理菜单
        assertTrue(admin.get("/horizon/menu/menu.find1.do?id=" + id + "&deptId=D_root_node_id&menuDeptId=").body.contains("value=\"新菜单\""));
        form = admin.get("/horizon/menu/menu.find.do?enterFlag=2&editype=create&deptId=D_root_node_id").body;
        // enterFlag=2 preselects category 2 in the form.
        assertTrue(form, form.contains("<option value=\"2\" selected>管理菜单</option>"));
    }

    @Test
    public void anUpdateMovesTheMenuWithItsSubtreeAndMakesItADeptMenuOrNot() throws Exception {
        // Builds a chain three levels deep, p above c above g, so moving c shows how its subtree
        // follows.
        String p = add("up", "root_node_id", 1);
        String c = add("uc", p, 2);
        String g = add("ug", c, 3);

        // Moves c from level 2 to level 1 under the root with dept D_dA. g's level drops by the
        // same step, from 3 to 2, and c becomes private with an org link to dA without the D_
        // prefix.
        WebApp.Response updated = send("updateMenu", "id", c, "menuCode", "uc", "menuName", "C", "parentId", "root_node_id", "menuLevel", "1", "deptId", "D_dA");
        assertTrue(updated.body, updated.body.contains("操作成功 ，请刷新导航菜单。"));
        assertEquals("root_node_id", menu(c).get("parent_id"));
        assertEquals("2", menu(g).get("menu_level"));
        assertEquals("1", menu(c).get("is_private"));
        assertEquals("dA", Access.getSingleMap("select ORG_ID from TPR_HORIZON_RESOURCE_ORG where RES_ID=?", Arrays.asList(c)).get("org_id"));
        assertEquals("root_node_id", MenuUtil.getMenu(c).getParentId());
        assertEquals("C", MenuUtil.getMenu(c).getMenuName());
        // The cached tree is updated too: g stays c's child and p has no children left.
        assertEquals(g, ((com.evtetec.module.Menu) MenuUtil.getChildrenMenu(c).get(0)).getId());
        assertEquals(2, MenuUtil.getMenuLevel(g));
        assertTrue(MenuUtil.getChildrenMenu(p).isEmpty());
        // The edit form shows the dept again with its D_ prefix.
        assertTrue(admin.get("/horizon/menu/menu.find.do?id=" + c).body.contains("name=\"deptId\" value=\"D_dA\""));

        // Switching to a View menu without a dept clears the private flag and deletes both the org
        // link and the address row.
        send("updateMenu", "id", c, "menuCode", "uc", "parentId", "root_node_id", "menuLevel", "1", "urlType", "View", "linkSelect", "v1");
        assertEquals("0", menu(c).get("is_private"));
        assertEquals(0, count("TPR_HORIZON_RESOURCE_ORG", "RES_ID", c));
        assertEquals(0, count("TS_HORIZON_AUTH_URI", "BIZ_ID", c));

        // Making c its own parent is refused, and so is taking p's code; the later asserts show
        // that neither refused update changed the row.
        assertTrue(send("updateMenu", "id", c, "menuCode", "uc", "parentId", c, "menuLevel", "2").body.contains("不能设置自己为自己的上级菜单!"));
        assertTrue(send("updateMenu", "id", c, "menuCode", "up", "parentId", p, "menuLevel", "2").body.contains("操作失败"));
        assertEquals("root_node_id", menu(c).get("parent_id"));
        assertEquals("uc", menu(c).get("menu_code"));
    }

    @Test
    public void deletingAMenuDeletesTheMenusBelowItWithTheirLinksAddressesAndGrants() throws Exception {
        // Giving p the dept D_root_node_id links it to root_node_id, which the next assert checks
        // before the delete.
        String p = add("dp", "root_node_id", 1, "deptId", "D_root_node_id");
        String c = add("dc", p, 2);
        String g = add("dg", c, 3);
        String other = add("do", "root_node_id", 1);
        assertEquals("root_node_id", Access.getSingleMap("select ORG_ID from TPR_HORIZON_RESOURCE_ORG where RES_ID=?", Arrays.asList(p)).get("org_id"));

        // Deleting p must also remove c and g, each from the menu table, addresses, user grants,
        // org links and the cache.
        WebApp.Response deleted = admin.post("/horizon/menu/menu.deleteMenu.do", "menuId", p);
        assertTrue(deleted.body, deleted.body.contains("操作成功，请刷新导航菜单。"));
        for (String id : new String[] {p, c, g}) {
            assertEquals(0, count("TS_HORIZON_MENU", "ID", id));
            assertEquals(0, count("TS_HORIZON_AUTH_URI", "BIZ_ID", id));
            assertEquals(0, count("TP_HORIZON_USER", "BIZ_ID", id));
            assertEquals(0, count("TPR_HORIZON_RESOURCE_ORG", "RES_ID", id));
            assertNull(MenuUtil.getMenu(id));
        }
        // The unrelated menu keeps its creator's grant, which shows the delete reaches only p's
        // subtree.
        assertEquals(1, count("TP_HORIZON_USER", "BIZ_ID", other));
        // A delete posted without menuId answers with an error text instead of deleting anything.
        assertTrue(admin.post("/horizon/menu/menu.deleteMenu.do").body.contains("未获得参数值：菜单id数组"));
    }

    @Test
    public void theDeptMenusAreListedAndTheSearchFindsMenusByNameAndCodeWithTheirDept() throws Exception {
        String id = add("sd", "root_node_id", 1, "menuName", "查找甲", "deptId", "D_dA");
        add("sx", "root_node_id", 1, "menuName", "查找乙");

        String list = admin.get("/horizon/menu/menu.privateMenu.do").body;
        // The private menu list shows the menu with its dept id dA.
        assertTrue(list, list.contains("<a href=\"menu.find.do?id=" + id + "\">查找甲</a></td><td>dA</td>"));

        String found = admin.get("/horizon/menu/menu.search.jsp?menuName=%E6%9F%A5%E6%89%BE").body;
        // The name is sent URL-encoded as UTF-8 and matches both menus; each row shows code, level
        // and dept name, here dA's name S-A.
        assertTrue(found, found.contains(">查找甲</a></td><td>sd</td><td>1</td><td>S-A</td>") && found.contains(">查找乙</a>"));
        assertTrue(found, found.contains("共 2 个"));
        // Adding menuCode=x narrows the result to sx alone, because sd does not contain x.
        found = admin.get("/horizon/menu/menu.search.jsp?menuName=%E6%9F%A5%E6%89%BE&menuCode=x").body;
        assertTrue(found, found.contains("共 1 个") && found.contains(">查找乙</a>"));
    }
}
