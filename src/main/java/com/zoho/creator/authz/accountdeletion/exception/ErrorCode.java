/*
 * The default code and message both return name(), which every enum implementing this interface
 * supplies automatically.
 */
package com.zoho.creator.authz.accountdeletion.exception;

public interface ErrorCode {
    default String getCode () {
        return name();
    }

    default String getErrorMessage () {
        return name();
    }

    String name();
}
