/*
 * Unchecked record-job error that takes any runtime error code, with or without a cause. It offers
 * no constructors that take an error-info map.
 */
package com.zoho.creator.async.recordjob.exception;

import com.zoho.creator.async.exception.AsyncRuntimeException;

public class RecordJobRuntimeException extends AsyncRuntimeException {
    public RecordJobRuntimeException(AsyncErrorCode errorCode, String message) {
        super(errorCode, message);
    }

    public RecordJobRuntimeException(AsyncErrorCode errorCode, String message, Throwable throwable) {
        super(errorCode, message, throwable);
    }
}
