/*
 * Reads back, by fixed attribute names, the values the login stores in the HTTP session. Each
 * reader tolerates a missing session and returns null for it.
 */
package com.evtetec.util;

import javax.servlet.http.HttpSession;

/**
 * What the login puts into the session, read back by name.
 */
public class SessionUtil {

    /**
     * The key names are shared with the code that writes the session, so renaming one breaks that
     * code's reads.
     */
    public static final String USER_ID = "HZ_SESSION_USER_ID";
    public static final String USER_NAME = "HZ_SESSION_USER_NAME";
    public static final String DEPT_ID = "HZ_SESSION_DEPT_ID";
    public static final String DEPT_NAME = "HZ_SESSION_DEPT_NAME";
    public static final String TENANT_CODE = "HZ_SESSION_TENANT_CODE";
    public static final String LANGUAGE = "HZ_CHOOSE_LANGUAGE";
    public static final String USER_STYLE = "HZ_SESSION_USER_STYLE";

    /** The attribute, or null when there is no session. */
    public static Object getAttribute(HttpSession session, String name) {
        return session == null ? null : session.getAttribute(name);
    }

    public static String getUserId(HttpSession session) {
        return (String) getAttribute(session, USER_ID);
    }

    /**
     * Returned uncast, as the stored Object, unlike the other readers, which cast to String.
     */
    public static Object getUserName(HttpSession session) {
        return getAttribute(session, USER_NAME);
    }

    public static String getDeptId(HttpSession session) {
        return (String) getAttribute(session, DEPT_ID);
    }

    public static String getDeptName(HttpSession session) {
        return (String) getAttribute(session, DEPT_NAME);
    }

    public static String getTenantCode(HttpSession session) {
        return (String) getAttribute(session, TENANT_CODE);
    }
}
