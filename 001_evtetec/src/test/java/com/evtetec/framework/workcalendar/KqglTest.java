/*
 * Exercises the work calendar through posted actions and rendered pages, and through KqglUtil
 * called directly. start fills the organisation data, inserts the two attendance settings, then
 * starts the app and logs u1 in once. Every test shares that database and that client, so a row
 * one test writes stays for the others. The first test removes the day it marks, the second writes
 * dB's working days, and the third only reads and checks.
 */
package com.evtetec.framework.workcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgTestData;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;
import com.evtetec.util.DateUtil;

import java.util.Arrays;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The work calendar: working days marked from the page, generated for a setting, and the setting checks. Settings:
 * s1 for dB over 2024-02..2024-03, s2 for dA over this month.
 */
public class KqglTest {

    /**
     * The March 2024 working-day page; each test appends a unit id, so the same month is read for
     * dA, dA11 and dB.
     */
    private static final String WORKDAY = "/horizon/workcalendar/workday.jsp?yearmonth=2024-03&unitid=";
    private static TestDatabase db;
    private static WebApp app;
    private static WebApp.Client u1;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        // Formatting as yyyy-MM and splitting at the dash gives the year and the two-digit month
        // as strings, so s2 starts and ends in the current month.
        String[] now = DateUtil.formatDateTime(new Date(), "yyyy-MM").split("-");
        // The statement is given a list of parameter lists, one per settings row, so both rows go
        // in with one call before the app starts.
        Access.executeUpdate("insert into TZ_OA_ATTENDANCE_SET(ID,ORGANID,START_Y,START_M,END_Y,END_M) values(?,?,?,?,?,?)",
                Arrays.asList(Arrays.asList("s1", "dB", "2024", "02", "2024", "03"), Arrays.asList("s2", "dA", now[0], now[1], now[0], now[1])));
        app = WebApp.start();
        u1 = app.client();
        u1.login("u1", "u1");
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    @Test
    public void aDayMarkedAsWorkingShowsForTheUnitAndTheDeptsBelowUntilUnmarked() throws Exception {
        // dayNum 9 with yearmonth 2024-03 marks 2024-03-09, which the page then lists as an li
        // item.
        assertTrue(u1.post("/horizon/workcalendar/kqgl.saveGzr.do", "unitid", "dA", "yearmonth", "2024-03", "dayNum", "9").body.contains("class=\"success\""));
        assertTrue(u1.get(WORKDAY + "dA").body.contains("<li>2024-03-09</li>"));
        // The page for dA11 lists the day marked on dA as well.
        assertTrue(u1.get(WORKDAY + "dA11").body.contains("<li>2024-03-09</li>"));

        // The delete names the day as 09 where the save used 9; the next check shows that both
        // reach the same day.
        assertTrue(u1.post("/horizon/workcalendar/kqgl.deleteGzr.do", "unitid", "dA", "yearmonth", "2024-03", "dayNum", "09").body.contains("class=\"success\""));
        assertFalse(u1.get(WORKDAY + "dA").body.contains("2024-03-09"));
        // The same save with no dayNum gets back the message that no attendance settings data was
        // obtained, instead of the success class.
        assertTrue(u1.post("/horizon/workcalendar/kqgl.saveGzr.do", "unitid", "dA", "yearmonth", "2024-03").body.contains("没有获得考勤设置数据！"));
    }

    @Test
    public void aSettingsWorkingDaysAreMondayToFridayOfItsMonthsAndAnEditReplacesThem() throws Exception {
        String create = "/horizon/workcalendar/creategzr.jsp";
        // Both add and edit return 1, and the edit replaces s1's days, so the count after them is
        // that of a single generation.
        assertEquals("1", u1.post(create, "organid", "dB", "sy", "2024", "sm", "02", "ey", "2024", "em", "03", "type", "add", "id", "s1").body.trim());
        assertEquals("1", u1.post(create, "organid", "dB", "sy", "2024", "sm", "02", "ey", "2024", "em", "03", "type", "edit", "id", "s1").body.trim());
        // 42 is the weekday count of both months: February 2024 has 21 Monday-to-Friday days out
        // of 29, and March 2024 has 21 out of 31.
        assertEquals(42, Access.getRsCount("select id from TZ_OA_ATTENDANCE_WORKDAY where unitid='dB'", null));
        String page = u1.get(WORKDAY + "dB").body;
        // 2024-03-01 is a Friday and 2024-03-04 a Monday, so both are listed, while Saturday
        // 2024-03-02 is not.
        assertTrue(page, page.contains("<li>2024-03-01</li>") && page.contains("<li>2024-03-04</li>") && !page.contains("2024-03-02"));
        // A unit with no settings gets an empty list, not an error.
        assertTrue(KqglUtil.getAllKqszGzr("2024-03", "nodept").isEmpty());
    }

    @Test
    public void theChecksFindOverlapsAndSettingsUpTheTreeAndTheRoleOtherwise() throws Exception {
        String check = "/horizon/workcalendar/checkkqsz.jsp";
        // 202403 to 202405 overlaps s1's 2024-02..2024-03 and returns 1; 202404 to 202405 starts
        // after it and returns 0.
        assertEquals("1", u1.post(check, "organid", "dB", "startYM", "202403", "endYM", "202405", "type", "add").body.trim());
        assertEquals("0", u1.post(check, "organid", "dB", "startYM", "202404", "endYM", "202405", "type", "add").body.trim());
        // An edit that names s1 is not counted against itself, so the overlapping range returns 0.
        assertEquals("0", u1.post(check, "organid", "dB", "startYM", "202403", "endYM", "202405", "type", "edit", "id", "s1").body.trim());

        WebApp.Client u3 = app.client();
        u3.login("u3", "u3");
        String page = u3.get("/horizon/workcalendar/kqsz.jsp?roleCode=R1").body;
        assertTrue(page, page.contains("<span id=\"checkresult\">1</span>") && page.contains("<span id=\"leader\">false</span>"));
        // For dB and role R1 the result differs by user: 2 for S-u1 and 3 for S-u2. A unit with no
        // settings also gives 3.
        assertEquals("2", KqglUtil.getCheckResult("dB", "R1", "S-u1"));
        assertEquals("3", KqglUtil.getCheckResult("dB", "R1", "S-u2"));
        assertEquals("3", KqglUtil.getCheckResult("nodept", "R1", "S-u2"));
        assertTrue(KqglUtil.getAllKqszMonth("nodept").isEmpty());
    }
}
