/*
 * Decides whether a current time has passed a warning deadline set adjustNum days after a start
 * time. isOverPass picks the path by adjustType: "0" counts workdays, and any other value counts
 * natural days. The workday path asks getKqsz for the dates in TZ_OA_ATTENDANCE_WORKDAY on or
 * after the start day. It takes the entry at index adjustNum as the deadline day, keeps the
 * start's time of day, and compares. A null time or too few workday rows gives false, meaning not
 * overdue.
 */
package com.evtetec.framework.processingtime;

import com.evtetec.db.Access;
import com.evtetec.workflow.flowengine.impl.entity.XMLExpend;
import com.evtetec.workflow.flowengine.pub.StaticFun;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>工作日校验类
 */
public class ProcessingTime extends XMLExpend {
	
	/**
	 * 日志对象
	 */
	private Logger logger = Logger.getLogger(ProcessingTime.class);
	
	
	/**
	 * 是否超时
	 * @param date1  //当前时间
	 * @param date2  //预警时间
	 * @param adjustNum //时长
	 * @param adjustType //预警类型：0工作日，其他为自然日
	 * @return       true：已超时，false ：未超时
	 */
	public boolean isOverPass(String date1,String date2,int adjustNum,String adjustType){
		logger.info("current date is : "+date1);
		logger.info("over pass date is : "+date2);
		logger.info("type is :"+(adjustType.equals("0")?"工作日":"自然日"));
		if("0".equals(adjustType))
			return isOverPassWorkDay(date1,date2,adjustNum);
		
		Date nowDate = StaticFun.getXMLAccess().getDateTime(date1);
 		// In the natural-day path the warning time is date2 shifted by adjustNum through adjust
 		// with unit "D", with no calendar lookup.
 		Date waring  = StaticFun.getXMLAccess().adjust(date2, adjustNum, "D");
 		return StaticFun.getXMLAccess().isAfter(nowDate, waring); 	
		
	}
	
	/**
	 * 是否用超时 （工作日）
	 */
	private boolean isOverPassWorkDay(String date1,String date2,int adjustNum){
		if(date1 == null){
			logger.info("date1 is null！");
			return false;
		}
    	List list = this.getKqsz(date2, adjustNum);
		if(list == null){
			logger.error("Attendance set is error！");
			return false;
		}
		// Because the query uses >=, the rows start at date2's own day when that day is a workday.
		// With adjustNum 0 that day is itself the deadline; with 3 it is the fourth listed day.
		// Each row is a list whose index 0 holds f_date.
		List result = (List)list.get(adjustNum);
		
		String warningDateStr = result.get(0).toString();
		// Dates carry their time after a space at index 10, so substring(11) copies date2's time
		// of day onto the workday date. A date-only date2 leaves the workday date as it is.
		if (date2 != null && date2.length() > 10) {
			warningDateStr = warningDateStr + " " +date2.substring(11);
		}

		Date warning = StaticFun.getXMLAccess().getDateTime(warningDateStr);
	
		logger.info("warning date is :"+warningDateStr);
		Date nowDate = StaticFun.getXMLAccess().getDateTime(date1);
		logger.info("now date is :"+nowDate);
		
		return StaticFun.getXMLAccess().isAfter(nowDate, warning); 
 		
	}
	
	/**
	 * 获取从预警日期开始的工作日
	 * @param date2  //预警的时间
	 * @param adjustNum //调整的工作日天数
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private List getKqsz(String date2,int adjustNum){
		if(date2 == null){
			logger.info("date2 is null！");
			return null;
		}
		// Each unit has its own rows of the same days: distinct keeps one row a day.
		String sql = "select distinct t.f_date from TZ_OA_ATTENDANCE_WORKDAY t " +
        "where to_date(t.f_date,'YYYY-MM-DD')>=to_date(?,'YYYY-MM-DD') " +
        "order by t.f_date";	
		List params = new ArrayList(1);
		// Only the yyyy-MM-dd prefix is bound, matching the to_date mask, so date2 must have at
		// least ten characters.
		params.add(date2.substring(0, 10));
		List list = Access.getMultiList(sql, params);
        if(list == null){
        	logger.error("Attendance set is error！");
			return null;
        }
        // the caller reads the entry at index adjustNum
        if(list.size()<=adjustNum){
        	logger.error("Attendance set is error！");
			return null;
        }
        
            
		return list;
	}

}
