package com.zoho.commons.exception.sql;

// Stand-in for the maker's BatchUpdateException (a kind of database error).
public class BatchUpdateException extends ZCLSQLException {
    public BatchUpdateException(String message) {
        super(message);
    }

    public BatchUpdateException(Throwable cause) {
        super(cause);
    }

    public BatchUpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}
