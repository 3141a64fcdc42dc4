/*
 * Static helpers for attendance settings and the workday calendar built from them. createGzr
 * expands a setting's start and end year-month into month strings via getKqy, walks every day of
 * each month up to the end date from getEndDate, keeps Monday to Friday and saves the rows as
 * Kqgzr objects in TZ_OA_ATTENDANCE_WORKDAY; on "edit" it first calls deleteGzr, which reloads
 * each setting's stored range and deletes the matching rows. The lookups checkKqsz,
 * getAllKqszMonth and getAllKqszGzr climb the department tree through getParentDeptId until data
 * is found or the parent is "root_node_id" or "". The remaining methods check range overlaps,
 * roles and leaders, and convert time strings to minutes.
 */
package com.evtetec.framework.workcalendar;

import com.evtetec.db.Access;
import com.evtetec.module.User;
import com.evtetec.organization.OrganizationOperImpl;
import com.evtetec.organization.OrganizationOperInterface;
import com.evtetec.resource.role.RoleUtil;
import com.evtetec.util.DateUtil;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class KqglUtil {
	private static Logger logger = Logger.getLogger(KqglAction.class.getName());
	
	/**
	 * 考勤设置保存时，修改则先删除旧的工作日数据，然后插入与其对应的工作日数据
	 * @param organid
	 * @param startY
	 * @param startM
	 * @param endY
	 * @param endM
	 * @param type
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static String createGzr(String organid,String startY,String startM,String endY,String endM,String type,String id){
		List listWorkday = new ArrayList();
		ArrayList monthList = new ArrayList();
		// One timestamp is stamped on every row of this save, so getAllKqszGzr's newest-CREATEDATE
		// filter sees the rows as one batch.
		String nowdate = DateUtil.formatDateTime(new Date(System.currentTimeMillis()),"yyyy-MM-dd HH:mm:ss");

		// On "edit" the old rows are deleted first; if that delete fails, "0" is returned and
		// nothing is built or inserted.
		if("edit".equals(type)){
			boolean dgzrlt = deleteGzr(id);//删除旧的工作日
			if(!dgzrlt){
				logger.debug("删除工作日数据结果：不成功");
				return "0";
			}
		}
		
		// getKqy appends to the list it is given and returns it; e.g. 2023-11 to 2024-02 gives
		// "2023-11", "2023-12", "2024-01", "2024-02".
		monthList = getKqy(startY, startM, endY, endM, monthList);
		for(int i=0;i<monthList.size();i++){
			String yearmonth = (String) monthList.get(i);
			String strYear = yearmonth.split("-")[0];
			// Pads the month to two digits, e.g. "2024-3" gives "03".
			String strMonth=yearmonth.split("-")[1].length()<2?("0"+yearmonth.split("-")[1]):yearmonth.split("-")[1];
			// addStringMonth with 0 only zero-pads the month, so "2024-3" becomes "2024-03-01".
			String strStart = addStringMonth(yearmonth, 0)+"-"+"01";
			int intMonth = Integer.parseInt(strMonth);
			// The last day takes leap years into account, e.g. month 2 of 2024 gives "2024-02-29".
			String strEnd = getEndDate(yearmonth, strYear, intMonth);
			
			java.util.Date workdayStart = DateUtil.getDate(strStart+" "+"00:00:00", null);
			java.util.Date workdayEnd = DateUtil.getDate(strEnd+" "+"00:00:00", null);
			// The walk includes the end date, so every calendar day of the month is checked once.
			while (!workdayStart.after(workdayEnd)) {
				// Only days whose getWeek name is neither Saturday nor Sunday become rows.
				if(!"星期六".equals(getWeek(workdayStart))&&!"星期日".equals(getWeek(workdayStart))){
					Kqgzr kqgzr = new Kqgzr();
					kqgzr.setFYear(strYear);
					kqgzr.setFMonth(strMonth);
					kqgzr.setFDate(DateUtil.formatDateTime(workdayStart, "yyyy-MM-dd"));
					kqgzr.setUnitid(organid);
					kqgzr.setCreatedate(nowdate);
					listWorkday.add(kqgzr);
				}
				workdayStart = DateUtil.addDateDay(workdayStart, 1);
			}
		}

		// All rows of every month are handed to one saveObjectData call, keyed by table name; the
		// method reports the result as the string "1" or "0".
		LinkedHashMap lhmap=new LinkedHashMap(1);
		lhmap.put("TZ_OA_ATTENDANCE_WORKDAY", listWorkday);//工作日
	
		boolean flag=Access.saveObjectData(lhmap);
		if(!flag){
			return "0";
		}else{
			if(logger.isDebugEnabled()){
				logger.debug("保存工作日数据结果：成功");	
			}
			return "1";
		}
	}
	
	//删除已有工作日数据
	public static boolean deleteGzr(String id){
		// id may hold several setting ids joined by ';'; for each one the stored range and organid
		// are read and one parameter set per month is queued, and all deletes run together in one
		// executeMultiUpdate call.
		String deleteSql = "delete from TZ_OA_ATTENDANCE_WORKDAY where UNITID like ? and F_YEAR=? and F_MONTH=?";
		LinkedHashMap map=new LinkedHashMap();
		List paramList = new ArrayList();
		
		String[] ids = id.split(";");
		for(int i=0;i<ids.length;i++){
			id = ids[i];
			String sql = "select k.start_y, k.start_m, k.end_y, k.end_m,k.organid from TZ_OA_ATTENDANCE_SET k where k.id=?";
			List idParams = new ArrayList(1);
			idParams.add(id);
			// getSingleList returns one row's columns in select order: start_y, start_m, end_y,
			// end_m, organid.
			List tempList = Access.getSingleList(sql, idParams);
			String sy = tempList.get(0).toString();
			String sm = tempList.get(1).toString();
			String ey = tempList.get(2).toString();
			String em = tempList.get(3).toString();
			String unitid = tempList.get(4).toString();
			ArrayList monthList = new ArrayList();
			monthList = KqglUtil.getKqy(sy, sm, ey, em, monthList);
			String tempStr = "";
			for(int j=0;j<monthList.size();j++){
				tempStr = (String) monthList.get(j);
				List params = new ArrayList(3);
				// UNITID is matched with LIKE "%unitid%", so any stored unit value containing this
				// id is deleted too.
				params.add("%"+unitid+"%");
				params.add(tempStr.split("-")[0]);
				// getKqy yields two-digit months such as "03", the same form createGzr writes to
				// F_MONTH.
				params.add(tempStr.split("-")[1]);
				paramList.add(params);	
			}
		}
		map.put(deleteSql, paramList);
		boolean f=Access.executeMultiUpdate(map);
		
		if(!f){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 根据当前日期得到时间字符串年月
	 * @param yearmonth
	 * @param addCount
	 * @return
	 */
	public static String addStringMonth(String yearmonth, int addCount) {
		// Returns null for a missing value; only addCount -1 moves the month back, wrapping
		// January to December of the prior year ("2024-01" gives "2023-12"); any other count,
		// including the 0 used throughout, just zero-pads ("2024-3" gives "2024-03").
		if(!StringUtil.hasValue(yearmonth)||"".equals(yearmonth)){
			return null;
		}
		int intYear = Integer.parseInt(yearmonth.split("-")[0]);
		int intMonth=Integer.parseInt(yearmonth.split("-")[1]);
		if(addCount==-1&&intMonth==1){
			intMonth=12;
			intYear--;
		}
		else if(addCount==-1){
			intMonth--;
		}
		if(intMonth>9){
			return intYear+"-"+intMonth;
		}
		else{
			return intYear+"-0"+intMonth;
		}
	}
	
	//根据日期得到星期
	public static String getWeek(Date datenow){
		java.util.GregorianCalendar calendar=new java.util.GregorianCalendar();
		calendar.setTime(datenow);

		// Returns the Chinese day name that createGzr compares against for Saturday and Sunday.
		switch(calendar.get(GregorianCalendar.DAY_OF_WEEK)){
			case GregorianCalendar.SUNDAY:
				return "星期日";
			case GregorianCalendar.MONDAY:
				return "星期一";
			case GregorianCalendar.TUESDAY:
				return "星期二";
			case GregorianCalendar.WEDNESDAY:
				return "星期三";
			case GregorianCalendar.THURSDAY:
				return "星期四";
			case GregorianCalendar.FRIDAY:
				return "星期五";
			case GregorianCalendar.SATURDAY:
				return "星期六";
		}
		
		return "";		
	}
	
	//判断闰年平年
	public static boolean isLeapYear(int year){
		// Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
		if(year%4==0&&year%100!=0||year%400==0){
			return true;
		}
		return false;	
	}
	
	//判断当前用户是否是部门经理
	public static boolean isLeader(String deptid,String userid){
		boolean isleader =false;
		List leaders=null;
		User leader=null;
		//获取经理
		OrganizationOperInterface ooi = new OrganizationOperImpl();
		// Only the first user of the returned list is compared with userid.
		leaders = ooi.getLeaderByOrgId(deptid, "F", "D");//经理
		if(leaders == null || leaders.size()==0)
			return false;
		if(leaders.size()>0){
			leader = (User) leaders.get(0);
			try{
				if(userid.equals(leader.getId()))
					isleader = true;
			}catch(NullPointerException ex){
				isleader = false;
				ex.printStackTrace();
			}
		}else
			return false;
		return isleader;
	}
	
	/**
	 * 获取月份的结束日期(主要包括了判断闰年平年等)
	 * @param yearmonth 当前考勤月 yyyy-MM
	 * @param strYear 当前月份的年份
	 * @param intMonth 已转成int的当前月份
	 * @return
	 */
	public static String getEndDate(String yearmonth, String strYear, int intMonth) {
		// A month outside 1 to 12 matches no branch and null is returned.
		String strEnd = null;
		if(intMonth==1||intMonth==3||intMonth==5||intMonth==7||intMonth==8||intMonth==10||intMonth==12){
			strEnd=addStringMonth(yearmonth, 0)+"-"+"31";
		}
		if(intMonth==4||intMonth==6||intMonth==9||intMonth==11){
			strEnd=addStringMonth(yearmonth, 0)+"-"+"30";
		}
		if(intMonth==2){
			if(isLeapYear(Integer.parseInt(strYear))){
				strEnd=addStringMonth(yearmonth, 0)+"-"+"29";
			}
			else{
				strEnd=addStringMonth(yearmonth, 0)+"-"+"28";
			}
		}
		return strEnd;
	}
	
	/**
	 * 上一天的日期
	 * @param year 当前年
	 * @param month 当前月
	 * @param day 当前日
	 * @return
	 */
	public static String getLastDay(String year,String month,String day){
		String lastday = "";
		// Day "01" steps back to the last day of the previous month, crossing to December of the
		// prior year for month "01"; e.g. ("2024","03","01") gives "2024-02-29" and
		// ("2024","03","10") gives "2024-03-09". Month and day must be two-digit strings to match
		// "01".
		if("01".equals(day)){
			if("01".equals(month)){
				int lastyear = Integer.parseInt(year)-1;
				lastday = getEndDate(lastyear+"-12", Integer.toString(lastyear), 12);
			}else{
				int lastmonth = Integer.parseInt(month)-1;
				if(lastmonth<10)
					lastday = getEndDate(year+"-0"+lastmonth, year, lastmonth);
				else
					lastday = getEndDate(year+"-"+lastmonth, year, lastmonth);
			}
		}else{
			int tmpday = Integer.parseInt(day)-1;
			if(tmpday<10)
				lastday = year+"-"+month+"-0"+tmpday;
			else
				lastday = year+"-"+month+"-"+tmpday;
		}
		return lastday;
	}
	
	/**
	 * 同一个部门下的考勤设置时间段不能有重合部分(处理带有';'的多部门也一样)--修改跟添加不一样
	 * @param deptId
	 * @param startYM
	 * @param endYM
	 * @param type
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static String checkKqszOrgan(String deptId,int startYM,int endYM,String type,String id){
		String sql = "";
		try{
			// On "edit" the setting's own id is excluded so it cannot overlap with itself.
			if("edit".equals(type))
				sql = "select k.start_y, k.start_m, k.end_y, k.end_m from TZ_OA_ATTENDANCE_SET k where k.id !=? and k.organid like ? ";
			else if("add".equals(type))
				sql = "select k.start_y, k.start_m, k.end_y, k.end_m from TZ_OA_ATTENDANCE_SET k where k.organid like ?";
			// Each ';'-separated department is checked on its own, each with a LIKE match on
			// organid.
			String[] deptIds = deptId.split(";");
			for(int k=0;k<deptIds.length;k++){
				List lstConditions = new ArrayList(2);
				if("edit".equals(type))
					lstConditions.add(id);
				lstConditions.add("%"+deptIds[k]+"%");
				List list = Access.getMultiList(sql, lstConditions);
				
				if(list!=null&&list.size()>0){
					for(int i=0; i<list.size(); i++){
						List kqsz = (List) list.get(i);
						// Year and month strings are concatenated, e.g. "2024"+"03" gives 202403,
						// so months must be stored with two digits for the integer order to follow
						// the calendar.
						String start = kqsz.get(0).toString()+kqsz.get(1).toString();
						String end = kqsz.get(2).toString()+kqsz.get(3).toString();
						// Two ranges overlap when each starts no later than the other ends; e.g.
						// an existing 202401 to 202406 against a new 202405 to 202412 returns "1".
						if(endYM>=Integer.parseInt(start)&&startYM<=Integer.parseInt(end))
							return "1";//此单位的考勤设置时间段有重合部分
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			// Any exception, such as a non-numeric stored value, is reported as an overlap and so
			// blocks the save.
			return "1";//此单位的考勤设置时间段有重合部分
		}
		return "0";
	}
	
	/**
	 * 新建考勤设置和考勤登记弹出层的时候判断有无考勤设置 
	 * @param deptId
	 * @param roleCode
	 * @param userName
	 * @return
	 */
	public static String getCheckResult(String deptId,String roleCode,String userName){
		// "1" means a setting covers the current month for this department or an ancestor, "2"
		// means none but the user holds the role, "3" means neither.
		boolean kqszflag = checkKqsz(deptId);
		if(kqszflag)//有考勤设置
			return "1";
		boolean authflag = checkKqszAuth(roleCode,userName);
		if(authflag)//有考勤设置权限
			return "2";
		
		return "3";
	}
	
	/**
	 * 判断部门是否还有考勤设置,如不存在考勤设置，需要逐级向上查找
	 * @param deptId
	 * @return
	 */
	public static boolean checkKqsz(String deptId){
		List timeList = new ArrayList();
		String parentid = "";
		// The yyyyMM value is compared in SQL against the concatenated start and end year-months,
		// for example 202403 between 202401 and 202406.
		String nowDate = DateUtil.formatDateTime(new Date(System.currentTimeMillis()),"yyyyMM");
		String sql = "select * from TZ_OA_ATTENDANCE_SET s where s.organid like ? and '"+nowDate+
			"' between HZSQL_CONCAT(s.start_y,s.start_m) and HZSQL_CONCAT(s.end_y,s.end_m) ";
		List lstConditions = new ArrayList(1);
		lstConditions.add("%"+deptId+"%");
		try{
			timeList = Access.getMultiList(sql, lstConditions);
			// Climbs the department tree until a setting is found or the parent is "root_node_id" or
			// unknown ("").
			while(timeList==null||timeList.size()==0){
				parentid = getParentDeptId(deptId);//获取父级id
				if("root_node_id".equals(parentid)||"".equals(parentid))
					return false;
				deptId = parentid;
				lstConditions = new ArrayList(1);
				lstConditions.add("%"+deptId+"%");
				timeList = Access.getMultiList(sql, lstConditions);
			}
			if(timeList!=null&&timeList.size()>0)
				return true;
		}catch(Exception ex){
			return false;
		}
		return false;
	}
	
	/**
	 * 判断当前用户是否有考勤设置的权限
	 * @param roleCode
	 * @param userName
	 * @return
	 */
	public static boolean checkKqszAuth(String roleCode,String userName){
		// True only when a user holding the role has a getName equal to userName; the loop stops
		// at the first match.
		List list = RoleUtil.getUsersByRoleCode(roleCode);
		boolean authflag = false;
		for(int i=0;i<list.size();i++){
			User user = (User) list.get(i);
			if(userName.equals(user.getName())){
				authflag = true;
				break;
			}
		}
		return authflag;
	}
	
	/**
	 * 获取所有考勤设置
	 * @return
	 */
	public static List getAllKqsz(){
		// Each row holds start_y, start_m, end_y, end_m, id and organid in that order.
		String sql = "select k.start_y, k.start_m, k.end_y, k.end_m,k.id,k.organid from TZ_OA_ATTENDANCE_SET k";
		return Access.getMultiList(sql, null);
	}
	
	/**
	 * 获取所有部门
	 * @return
	 */
	public static List getAllKqszDept(){
		String sql = "select distinct organid from TZ_OA_ATTENDANCE_SET ";
		return Access.getMultiList(sql, null);
	}
	
	/**
	 * 根据考勤设置ID获取年月
	 * @param id
	 * @return
	 */
	public static ArrayList getKqszMonthById(String id){
		ArrayList monthList = new ArrayList();
		String sql = "select k.start_y, k.start_m, k.end_y, k.end_m from TZ_OA_ATTENDANCE_SET k where k.id=?";
		List lstConditions = new ArrayList(1);
		lstConditions.add(id);
		List list = Access.getMultiList(sql, lstConditions);
		if(list!=null){
			for(int i=0; i<list.size(); i++){
				List kqsz = (List) list.get(i);
				String sy = kqsz.get(0).toString();
				String sm = kqsz.get(1).toString();
				String ey = kqsz.get(2).toString();
				String em = kqsz.get(3).toString();
				// The months of every matched row are appended to the same list.
				monthList = getKqy(sy, sm, ey, em, monthList);
			}
		}else{
			return monthList;
		}
		
		return monthList;
	}
	
	/**
	 * 获取考勤设置的部门
	 * @param id
	 * @return
	 */
	public static List getKqszDeptById(String id){
		String sql = "select k.organid from TZ_OA_ATTENDANCE_SET k where k.id=?";
		List lstConditions = new ArrayList(1);
		lstConditions.add(id);
		return Access.getSingleList(sql, lstConditions);
	}
	
	/**
	 * 获取部门的所有考勤年月,如不存在考勤设置，逐级向上查找
	 * @param deptId
	 * @return
	 */
	public static ArrayList getAllKqszMonth(String deptId){
		ArrayList monthList = new ArrayList();
		List list = null;
		String parentid = "";
		try{
			// Rows are ordered by start year and month, so months are appended setting by setting
			// in that order.
			String sql = "select k.start_y, k.start_m, k.end_y, k.end_m from TZ_OA_ATTENDANCE_SET k where k.organid like ? order by k.start_y,k.start_m";
			List lstConditions = new ArrayList(1);
			lstConditions.add("%"+deptId+"%");
			list = Access.getMultiList(sql, lstConditions);
			while(list==null||list.size()==0){
				parentid = getParentDeptId(deptId);
				// Reaching the root or an unknown parent returns the empty list.
				if("root_node_id".equals(parentid)||"".equals(parentid))
					return monthList;
				deptId = parentid;
				lstConditions = new ArrayList(1);
				lstConditions.add("%"+deptId+"%");
				list = Access.getMultiList(sql, lstConditions);
			}
			if(list!=null){
				for(int i=0; i<list.size(); i++){
					List kqsz = (List) list.get(i);
					String sy = kqsz.get(0).toString();
					String sm = kqsz.get(1).toString();
					String ey = kqsz.get(2).toString();
					String em = kqsz.get(3).toString();
					monthList = getKqy(sy, sm, ey, em, monthList);
				}
			}else{
				return monthList;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return monthList;
	}
	
	/**
	 * 获取所有工作日
	 * @param yearmonth 当前考勤月 yyyy-MM
	 * @param kqszid
	 * @return
	 */
	public static List getAllKqszGzr(String yearmonth,String kqszid){
		List gzrList = new ArrayList();
		String parentid = "";
		// A null or empty yearmonth returns an empty list without querying.
		if(!"".equals(yearmonth)&&yearmonth!=null){
			try{
				// The subquery keeps a row only when no row with the same LIKE pattern, year,
				// month and F_DATE has a later CREATEDATE, so after repeated saves only the newest
				// batch per date is returned; the six parameters bind the outer query and the
				// subquery in turn.
				String sql = "SELECT A.* FROM TZ_OA_ATTENDANCE_WORKDAY A WHERE A.UNITID like ? AND A.F_YEAR = ? AND A.F_MONTH = ?" +
					" AND (SELECT COUNT(*) FROM TZ_OA_ATTENDANCE_WORKDAY WHERE UNITID like ? AND F_YEAR = ? AND F_MONTH = ?" +
					" AND F_DATE = A.F_DATE AND CREATEDATE>A.CREATEDATE)=0 order by A.f_date asc";
				List objList = new ArrayList(6);
				objList.add("%"+kqszid+"%");
				objList.add(yearmonth.split("-")[0]);
				objList.add(yearmonth.split("-")[1]);
				objList.add("%"+kqszid+"%");
				objList.add(yearmonth.split("-")[0]);
				objList.add(yearmonth.split("-")[1]);
				gzrList = Access.getMultiObject(sql, objList, Kqgzr.class);
				// With no workdays for this unit, the same month is looked up for each ancestor
				// department in turn.
				while(gzrList==null||gzrList.size()==0){
					parentid = getParentDeptId(kqszid);
					if("root_node_id".equals(parentid)||"".equals(parentid))
						return gzrList;
					kqszid = parentid;
					objList = new ArrayList(6);
					objList.add("%"+kqszid+"%");
					objList.add(yearmonth.split("-")[0]);
					objList.add(yearmonth.split("-")[1]);
					objList.add("%"+kqszid+"%");
					objList.add(yearmonth.split("-")[0]);
					objList.add(yearmonth.split("-")[1]);
					gzrList = Access.getMultiObject(sql, objList, Kqgzr.class);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}else
			return gzrList;
		return gzrList;
	}
	
	/**
	 * 转换时间
	 * @param time
	 * @return
	 */
	public static int getFormatTime(String time){
		String hour ;
		String minute;
		// 1500 is returned for out-of-range or unparseable input and is larger than 1440, the
		// minutes in 24 hours; e.g. "8" gives 480, "8:30" gives 510, "25" gives 1500.
		int errTime = 1500;
		try{
			// A value without ':' is read as whole hours.
			if(time.indexOf(":")==-1){
				if(Integer.parseInt(time)<0||Integer.parseInt(time)>24)
					return errTime;
				return Integer.parseInt(time)*60;
			}
			hour = time.split(":")[0];
			minute = time.split(":")[1];
			if(Integer.parseInt(hour)<0||Integer.parseInt(hour)>24)
				return errTime;
			if(Integer.parseInt(minute)<0||Integer.parseInt(minute)>60)
				return errTime;
			return Integer.parseInt(hour)*60+Integer.parseInt(minute);
		}catch(NumberFormatException e){
			e.printStackTrace();
			return errTime;
		}
	}
	
	/**
	 * 根据当前部门，取父级部门ID，如果没有则返回空字符串
	 * @param deptId
	 * @return
	 */
	public static String getParentDeptId(String deptId){
		String parentid = "";
		// Any failure, including no row for the id, returns "", which callers treat like
		// "root_node_id" and stop climbing.
		String sql = "select d.parent_id from TO_HORIZON_dept d where d.id = ?";
		List lstConditions = new ArrayList(1);
		lstConditions.add(deptId);
		try{
			List list = Access.getSingleList(sql, lstConditions);
			parentid = list.get(0).toString();
		}catch(Exception e){
			return "";
		}
		return parentid;
	}
	
	/**
	 * 枚举出两个年月之间的月份
	 * @param sy 
	 * @param sm
	 * @param ey
	 * @param em
	 * @param monthList
	 * @return
	 */
	public static ArrayList getKqy(String sy,String sm,String ey,String em,ArrayList monthList){
		// Across years the first year runs from sm to 12, the last from 1 to em and every year
		// between covers all 12; if sy is after ey no month is added.
		if(!sy.equals(ey)){
			for(int j=Integer.parseInt(sy);j<=Integer.parseInt(ey);j++){
				if(j==Integer.parseInt(sy)){
					for(int k=Integer.parseInt(sm);k<=12;k++){
						if(Integer.toString(k).length()!=2){
							monthList.add(j+"-0"+k);
						}else{
							monthList.add(j+"-"+k);
						}
					}
				}else if(j==Integer.parseInt(ey)){
					for(int k=1;k<=Integer.parseInt(em);k++){
						if(Integer.toString(k).length()!=2){
							monthList.add(j+"-0"+k);
						}else{
							monthList.add(j+"-"+k);
						}
					}
				}else{
					for(int k=1;k<=12;k++){
						if(Integer.toString(k).length()!=2){
							monthList.add(j+"-0"+k);
						}else{
							monthList.add(j+"-"+k);
						}
					}
				}
			}
		}else{
			// Within one year the months run from sm to em, e.g. "2024","03" to "2024","05" gives
			// "2024-03", "2024-04", "2024-05".
			if(!sm.equals(em)){
				for(int j=Integer.parseInt(sm);j<=Integer.parseInt(em);j++){
					if(Integer.toString(j).length()!=2){
						monthList.add(sy+"-0"+j);
					}else{
						monthList.add(sy+"-"+j);
					}
				}
			}else{
				// When the start and end are the same month, sm is added padded as above.
				monthList.add(addStringMonth(sy+"-"+sm, 0));
			}
		}
		
		return monthList;
	}
}
