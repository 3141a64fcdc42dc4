package com.evtetec.util;

public class StringUtil {

    public static boolean hasValue(String value) {
        return value != null && value.trim().length() > 0;
    }
}
