/*
 * Checks the sync of a tenant's organisation from the master (system) database into the tenant
 * database t1. The sync is started once by the task scheduler and once per POST to the sync page.
 * Setup gives the master first and given names, extra rows, and a tenant record for t1 whose range
 * is dA1 and whose admins are tadmin and admin; t1 gets users of its own. Results are read back
 * from t1 only. The second test changes the master and the range, then sets the range back to
 * D_dA1.
 */
package com.evtetec.organization.syn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgTestData;
import com.evtetec.task.schedule.TaskScheduler;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The organisation sync from the master (system, OrgTestData's "S-" organisation, its users named 张 + id) into the
 * tenant t1 (the same organisation with "T-" names, plus u6 and its own admin tadmin), whose range is the dept dA1
 * and its admins tadmin and admin.
 */
public class OrgSynTaskTest {

    private static TestDatabase system;
    private static TestDatabase t1;
    private static WebApp app;

    @BeforeClass
    public static void install() throws Exception {
        system = TestDatabase.system();
        t1 = TestDatabase.create("t1").install();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        OrgTestData.fill("t1", "T");
        // Only the master gets names split into first and given name. The sync rebuilds NAME from
        // them, as 张u2 in t1 shows.
        Access.executeUpdate("update TO_HORIZON_USER set FIRSTNAME='张', GIVENNAME=ID where ID like 'u%'", null);
        Access.executeUpdate("update TO_HORIZON_USER set SEC_ID='u3' where ID='u2'", null);
        // u7 and the second placement of p1 in dA11 exist only in the master, so finding them in
        // t1 proves the sync copied them.
        Access.executeUpdate("insert into TO_HORIZON_USER(ID,NAME,FIRSTNAME,GIVENNAME,LOGIN_NAME,ACTIVE) values('u7','张u7','张','u7','u7','1')", null);
        Access.executeUpdate("insert into TOR_HORIZON_USER_DEPT(ID,USER_ID,DEPT_ID,ISDEFAULT) values('ud7','u7','dA11','1')", null);
        Access.executeUpdate("insert into TOR_HORIZON_POSITION_DEPT(ID,POSITION_ID,DEPT_ID) values('pd2','p1','dA11')", null);
        // These users exist only in t1: u6 is expected to vanish, and tadmin is expected to stay
        // as a tenant admin.
        Access.executeUpdate("insert into TO_HORIZON_USER(ID,NAME,LOGIN_NAME,ACTIVE) values('u6','T-u6','u6','1'),('tadmin','T-tadmin','tadmin','1')", null, "t1");
        Access.executeUpdate("insert into TS_HORIZON_TENANT(ID,TENANT_CODE,TENANT_ORGTYPE,TENANT_ORGRANGE,TENANT_ADMIN)"
                + " values('ten1','t1','1','D_dA1','U_tadmin;U_admin')", null);
        app = WebApp.start();
    }

    @AfterClass
    public static void drop() throws Exception {
        app.stop();
        t1.drop();
        system.drop();
    }

    @Test
    public void onItsScheduleTheTenantGetsTheMastersOrganisationInItsRangeAndKeepsItsAdmins() {
        // Runs the scheduled tasks, among which is the sync of t1.
        TaskScheduler.runTasks(1440);

        // The range dA1 brings its subtree dA11 and its ancestors dA and the root, all with master
        // names. dB leaves t1.
        assertEquals(Arrays.asList(Arrays.asList("dA", "S-A"), Arrays.asList("dA1", "S-A1"), Arrays.asList("dA11", "S-A11"),
                Arrays.asList("root_node_id", "组织机构")), rows("select ID, DEPT_NAME from TO_HORIZON_DEPT order by ID"));
        // u3's name is replaced by its id because the other test renames u3. This keeps the check
        // true whichever test runs first.
        assertEquals(Arrays.asList(Arrays.asList("admin", "管理员"), Arrays.asList("tadmin", "T-tadmin"), Arrays.asList("u2", "张u2"),
                Arrays.asList("u3", "u3"), Arrays.asList("u7", "张u7")), rows("select ID, case when ID='u3' then ID else NAME end from TO_HORIZON_USER order by ID"));
        // From the first name 张, the sync derives F9 "zhang" and F10 "Z". u2's secretary u3 and
        // its dept also come from the master.
        assertEquals(Arrays.asList(Arrays.asList("u3", "zhang", "Z", "dA1")), rows("select u.SEC_ID, u.F9, u.F10, ud.DEPT_ID"
                + " from TO_HORIZON_USER u, TOR_HORIZON_USER_DEPT ud where ud.USER_ID=u.ID and u.ID='u2'"));
        assertEquals(Arrays.asList(Arrays.asList("dA11")), rows("select DEPT_ID from TOR_HORIZON_USER_DEPT where USER_ID='u7'"));
        // p1 keeps u2's holding up1 and gets both of its dept rows, pd2 included.
        assertEquals(Arrays.asList(Arrays.asList("p1", "pd1", "up1"), Arrays.asList("p1", "pd2", "up1")), rows("select p.ID, pd.ID, up.ID"
                + " from TO_HORIZON_POSITION p, TOR_HORIZON_POSITION_DEPT pd, TOR_HORIZON_USER_POSITION up"
                + " where pd.POSITION_ID=p.ID and up.POSITION_ID=p.ID order by pd.ID"));
        // the rights of u1, gone from t1, are cleared; tadmin is given the admin role
        assertEquals(Arrays.asList(Arrays.asList("admin", "HZ402881321aa4f8ef011aa4ffb0a400"), Arrays.asList("dA", "r1"),
                Arrays.asList("tadmin", "HZ402881321aa4f8ef011aa4ffb0a400")),
                rows("select OBJECT_ID, ROLE_ID from TPR_HORIZON_OBJ_ROLE order by OBJECT_ID"));
    }

    @Test
    public void fromItsPageOneTenantIsSynced() throws Exception {
        Access.executeUpdate("update TO_HORIZON_USER set GIVENNAME='三' where ID='u3'", null);
        WebApp.Client admin = app.client();
        admin.login("admin", "admin");
        String page = admin.post("/horizon/org/orgsyn.jsp", "tenantCode", "t1").body;
        assertTrue(page, page.contains("同步完成。"));
        // The POST resyncs t1 at once, taking the new given name 三.
        assertEquals(Arrays.asList(Arrays.asList("张三")), rows("select NAME from TO_HORIZON_USER where ID='u3'"));

        // the range grows twice, a run each: the depts the first run added are not added again
        Access.executeUpdate("insert into TO_HORIZON_DEPT(ID,PARENT_ID,DEPT_NAME,DEPT_CODE,DEPT_LEVEL,ORDER_NO)"
                + " values('dC','root_node_id','S-C','C',1,3),('dD','root_node_id','S-D','D',1,4)", null);
        Access.executeUpdate("insert into TO_HORIZON_USER(ID,NAME,FIRSTNAME,GIVENNAME,LOGIN_NAME,ACTIVE) values('u8','张u8','张','u8','u8','1'),('u9','张u9','张','u9','u9','1')", null);
        Access.executeUpdate("insert into TOR_HORIZON_USER_DEPT(ID,USER_ID,DEPT_ID,ISDEFAULT) values('ud8','u8','dC','1'),('ud9','u9','dD','1')", null);
        // The first run adds dC with u8. The second run adds dD with u9 and keeps dC.
        syncEach(admin, "D_dA1;D_dC", "D_dA1;D_dC;D_dD");
        assertEquals(Arrays.asList(Arrays.asList("dC", "u8"), Arrays.asList("dD", "u9")), rows("select d.ID, ud.USER_ID from TO_HORIZON_DEPT d,"
                + " TOR_HORIZON_USER_DEPT ud, TO_HORIZON_USER u where ud.DEPT_ID=d.ID and u.ID=ud.USER_ID and d.ID in ('dC','dD') order by d.ID"));

        // u9 leaves the range and comes back, with u10 new in dD: each has its one user-dept row
        Access.executeUpdate("insert into TO_HORIZON_USER(ID,NAME,FIRSTNAME,GIVENNAME,LOGIN_NAME,ACTIVE) values('u10','张u10','张','u10','u10','1')", null);
        Access.executeUpdate("insert into TOR_HORIZON_USER_DEPT(ID,USER_ID,DEPT_ID,ISDEFAULT) values('ud10','u10','dD','1')", null);
        syncEach(admin, "D_dA1;D_dC", "D_dA1;D_dC;D_dD");
        // The left join would show a user without a dept row with a null row id. Here each user
        // keeps the master's row id.
        assertEquals(Arrays.asList(Arrays.asList("ud10", "u10"), Arrays.asList("ud9", "u9")), rows("select ud.ID, u.ID from TO_HORIZON_USER u"
                + " left join TOR_HORIZON_USER_DEPT ud on ud.USER_ID=u.ID where u.ID in ('u9','u10') order by ud.ID"));

        // the range names a dept gone from the master; u3's first name is empty
        Access.executeUpdate("update TO_HORIZON_USER set FIRSTNAME='' where ID='u3'", null);
        // dE does not exist in the master, yet the sync still reports completion.
        syncEach(admin, "D_dA1;D_dA11;D_dE");
        // An empty first name leaves NAME as the given name alone and F10 empty.
        assertEquals(Arrays.asList(Arrays.asList("三", "")), rows("select NAME, F10 from TO_HORIZON_USER where ID='u3'"));
        // Restores the range so the first test sees D_dA1 if it runs later.
        Access.executeUpdate("update TS_HORIZON_TENANT set TENANT_ORGRANGE='D_dA1' where ID='ten1'", null);
    }

    /** Syncs t1 from its page once for each range. */
    private static void syncEach(WebApp.Client admin, String... ranges) throws Exception {
        for (String range : ranges) {
            // The range is passed as a bind parameter, and the page must confirm each run.
            Access.executeUpdate("update TS_HORIZON_TENANT set TENANT_ORGRANGE=? where ID='ten1'", Arrays.asList(range));
            assertTrue(admin.post("/horizon/org/orgsyn.jsp", "tenantCode", "t1").body.contains("同步完成。"));
        }
    }

    private static List rows(String sql) {
        // Every query reads t1, the tenant database.
        return Access.getMultiList(sql, null, "t1");
    }
}
