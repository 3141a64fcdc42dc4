/*
 * Builds workflow statistics for a view: statToJava reads the report type from the first parameter
 * and hands off to one of five builders, each filling one ViewShowVO tagged with the tenant code.
 * Each builder assembles SQL text from the parameter list, adding a time-range clause from
 * getTimeWhere and, in most reports, id filters from getSQLWhere, which quote values through
 * escapeSql. Reports 1 to 3 are paged in the database through the context's Pages and return
 * header objects plus row objects. Reports 0 and 4 read every row, group it in memory and then
 * page the groups; report 0 returns one prebuilt HTML table instead of header objects.
 */
package com.evtetec.common.workpiece;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.designer.home.vo.ViewHeadVO;
import com.evtetec.module.Pages;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 显示的类型和描述：
 * </p>
 * 0-按流程按部门显示参与数量
 * </br>1-按部门显示某个时间段内流程相关数量
 * </br>2-按用户显示某个时间段流程相关数量
 * </br>3-按照流程显示当前各个状态下的数量（流程状态值）
 * </br>4-按节点显示某段时间内参与情况
 */
public class ViewDBUtil {

    /**
     * 得到需要显示的JAVA
     *
     * @param para
     * @return
     */
    @SuppressWarnings("unchecked")
    public ViewShowVO statToJava(List para) {
        // Parameter positions used by the builders: 0 report type, 1 time type, 2 and 3 the time
        // values, 4 flow ids, 5 department ids, 6 user ids. A missing or non-numeric type falls
        // back to 0, the flow-by-department table. A type outside 0 to 4 returns the object with
        // only the tenant code set.
        int statType = 0;
        try {
            statType = Integer.parseInt(para.get(0).toString());
        } catch (Exception e) {

        }
        ViewShowVO vshow = new ViewShowVO();
        // Every builder passes this tenant code to Access as the database identifier, so it is set
        // before the switch.
        vshow.setDbIdentifier(ContextFactory.getContext().getTenantCode());
        switch (statType) {
            case 0:
                getStatList0(para, vshow);
                break;
            case 1:
                getStatList1(para, vshow);
                break;
            case 2:
                getStatList2(para, vshow);
                break;
            case 3:
                getStatList3(para, vshow);
                break;
            case 4:
                getStatList4(para, vshow);
                break;
        }
        return vshow;
    }

