package com.zoho.commons.exception.sql;

// Stand-in for the maker's TxnTimeoutException (a kind of database error).
public class TxnTimeoutException extends ZCLSQLException {
    public TxnTimeoutException(String message) {
        super(message);
    }

    public TxnTimeoutException(Throwable cause) {
        super(cause);
    }

    public TxnTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
