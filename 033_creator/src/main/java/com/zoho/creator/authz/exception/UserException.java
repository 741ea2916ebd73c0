/*
 * Checked exception used by the user operations below, built from a message, a cause, or both.
 */
package com.zoho.creator.authz.exception;

public class UserException extends Exception {

    public UserException(String message) {
        super(message);
    }

    public UserException(Throwable cause) {
        super(cause);
    }

    public UserException(String message, Throwable cause) {
        super(message, cause);
    }
}