    /**
     * 按流程显示某段时间内参与情况
     *
     * @param para
     * @param vshow
     */
    @SuppressWarnings("unchecked")
    private void getStatList0(List para, ViewShowVO vshow) {
        // Distinct names of departments whose users wrote log rows. It gets the same time,
        // department and flow filters as the main query, so the table's columns match its data.
        String deptSQL = "select distinct c.dept_name from TW_HORIZON_Instance_Log a,TOR_HORIZON_USER_DEPT b,TO_HORIZON_dept c where a.userid = b.user_id and c.id = b.dept_id";
        // One row per flow and department. draft counts the department's log rows at the Start
        // node and norm counts all its other rows. Save actions and rows with an empty flow name
        // are left out.
        String sql = "select a.flowid,a.flowname,c.dept_name,c.id,sum(case when a.NODEID='Start' then 1 else 0 end) as draft,sum(case when a.NODEID='Start' then 0 else 1 end) as norm "
                + "  from TW_HORIZON_Instance_Log a,TOR_HORIZON_USER_DEPT b,TO_HORIZON_dept c where  a.userid = b.user_id  and c.id = b.dept_id  and (a.flowname <> '') and a.action!='保存' ";
        deptSQL += getTimeWhere(para, "a.actiontime");
        sql += getTimeWhere(para, "a.actiontime");
        String depts = getSQLWhere(para.get(5).toString(), " and c.id ");
        deptSQL += depts;
        sql += depts;
        String flowids = getSQLWhere(para.get(4).toString(), " and a.flowid ");
        deptSQL += flowids;
        sql += flowids;
        // Ordering by flow name fixes the order in which flows enter the LinkedHashMap below, and
        // so the row order of the table.
        sql += " group by a.flowid,a.flowname,c.dept_name,c.id order by flowname";

        // Departments are read in full while the flows are paged, so the header lists every
        // matching department even when the current page has none of its rows.
        List deptList = Access.getMultiMap(deptSQL, new ArrayList(0), vshow.getDbIdentifier());
        Context context = ContextFactory.getContext();
        Pages pages = context.getPages();
        List resList = Access.getMultiMap(sql, null, vshow.getDbIdentifier());
        // If either list is empty the method returns with no data list set.
        if (deptList.isEmpty() || resList.isEmpty()) {
            return;
        }
        String[] dept = new String[deptList.size()];
        String head1 = "";
        String head2 = "";
        for (int i = 0, n = deptList.size(); i < n; i++) {
            Map map = (Map) deptList.get(i);
            dept[i] = (String) map.get("dept_name");
            // Each department takes two columns. Its name cell in the first header row spans two,
            // and the second header row puts the draft and participation titles under it.
            head1 += "<th class='t_rb' colspan='2' style='text-align:center'>" + dept[i] + "</th>";
            head2 += "<th class='t_rb' style='text-align:center'>起草</th><th class='t_rb' style='text-align:center'>参与</th>";
        }
        // Maps flow name to a LinkedHashMap of department name to [draft, norm]. Keys are names,
        // not ids, so two query rows with the same flow name and department name land in one cell
        // and the later row wins.
        LinkedHashMap lhm = new LinkedHashMap();
        for (int i = 0, n = resList.size(); i < n; i++) {
            Map tmpMap = (Map) resList.get(i);
            String flowname = (String) tmpMap.get("flowname");
            LinkedHashMap tmplhm = (LinkedHashMap) lhm.get(flowname);
            if (tmplhm == null) {
                tmplhm = new LinkedHashMap();
                lhm.put(flowname, tmplhm);
            }
            String deptname = (String) tmpMap.get("dept_name");
            List tmpList = new ArrayList(2);
            tmpList.add(tmpMap.get("draft"));
            tmpList.add(tmpMap.get("norm"));
            tmplhm.put(deptname, tmpList);
        }
        StringBuffer sb = new StringBuffer();
        // The flow-name column width is an equal share with the department groups, using integer
        // division: with 3 departments it is 100 / 4 = 25%.
        sb.append("<table class='sort-table' border='0'><thead><tr><th class='t_rb' rowspan=2 width='" + (100 / (dept.length + 1)) + "%'>流程名</th>").append(head1).append("</tr><tr>").append(head2).append("</tr></thead>").append("<tbody>");
        int index = 0;//行数
        // The flows are paged once grouped: the page's flows, each with all its departments.
        for (Iterator iter = pages.page(new ArrayList(lhm.keySet())).iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            // Row classes alternate by position on the page, starting with vw_data_tr1.
            String className = (index % 2 == 0) ? "vw_data_tr1" : "vw_data_tr2";
            sb.append("<tr class='" + className + "'>")
                    .append("<td class='t_rb'>").append(key).append("</td>");
            LinkedHashMap tmplhm = (LinkedHashMap) lhm.get(key);
            for (int i = 0, n = dept.length; i < n; i++) {
                List tmplst = (List) tmplhm.get(dept[i]);
                // A department with no rows for this flow shows 0 in both of its cells.
                if (tmplst == null || tmplst.isEmpty()) {
                    sb.append("<td class='t_rb' align=center>0</td><td class='t_rb' align=center>0</td>");
                } else {
                    sb.append("<td class='t_rb' align=center>").append(tmplst.get(0)).append("</td><td class='t_rb' align=center>").append(tmplst.get(1)).append("</td>");
                }
            }
            sb.append("</tr>");
            index++;
        }
        sb.append("</tbody></table></div></div></div>");
        // The whole table goes back as the single element of the data list. No header list is set
        // for this report.
        List backlst = new ArrayList(1);
        backlst.add(sb.toString());
        vshow.setDatalist(backlst);
    }

