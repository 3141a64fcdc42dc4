package com.evtetec.workflow.flowengine.pub;

import com.evtetec.util.DateUtil;

import java.util.Date;

/**
 * The workflow engine's date handling: times as the engine writes them (yyyy-MM-dd HH:mm:ss, or a
 * leading part of it such as yyyy-MM-dd), moved and compared.
 */
public class XMLAccess {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The time the text gives; the parts it leaves off are 0 ("2024-03-05" is midnight). */
    public Date getDateTime(String dateTime) {
        return DateUtil.getDate(dateTime, FORMAT.substring(0, Math.min(dateTime.length(), FORMAT.length())));
    }

    /** The time moved by amount units; the unit is "D" (days). */
    public Date adjust(String dateTime, int amount, String unit) {
        if (!"D".equals(unit)) {
            throw new IllegalArgumentException("unit " + unit);
        }
        return DateUtil.addDateDay(getDateTime(dateTime), amount);
    }

    /** Whether the first time is after the second. */
    public boolean isAfter(Date date, Date than) {
        return date.after(than);
    }
}
