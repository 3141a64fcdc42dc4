/*
 * Sends, reads and deletes online messages through the pages of a started web app. Before the app
 * starts, a pushlet subscription to /alertMessage records each event's alertids into pushed. The
 * send helper logs in u1, posts the message, asserts success, and finds the new id by its text.
 * Each test therefore uses texts of its own.
 */
package com.evtetec.framework.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgTestData;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.justobjects.pushlet.core.Dispatcher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Online messages from the pages: u1 sends to users and a dept, u2 reads; deleting; the form to message one user.
 */
public class AlertActionTest {

    private static final String RECEIPTS = "select userid,receiveflag from TS_HORIZON_MESSAGE_RECEIVE where alertid=? order by userid";
    private static TestDatabase db;
    private static WebApp app;
    /**
     * This list is shared across tests and filled by the dispatcher callback. The tests read only
     * its last entry.
     */
    private static final List<String> pushed = new ArrayList<String>();

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        Dispatcher.getInstance().subscribe("/alertMessage", event -> pushed.add(event.getField("alertids")));
        app = WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    /** u1 sends the text to the receivers; the new message's id. */
    private static String send(String receivers, String names, String text) throws Exception {
        WebApp.Client u1 = app.client();
        u1.login("u1", "u1");
        String page = u1.post("/horizon/online/alert.saveAlert.do", "receiveuserid", receivers, "receiveusername", names, "alerttext", text).body;
        assertTrue(page, page.contains("class=\"success\""));
        // get(0) takes the first row, so the text must match a single message.
        return (String) Access.getSingleList("select id from TS_HORIZON_MESSAGE where alerttext=?", Arrays.asList(text)).get(0);
    }

    @Test
    public void aMessageToUsersAndADeptGetsOneReceiptEachAndTheReceiverReadsIt() throws Exception {
        // U_ marks a user and D_ a dept, with the names listed in the same order.
        String id = send("U_u2;D_dA;U_u1", "S-u2;S-A;S-u1", "<b>hello</b>");
        assertEquals(Arrays.asList("u1", "S-u1", "在线消息", "U_u2;D_dA;U_u1"),
                Access.getSingleList("select senduserid,sendusername,alerttype,receiveuserid from TS_HORIZON_MESSAGE where id=?", Arrays.asList(id)));
        // Receipts are ordered by userid. u1 gets two, u4 and u5 come from the dept, and u2 gets
        // one.
        assertEquals(Arrays.asList(Arrays.asList("u1", "未阅读"), Arrays.asList("u1", "未阅读"), Arrays.asList("u2", "未阅读"),
                Arrays.asList("u4", "未阅读"), Arrays.asList("u5", "未阅读")), Access.getMultiList(RECEIPTS, Arrays.asList(id)));
        // The last event carries the id twice, each followed by ";".
        assertEquals(id + ";" + id + ";", pushed.get(pushed.size() - 1));

        WebApp.Client u2 = app.client();
        u2.login("u2", "u2");
        assertTrue(u2.get("/horizon/online/alerts.jsp").body.contains("alertview.jsp?id=" + id));
        String page = u2.get("/horizon/online/alertview.jsp?id=" + id).body;
        // The view escapes the text and offers a reply link to the sender u1. Opening it marks
        // u2's receipt, the third row, as read, and the unread list drops the id.
        assertTrue(page, page.contains("&lt;b&gt;hello&lt;/b&gt;") && page.contains("alert.initSysAlert.do?id=u1"));
        assertFalse(u2.get("/horizon/online/alerts.jsp").body.contains(id));
        assertEquals(Arrays.asList("u2", "已阅"), Access.getMultiList(RECEIPTS, Arrays.asList(id)).get(2));
    }

    @Test
    public void deletingRemovesTheMessagesAndTheirReceipts() throws Exception {
        String one = send("U_u2", "S-u2", "one");
        String two = send("U_u3", "S-u3", "two");
        WebApp.Client u1 = app.client();
        u1.login("u1", "u1");
        // Repeating ids sends both values, and both messages are removed along with their
        // receipts.
        assertTrue(u1.post("/horizon/online/alert.deleteAlert.do", "ids", one, "ids", two).body.contains("class=\"success\""));
        assertEquals(0, Access.getRsCount("select id from TS_HORIZON_MESSAGE where id in (?,?)", Arrays.asList(one, two)));
        assertEquals(0, Access.getRsCount("select id from TS_HORIZON_MESSAGE_RECEIVE where alertid in (?,?)", Arrays.asList(one, two)));

        // With no ids the action reports the missing parameter.
        assertTrue(u1.post("/horizon/online/alert.deleteAlert.do").body.contains("未获得参数值：申请草稿记录数组"));
    }

    @Test
    public void theFormToMessageOneUserNamesThatUser() throws Exception {
        WebApp.Client u1 = app.client();
        u1.login("u1", "u1");
        String page = u1.get("/horizon/online/alert.initSysAlert.do?id=u2").body;
        assertTrue(page, page.contains("发送在线消息给 S-u2") && page.contains("value=\"U_u2\""));
        // An unknown id gives the empty-selection message.
        assertTrue(u1.get("/horizon/online/alert.initSysAlert.do?id=nobody").body.contains("选择人员为空，请联系管理员"));
    }
}