    /**
     * 按部门显示某个时间段内流程相关数量分析
     *
     * @param para
     * @param vshow
     */
    @SuppressWarnings("unchecked")
    private void getStatList1(List para, ViewShowVO vshow) {
        // One row per department. num counts all its log rows, draft those at Start, overtime
        // those with isover 1 and norm those with isover 0. Rows with any other isover value count
        // only in num.
        String sql = "select d.dept_name,d.id ,count(t.id) as num, sum(case when t.NODEID='Start' then 1 else 0 end) as draft, sum(case when t.isover=1 then 1 else 0 end) as overtime, sum(case when t.isover=0 then 1 else 0 end) as norm from TW_HORIZON_Instance_Log t,TOR_HORIZON_USER_DEPT ud, TO_HORIZON_dept d where t.userid=ud.user_id and ud.dept_id=d.id  and t.action!='保存' ";
        sql += getTimeWhere(para, "t.actiontime");
        String depts = getSQLWhere(para.get(5).toString(), " and d.id ");
        sql += depts;
        sql += " group by d.dept_name,d.id";

        // Header entries are appended to a list already on the object if there is one; otherwise a
        // new list is attached first.
        List hlst = vshow.getHeadlist();
        if (hlst == null) {
            hlst = new ArrayList();
            vshow.setHeadlist(hlst);
        }
        hlst.add(createVHV("left", "col1", "部门名称", 0, false));
        hlst.add(createVHV("left", "col2", "总数", 0, false));
        hlst.add(createVHV("center", "col3", "起草", 0, false));
        hlst.add(createVHV("center", "col4", "超期", 0, false));
        hlst.add(createVHV("center", "col5", "正常", 0, false));

        System.out.println(sql);
        Context context = ContextFactory.getContext();
        Pages pages = context.getPages();
        // The total is set on Pages before the paged read, so the pager knows the full size. It
        // counts the same SQL that the paged read runs.
        pages.setTotalRecordNumber(Access.getRsCount(sql, null, vshow.getDbIdentifier()));
        List result = Access.getPagingMap(sql, null, pages, vshow.getDbIdentifier());
        List back = new ArrayList();
        // Null from the paged read leaves the data list unset, while an empty list yields an empty
        // data list.
        if (result == null) {
            return;
        }
        for (int i = 0, n = result.size(); i < n; i++) {
            Map tmp = (Map) result.get(i);
            ViewDataVO vd = new ViewDataVO();
            // Concatenating with "" turns a null column value into the text "null".
            vd.setCol1(tmp.get("dept_name") + "");
            vd.setCol2(tmp.get("num") + "");
            vd.setCol3(tmp.get("draft") + "");
            vd.setCol4(tmp.get("overtime") + "");
            vd.setCol5(tmp.get("norm") + "");
            back.add(vd);
        }
        vshow.setDatalist(back);
    }

    /**
     * 按用户显示某个时间段流程相关数量分析
     *
     * @param para
     * @param vshow
     */
    @SuppressWarnings("unchecked")
    private void getStatList2(List para, ViewShowVO vshow) {
        // Same counts as the department report, but grouped by user id, with the name looked up by
        // a subquery. It is filtered by the user ids at position 6 instead of by department.
        String sql = "select t.userid,(select name from to_horizon_user where id=t.userid) as username,count(t.id)as num,sum(case when t.NODEID='Start' then 1 else 0 end) as draft, sum(case when t.isover=1 then 1 else 0 end) as overtime, sum(case when t.isover=0 then 1 else 0 end) as norm from TW_HORIZON_Instance_Log t  where t.action!='保存' ";
        sql += getTimeWhere(para, "t.actiontime");
        String users = getSQLWhere(para.get(6).toString(), " and t.userid ");
        sql += users;
        sql += " group by t.userid";

        List hlst = vshow.getHeadlist();
        if (hlst == null) {
            hlst = new ArrayList();
            vshow.setHeadlist(hlst);
        }
        hlst.add(createVHV("left", "col1", "姓名", 0, false));
        hlst.add(createVHV("left", "col2", "总数", 0, false));
        hlst.add(createVHV("center", "col3", "起草", 0, false));
        hlst.add(createVHV("center", "col4", "超期", 0, false));
        hlst.add(createVHV("center", "col5", "正常", 0, false));

        System.out.println(sql);
        Context context = ContextFactory.getContext();
        Pages pages = context.getPages();
        pages.setTotalRecordNumber(Access.getRsCount(sql, null, vshow.getDbIdentifier()));
        List result = Access.getPagingMap(sql, null, pages, vshow.getDbIdentifier());
        List back = new ArrayList();
        if (result == null) {
            return;
        }
        for (int i = 0, n = result.size(); i < n; i++) {
            Map tmp = (Map) result.get(i);
            ViewDataVO vd = new ViewDataVO();
            // Rows are labelled by the looked-up name, so a user id with no match in the user
            // table shows as "null".
            vd.setCol1(tmp.get("username") + "");
            vd.setCol2(tmp.get("num") + "");
            vd.setCol3(tmp.get("draft") + "");
            vd.setCol4(tmp.get("overtime") + "");
            vd.setCol5(tmp.get("norm") + "");
            back.add(vd);
        }
        vshow.setDatalist(back);
    }

