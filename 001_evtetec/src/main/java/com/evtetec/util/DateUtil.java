package com.evtetec.util;

import com.evtetec.exception.HorizonException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** The current time as yyyy-MM-dd HH:mm:ss. */
    public static String getNow() {
        return formatDateTime(new Date(), DATE_TIME);
    }

    /** The date in that SimpleDateFormat pattern. */
    public static String formatDateTime(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /** The date the text gives in that pattern (null: yyyy-MM-dd HH:mm:ss). */
    public static Date getDate(String date, String format) {
        try {
            return new SimpleDateFormat(format == null ? DATE_TIME : format).parse(date);
        } catch (ParseException e) {
            throw new HorizonException("not a date: " + date);
        }
    }

    /** The date moved by that many days (back when negative). */
    public static Date addDateDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }
}
