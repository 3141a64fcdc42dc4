package com.evtetec.util;

public class StringUtil {

    public static boolean hasValue(String value) {
        return value != null && value.trim().length() > 0;
    }

    /** The text with &amp;, &lt;, &gt;, " and ' escaped for HTML and XML; null stays null. */
    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The text of encode's output again: the five character references back to their characters; null stays null. */
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&amp;", "&");
    }
}