    /**
     * 按照流程显示当前各个状态下的数量
     *
     * @param para
     * @param vshow
     */
    @SuppressWarnings("unchecked")
    private void getStatList3(List para, ViewShowVO vshow) {
        // Counts author rows per flow by status. Statuses 0, 1, 2, 3, 4, 7 and 8 each have a
        // column, 9001 to 9999 go to zt, and above 10000 go to cb. Other statuses, for example 5
        // or exactly 10000, appear only in num, which is not shown.
        String sql = "select ti.flowid,ti.flowname,count(ti.id) as num,sum(case when t.flowstatus=0 then 1 else 0 end) as qc "
                + ",sum(case when t.flowstatus=1 then 1 else 0 end) as zc "
                + ",sum(case when t.flowstatus=2 then 1 else 0 end) as hq "
                + ",sum(case when t.flowstatus=3 then 1 else 0 end) as th "
                + " ,sum(case when t.flowstatus=4 then 1 else 0 end) as nh "
                + ",sum(case when t.flowstatus=7 then 1 else 0 end) as js "
                + ",sum(case when t.flowstatus=8 then 1 else 0 end) as yc "
                + ",sum(case when t.flowstatus>9000 and t.flowstatus<10000 then 1 else 0 end) as zt "
                + ",sum(case when t.flowstatus>10000 then 1 else 0 end) as cb "
                + " from TW_HORIZON_author t ,TW_HORIZON_Instance ti where t.workid=ti.id  ";
        // Unlike the log reports, this one filters on the instance creation time.
        sql += getTimeWhere(para, "ti.created");
        String flowids = getSQLWhere(para.get(4).toString(), " and ti.flowid  ");
        sql += flowids;
        sql += " group by ti.flowid,ti.flowname";

        List hlst = vshow.getHeadlist();
        if (hlst == null) {
            hlst = new ArrayList();
            vshow.setHeadlist(hlst);
        }
        // Only the flow-name column gets a fixed width, 150.
        hlst.add(createVHV("left", "col1", "流程名称", 150, false));
        hlst.add(createVHV("center", "col2", "起草", 0, false));
        hlst.add(createVHV("center", "col3", "正常", 0, false));
        hlst.add(createVHV("center", "col4", "会签", 0, false));
        hlst.add(createVHV("center", "col5", "退回", 0, false));
        hlst.add(createVHV("center", "col6", "拿回", 0, false));
        hlst.add(createVHV("center", "col7", "结束", 0, false));
        hlst.add(createVHV("center", "col8", "异常结束", 0, false));
        hlst.add(createVHV("center", "col9", "暂停", 0, false));
        hlst.add(createVHV("center", "col10", "撤销", 0, false));

        Context context = ContextFactory.getContext();
        Pages pages = context.getPages();
        pages.setTotalRecordNumber(Access.getRsCount(sql, null, vshow.getDbIdentifier()));
        List result = Access.getPagingMap(sql, null, pages, vshow.getDbIdentifier());
        List back = new ArrayList();
        if (result == null) {
            return;
        }
        for (int i = 0, n = result.size(); i < n; i++) {
            Map tmp = (Map) result.get(i);
            ViewDataVO vd = new ViewDataVO();
            vd.setCol1(tmp.get("flowname") + "");
            vd.setCol2(tmp.get("qc") + "");
            vd.setCol3(tmp.get("zc") + "");
            vd.setCol4(tmp.get("hq") + "");
            vd.setCol5(tmp.get("th") + "");
            vd.setCol6(tmp.get("nh") + "");
            vd.setCol7(tmp.get("js") + "");
            vd.setCol8(tmp.get("yc") + "");
            vd.setCol9(tmp.get("zt") + "");
            vd.setCol10(tmp.get("cb") + "");
            back.add(vd);
        }
        vshow.setDatalist(back);
    }

