/*
 * Drives the navigation actions as admin with forms built by link, and checks the stored rows
 * through Access; id finds a row's id by its name. The tests share one database, so links added by
 * one test remain for the others. The last test inserts groups and tenant rows itself and calls
 * NavigationService directly, deleting its navigation rows in finally.
 */
package com.evtetec.navigation.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.navigation.module.Menu;
import com.evtetec.navigation.resource.NavigationService;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Navigation links kept from their page: added into a group named on the form (made when new), edited, moved,
 * deleted; a code used twice is refused.
 */
public class NavigationActionTest {

    private static final String NAVIGATION = "/horizon/navigation/navigation.";
    private static TestDatabase db;
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        app = WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    private static String id(String name) {
        // Takes the first row with that name, so the names the tests use are kept unique; with no
        // match, get(0) throws.
        return (String) Access.getSingleList("select id from TL_HORIZON_NAVIGATION where name=?", Arrays.asList(name)).get(0);
    }

    /** A link's form: the fields of Search in group Web, with those given in its place or added. */
    private static String[] link(String... namesAndValues) {
        // The LinkedHashMap keeps the default field order and lets a pair given later replace a
        // default of the same name. Names not among the defaults, such as id or linkSelect, go
        // after them.
        Map<String, String> form = new LinkedHashMap<String, String>();
        // The defaults describe link Search in group Web, with code search and order 1.
        String[] search = {"name", "Search", "parentName", "Web", "menuCode", "search", "linkType", "URL",
                "linkInput", "http://search.test/", "img_link", "star.svg", "linkTarget", "_blank", "orderNo", "1", "active", "1", "remark", ""};
        for (String[] fields : new String[][] {search, namesAndValues}) {
            // Fields are read as name and value pairs; an odd count makes fields[i + 1] throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < fields.length; i += 2) {
                form.put(fields[i], fields[i + 1]);
            }
        }
        // Flattened back into alternating names and values, the form that post takes.
        return form.entrySet().stream().flatMap(field -> Stream.of(field.getKey(), field.getValue())).toArray(String[]::new);
    }

    @Test
    public void linksAreAddedEditedAndDeletedFromTheirPage() throws Exception {
        WebApp.Client admin = app.client();
        admin.login("admin", "admin");
        // Without an id, find.do gives the add form.
        assertTrue(admin.get(NAVIGATION + "find.do").body.contains("navigation.add.do"));
        String page = admin.post(NAVIGATION + "add.do", link()).body;
        assertTrue(page, page.contains("添加成功。") && page.contains("<script>window.parent.opener.location.reload();"));
        admin.post(NAVIGATION + "add.do", link("name", "Mail", "menuCode", "mail", "linkInput", "http://mail.test/", "orderNo", "2"));
        page = admin.get("/horizon/navigation/navigation.jsp").body;
        // Group Web is shown, with Search (order 1) before Mail (order 2).
        assertTrue(page, page.contains("<h3>Web <a") && page.indexOf(">Search</a>") < page.indexOf(">Mail</a>"));
        // The image name is served from the images folder, and the link opens in its target.
        assertTrue(page, page.contains("<img src=\"images/star.svg\"/>") && page.contains("<a href=\"http://search.test/\" target=\"_blank\">Search</a>"));

        String search = id("Search");
        // With type=find and an id, the page is the edit form, filled from the row.
        page = admin.get(NAVIGATION + "find.do?type=find&id=" + search).body;
        assertTrue(page, page.contains("navigation.update.do") && page.contains("name=\"parentName\" value=\"Web\"") && page.contains("<option selected>star.svg</option>"));
        // parentId still names Web while parentName says Tools. The stored parent is Tools, which
        // this update creates, and the VIEW type stores the selected view as the path.
        page = admin.post(NAVIGATION + "update.do", link("id", search, "parentId", id("Web"), "parentName", "Tools", "linkType", "VIEW", "linkSelect", "view1", "orderNo", "3")).body;
        assertTrue(page, page.contains("修改成功。"));
        assertEquals(Arrays.asList("view1", "3", id("Tools")), Access.getSingleList(
                "select path_link,order_no,parent_id from TL_HORIZON_NAVIGATION where id=?", Arrays.asList(search)));

        // Deleting group Web also removes Mail, which is still in it, while Search, now in Tools,
        // stays.
        page = admin.get(NAVIGATION + "delete.do?id=" + id("Web")).body;
        assertTrue(page, page.contains("删除成功。"));
        assertEquals(Arrays.asList("Search", "Tools"), Access.getMultiList("select name from TL_HORIZON_NAVIGATION order by name", null)
                .stream().map(row -> ((List) row).get(0)).collect(Collectors.toList()));
    }

    @Test
    public void aCodeInUseOrTheLinkAsItsOwnParentIsRefused() throws Exception {
        WebApp.Client admin = app.client();
        admin.login("admin", "admin");
        admin.post(NAVIGATION + "add.do", link("name", "News", "menuCode", "news"));
        admin.post(NAVIGATION + "add.do", link("name", "Maps", "menuCode", "maps"));
        // A second add with code news is refused.
        String page = admin.post(NAVIGATION + "add.do", link("name", "News2", "menuCode", "news")).body;
        assertTrue(page, page.contains("此菜单编码已存在，请重新输入。"));
        String maps = id("Maps");
        // An update giving Maps the code that News holds is refused too.
        page = admin.post(NAVIGATION + "update.do", link("id", maps, "name", "Maps", "menuCode", "news")).body;
        assertTrue(page, page.contains("此菜单编码已存在，请重新输入。"));
        // A parent id equal to the link's own id is refused.
        page = admin.post(NAVIGATION + "update.do", link("id", maps, "parentId", maps, "menuCode", "maps")).body;
        assertTrue(page, page.contains("上级菜单不能为自己。"));
        // AND binds before OR, so this counts any News2 row, or Maps holding code news; both must
        // be absent.
        assertEquals(0, Access.getRsCount("select * from TL_HORIZON_NAVIGATION where name='News2' or menu_code='news' and id=?", Arrays.asList(maps)));
    }

    @Test
    public void aTenantsLinkGroupsAreListedInTheirOrder() {
        LinkedHashMap sql = new LinkedHashMap();
        // Group Second has order 2 and is inserted before First, which has order 1, so insertion
        // order alone would list Second first; each group gets one URL link.
        sql.put("insert into TL_HORIZON_NAVIGATION(ID,NAME,PARENT_ID,LINK_TYPE,ORDER_NO,ACTIVE) values(?,?,?,?,?,'1')", Arrays.asList(
                Arrays.asList("ga", "Second", "root_node_id", "root", 2), Arrays.asList("gb", "First", "root_node_id", "root", 1),
                Arrays.asList("la", "A", "ga", "URL", 1), Arrays.asList("lb", "B", "gb", "URL", 1)));
        // Both groups are tied to tenant system as nav modules.
        sql.put("insert into TSR_HORIZON_TENANT_MODULE(ID,USSD_ID,FUN_TYPE,TENANT_CODE) values(?,?,'nav','system')",
                Arrays.asList(Arrays.asList("ta", "ga"), Arrays.asList("tb", "gb")));
        // The map's statements run with their lists of parameter rows, and the call returns true
        // here.
        assertTrue(Access.executeMultiUpdate(sql));
        try {
            // The groups come back by their order, First then Second.
            assertEquals(Arrays.asList("First", "Second"), ((List<Menu>) new NavigationService().getMenuTypeList("system")).stream()
                    .map(Menu::getName).collect(Collectors.toList()));
        } finally {
            Access.executeUpdate("delete from TL_HORIZON_NAVIGATION where ID in ('ga','gb','la','lb')", null);
        }
    }
}
