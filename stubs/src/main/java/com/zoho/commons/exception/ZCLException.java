package com.zoho.commons.exception;

// Stand-in for the maker's ZCLException.
public class ZCLException extends RuntimeException {
    public ZCLException() {
        super();
    }

    public ZCLException(String message) {
        super(message);
    }

    public ZCLException(Throwable cause) {
        super(cause);
    }

    public ZCLException(String message, Throwable cause) {
        super(message, cause);
    }
}
