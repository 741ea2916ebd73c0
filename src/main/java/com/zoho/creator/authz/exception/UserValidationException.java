/*
 * Subtype of UserException, so any handler catching UserException also catches it; it offers the
 * same three constructors.
 */
package com.zoho.creator.authz.exception;

public class UserValidationException extends UserException {

    public UserValidationException(String message) {
        super(message);
    }

    public UserValidationException(Throwable cause) {
        super(cause);
    }

    public UserValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
