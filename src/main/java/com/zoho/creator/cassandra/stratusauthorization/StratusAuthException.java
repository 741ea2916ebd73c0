/*
 * Defines the checked exception for the auth-data API. Its message is an error code string rather
 * than free text. ErrorCodes holds those strings, and each one equals its own constant name, so a
 * caller can compare getMessage() against a constant to tell failures apart.
 */
package com.zoho.creator.cassandra.stratusauthorization;

public class StratusAuthException extends Exception {

    public StratusAuthException(String errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }

    public StratusAuthException(String errorCode) {
        super(errorCode);
    }

    /**
     * The codes fall into groups: argument checks on bucket name, object key, auth data and TTL;
     * failures while adding or getting data; size and TTL limits; and a not-implemented code.
     */
    public static class ErrorCodes {
        public static final String BUCKET_NAME_CANNOT_BE_NULL_OR_EMPTY = "BUCKET_NAME_CANNOT_BE_NULL_OR_EMPTY";
        public static final String OBJECT_KEY_CANNOT_BE_NULL_OR_EMPTY = "OBJECT_KEY_CANNOT_BE_NULL_OR_EMPTY";
        public static final String AUTH_DATA_CANNOT_BE_NULL = "AUTH_DATA_CANNOT_BE_NULL";
        public static final String TTL_CANNOT_BE_LESS_THAN_OR_EQUAL_TO_ZERO = "TTL_CANNOT_BE_LESS_THAN_OR_EQUAL_TO_ZERO";

        public static final String EXCEPTION_WHILE_ADDING_AUTH_DATA = "EXCEPTION_WHILE_ADDING_AUTH_DATA";
        public static final String EXCEPTION_WHILE_GETTING_AUTH_DATA = "EXCEPTION_WHILE_GETTING_AUTH_DATA";

        public static final String AUTH_DATA_CANNOT_EXCEED_THE_MAX_LIMIT = "AUTH_DATA_CANNOT_EXCEED_THE_MAX_LIMIT";
        public static final String TTL_CANNOT_BE_GREATER_THAN_THE_MAX_LIMIT = "TTL_CANNOT_BE_GREATER_THAN_THE_MAX_LIMIT";
        public static final String METHOD_NOT_IMPLEMENTED = "METHOD_NOT_IMPLEMENTED";
    }
}
