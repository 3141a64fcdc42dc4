package com.evtetec.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /** The current time as yyyy-MM-dd HH:mm:ss. */
    public static String getNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
