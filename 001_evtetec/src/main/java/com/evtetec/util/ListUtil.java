package com.evtetec.util;

import java.util.List;

public class ListUtil {

    /** True for null and for an empty list. */
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
