package com.evtetec.components.uri.authconfig.validator;

/**
 * Makes the keepers of the addresses whose use rights check.
 */
public class AuthURIFactory {

    /** The keeper of the addresses of that kind ("SM": the links of the system's menus). */
    public static AuthURI getNewInstance(String uriType) {
        return new AuthURI(uriType);
    }
}
