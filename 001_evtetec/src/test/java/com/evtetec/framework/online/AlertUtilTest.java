/*
 * Loads organisation data into the system database and into tenant t1 (names prefixed T), where
 * the extra user u6 exists alone. AlertUtil.saveAlert is then called with a map of upper-case
 * keys, where IDENTIFIER picks the database to write to. Each user the receivers resolve to gets a
 * message naming that user, plus a receipt.
 */
package com.evtetec.framework.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgTestData;
import com.evtetec.test.TestDatabase;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The system notification that other modules send (AlertUtil.saveAlert).
 */
public class AlertUtilTest {

    private static TestDatabase db;
    private static TestDatabase t1;

    @BeforeClass
    public static void install() {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        t1 = TestDatabase.create("t1").install();
        OrgTestData.fill("t1", "T");
        Access.executeUpdate("insert into TO_HORIZON_USER(ID,NAME,LOGIN_NAME,ACTIVE,ORDER_NO) values('u6','T-u6','u6','1',6)", null, "t1");
        Access.executeUpdate("insert into TOR_HORIZON_USER_DEPT(ID,USER_ID,DEPT_ID,ORDER_NO,ISDEFAULT,ACTIVE) values('ud6','u6','dA','4','1','1')", null, "t1");
    }

    @AfterClass
    public static void drop() {
        t1.drop();
        db.drop();
    }

    @Test
    public void aNotificationGoesAsOneMessageAndReceiptToEachUserTheReceiversStandFor() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("SENDUSERID", "u1");
        map.put("SENDUSERNAME", "S-u1");
        map.put("SENDTIME", "");
        map.put("IDENTIFIER", TestDatabase.SYSTEM);
        // U_u3 names a user and D_dA1 a dept, which here yields u2. U_nobody yields nothing.
        map.put("USERID", "U_u3;D_dA1;U_nobody");
        map.put("TITLE", "to do");
        map.put("URL", "a/b.jsp");
        assertTrue(AlertUtil.saveAlert(map));

        // Each row is a separate message addressed to one user. The URL is wrapped in a link with
        // a ../../../ prefix.
        assertEquals(Arrays.asList(Arrays.asList("u2", "S-u2", "自动提示", "<a href='../../../a/b.jsp'>a/b.jsp</a>", "u2", "未阅读"),
                        Arrays.asList("u3", "S-u3", "自动提示", "<a href='../../../a/b.jsp'>a/b.jsp</a>", "u3", "未阅读")),
                Access.getMultiList("select m.receiveuserid,m.receiveusername,m.alerttype,m.alerturl,r.userid,r.receiveflag"
                        + " from TS_HORIZON_MESSAGE m,TS_HORIZON_MESSAGE_RECEIVE r where m.id=r.alertid and m.alerttext='to do' order by r.userid", null));
        String id = (String) Access.getSingleList("select alertid from TS_HORIZON_MESSAGE_RECEIVE where userid='u3'", null).get(0);
        // The ids are returned each followed by ";".
        assertEquals(id + ";", AlertUtil.isHaveAlert("u3"));

        // u6 is a user of t1 alone
        map.put("IDENTIFIER", "t1");
        // With IDENTIFIER t1, u3's name comes from t1's data and u6 is found.
        map.put("USERID", "U_u3;U_u6");
        assertTrue(AlertUtil.saveAlert(map));
        // No text filter is needed because t1 holds only this notification.
        assertEquals(Arrays.asList(Arrays.asList("u3", "T-u3", "u3"), Arrays.asList("u6", "T-u6", "u6")),
                Access.getMultiList("select m.receiveuserid,m.receiveusername,r.userid from TS_HORIZON_MESSAGE m,TS_HORIZON_MESSAGE_RECEIVE r"
                        + " where m.id=r.alertid order by r.userid", null, "t1"));
    }
}
