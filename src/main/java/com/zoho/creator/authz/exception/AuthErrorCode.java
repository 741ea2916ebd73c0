/*
 * Contract for the error-code enums. getErrorCode returns name(), and getMessage(args) passes
 * getMessage() to String.format.
 */
package com.zoho.creator.authz.exception;

public interface AuthErrorCode {

    default String getErrorCode() {
        return name();
    }

    int getCode();

    String name();

    default String getMessage(Object... args) {
      return String.format(getMessage(), args);
    }

    String getMessage();
}
