package com.zoho.commons.exception.sql;

// Stand-in for the maker's unchecked database error.
public class ZCLSQLException extends RuntimeException {
    public ZCLSQLException(String message) {
        super(message);
    }

    public ZCLSQLException(Throwable cause) {
        super(cause);
    }

    public ZCLSQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
