/*
 * Exercises the personal-settings actions under the grsz prefix through a started web app with
 * organisation data loaded. The tests check both the returned pages and the rows the actions
 * write, reading single values with the value helper. They cover the home-page type and its
 * layout, the skin and default page, the signature image and its offsets, and personal and common
 * opinion phrases. The phrases are also checked by calling FlowComments directly.
 */
package com.evtetec.framework.grsz;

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
 * Personal settings of a new user: the default home-page type and its layout, the skin, the signature image, the
 * opinion phrases.
 */
public class GrszActionTest {

    /**
     * The method name and ".do" are appended to this prefix.
     */
    private static final String GRSZ = "/horizon/grsz/grsz.";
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

    private static Object value(String sql) {
        // Takes the first column of the first row, so the query must return a row.
        return Access.getSingleList(sql, null).get(0);
    }

    @Test
    public void theHomePageTypeChoosesWhoseLayoutIsEdited() throws Exception {
        WebApp.Client user = app.client();
        user.login("u1", "u1");
        // Type xtsy edits the shared layout, with the owner field set to public. zdzsy edits u1's
        // own layout.
        String page = user.post(GRSZ + "changeGrsz.do", "type", "xtsy").body;
        assertTrue(page, page.contains("value=\"public\"") && page.contains("grsz.addLayoutContent.do"));
        page = user.post(GRSZ + "changeGrsz.do", "type", "zdzsy").body;
        assertTrue(page, page.contains("value=\"u1\"") && page.contains("value=\"zdzsy\""));
        page = user.get(GRSZ + "addContent.do?flag=edit&contentCode=2").body;
        // contentCode 2 places m2 in dom0 and leaves dom1 and dom2 empty. Across all these calls
        // u1 still has a single config row.
        assertTrue(page, page.contains("value=\"dom0:m2|dom1:|dom2:|\"") && page.contains("<div class='mo' id='m2'>"));
        assertEquals(1, Access.getRsCount("select * from TS_HORIZON_Personal_config where userid='u1'", null));

        page = user.get(GRSZ + "getUserLayoutContent.do").body;
        // Without flag the action answers with the illegal-parameter message.
        assertTrue(page, page.contains("非法参数flag"));

        WebApp.Client withoutLayout = app.client();
        withoutLayout.login("u3", "u3");
        // u3 has no layout yet, and this call creates one holding m1 in dom0.
        withoutLayout.get(GRSZ + "addContent.do?flag=edit&contentCode=1");
        assertEquals("dom0:m1|dom1:|dom2:|", value("select content from TL_HORIZON_Selected where user_id='u3'"));
    }

    @Test
    public void settingsSkinAndSignatureImageAreSaved() throws Exception {
        WebApp.Client user = app.client();
        user.login("u2", "u2");
        assertTrue(user.get(GRSZ + "selGrszGxhym.do").body.contains("grsz.addGrszGxhym.do"));
        // The add saves bmsy, blue and no role. The update then replaces them, and the page shows
        // "jssy r1".
        user.post(GRSZ + "addGrszGxhym.do", "mrsy", "bmsy", "userStyle", "blue", "roleId", "");
        String page = user.post(GRSZ + "updateGrszGxhym.do", "mrsy", "jssy", "userStyle", "green", "roleId", "r1").body;
        assertTrue(page, page.contains("当前：jssy r1") && page.contains("grsz.updateGrszGxhym.do"));
        // The body is the bare text "true", and the style lands on the user row.
        assertEquals("true", user.post(GRSZ + "updatePageStyle.do", "userStyle", "red").body);
        assertEquals("red", value("select user_style from TO_HORIZON_USER where id='u2'"));

        Access.executeUpdate("insert into TS_HORIZON_ATTACHMENT(ID,OBJECT_ID) values('a1','u2')", null);
        // The X offset is set directly and Y is left untouched, so the page shows X 12 and Y 0.
        Access.executeUpdate("update TS_HORIZON_Personal_config set xaxisoffset='12' where userid='u2'", null);
        page = user.post(GRSZ + "updateGrszQmtp.do", "qmtp", "a1").body;
        assertTrue(page, page.contains("签名图片：a1（偏移 X 12，Y 0）"));
        // Deleting clears the image but keeps the offsets, and leaves no attachment rows at all.
        page = user.get(GRSZ + "delGrszQmtp.do").body;
        assertTrue(page, page.contains("签名图片：（偏移 X 12，Y 0）"));
        assertEquals(0, Access.getRsCount("select * from TS_HORIZON_ATTACHMENT", null));
    }

    @Test
    public void personalAndCommonPhrasesAreListedForTheUserAndTheTenant() throws Exception {
        WebApp.Client user = app.client();
        user.login("u1", "u1");
        user.post(GRSZ + "selGrszCyyj.do", "comments", "同意");
        // common=1 stores the phrase as common, with flag empty, while the earlier phrase carries
        // flag u1. The text is HTML-escaped.
        String page = user.post(GRSZ + "selGrszCyyj.do", "comments", "请<阅>", "common", "1").body;
        assertTrue(page, page.contains("flag=\"u1\">同意</option>") && page.contains("flag=\"\">请&lt;阅&gt;</option>"));
        String common = (String) value("select id from TF_HORIZON_Opinion where comments='请<阅>'");

        FlowComments flowComments = new FlowComments();
        assertTrue(flowComments.addCommentsForUserID("u2", "不同意", "tenant1"));
        assertTrue(flowComments.getCommentsByTenantCodeUserID("u2", "tenant1").endsWith("flag=\"u2\">不同意</option>"));
        String options = flowComments.getCommentsByUserID("u2");
        // The check uses ">同意" because "不同意" also contains "同意". u2 sees its own phrase and the
        // common one but not u1's.
        assertTrue(options, options.contains("不同意") && options.contains("请&lt;阅&gt;") && !options.contains(">同意"));

        // Deleting the common phrase by id leaves u1's phrase and removes the tenant-module rows
        // that point to it.
        page = user.post(GRSZ + "selGrszCyyj.do", "delId", common).body;
        assertTrue(page, page.contains(">同意</option>") && !page.contains("请&lt;阅&gt;"));
        assertEquals(0, Access.getRsCount("select * from TSR_HORIZON_TENANT_MODULE where ussd_id=?", Arrays.asList(common)));
    }
}
