/*
 * The platform's unchecked exception; the second constructor keeps the underlying cause, as
 * ConnectionFactory does with a SQLException.
 */
package com.evtetec.exception;

/**
 * The platform's unchecked exception.
 */
public class HorizonException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HorizonException(String message) {
        super(message);
    }

    public HorizonException(String message, Throwable cause) {
        super(message, cause);
    }
}
