package com.evtetec.util;

/**
 * Text made safe for HTML.
 */
public class HTMLHelper {

    /** The text with &amp;, &lt;, &gt;, &quot; and ' as character references; null for null. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
