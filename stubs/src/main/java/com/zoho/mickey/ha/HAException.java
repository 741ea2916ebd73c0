package com.zoho.mickey.ha;

// Stand-in for the maker's HAException.
public class HAException extends RuntimeException {
    private final HAErrorCode errorCode;

    public HAException() {
        this(null, null);
    }

    public HAException(HAErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public HAErrorCode getErrorCode() {
        return errorCode;
    }
}
