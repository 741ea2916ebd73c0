package com.zoho.commons.exception;

// Stand-in for the maker's InitializationException.
public class InitializationException extends RuntimeException {
    public InitializationException() {
        super();
    }

    public InitializationException(String message) {
        super(message);
    }

    public InitializationException(Throwable cause) {
        super(cause);
    }

    public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
