package com.evtetec.util;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.i18n.I18NResLoader;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Messages by key in the session's language, from WEB-INF/lang/&lt;language&gt;/message.xml.
 */
public class LanguageUtil {

    private static final String RESOURCE = "message";

    /** The message in the language of the request being served; null when there is none. */
    public static String getInfo(String key) {
        return getInfo(key, ContextFactory.getContext());
    }

    /** The message in the language of the session of the request or Context given; null when there is none. */
    public static String getInfo(String key, Object requestOrContext) {
        Object language = null;
        if (requestOrContext instanceof HttpServletRequest) {
            language = SessionUtil.getAttribute(((HttpServletRequest) requestOrContext).getSession(false), SessionUtil.LANGUAGE);
        } else if (requestOrContext instanceof Context) {
            language = ((Context) requestOrContext).getSessionAttribute(SessionUtil.LANGUAGE);
        }
        Properties messages = I18NResLoader.get(ResourceUtils.projectPath() + "/WEB-INF/lang", RESOURCE, (String) language);
        return messages == null ? null : messages.getProperty(key);
    }

    /** The message with its placeholder {name} replaced by the value. */
    public static String replace(String message, String name, String value) {
        return message.replace("{" + name + "}", value);
    }
}
