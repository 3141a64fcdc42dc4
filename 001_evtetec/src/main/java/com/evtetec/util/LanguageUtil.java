package com.evtetec.util;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.i18n.I18NResLoader;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Messages by key in the session's language, from WEB-INF/lang/&lt;language&gt;/message.xml; a language without
 * that file reads the Chinese one (zh_CN), the language of the code's own texts.
 */
public class LanguageUtil {

    private static final String RESOURCE = "message";
    private static final String DEFAULT_LANGUAGE = "zh_CN";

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
        String dir = ResourceUtils.projectPath() + "/WEB-INF/lang";
        Properties messages = I18NResLoader.get(dir, RESOURCE, (String) language);
        if (messages == null) {
            messages = I18NResLoader.get(dir, RESOURCE, DEFAULT_LANGUAGE);
        }
        return messages == null ? null : messages.getProperty(key);
    }

    /** The message with its placeholder {name} replaced by the value. */
    public static String replace(String message, String name, String value) {
        return message.replace("{" + name + "}", value);
    }
}
