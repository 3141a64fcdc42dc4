package com.evtetec.context;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

/**
 * Binds a Context to the test's thread, as ContextFilter does for a request, for code that reads it outside
 * one (e.g. its project path). Its request answers null to everything.
 */
public class TestContext {

    public static Context bind() {
        Context context = new Context((HttpServletRequest) Proxy.newProxyInstance(TestContext.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, method, args) -> null));
        ContextFactory.bind(context);
        return context;
    }
}
