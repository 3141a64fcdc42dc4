package com.evtetec.db.xconnection;

/**
 * No data source is registered under the identifier asked for.
 */
public class InvalidIdentifierException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidIdentifierException(String identifier) {
        super("no data source with the identifier " + identifier);
    }
}
