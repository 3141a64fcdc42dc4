/*
 * Seeds the organisation data, six step logs, three flow instances and their author states in one
 * multi-statement insert, then starts the web app. Each test logs in as u1 and posts stat.jsp,
 * where type picks the report and timeType together with time1 and time2 picks the period. The
 * expected cells below are traced from these rows. The first test checks one report of each type,
 * and the second checks that paging keeps a node's or a flow's row whole.
 */
package com.evtetec.common.workpiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.organization.OrgTestData;
import com.evtetec.test.TestDatabase;
import com.evtetec.test.WebApp;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each flow statistics report from its page, over the logs of two flows' steps by u1 (dept dA, part-time dB) and
 * u2 (dA1) in March 2024 (and one in April), and three instances' states.
 */
public class ViewDBUtilTest {

    private static TestDatabase db;
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        db = TestDatabase.system();
        OrgTestData.fill(TestDatabase.SYSTEM, "S");
        // LinkedHashMap keeps the statements in the order they are put: logs, then instances, then
        // author states.
        LinkedHashMap sql = new LinkedHashMap();
        // Only l6 falls in April, so it must be absent from every March figure. ISOVER and
        // DOTIMEMIN include blanks (l5) and a text value ("20日" in l2) to show how the reports
        // read them.
        sql.put("insert into TW_HORIZON_INSTANCE_LOG(ID,FLOWID,FLOWNAME,NODEID,NODENAME,USERID,ACTION,ACTIONTIME,ISOVER,LIMITTIME,DOTIMEMIN)"
                + " values(?,?,?,?,?,?,?,?,?,?,?)", Arrays.asList(
                Arrays.asList("l1", "F1", "请假", "Start", "起草", "u1", "提交", "2024-03-05 10:00:00", "0", "", "10"),
                Arrays.asList("l2", "F1", "请假", "n2", "审批", "u2", "提交", "2024-03-05 11:00:00", "1", "1日", "20日"),
                Arrays.asList("l3", "F1", "请假", "n2", "审批", "u2", "保存", "2024-03-05 11:30:00", "0", "1日", "99"),
                Arrays.asList("l4", "F2", "报销", "Start", "起草", "u2", "提交", "2024-03-06 09:00:00", "0", "", "0"),
                Arrays.asList("l5", "F2", "报销", "Start", "起草", "u1", "提交", "2024-03-07 09:00:00", "", "", ""),
                Arrays.asList("l6", "F1", "请假", "Start", "起草", "u1", "提交", "2024-04-01 09:00:00", "0", "", "50")));
        sql.put("insert into TW_HORIZON_INSTANCE(ID,FLOWID,FLOWNAME,CREATED) values(?,?,?,?)", Arrays.asList(
                Arrays.asList("i1", "F1", "请假", "2024-03-05 08:00:00"), Arrays.asList("i2", "F1", "请假", "2024-03-06 08:00:00"),
                Arrays.asList("i3", "F2", "报销", "2024-03-07 08:00:00")));
        // i1 has two author rows. The four states are 0, 2, 7 and 9500.
        sql.put("insert into TW_HORIZON_AUTHOR(ID,WORKID,FLOWSTATUS) values(?,?,?)", Arrays.asList(
                Arrays.asList("a1", "i1", 0), Arrays.asList("a2", "i1", 2), Arrays.asList("a3", "i2", 7), Arrays.asList("a4", "i3", 9500)));
        assertTrue(Access.executeMultiUpdate(sql));
        app = WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        db.drop();
    }

    @Test
    public void eachReportCountsTheStepsOrStatesOfItsTime() throws Exception {
        WebApp.Client u1 = app.client();
        u1.login("u1", "u1");
        // The two time formats show that both "/" and "-" are accepted. With the filter on dA1
        // only u2 counts. Traced: the F2 submit l4 with ISOVER 0 gives 报销 1 0, the F1 submit l2
        // with ISOVER 1 gives 请假 0 1, and the save l3 adds nothing.
        String page = u1.post("/horizon/workflow/stat.jsp", "type", "0", "timeType", "4", "time1", "2024/03/01", "time2", "2024-03-31", "deptids", "dA1").body;
        assertTrue(page, page.contains("<th class='t_rb' colspan='2' style='text-align:center'>S-A1</th></tr>")
                && page.contains("<td class='t_rb'>报销</td><td class='t_rb' align=center>1</td><td class='t_rb' align=center>0</td></tr>")
                && page.contains("<td class='t_rb'>请假</td><td class='t_rb' align=center>0</td><td class='t_rb' align=center>1</td></tr>"));
        // Under year 2024 and month 03, u2's submits l2 and l4 make S-A1's total 2, split 1 and 1
        // by ISOVER. u1's l1 and l5 appear under the part-time dept S-B, and l5's blank ISOVER
        // counts with the zeros.
        page = u1.post("/horizon/workflow/stat.jsp", "type", "1", "timeType", "1", "time1", "2024", "time2", "03").body;
        assertTrue(page, page.contains("<tr><td>S-A1</td><td>2</td><td>1</td><td>1</td><td>1</td></tr>")
                && page.contains("<tr><td>S-B</td><td>2</td><td>2</td><td>0</td><td>2</td></tr>"));
        // The figures match u1's March ones. The period "1" therefore includes March but not April
        // 1st, since l6 would make the total 3.
        page = u1.post("/horizon/workflow/stat.jsp", "type", "2", "timeType", "2", "time1", "2024", "time2", "1").body;
        assertTrue(page, page.contains("<tr><td>S-u1</td><td>2</td><td>2</td><td>0</td><td>2</td></tr>"));
        // flowids are separated by ";". The 请假 row comes from F1's instances i1 and i2 with author
        // states 0, 2 and 7.
        page = u1.post("/horizon/workflow/stat.jsp", "type", "3", "timeType", "3", "time1", "2024", "flowids", "F1;F2").body;
        assertTrue(page, page.contains("<tr><td>请假</td><td>1</td><td>0</td><td>1</td><td>0</td><td>0</td><td>1</td><td>0</td><td>0</td><td>0</td></tr>"));
        page = u1.post("/horizon/workflow/stat.jsp", "type", "4", "timeType", "1", "time1", "2024", "time2", "03").body;
        // Traced: 起草 averages (10 + 0 + blank as 0) / 3 = 3.33 from l1, l4 and l5, and its three
        // ISOVER values other than 1 give 0 3. 审批 averages only the submit l2, whose "20日" is read
        // as 20.0, while the save l3's 99 is left out. Its ISOVER 1 gives 1 0.
        assertTrue(page, page.contains("<tr><td>审批</td><td>1日</td><td>20.0</td><td>1</td><td>0</td></tr>")
                && page.contains("<tr><td>起草</td><td></td><td>3.33</td><td>0</td><td>3</td></tr>"));
    }

    @Test
    public void theFlowAndNodeReportsPageTheirFlowsAndNodesWhole() throws Exception {
        WebApp.Client u1 = app.client();
        u1.login("u1", "u1");
        String page = u1.post("/horizon/workflow/stat.jsp", "type", "4", "timeType", "1", "time1", "2024", "time2", "03", "pageSize", "1", "currentPage", "2").body;
        // With one row per page, page 2 of 2 holds 起草 as a whole row.
        assertTrue(page, page.contains("<tr><td>起草</td><td></td><td>3.33</td><td>0</td><td>3</td></tr>") && page.contains("第 2 / 2 页，共 2 行"));
        page = u1.post("/horizon/workflow/stat.jsp", "type", "0", "timeType", "1", "time1", "2024", "time2", "03", "pageSize", "1", "currentPage", "2").body;
        // Without a dept filter, page 2 of the flow report holds only 请假, with no 报销 cell on the
        // page.
        assertTrue(page, page.contains("第 2 / 2 页，共 2 行") && !page.contains("报销") && page.contains("<td class='t_rb'>请假</td>"));
        // This counts the cells equal to 1 in the 请假 row, from its name cell up to the row's end.
        // The split part count minus one gives three.
        assertEquals(page, 3, page.split("请假</td>")[1].split("</tr>")[0].split("align=center>1<").length - 1);
    }
}