    /**
     * 按节点显示某段时间内参与情况
     *
     * @param para
     * @param vshow
     */
    @SuppressWarnings("unchecked")
    private void getStatList4(List para, ViewShowVO vshow) {
        String tenantCode = (String) para.get(para.size() - 1);
        String sql = "select nodename,limittime,dotimemin,isover from TW_HORIZON_Instance_Log t where 1=1 and ";
        // An empty flow filter means every flow. The save-action exclusion is appended in both
        // branches, so the "and" after "1=1" is always followed by a condition.
        if (!para.get(4).equals("")) {
            String flowids = getSQLWhere(para.get(4).toString(), " flowid ");
            sql += flowids;
            sql += " and action!='保存'";
        } else { //全部流程
            sql += " action!='保存'";
        }
        sql += getTimeWhere(para, "t.actiontime");
        // Ordering by node name is what lets the loop below group rows. All rows are read and the
        // nodes are paged after grouping.
        sql += " order by nodename ";

        List hlst = vshow.getHeadlist();
        if (hlst == null) {
            hlst = new ArrayList();
            vshow.setHeadlist(hlst);
        }
        // The five headers are built inline with the same setters createVHV uses.
        ViewHeadVO vh = new ViewHeadVO();
        vh.setHalign("left");
        vh.setHname("col1");
        vh.setHtitle("节点名称");
        vh.setHwidth(0);
        vh.setHsort(false);
        hlst.add(vh);
        vh = new ViewHeadVO();
        vh.setHalign("left");
        vh.setHname("col2");
        vh.setHtitle("办理时限");
        vh.setHwidth(0);
        vh.setHsort(false);
        hlst.add(vh);
        vh = new ViewHeadVO();
        vh.setHalign("center");
        vh.setHname("col3");
        vh.setHtitle("平均时间(分钟/件)");
        vh.setHwidth(0);
        vh.setHsort(false);
        hlst.add(vh);
        vh = new ViewHeadVO();
        vh.setHalign("center");
        vh.setHname("col4");
        vh.setHtitle("超期");
        vh.setHwidth(0);
        vh.setHsort(false);
        hlst.add(vh);
        vh = new ViewHeadVO();
        vh.setHalign("center");
        vh.setHname("col5");
        vh.setHtitle("正常");
        vh.setHwidth(0);
        vh.setHsort(false);
        hlst.add(vh);

        // Running state for the node group being read: its name, limit, summed time, and overtime
        // and normal counts. All of it is reset each time the name changes.
        String nodename = "";
        String limittime = "";
        double totalTime = 0.0;
        int isover = 0;
        int normal = 0;
        System.out.println(sql);
        Context context = ContextFactory.getContext();
        Pages pages = context.getPages();
        // Reads every matching row as XmlLog objects in one unpaged query.
        List result = Access.getMultiObject(sql, null, XmlLog.class, vshow.getDbIdentifier());
        List back = new ArrayList();
        // No rows leave the data list unset.
        if (result == null || result.size() == 0) {
            return;
        }
        for (int i = 0, n = result.size(); i < n; i++) {
            XmlLog xl = (XmlLog) result.get(i);
            String tmpnm = xl.getNodename();
            // Rows arrive sorted by node name, so a change of name closes the previous group. The
            // empty starting name keeps the first row from writing a group.
            if (!nodename.equals(tmpnm)) {
                if (nodename.length() > 0) {
                    ViewDataVO vd = new ViewDataVO();
                    vd.setCol1(nodename);
                    vd.setCol2(limittime);
                    // The average is taken over every row of the group with BigDecimal division to
                    // 2 places, rounding half up: a total of 7.0 over 3 rows gives 2.33. Rows
                    // without a time add nothing but still count in the divisor.
                    BigDecimal b1 = new BigDecimal(Double.toString(totalTime));
                    BigDecimal b2 = new BigDecimal(Integer.toString(isover + normal));
                    double xld = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    vd.setCol3(Double.toString(xld));
                    vd.setCol4(isover + "");
                    vd.setCol5(normal + "");
                    back.add(vd);
                }
                nodename = tmpnm;
                limittime = xl.getLimittime();
                totalTime = 0.0;
                isover = 0;
                normal = 0;
            }
            // If the first row of a group had no limit, the next row in the group that has one
            // fills it.
            if (limittime == null || limittime.length() == 0) {
                limittime = xl.getLimittime();
            }
            String tmptime = xl.getDotimemin();
            if (tmptime == null || tmptime.length() == 0) {

            } else {
                // A trailing 日 is cut off before parsing, so "3日" adds 3. Any other non-numeric
                // text makes parseDouble throw.
                if (tmptime.trim().endsWith("日")) {
                    tmptime = tmptime.substring(0, tmptime.lastIndexOf("日"));
                }
                totalTime += Double.parseDouble(tmptime);
            }
            String tmpover = xl.getIsover();
            // Only an isover of exactly "1" counts as overtime. Null, empty and every other value
            // count as normal.
            if (tmpover == null || tmpover.length() == 0) {
                normal++;
            } else {
                if (tmpover.equals("1")) {
                    isover++;
                } else {
                    normal++;
                }
            }
        }
        // The loop only writes a group when the name changes, so the last node is written here,
        // its average rounded as above.
        ViewDataVO vd = new ViewDataVO();
        vd.setCol1(nodename);
        vd.setCol2(limittime);
        vd.setCol3(Double.toString(new BigDecimal(Double.toString(totalTime)).divide(new BigDecimal(Integer.toString(isover + normal)), 2, BigDecimal.ROUND_HALF_UP).doubleValue()));
        vd.setCol4(isover + "");
        vd.setCol5(normal + "");
        back.add(vd);
        // Paging happens on the grouped rows, so each page holds whole nodes.
        vshow.setDatalist(pages.page(back));
    }

