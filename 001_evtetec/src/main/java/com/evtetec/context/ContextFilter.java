/*
 * Binds a fresh Context for the request to the thread before the rest of the chain runs, and
 * removes it in a finally block.
 */
package com.evtetec.context;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Binds a {@link Context} to the thread for every request, and unbinds it after.
 */
public class ContextFilter implements Filter {

    public void init(FilterConfig config) {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // Binding before chain.doFilter lets ActionServlet and the actions reach the request
        // through ContextFactory.
        ContextFactory.bind(new Context((HttpServletRequest) request));
        try {
            chain.doFilter(request, response);
        } finally {
            // Unbinding even on an exception keeps a pooled thread from carrying this request's
            // context into the next one.
            ContextFactory.unbind();
        }
    }

    public void destroy() {
    }
}
