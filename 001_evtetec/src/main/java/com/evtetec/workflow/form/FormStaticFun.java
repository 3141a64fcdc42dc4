package com.evtetec.workflow.form;

import com.evtetec.authority.AuthenticationUtil;
import com.evtetec.util.SessionUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * The placeholders of forms, views and menus: a text's |name| stands for the value of name in a
 * replacement map.
 */
public class FormStaticFun {

    private static Logger logger = Logger.getLogger(FormStaticFun.class);

    /**
     * The replacement map of the logged-in user: userid, username, deptid and deptname from the
     * session, and alluserid, the ids AuthenticationUtil.getUserAllIds gives, quoted for an SQL IN list
     * ('a','b'). It is also put into the session as HZ_SESSION_EXPRESSION, a map holding it as defaultMap.
     */
    public static LinkedHashMap getDefaultReplaceMap(HttpServletRequest request) {
        HttpSession session = request.getSession();
        String userId = SessionUtil.getUserId(session);
        LinkedHashMap map = new LinkedHashMap();
        map.put("userid", userId);
        map.put("username", SessionUtil.getUserName(session));
        map.put("deptid", SessionUtil.getDeptId(session));
        map.put("deptname", SessionUtil.getDeptName(session));
        map.put("alluserid", "'" + AuthenticationUtil.getUserAllIds(userId).replaceAll(",", "','") + "'");
        LinkedHashMap expression = new LinkedHashMap();
        expression.put("defaultMap", map);
        session.setAttribute("HZ_SESSION_EXPRESSION", expression);
        return map;
    }

    /** The text with each |name| of the map replaced by its value (a null value by ""). */
    public static String replaceValue(String text, Map map) {
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            text = text.replace("|" + entry.getKey() + "|", entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return text;
    }

    /** Writes the message to the log. */
    public static void println(Object msg) {
        logger.info(msg);
    }
}
