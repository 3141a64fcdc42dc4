/*
 * Drives the layout actions for users of the organisation test data, and reads the stored layout
 * string through content. That string has one segment per column, written as dom<index>: followed
 * by comma-separated block ids, with segments joined by |. Block id m<n> is the block of content
 * code n. The tests share one database, and each works on its own user's layout.
 */
package com.evtetec.layout.action;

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
 * The home page of a new user: the layout made on the first visit, blocks added and arranged, the template
 * changed; the layout tag prints each column's blocks.
 */
public class LayoutActionTest {

    /**
     * Action URLs are this prefix, then the method name, then .do.
     */
    private static final String LAYOUT = "/horizon/layout/layout.";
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

    private static String content(String userId) {
        // Reads the first row's content; for a user with no row, get(0) throws.
        return (String) Access.getSingleList("select content from TL_HORIZON_Selected where user_id=?", Arrays.asList(userId)).get(0);
    }

    @Test
    public void aNewUserArrangesTheHomePage() throws Exception {
        WebApp.Client user = app.client();
        user.login("u1", "u1");
        String page = user.get(LAYOUT + "getUserLayoutContent.do?userId=u1").body;
        assertTrue(page, page.contains("布局：三栏布局模板A(默认)（3 栏）"));
        // The first visit stores the default three-column template with every column empty.
        assertEquals("dom0:|dom1:|dom2:", content("u1"));

        page = user.get(LAYOUT + "getContentList.do?userId=u1").body;
        assertTrue(page, page.contains("快速导航（m1）") && page.contains("常用意见（m4）"));
        // Adding code 3 in edit mode puts m3 at the head of the first column, and the returned
        // value carries a trailing |.
        page = user.get(LAYOUT + "addContent.do?flag=edit&userId=u1&contentCode=3").body;
        assertTrue(page, page.contains("value=\"dom0:m3|dom1:|dom2:|\""));
        // The posted string is stored as sent.
        page = user.post(LAYOUT + "addLayoutContent.do", "userId", "u1", "content", "dom0:m3|dom1:|dom2:m1").body;
        assertEquals("dom0:m3|dom1:|dom2:m1", content("u1"));
        page = user.get(LAYOUT + "getContentList.do?userId=u1").body;
        // Blocks already placed, m1 and m3, drop out of the list of blocks to add.
        assertTrue(page, !page.contains("（m1）") && !page.contains("（m3）") && page.contains("信息导航（m2）"));

        page = user.get(LAYOUT + "getUserLayoutContent.do?userId=u1&flag=view").body;
        // Each search starts past the previous cell, which gives the start of the three columns in
        // order.
        int column1 = page.indexOf("<td"), column2 = page.indexOf("<td", column1 + 1), column3 = page.indexOf("<td", column2 + 1);
        // m3 lies between the first and second cells, so it renders in the first column; m1 lies
        // after the third cell, so it renders in the third column.
        assertTrue(page, page.indexOf("<div class='mo' id='m3'>") > column1 && page.indexOf("<div class='mo' id='m3'>") < column2);
        assertTrue(page, page.indexOf("<div class='mo' id='m1'>") > column3);
        assertTrue(page, page.contains("<h2>导航链接</h2>  <a href='../navigation/navigation.jsp'>More&gt;&gt;</a>"));
        assertTrue(page, page.contains("style='height:217px'") && page.contains(" width='100%' src='../layout/ksdh.jsp'></iframe>"));
        // The hidden field lists the blocks with a leading comma, here just m1.
        assertTrue(page, page.contains("<input type='hidden' name='dividT' value=',m1'/>"));

        page = user.get(LAYOUT + "getLayoutList.do?userId=u1").body;
        // Each option value is a layout id and its column count, joined by |.
        assertTrue(page, page.contains("value=\"layout2|2\"") && page.contains("value=\"default|3\""));
        page = user.post(LAYOUT + "changeLayout.do", "userId", "u1", "layoutId", "layout2|2", "flag", "edit").body;
        // Going from three columns to two appends the third column's blocks to the first, so
        // dom0:m3 with dom2:m1 becomes dom0:m3,m1.
        assertTrue(page, page.contains("两栏布局模板") && page.contains("value=\"dom0:m3,m1|dom1:\""));
    }

    @Test
    public void aColumnAddedAfterABlockKeepsItsBlocksWhenTheLayoutShrinksAgain() throws Exception {
        WebApp.Client user = app.client();
        user.login("u2", "u2");
        // The first visit makes three empty columns. The switch to two keeps dom0 and dom1, and
        // code 1 puts m1 in dom0. The switch back to three adds an empty dom2, m2 is written into
        // it, and the last switch folds it into dom0 after m1.
        user.get(LAYOUT + "getUserLayoutContent.do?userId=u2");
        user.post(LAYOUT + "changeLayout.do", "userId", "u2", "layoutId", "layout2|2");
        user.get(LAYOUT + "addContent.do?flag=edit&userId=u2&contentCode=1");
        user.post(LAYOUT + "changeLayout.do", "userId", "u2", "layoutId", "default|3");
        user.post(LAYOUT + "addLayoutContent.do", "userId", "u2", "content", content("u2").replace("dom2:", "dom2:m2"));
        user.post(LAYOUT + "changeLayout.do", "userId", "u2", "layoutId", "layout2|2");
        assertEquals("dom0:m1,m2|dom1:", content("u2"));
    }

    @Test
    public void aUserWithoutALayoutAddsABlockAndOnlyAnAdministratorWritesAnotherOnesLayout() throws Exception {
        // A block with code 5 whose name holds an ampersand, so the rendered heading shows it
        // escaped.
        Access.executeUpdate("insert into TL_HORIZON_Content(ID,CODE,NAME,CONTENT_LINK,TYPE,EXTEND,TITLEFLG) values('c5','5','问答 & 公告','../layout/ksdh.jsp','门户','','1')", null);
        WebApp.Client user = app.client();
        user.login("u3", "u3");
        String page = user.get(LAYOUT + "getContentList.do?userId=u3").body;
        // u3 has no layout row yet, and the list page shows three empty columns.
        assertTrue(page, page.contains("当前栏目：dom0:|dom1:|dom2:</p>") && page.contains("快速导航（m1）"));
        page = user.get(LAYOUT + "addContent.do?flag=edit&userId=u3&contentCode=5").body;
        // The first add for a user without a layout stores the content with the trailing |.
        assertEquals("dom0:m5|dom1:|dom2:|", content("u3"));
        assertTrue(page, page.contains("<h2>问答 &amp; 公告</h2>"));

        WebApp.Client admin = app.client();
        admin.login("admin", "admin");
        // The admin's visit makes a layout row for public, which the admin then writes.
        admin.get(LAYOUT + "getUserLayoutContent.do?userId=public");
        admin.post(LAYOUT + "addLayoutContent.do", "userId", "public", "content", "dom0:m1|dom1:|dom2:");
        user.post(LAYOUT + "addLayoutContent.do", "userId", "public", "content", "dom0:m2|dom1:|dom2:");
        user.post(LAYOUT + "changeLayout.do", "userId", "public", "layoutId", "layout2|2");
        // u3's posts for public leave that layout as the admin wrote it. They land on u3's own
        // layout instead, which the switch to two columns turns into dom0:m2|dom1:.
        assertEquals("dom0:m1|dom1:|dom2:", content("public"));
        assertEquals("dom0:m2|dom1:", content("u3"));
    }
}
