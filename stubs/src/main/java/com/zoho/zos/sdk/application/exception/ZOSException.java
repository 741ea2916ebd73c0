package com.zoho.zos.sdk.application.exception;

// Stand-in for the object store SDK's checked failure, carrying an error code.
public class ZOSException extends Exception {

    public enum ErrorCode {
        KEY_NOT_FOUND,
        KEY_CONFLICT,
        ELEMENT_ALREADY_EXISTS,
        SERVICE_UNAVAILABLE
    }

    private final ErrorCode errorCode;

    public ZOSException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ZOSException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
