/*
 * Record-job version of AsyncException. The two constructors without a map accept only
 * RecordJobErrorCode, while the two that take a map accept any AsyncErrorCode.
 */
package com.zoho.creator.async.recordjob.exception;

import com.zoho.creator.async.exception.AsyncException;

import java.util.Map;

public class RecordJobException extends AsyncException {

    public RecordJobException(RecordJobErrorCode errorCode, String message) {
        super(errorCode, message);
    }

    public RecordJobException(RecordJobErrorCode errorCode, String message, Throwable throwable) {
        super(errorCode, message, throwable);
    }

    public RecordJobException(AsyncErrorCode errorCode, String message, Map<String, Object> errorInfo) {
        super(errorCode, message, errorInfo);
    }

    public RecordJobException(AsyncErrorCode errorCode, String message, Map<String, Object> errorInfo,
                              Throwable throwable) {
        super(errorCode, message, errorInfo, throwable);
    }

    /**
     * Its one constant, ENQUEUE_FAILED, is thrown when sending to the queue fails. Its code is the
     * constant's name.
     */
    public enum RecordJobErrorCode implements AsyncErrorCode {
        ENQUEUE_FAILED
    }
}
