package com.zoho.commons.exception.sql;

// Stand-in for the maker's QueryTimeoutException (a kind of database error).
public class QueryTimeoutException extends ZCLSQLException {
    public QueryTimeoutException(String message) {
        super(message);
    }

    public QueryTimeoutException(Throwable cause) {
        super(cause);
    }

    public QueryTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