    /**
     * 创建头实体
     *
     * @param align
     * @param name
     * @param title
     * @param width
     * @param isSort
     * @return ViewHeadVO
     */
    private ViewHeadVO createVHV(String align, String name, String title,
                                 int width, boolean isSort) {
        // Header entry: alignment, a column key matching a ViewDataVO column, title, width and
        // sort flag.
        ViewHeadVO vhv = new ViewHeadVO();
        vhv.setHalign(align);
        vhv.setHname(name);
        vhv.setHtitle(title);
        vhv.setHwidth(width);
        vhv.setHsort(isSort);
        return vhv;
    }

    /**
     * 获得时间范围的WHERE语句
     *
     * @param para
     * @param timefield
     * @return String
     */
    private String getTimeWhere(List para, String timefield) {
        // An empty parameter list adds no time filter.
        if (para.isEmpty()) {
            return "";
        }
        String where = "";
        // A missing or non-numeric time type falls back to 0, a single day. A type outside 0 to 4
        // adds no clause.
        int timeType = 0;
        try {
            timeType = Integer.parseInt(para.get(1).toString());
        } catch (Exception e) {

        }
        switch (timeType) {
            // Day: position 2 is the date. Both comparisons are strict, so values stamped exactly
            // 00:00:00 or 23:59:59 fall outside the range.
            case 0://0=日
                where += " and " + timefield + ">'" + escapeSql(para.get(2)) + " 00:00:00'";
                where += " and " + timefield + "<'" + escapeSql(para.get(2)) + " 23:59:59'";
                break;
            // Month: position 2 is the year and position 3 the month. The upper bound is day 31
            // whatever the month.
            case 1://1=月
                where += " and " + timefield + "> '" + escapeSql(para.get(2)) + "-" + escapeSql(para.get(3)) + "-01 00:00:00' ";
                where += " and " + timefield + "< '" + escapeSql(para.get(2)) + "-" + escapeSql(para.get(3)) + "-31 23:59:59' ";
                break;
            // Quarter: position 3 is the quarter number, and its months run from (q-1)*3+1 to q*3,
            // padded to two digits. Quarter 2 gives 04 to 06; quarter 4 gives 10 to 12, because
            // rightString keeps the last two characters of "010" and "012".
            case 2://2=季度
                int season = 0;
                try {
                    season = Integer.parseInt(para.get(3).toString());
                } catch (Exception e) {

                }
                where += " and " + timefield + "> '" + escapeSql(para.get(2)) + "-";
                where += rightString(("0" + ((season - 1) * 3 + 1)), 2);
                where += "-01 00:00:00' and " + timefield + "< '" + escapeSql(para.get(2)) + "-";
                where += rightString(("0" + season * 3), 2);
                where += "-31 23:59:59' ";
                break;
            // Year: position 2 is the year, bounded by the first and the last day.
            case 3://3=年
                where += " and " + timefield + "> '" + escapeSql(para.get(2)) + "-01-01 00:00:00' ";
                where += " and " + timefield + "< '" + escapeSql(para.get(2)) + "-12-31 23:59:59' ";
                break;
            // Any range: position 2 is the start date and position 3 the end date.
            case 4://4=任意
                where += " and " + timefield + "> '" + escapeSql(para.get(2)) + " 00:00:00' ";
                where += " and " + timefield + "< '" + escapeSql(para.get(3)) + " 23:59:59' ";
        }
        // Every slash in the clause becomes a dash, so dates typed as yyyy/MM/dd match the dash
        // form used in the bounds. This applies to the field name too.
        return where.replaceAll("/", "-");
    }

