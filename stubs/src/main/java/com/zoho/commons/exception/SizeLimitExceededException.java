package com.zoho.commons.exception;

// Stand-in for the maker's SizeLimitExceededException.
public class SizeLimitExceededException extends RuntimeException {
    public SizeLimitExceededException() {
        super();
    }

    public SizeLimitExceededException(String message) {
        super(message);
    }

    public SizeLimitExceededException(Throwable cause) {
        super(cause);
    }

    public SizeLimitExceededException(String message, Throwable cause) {
        super(message, cause);
    }
}
