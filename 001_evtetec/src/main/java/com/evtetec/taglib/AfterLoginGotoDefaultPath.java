package com.evtetec.taglib;

import javax.servlet.http.HttpServletRequest;

/**
 * The logged-in user's skin folder under the skins root.
 */
public class AfterLoginGotoDefaultPath extends AbstractUserStyleTag {

    private static final long serialVersionUID = 1L;
    private static final String defaultDepository = "/resource/skins";

    @Override
    protected String getDefaultDepository() {
        return defaultDepository;
    }

    /**
     * The product directory and the user's style below the skins root, e.g. "/default" or, with
     * the product directory "/hz", "/hz/blue".
     */
    public String getDefaultPath(HttpServletRequest request) {
        return getRoot().substring(defaultDepository.length()) + getStyle(request);
    }
}
