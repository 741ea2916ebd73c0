package com.zoho.commons.exception;

// Stand-in for the maker's DataProcessRuntimeException.
public class DataProcessRuntimeException extends RuntimeException {
    public DataProcessRuntimeException() {
        super();
    }

    public DataProcessRuntimeException(String message) {
        super(message);
    }

    /** Message made of the given parts. */
    public DataProcessRuntimeException(Object[] messageParts) {
        super(java.util.Arrays.toString(messageParts));
    }

    public DataProcessRuntimeException(Throwable cause) {
        super(cause);
    }

    public DataProcessRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
