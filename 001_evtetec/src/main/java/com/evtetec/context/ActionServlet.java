/*
 * init parses the action configuration once into an element tree that every request then reads.
 * service refuses requests without a session user, splits the servlet path into an action name and
 * a method name, and looks them up with named. It instantiates the action class by reflection and
 * calls the method. It then either writes the Context's response content or forwards to the result
 * page, searching the method, then the action, then the root for the result.
 */
package com.evtetec.context;

import com.evtetec.util.SessionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Runs {@code <path>/<name>.<method>.do}: WEB-INF/control-conf/action-config.xml names the action's class, the
 * Java method that the URL's method calls and the page of each result. A new action object serves each request;
 * its method returns a result name, whose page the request is forwarded to, unless the action set a response
 * content, which is written instead. A request without a logged-in user goes to the login page.
 */
public class ActionServlet extends HttpServlet {

    /**
     * Read once in init; edits to this file take effect only when the servlet is initialized
     * again.
     */
    public static final String CONFIG = "/WEB-INF/control-conf/action-config.xml";

    private Element config;

    public void init() throws ServletException {
        try (InputStream in = getServletContext().getResourceAsStream(CONFIG)) {
            config = new SAXReader().read(in).getRootElement();
        } catch (IOException | DocumentException e) {
            throw new ServletException("cannot read " + CONFIG, e);
        }
    }

    protected void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // getSession(false) creates no session, so a request without one is also redirected to the
        // login page under the context path.
        if (SessionUtil.getUserId(request.getSession(false)) == null) {
            response.sendRedirect(request.getContextPath() + "/login.jsp");
            return;
        }
        String path = request.getServletPath();
        // For the servlet path "/menu/menuAction.list.do", this gives "menuAction.list"; the last
        // four characters are cut on the assumption that the mapping ends in ".do".
        String call = path.substring(path.lastIndexOf('/') + 1, path.length() - ".do".length());
        int dot = call.lastIndexOf('.');
        // Splitting at the last dot allows dots in the action name: "a.b.list" is action "a.b"
        // with method "list". A call without a dot gives 404.
        Element action = dot < 0 ? null : named(config, "action", call.substring(0, dot));
        Element method = action == null ? null : named(action, "method", call.substring(dot + 1));
        if (method == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String result;
        try {
            Object instance = Class.forName(action.attributeValue("class")).getDeclaredConstructor().newInstance();
            // The call attribute picks the Java method; without it, the URL's method name is used.
            String javaMethod = method.attributeValue("call", method.attributeValue("name"));
            // It must be a public no-argument method, and its return value is taken as the result
            // name.
            result = (String) instance.getClass().getMethod(javaMethod).invoke(instance);
        } catch (InvocationTargetException e) {
            // The action's own exception, rather than the reflection wrapper, becomes the cause.
            throw new ServletException(path, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new ServletException(path, e);
        }
        // The action sets this on the thread's Context during invoke, so the text answer takes
        // precedence over any result page.
        String content = ContextFactory.getContext().getResponseContent();
        if (content != null) {
            response.setContentType("text/html;charset=UTF-8");
            response.getWriter().write(content);
            return;
        }
        // The narrowest scope is searched first, so a method-level result overrides one with the
        // same name on the action or at the root.
        Element page = named(method, "result", result);
        page = page != null ? page : named(action, "result", result);
        page = page != null ? page : named(config, "result", result);
        if (page == null) {
            throw new ServletException(path + " gave the result " + result + ", which has no page");
        }
        request.getRequestDispatcher(page.attributeValue("page")).forward(request, response);
    }

    /**
     * Returns the first direct child with the tag whose name attribute equals name, or null.
     */
    private static Element named(Element parent, String tag, String name) {
        for (Element element : parent.elements(tag)) {
            if (element.attributeValue("name").equals(name)) {
                return element;
            }
        }
        return null;
    }
}
