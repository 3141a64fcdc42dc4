/*
 * Adds or removes one unit's workday row in TZ_OA_ATTENDANCE_WORKDAY, the table ProcessingTime
 * reads for workday deadlines. Both actions read unitid, yearmonth and dayNum from the request
 * context and fail if any of them is blank. They build F_DATE as yearmonth plus a two-digit day,
 * then save or delete the row. Each returns "success", or "error" after setting a message on the
 * context.
 */
package com.evtetec.framework.workcalendar;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 工作设置控制
 * 
 */
public class KqglAction {

	private static Logger logger = Logger.getLogger(KqglAction.class.getName());
	
	/**
	 * Parameters are bound in the order UNITID then F_DATE, so only the given unit's row for that
	 * day is removed.
	 */
	private static final String DEL_KQGZR_BY_UNITID_FDATE = "delete from TZ_OA_ATTENDANCE_WORKDAY where UNITID=? and F_DATE=?";
	
	private static final String EXEC_SUCCESS = "success";

	private static final String EXEC_FAIL = "error";
	
    String mysql="update TZ_OA_ATTENDANCE_WORKDAY set SBEGINTIME=?," +
    		"SENDTIME=?,XBEGINTIME=?,XENDTIME=? where F_year=? and F_month=?";
    
    /**
     * 保存工作日数据
     */
    public String saveGzr(){
    	
    	Context context = ContextFactory.getContext();
		
		String unitid = context.getParameter("unitid");
		String yearmonth = context.getParameter("yearmonth");
		String dayNum = context.getParameter("dayNum");
		if(unitid == null || "".equals(unitid)){
			context.setMessage("没有获得考勤设置数据！");
			return EXEC_FAIL;
		}
		if(yearmonth == null || "".equals(yearmonth)){
			context.setMessage("没有获得考勤设置数据！");
			return EXEC_FAIL;
		}
		if(dayNum == null || "".equals(dayNum)){
			context.setMessage("没有获得考勤设置数据！");
			return EXEC_FAIL;
		}
		// Stored as the row's creation time.
		String nowdate = DateUtil.formatDateTime(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");
		
		Kqgzr kqgzr = new Kqgzr();
		kqgzr.setId(Access.getUUID());
		kqgzr.setUnitid(unitid);
		kqgzr.setCreatedate(nowdate);
		// yearmonth must have the form year-dash-month, such as yyyy-MM; split gives the year at
		// index 0 and the month at index 1.
		kqgzr.setFYear(yearmonth.split("-")[0]);
		kqgzr.setFMonth(yearmonth.split("-")[1]);
		// A dayNum of "7" becomes yearmonth-07 and "15" stays yearmonth-15. This keeps F_DATE in
		// the YYYY-MM-DD form that getKqsz's to_date and ordering need; a dayNum of three or more
		// characters is rejected.
		if(dayNum.length() == 1){
			kqgzr.setFDate(yearmonth+"-0"+dayNum);
		}else if(dayNum.length() == 2){
			kqgzr.setFDate(yearmonth+"-"+dayNum);
		}else{
			context.setMessage("参数传递不正确!");
			return EXEC_FAIL;
		}
		
		// The map ties the table name to the entity that saveObjectData writes.
		LinkedHashMap map = new LinkedHashMap(1);
		map.put("TZ_OA_ATTENDANCE_WORKDAY",kqgzr);
		if(Access.saveObjectData(map)){
			return EXEC_SUCCESS;
		}else{
			context.setMessage("保存操作失败!");
			return EXEC_FAIL;
		}
    }
    
    
    /**
     * 删除工作日数据
     */
    public String deleteGzr(){
    	
    	Context context = ContextFactory.getContext();
		
		String unitid = context.getParameter("unitid");
		String yearmonth = context.getParameter("yearmonth");
		String dayNum = context.getParameter("dayNum");
		if(unitid == null || "".equals(unitid)){
			context.setMessage("没有获得考勤设置数据！");
			return EXEC_FAIL;
		}
		if(yearmonth == null || "".equals(yearmonth)){
			context.setMessage("没有获得考勤设置数据！");
			return EXEC_FAIL;
		}
		if(dayNum == null || "".equals(dayNum)){
			context.setMessage("没有获得考勤设置数据！");
			return EXEC_FAIL;
		}

		// The order must match the two placeholders of the delete statement, unitid first.
		List objList = new ArrayList(2);
		objList.add(unitid);
		if(dayNum.length() == 1){
			objList.add(yearmonth+"-0"+dayNum);
		}else if(dayNum.length() == 2){
			objList.add(yearmonth+"-"+dayNum);
		}else{
			context.setMessage("参数传递不正确!");
			return EXEC_FAIL;
		}
		
		// Rows of other units for the same day remain, so getKqsz still lists that day while any
		// unit keeps it.
		if(Access.executeUpdate(DEL_KQGZR_BY_UNITID_FDATE,objList)){
			return EXEC_SUCCESS;
		}else{
			context.setMessage("删除操作失败!");
			return EXEC_FAIL;
		}
    }

}
