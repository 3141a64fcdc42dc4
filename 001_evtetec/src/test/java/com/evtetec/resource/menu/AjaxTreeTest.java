/*
 * Tests the navigation feeds and custom menu trees by requesting pages under /horizon/navtree and
 * checking the XML, script or HTML they return. Setup fills the system database with OrgTestData
 * and MenuTestData. It then writes its own menus, grants, a view, flows and a module in one
 * ordered batch and reloads the menu memory tree. Only after that does it start the app and log in
 * admin, u1 and u4 with Chinese as their language. Most checks compare u1, who holds the extra
 * grants, with u4, who does not, or compare admin with a plain user.
 */
package com.evtetec.resource.menu;

import static com.evtetec.resource.menu.MenuTestData.row;
import static com.evtetec.resource.menu.MenuTestData.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgTestData;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;
import com.evtetec.util.tree.memory.MemoryTreeLoader;

import java.util.LinkedHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The navigation feeds of AjaxTree and the custom trees, through their pages under /horizon/navtree, over
 * MenuTestData and:
 * <pre>
 * mPub ─ mPubKid, mView (a view menu of v1), mFun (link and script with |userid|), mGranted (VIEW granted to u1),
 *        mOff (inactive), mXml (XML: RoleManagerTree), mBad (XML: a class that does not exist),
 *        aaa… (inactive, 32-character id) ─ bbb… (inactive); menu_office ─ mRd (named R&D)
 * view v1: the users among the ids |alluserid| stands for and the inactive ones (u5, named O'Neil); its category vg1 by login name has
 *          the categories vg11 (by name) and vg12 (by order)
 * flows f1 (form1), f2 (form2, FLOWOPER MANAGE granted to u1); module mod1 of the system tenant;
 * admin holds ORGOPER MANAGE on dA1 and WORKGROUPOPER MANAGE on g1; u4 (password u4) is of dA, as u1
 * </pre>
 */
public class AjaxTreeTest {

    /**
     * A and B are 32-character menu ids. B hangs under A, and the breadcrumb test walks this as
     * NavA-->NavB.
     */
    private static final String A = "a".repeat(32);
    private static final String B = "b".repeat(32);
    /**
     * The test appends a class's simple name, and the feed builds its tree from that class in the
     * custom package.
     */
    private static final String CUSTOM = "LoadThirdLevelMenuXml.jsp?xmlclass=com.evtetec.resource.menu.custom.";

    private static TestDatabase db;
    private static WebApp app;
    private static WebApp.Client admin;
    private static WebApp.Client u1;
    private static WebApp.Client u4;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        MenuTestData.fill();
        // A LinkedHashMap keeps the statements in insertion order. This matters because the LINK
        // update must run after the menu inserts.
        LinkedHashMap sql = new LinkedHashMap();
        // Each row fills ID, MENU_NAME, MENU_CODE, PARENT_ID, URLTYPE, ACTIVE, ORDER_NO, FUNC and
        // LINK; the other columns are fixed, so every menu here is level 2 with target main. For
        // example, row("mOff", ..., "0", 5, null, "/o.jsp") is an inactive menu at order 5 with no
        // script.
        sql.put("insert into TS_HORIZON_MENU(ID,MENU_NAME,MENU_CODE,MENU_IDENTITY,PARENT_ID,URLTYPE,MENU_LEVEL,ACTIVE,ORDER_NO,FUNC,LINK,TARGET,IS_PRIVATE,MENU_CATEGORY)"
                + " values(?,?,?,'root_sys_menu',?,?,2,?,?,?,?,'main','0','1')", rows(
                row("mView", "View", "view", "mPub", "View", "1", 2, null, "v1"),
                row("mFun", "Fun", "fun", "mPub", "URL", "1", 3, "alert('|userid|')", "/a.jsp?u=|userid|&d=1"),
                row("mGranted", "Granted", "granted", "mPub", "URL", "1", 4, null, "/g.jsp"),
                row("mOff", "Off", "off", "mPub", "URL", "0", 5, null, "/o.jsp"),
                row("mXml", "Roles", "xml", "mPub", "XML", "1", 6, null, "com.evtetec.resource.menu.custom.RoleManagerTree"),
                row("mBad", "Bad", "bad", "mPub", "XML", "1", 7, null, "com.evtetec.Nothing"),
                row(A, "NavA", "a", "mPub", "URL", "0", 8, null, ""), row(B, "NavB", "b", A, "URL", "0", 1, null, ""),
                row("mRd", "R&D", "rd", "menu_office", "URL", "1", 9, null, "/rd.jsp")));
        // The doubled quote is SQL escaping. The stored name O'Neil is used later as a category
        // value.
        sql.put("update TO_HORIZON_USER set NAME='O''Neil' where ID='u5'", null);
        // Turns every null LINK, including MenuTestData's, into an empty string.
        sql.put("update TS_HORIZON_MENU set LINK='' where LINK is null", null);
        // Each grant pairs a user (OBJECT_ID) with a right on one object (BIZ_ID). u1 may view
        // mGranted and manage flow f2; admin may manage dA1 and g1.
        sql.put("insert into TP_HORIZON_USER(ID,OBJECT_ID,RES_ID,RES_GROUP_ID,BIZ_ID,BIZ_TYPE) values(?,?,?,?,?,?)", rows(
                row("g5", "u1", "SYSMENUOPER_VIEW", "SYSMENUOPER", "mGranted", "SYSMENUOPER"),
                row("g6", "admin", "ORGOPER_MANAGE", "ORGOPER", "dA1", "ORGOPER"),
                row("g7", "admin", "WORKGROUPOPER_MANAGE", "WORKGROUPOPER", "g1", "WORKGROUPOPER"),
                row("g8", "u1", "FLOWOPER_MANAGE", "FLOWOPER", "f2", "FLOWOPER")));
        // The view's filter keeps |alluserid| as a placeholder, and ''0'' becomes '0' inside the
        // SQL literal.
        sql.put("insert into TF_HORIZON_VIEW(ID,VIEW_FROM,VIEW_WHERE,GROUPTYPE) values('v1','TO_HORIZON_USER','(ID in (|alluserid|) or ACTIVE=''0'')',0)", null);
        // vg1 is the top category, sorted by LOGIN_NAME ascending. vg11 (by NAME) and vg12 (by
        // ORDER_NO, descending) sit below it.
        sql.put("insert into TF_HORIZON_VIEW_GROUP(ID,VIEWID,PARENT_GROUPID,QUERY_NAME,QUERY_GROUP,DEFAULTORDER) values(?,'v1',?,?,?,?)", rows(
                row("vg1", null, "ByLogin", "LOGIN_NAME", "asc"), row("vg11", "vg1", "ByName", "NAME", "asc"),
                row("vg12", "vg1", "ByOrder", "ORDER_NO", "desc")));
        sql.put("insert into TW_HORIZON_FLOW_DEF(FLOWID,VERSION,FLOWNAME,TYPE) values(?,1,?,?)", rows(row("f1", "Leave", "form1"), row("f2", "Expense", "form2")));
        sql.put("insert into TS_HORIZON_MODULE(ID,APP_NAME) values('mod1','公文')", null);
        // Ties mod1 to the system tenant, and the ModulesAuthTree answer lists it.
        sql.put("insert into TSR_HORIZON_TENANT_MODULE(ID,USSD_ID,FUN_TYPE,TENANT_CODE) values('tm1','mod1','module','system')", null);
        assertTrue(Access.executeMultiUpdate(sql));
        // The tree is reloaded after the menus are written and before the app starts.
        MemoryTreeLoader.loadMenuMemoryTree();
        app = WebApp.start();
        admin = login("admin");
        u1 = login("u1");
        u4 = login("u4");
    }

    private static WebApp.Client login(String user) throws Exception {
        // The language decides which menu names and labels the feeds answer with. Every password
        // equals the login name.
        WebApp.Client client = app.client().language("zh-CN");
        client.login(user, user);
        return client;
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    private static String get(WebApp.Client client, String feed) throws Exception {
        WebApp.Response r = client.get("/horizon/navtree/" + feed);
        // The body serves as the failure message, so an error page shows up in the report.
        assertEquals(r.body, 200, r.status);
        return r.body;
    }

    @Test
    public void theMenuXmlOfEachLevelHoldsTheMenusTheUserMaySee() throws Exception {
        // For category 1, the first level holds only top menus: menu_office comes first, followed
        // by mRole, which u4 does not get.
        String first = get(u1, "LoadFirstLevelMenuXml.jsp?menuCategory=1");
        assertTrue(first, first.startsWith("<MenuNav><Menu  menuName=\"个人办公\"  id=\"menu_office\"  defaultUrl=\"\"") && first.contains("id=\"mRole\""));
        assertFalse(first, first.contains("menuLevel=\"2\""));
        assertFalse(get(u4, "LoadFirstLevelMenuXml.jsp?menuCategory=1").contains("id=\"mRole\""));
        // without a category: the user menus
        assertEquals(first, get(u1, "LoadFirstLevelMenuXml.jsp"));
        // Category 2 holds the management menus: admin sees menu_sys, while u1 gets an empty body.
        assertTrue(get(admin, "LoadFirstLevelMenuXml.jsp?menuCategory=2").contains("id=\"menu_sys\""));
        assertEquals("", get(u1, "LoadFirstLevelMenuXml.jsp?menuCategory=2"));
        String second = get(u1, "LoadSecondLevelMenuXml.jsp?menuCategory=1&menuid=mPub");
        // In this feed |userid| stays unreplaced, the & is escaped, and menuId=mFun is appended to
        // the link.
        assertTrue(second, second.contains("defaultUrl=\"/a.jsp?u=|userid|&amp;d=1&amp;menuId=mFun\"") && second.contains("id=\"mGranted\""));
        assertFalse(second, second.contains("mOff"));
        // mGranted appears only through u1's SYSMENUOPER_VIEW grant, and inactive mOff is left
        // out.
        assertFalse(get(u4, "LoadSecondLevelMenuXml.jsp?menuCategory=1&menuid=mPub").contains("mGranted"));
        assertTrue(get(u1, "getHomeMenu4UserXML.jsp").contains("id=\"mRole\""));
        assertTrue(get(u1, "getSubMenu4UserXML.jsp?menuid=mPub").contains("id=\"mGranted\""));
        // The all-menus feeds wrap the tree in a top node whose urlType renders as "null".
        assertTrue(get(u1, "getAllUserMenuXML.jsp").contains("urlType=\"null\"><Menu  menuName=\"我的菜单\""));
        assertTrue(get(admin, "getHomeMenu4ManageXML.jsp").contains("id=\"menu_sys\""));
        assertTrue(get(admin, "getSubMenu4ManageXML.jsp?menuid=menu_sys").contains("defaultUrl=\"/horizon/menu/menu.manager.jsp?menuId=menu_manager\""));
        assertTrue(get(admin, "getAllManageMenuXML.jsp").contains("urlType=\"null\"><Menu  menuName=\"菜单管理\""));
    }

    @Test
    public void theLeftTreeHoldsTheActiveChildrenTheirViewCategoriesAndScripts() throws Exception {
        String tree = get(u1, "LoadThirdLevelMenuXml.jsp?menuid=mPub");
        // The third level starts with a navigation node followed by the active children of mPub.
        assertTrue(tree, tree.startsWith("<MenuNav> <Menu>     <Menu name=\"导航菜单\"><Menu name=\"PubKid\""));
        // The view menu mView brings in its top category vg1, with the category column LOGIN_NAME
        // as cat.
        assertTrue(tree, tree.contains("link=\"v1\" menuImg=\"null\" def=\"null\" opt=\"\" ico=\"\"  cat=\"LOGIN_NAME\" id=\"vg1\"  type=\"Group.View\">"));
        // Here |userid| is replaced by u1 in both the link and the script. FUNC becomes a function
        // named "fun" plus the menu id, defined in the CDATA script block.
        assertTrue(tree, tree.contains("link=\"/a.jsp?u=u1&amp;d=1\" menuImg=\"null\" def=\"null\" fun=\"funmFun()\""));
        assertTrue(tree, tree.contains("<Script><![CDATA[<script>function funmFun(){alert('u1')}</script>]]></Script><StylePath>/default</StylePath>"));
        assertTrue(tree, tree.contains("id=\"mGranted\""));
        assertFalse(tree, tree.contains("mOff"));
        assertFalse(get(u4, "LoadThirdLevelMenuXml.jsp?menuid=mPub").contains("mGranted"));
        // the older feed shows only the menus granted to the user
        String granted = get(u1, "getViewTreeXML.jsp?menuid=mPub");
        assertTrue(granted, granted.contains("id=\"mGranted\""));
        assertFalse(granted, granted.contains("mPubKid"));
    }

    @Test
    public void theDropDownAndIconBarScriptsWriteTheVisibleMenus() throws Exception {
        // sub=0 writes the top bar as a single innerHTML assignment ending in "';".
        String top = get(u1, "getHomeMenu.jsp?menuid=root_node_id&sub=0");
        assertTrue(top, top.startsWith("document.all(\"nav\").innerHTML='<li class=\"top\" onmouseover=displaySubMenu(this,\"menu_office\")"));
        assertTrue(top, top.contains("onclick=ckMenu(\"null\",this) title=\"Role\"  class=\"top_link\" ><span>Role</span></a></li>") && top.endsWith("</li>';"));
        String sub = get(u1, "getHomeMenu.jsp?menuid=mPub&sub=1");
        // A view menu's URL is built from its LINK (the view id), with parentId set to the menu
        // id.
        assertTrue(sub, sub.contains("aURL=\"/horizon/formview/view/v1?parentId=mView\"  onclick=ckMenu(\"main\",this) title=\"View\""));
        String all = get(u1, "getHomeMenuAll.jsp");
        assertTrue(all, all.contains("<ul class =\"sub\" id=\"idmPub\"><li  onmouseover=SencondNoSubMenuOver()><a href=\"#\"  aURL=\"\"  onclick=ckMenu(\"null\",this) title=\"PubKid\">"));
        assertTrue(all, all.contains("title=\"Granted\"") && all.endsWith("';"));
        assertFalse(get(u4, "getHomeMenuAll.jsp").contains("title=\"Granted\""));
        assertTrue(get(u1, "getHomeMenuNew.jsp").contains("<li><a href=\"#\" id=\"mPub\" defaultUrl=\"\" onclick=\"getSubMenu(this)\""));
        assertTrue(get(u1, "getSubMenuNew.jsp?menuid=mPub").contains("<div id=\"mGranted\" class=\"out\""));
        // u1 has no management menus, so the script assigns an empty string.
        assertEquals("document.all(\"navnew\").innerHTML='';", get(u1, "getHomeMenuNew4Manage.jsp"));
        assertTrue(get(admin, "getHomeMenuNew4Manage.jsp").contains("id=\"menu_sys\""));
        // The four-character name 菜单管理 is cut to three characters followed by "...".
        assertTrue(get(admin, "getSubMenuNew4Manage.jsp?menuid=menu_sys").contains("aUrl=\"/horizon/menu/menu.manager.jsp?menuId=menu_manager\" title=\"菜单管理\"><div class=\"icon\" style=\"background-position:0px 0px; \"></div><div align=\"center\" class=\"mfont\">菜单管...</div>"));
    }

    @Test
    public void theViewCategoriesAreTheValuesOfTheViewsRowsWithTheCategoriesBelow() throws Exception {
        // id=0 names the target div divX0, and the answer ends by setting divID.
        String group = get(u1, "getGroup.jsp?groupid=vg1&cat=&id=0&max=1&target=main");
        assertTrue(group, group.startsWith("$(\"divX0\").innerHTML=\"") && group.endsWith("\";divID=7;"));
        // u1 is among the ids |alluserid| stands for, u5 is inactive; u2 is neither
        assertTrue(group, group.contains("id='vg1' type='catview' target=main link='v1' cat=\\\"u1\\\"") && group.contains("cat=\\\"u5\\\""));
        assertFalse(group, group.contains("u2"));
        // The child categories follow the values, and vg11 carries its own column NAME as cat.
        assertTrue(group, group.contains("id='vg11' type='group' target='main' link='v1' cat=\\\"NAME\\\""));
        String menu = get(u1, "getGroupMenu.jsp?groupid=vg1&cat=&id=0&max=1&target=main&paddingflag=1");
        // With paddingflag=1, each entry gets a left padding and extra click handlers.
        assertTrue(menu, menu.contains("padding-left:30px' onclick='chClassName(this);_openUrl(this,2);cgMenuColor(event);'  id='vg11' type='group' target='main' link='v1'"));
        // cat holds column~value pairs. Under vg12 (ORDER_NO), filtered to LOGIN_NAME 'u1', the
        // only value is 1, which is u1's ORDER_NO. id=5 targets divX5.
        String leaf = get(u1, "getGroup.jsp?groupid=vg12&cat=LOGIN_NAME~'u1'&id=5&max=9&target=main");
        assertEquals("$(\"divX5\").innerHTML=\"<table width='100%' cellspacing=0 cellpadding=0 border=0><tr><td align=right width=16><td onclick='_openUrl(this);cgMenuColor(event);'  id=vg12 type=catview target=main link=v1 cat=\\\"1\\\"  style='cursor:pointer'  ><img src='/evtetec/resource/skins/default/images/view/doclink.gif'></img>&nbsp;1</td></tr></table>\";divID=9;", leaf);
        // For u4 the same filter finds no row, so the answer is the no-data message.
        assertEquals("$(\"divX0\").innerHTML=\"没有分类数据\";", get(u4, "getGroup.jsp?groupid=vg11&cat=LOGIN_NAME~'u1'&id=0&max=1&target=main"));
        // a category's value is taken as it reads, a quote included
        assertTrue(get(u1, "getGroup.jsp?groupid=vg12&cat=NAME~'O'Neil'&id=5&max=9&target=main").contains("cat=\\\"5\\\""));
    }

    @Test
    public void theBreadcrumbTheFlowsOfAFormAndAMenusNameByLanguage() throws Exception {
        // The breadcrumb walks from B up to its parent A, joining the names with "-->".
        assertEquals("NavA-->NavB", get(u1, "getNavText.jsp?menuid=" + B));
        // Flows are looked up by their TYPE, so form1 yields f1 only.
        assertEquals("<flow><id>f1</id><name>Leave</name></flow>\n", get(u1, "getWorkflow.jsp?formid=form1"));
        // In Chinese the name passed in comes back unchanged. In English menu_office has its own
        // name, Office, which the first-level feed also uses.
        assertEquals("x", get(u1, "getMenuNameByLang.jsp?id=menu_office&name=x"));
        WebApp.Client english = app.client().language("en-US");
        english.login("u1", "u1");
        assertEquals("Office", get(english, "getMenuNameByLang.jsp?id=menu_office&name=x"));
        assertTrue(get(english, "LoadFirstLevelMenuXml.jsp").contains("menuName=\"Office\""));
    }

    @Test
    public void eachCustomTreeAnswersItsXmlForAnAdministrator() throws Exception {
        // Admin's trees hold the management entries. Their links carry deptId D_root_node_id, and
        // & is escaped.
        String adminMenus = get(admin, CUSTOM + "AdminMenuManageTree");
        assertTrue(adminMenus, adminMenus.startsWith("<MenuNav><Menu><Menu name=\"导航菜单\" ><Menu id=\""));
        assertTrue(adminMenus, adminMenus.contains("name=\"新建管理菜单\" link=\"/evtetec/horizon/menu/menu.find.do?enterFlag=2&amp;editype=create&amp;deptId=D_root_node_id&amp;deptName=组织机构\" target=\"viewPage\" type=\"URL\" ></Menu><Menu id=\"root_node_id\" name=\"功能菜单\" ><Menu id=\"menu_sys\""));
        assertTrue(adminMenus, adminMenus.endsWith("link=\"/evtetec/horizon/menu/menu.find.do?enterFlag=2&amp;id=menu_manager&amp;deptId=D_root_node_id&amp;radmin=true\" target=\"viewPage\" type=\"URL\" ></Menu></Menu></Menu></Menu></Menu><Script><![CDATA[<script></script>]]></Script><StylePath></StylePath></MenuNav>"));
        String userMenus = get(admin, CUSTOM + "UserMenuManageTree");
        assertTrue(userMenus, userMenus.contains("name=\"新建用户菜单\"") && userMenus.contains("<Menu id=\"mOff\" name=\"Off\" link=\"/evtetec/horizon/menu/menu.find.do?enterFlag=1&amp;id=mOff&amp;deptId=D_root_node_id&amp;menuDeptId=\""));
        assertTrue(get(admin, CUSTOM + "MenuAuthTree").contains("<Menu id=\"menu_sys\" name=\"系统管理\" link=\"/evtetec/horizon/menu/menu.find1.do?id=menu_sys&amp;deptId=D_root_node_id&amp;menuDeptId=\""));
        // The whole answer is compared, and mod1 is the only module listed.
        assertEquals("<MenuNav><Menu><Menu name=\"导航菜单\" ><Menu name=\"模块导航\" ><Menu id=\"mod1\" name=\"公文\" link=\"/evtetec/horizon/menu/modulesauth/modules.manager.jsp?appId=mod1\" target=\"viewPage\" type=\"URL\" ></Menu></Menu></Menu></Menu><Script><![CDATA[<script></script>]]></Script><StylePath></StylePath></MenuNav>",
                get(admin, CUSTOM + "ModulesAuthTree"));
        assertTrue(get(admin, CUSTOM + "RoleManagerTree").contains("name=\"系统角色\" link=\"/evtetec/horizon/role/role.manage.painglist.do?did=&amp;roleType=sys\""));
        // the depts the user may manage below the root: dA1, which stands in for dA
        String users = get(admin, CUSTOM + "UserManagerTree");
        assertTrue(users, users.contains("name=\"所有部门\" link=\"/evtetec/sys/dept/dept.doDeptList.do\"") && users.contains("name=\"所有用户\""));
        // Admin holds ORGOPER MANAGE on dA1 but not on dA, so dA1 sits directly under the root.
        assertTrue(users, users.contains("<Menu id=\"root_node_id\" name=\"组织机构\" ><Menu id=\"dA1\" name=\"S-A1\" link=\"/evtetec/sys/dept/dept.doFindObject.do?deptId=dA1\" target=\"viewPage\" type=\"URL\" ></Menu></Menu>"));
        assertTrue(users, users.contains("name=\"已删除用户\" link=\"/evtetec/horizon/formview/view/viewtemplate/view.template.normal.jsp?viewid=HZkNP8Vthw00trbQ9ErMLZfofR9aIWsG\"") && users.endsWith("<StylePath>/default</StylePath></MenuNav>"));
        // the groups it may manage, their own subgroups left out
        String groups = get(admin, CUSTOM + "WorkGroupTree");
        assertTrue(groups, groups.contains("name=\"群组列表\" link=\"/evtetec/horizon/sys/workgroup/workgroup.doFindObjects.do\""));
        // Only g1, where admin holds WORKGROUPOPER MANAGE, appears, and it is marked with the
        // locked icon.
        assertTrue(groups, groups.contains("<Menu id=\"root_node_id\" name=\"工作组\" ><Menu id=\"g1\" name=\"S-g1\" link=\"/evtetec/horizon/org/workgroup/group.doFindObject.do?groupId=g1\" target=\"viewPage\" ico=\"img/locked.gif\" type=\"URL\" ></Menu></Menu>"));
        String flows = get(admin, CUSTOM + "InstanceMonitorTree");
        // Admin sees both flows, each linked with identifier=system.
        assertTrue(flows, flows.contains("name=\"Leave\" link=\"/evtetec/horizon/monitor/instance.jsp?flowid=f1&amp;identifier=system\"") && flows.contains("name=\"Expense\""));
    }

    @Test
    public void aPlainUsersCustomTreesHoldWhatItMayManage() throws Exception {
        // u1 may manage no admin menus, so only the empty navigation node remains.
        assertEquals("<MenuNav><Menu><Menu name=\"导航菜单\" ></Menu></Menu><Script><![CDATA[<script></script>]]></Script><StylePath></StylePath></MenuNav>",
                get(u1, CUSTOM + "AdminMenuManageTree"));
        String userMenus = get(u1, CUSTOM + "UserMenuManageTree");
        assertTrue(userMenus, userMenus.startsWith("<MenuNav><Menu><Menu name=\"导航菜单\" ><Menu id=\"root_node_id\" name=\"功能菜单\" ><Menu id=\"mPub\""));
        // Only mPub's branch appears, without mPubKid, and menu_office is absent.
        assertFalse(userMenus, userMenus.contains("mPubKid") || userMenus.contains("menu_office"));
        String flows = get(u1, CUSTOM + "InstanceMonitorTree");
        // u1's FLOWOPER MANAGE grant covers f2 only, so f1 is absent.
        assertTrue(flows, flows.contains("flowid=f2") && !flows.contains("flowid=f1"));
        // u1 manages no dept, so the root node is empty.
        assertTrue(get(u1, CUSTOM + "UserManagerTree").contains("<Menu id=\"root_node_id\" name=\"组织机构\" ></Menu>"));
    }

    @Test
    public void theNavigationPageShowsTheMenusAndTreesEachUserMayOpen() throws Exception {
        // navigation.jsp renders the menus as nested lists of links, and each link keeps the
        // chosen first and second levels.
        String adminPage = admin.get("/horizon/navtree/navigation.jsp?menuCategory=2&first=menu_sys").body;
        assertTrue(adminPage, adminPage.contains("<a href=\"/evtetec/horizon/navtree/navigation.jsp?menuCategory=2&amp;first=menu_sys\">系统管理</a>"));
        assertTrue(adminPage, adminPage.contains("<a href=\"/evtetec/horizon/navtree/navigation.jsp?menuCategory=2&amp;first=menu_sys&amp;second=menu_manager\">菜单管理</a>"));
        assertFalse(u1.get("/horizon/navtree/navigation.jsp?menuCategory=2").body.contains("系统管理"));
        String page = u1.get("/horizon/navtree/navigation.jsp?menuCategory=1&first=mPub&second=mPub").body;
        // The list follows the children's order. mOff and the inactive NavA are missing, and
        // mFun's link gets u1 and the /evtetec prefix. The remaining entries appear as plain text.
        assertTrue(page, page.contains("<li>导航菜单<ul><li>PubKid</li><li>View</li><li><a href=\"/evtetec/a.jsp?u=u1&amp;d=1\">Fun</a></li><li><a href=\"/evtetec/g.jsp\">Granted</a></li><li>Roles</li><li>Bad</li></ul></li>"));
        // a menu whose link names a class shows that class's tree, or the error
        assertTrue(u1.get("/horizon/navtree/navigation.jsp?first=mPub&second=mXml").body.contains("<li>角色分类<ul><li><a href=\"/evtetec/horizon/role/role.manage.painglist.do?did=&amp;roleType=sys\">系统角色</a>"));
        assertTrue(u1.get("/horizon/navtree/navigation.jsp?first=mPub&second=mBad").body.contains("<p>获取菜单XML失败,ERRORMSG:com.evtetec.Nothing</p>"));
        assertTrue(admin.get("/horizon/navtree/navigation.jsp?xmlclass=com.evtetec.resource.menu.custom.WorkGroupTree").body.contains("<li>工作组<ul><li><a href=\"/evtetec/horizon/org/workgroup/group.doFindObject.do?groupId=g1\">S-g1</a></li></ul></li>"));
        // a menu's name is escaped in the feeds' and the trees' XML
        String office = u1.get("/horizon/navtree/navigation.jsp?menuCategory=1&first=menu_office&second=menu_office").body;
        // The name R&D is escaped as R&amp;D both in the link text and in the left list.
        assertTrue(office, office.contains("&amp;second=mRd\">R&amp;D</a>") && office.contains("<li><a href=\"/evtetec/rd.jsp\">R&amp;D</a></li>"));
        assertTrue(admin.get("/horizon/navtree/navigation.jsp?xmlclass=com.evtetec.resource.menu.custom.UserMenuManageTree").body.contains("\">R&amp;D</a>"));
        // an unknown class: the menus below menuid
        assertEquals(get(u1, "LoadThirdLevelMenuXml.jsp?menuid=mPub"), get(u1, "LoadThirdLevelMenuXml.jsp?menuid=mPub&xmlclass=com.evtetec.Nothing"));
    }
}