    /**
     * 构成简单查询的WHERE语句
     *
     * @param where
     * @param pa
     * @return String
     */
    private String getSQLWhere(String where, String pa) {
        // A null or empty filter adds no condition.
        if (where == null || where.length() == 0) {
            return "";
        }
        // A semicolon marks a list: "U_a;b" becomes pa in('a','b'). Without a semicolon the value
        // gives a single equality.
        int isMuilt = where.indexOf(";");
        if (isMuilt == -1) {
            // In the single-value form a leading U_ is stripped, but the value is not trimmed as
            // list items are.
            if (where.startsWith("U_")) {
                return pa + " = '" + escapeSql(where.substring(2, where.length())) + "'";
            } else {
                return pa + " = '" + escapeSql(where) + "'";
            }
        } else {
            // String.split drops trailing empty parts, so "a;b;" gives in('a','b'), while an empty
            // part between two semicolons still yields ''.
            String[] ss = where.split(";");
            String ww = "";
            for (int m = 0; m < ss.length; m++) {
                String str = ss[m].trim();
                if (str.startsWith("U_")) {
                    str = str.substring(2, str.length());
                }
                if (m == 0) {
                    ww += "'" + escapeSql(str) + "'";
                } else {
                    ww += ",'" + escapeSql(str) + "'";
                }
            }
            return pa + " in(" + ww + ")";
        }
    }

    /**
     * 转义SQL字符串字面量中的单引号
     *
     * @param value
     * @return String
     */
    private String escapeSql(Object value) {
        // Doubling each single quote keeps a value inside its literal: it's becomes it''s.
        // String.valueOf turns null into "null".
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 选取字符串右边的多少位
     *
     * @param str
     * @param num
     * @return String
     */
    private String rightString(String str, int num) {
        int len = str.length();
        // Keeps the last num characters. A string shorter than num makes substring throw; the
        // callers here always pass "0" followed by a number, which is at least two characters
        // long.
        return str.substring(len - num);
    }
}
