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

    @BeforeClass
    public static void install() {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
    }

    @AfterClass
    public static void drop() {
        db.drop();
    }

    @Test
    public void aNotificationGoesAsOneMessageAndReceiptToEachUserTheReceiversStandFor() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("SENDUSERID", "u1");
        map.put("SENDUSERNAME", "S-u1");
        map.put("SENDTIME", "");
        map.put("IDENTIFIER", TestDatabase.SYSTEM);
        map.put("USERID", "U_u3;D_dA1;U_nobody");
        map.put("TITLE", "to do");
        map.put("URL", "a/b.jsp");
        assertTrue(AlertUtil.saveAlert(map));

        assertEquals(Arrays.asList(Arrays.asList("u2", "S-u2", "自动提示", "<a href='../../../a/b.jsp'>a/b.jsp</a>", "u2", "未阅读"),
                        Arrays.asList("u3", "S-u3", "自动提示", "<a href='../../../a/b.jsp'>a/b.jsp</a>", "u3", "未阅读")),
                Access.getMultiList("select m.receiveuserid,m.receiveusername,m.alerttype,m.alerturl,r.userid,r.receiveflag"
                        + " from TS_HORIZON_MESSAGE m,TS_HORIZON_MESSAGE_RECEIVE r where m.id=r.alertid and m.alerttext='to do' order by r.userid", null));
        String id = (String) Access.getSingleList("select alertid from TS_HORIZON_MESSAGE_RECEIVE where userid='u3'", null).get(0);
        assertEquals(id + ";", AlertUtil.isHaveAlert("u3"));
    }
}
