/*
 * Holds one row of TZ_OA_ATTENDANCE_WORKDAY as string fields. KqglUtil.createGzr fills year,
 * month, date, unit id and creation time for each weekday and saves the list through Access, and
 * getAllKqszGzr maps query rows back into this class with Access.getMultiObject. createGzr does
 * not set the two work periods' start and end times.
 */
package com.evtetec.framework.workcalendar;

import com.evtetec.util.DateUtil;

import java.util.Date;

public class Kqgzr {
	String id;
	String fYear;
	String fMonth;
	/**
	 * Defaults to the current date and time, while createGzr overwrites it with a "yyyy-MM-dd"
	 * date.
	 */
	String fDate = DateUtil.formatDateTime(new Date(System.currentTimeMillis()),
	"yyyy-MM-dd HH:mm:ss");
	String unitid;
	/**
	 * Holds a "yyyy-MM-dd HH:mm:ss" string, which getAllKqszGzr compares to keep only the newest
	 * rows per date.
	 */
	String createdate;
	String sbegintime;//时段一上班时间
	String sendtime;//时段一下班时间
	String xbegintime;//时段二上班时间
	String xendtime;//时段二下班时间

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getFDate() {
		return fDate;
	}

	public void setFDate(String date) {
		fDate = date;
	}

	public String getFMonth() {
		return fMonth;
	}

	public void setFMonth(String month) {
		fMonth = month;
	}

	public String getFYear() {
		return fYear;
	}

	public void setFYear(String year) {
		fYear = year;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSbegintime() {
		return sbegintime;
	}

	public void setSbegintime(String sbegintime) {
		this.sbegintime = sbegintime;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getUnitid() {
		return unitid;
	}

	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}

	public String getXbegintime() {
		return xbegintime;
	}

	public void setXbegintime(String xbegintime) {
		this.xbegintime = xbegintime;
	}

	public String getXendtime() {
		return xendtime;
	}

	public void setXendtime(String xendtime) {
		this.xendtime = xendtime;
	}
	
}
