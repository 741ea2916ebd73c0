package com.adventnet.cache.exception;

import java.util.Arrays;

// Stand-in for the cache layer's checked failure, carrying an error code.
public class CacheException extends Exception {

    public enum ErrorCode {
        CACHE_READ_ERROR,
        CACHE_WRITE_ERROR,
        CACHE_NOT_FOUND,
        CACHE_TIMED_OUT,
        CACHE_REDIS_ERROR
    }

    public enum InternalErrorCode {
        CACHE_READ_ERROR,
        CACHE_WRITE_ERROR,
        CACHE_DELETE_ERROR,
        CACHE_NOT_FOUND,
        CACHE_TIMED_OUT,
        CACHE_REDIS_ERROR
    }

    private final Enum<?> errorCode;
    private String errorMsg;

    public CacheException(ErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public CacheException(ErrorCode errorCode, String detail) {
        super(errorCode.name() + " " + detail);
        this.errorCode = errorCode;
        this.errorMsg = detail;
    }

    public CacheException(ErrorCode errorCode, Throwable cause) {
        super(errorCode.name(), cause);
        this.errorCode = errorCode;
    }

    public CacheException(InternalErrorCode errorCode, Throwable cause) {
        super(errorCode.name(), cause);
        this.errorCode = errorCode;
    }

    public CacheException(Throwable cause) {
        super(cause);
        this.errorCode = null;
    }

    public CacheException(InternalErrorCode errorCode, Object[] args) {
        super(errorCode.name() + " " + Arrays.toString(args));
        this.errorCode = errorCode;
        this.errorMsg = Arrays.toString(args);
    }

    public Enum<?> getErrorCode() {
        return errorCode;
    }

    /** The detail given with the code, else the cause's message, else the code's name. */
    public String getErrorMsg() {
        if (errorMsg != null) {
            return errorMsg;
        }
        if (getCause() != null && getCause().getMessage() != null) {
            return getCause().getMessage();
        }
        return errorCode != null ? errorCode.name() : String.valueOf(getCause());
    }
}
