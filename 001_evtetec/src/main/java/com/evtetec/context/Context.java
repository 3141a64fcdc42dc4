package com.evtetec.context;

import com.evtetec.exception.HorizonException;
import com.evtetec.module.Pages;
import com.evtetec.util.ResourceUtils;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.util.Arrays;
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

    /**
     * A new bean of the class, each of its String properties set from the request parameter of the property's name
     * (e.g. menuCode); a property without its parameter keeps its default.
     */
    public Object getDataObject(Class clazz) {
        try {
            Object bean = clazz.getDeclaredConstructor().newInstance();
            for (Method setter : clazz.getMethods()) {
                if (setter.getName().startsWith("set") && Arrays.equals(setter.getParameterTypes(), new Class[] {String.class})) {
                    String value = getParameter(Introspector.decapitalize(setter.getName().substring(3)));
                    if (value != null) {
                        setter.invoke(bean, value);
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new HorizonException("cannot fill " + clazz.getName() + " from the request", e);
        }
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

    /** The session's attribute; null when there is no session. */
    public Object getSessionAttribute(String name) {
        return SessionUtil.getAttribute(request.getSession(false), name);
    }

    /**
     * The page of a list the request asks for: parameter currentPage (from 1) and pageSize, else the
     * first page of 10 rows. It is kept as the request attribute pages, for the result page.
     */
    public Pages getPages() {
        Pages pages = new Pages();
        if (StringUtil.hasValue(getParameter("currentPage"))) {
            pages.setCurrentPage(Integer.parseInt(getParameter("currentPage")));
        }
        if (StringUtil.hasValue(getParameter("pageSize"))) {
            pages.setPageSize(Integer.parseInt(getParameter("pageSize")));
        }
        setRequestAttribute("pages", pages);
        return pages;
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
