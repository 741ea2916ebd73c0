/*
 * Unchecked counterpart of BatchJobException, built from a message, an optional cause and a code
 * of its own nested enum.
 */
package com.zoho.creator.async.batchjob.exception;

import com.zoho.creator.async.exception.AsyncRuntimeException;

/**
 * BatchJobRuntimeException
 */
public class BatchJobRuntimeException extends AsyncRuntimeException {

    public BatchJobRuntimeException(BatchJobErrorCode errorCode, String message) {
        super(errorCode, message);
    }

    public BatchJobRuntimeException(BatchJobErrorCode errorCode, String message, Throwable throwable) {
        super(errorCode, message, throwable);
    }
    
    /**
     * Holds only the batch size limit code, separate from the checked exception's codes.
     */
    public enum BatchJobErrorCode implements AsyncErrorCode {
        BATCH_SIZE_LIMIT_EXCEEDED
    }
}
