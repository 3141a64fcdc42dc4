package com.evtetec.context;

import com.evtetec.util.ResourceUtils;
import com.evtetec.util.SessionUtil;

import java.util.Collections;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * One request as actions, pages and tags see it: its parameters and attributes, the logged-in user's
 * session, the message a result page shows and the text an action answers with instead of a page.
 * {@link ContextFilter} binds one to the thread for every request; {@link ContextFactory#getContext()} returns it.
 */
public class Context {

    /** The request attribute that holds the message the result pages show. */
    public static final String MESSAGE = "message";

    private final HttpServletRequest request;
    private String responseContent;

    public Context(HttpServletRequest request) {
        this.request = request;
    }

    public String getParameter(String name) {
        return request.getParameter(name);
    }

    public String[] getParameterValues(String name) {
        return request.getParameterValues(name);
    }

    public Iterator getParameterNames() {
        return Collections.list(request.getParameterNames()).iterator();
    }

    public String getServletPath() {
        return request.getServletPath();
    }

    /** The web root on disk, without a trailing slash. */
    public String getProjectPath() {
        return ResourceUtils.projectPath();
    }

    public String getUserId() {
        return SessionUtil.getUserId(request.getSession(false));
    }

    public String getDeptId() {
        return SessionUtil.getDeptId(request.getSession(false));
    }

    public String getTenantCode() {
        return SessionUtil.getTenantCode(request.getSession(false));
    }

    public Object getRequestAttribute(String name) {
        return request.getAttribute(name);
    }

    public void setRequestAttribute(String name, Object value) {
        request.setAttribute(name, value);
    }

    public void setSessionAttribute(String name, String value) {
        request.getSession().setAttribute(name, value);
    }

    public void setMessage(String message) {
        request.setAttribute(MESSAGE, message);
    }

    /** The text to answer with instead of the result's page; null when the action set none. */
    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }
}
