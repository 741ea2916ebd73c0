/*
 * Checked exception for batch job operations that pairs one of the BatchJobErrorCode values
 * declared below with a message, and optionally a map of extra error details and a cause; each of
 * the four constructors passes its arguments straight to AsyncException.
 */
package com.zoho.creator.async.batchjob.exception;

import com.zoho.creator.async.exception.AsyncException;

import java.util.Map;

public class BatchJobException extends AsyncException {

    public BatchJobException(BatchJobErrorCode errorCode, String message) {
        super(errorCode, message);
    }

    public BatchJobException(BatchJobErrorCode errorCode, String message, Throwable throwable) {
        super(errorCode, message, throwable);
    }


    /**
     * errorInfo holds extra key/value details next to the message and is handed to the superclass
     * as given.
     */
    public BatchJobException(BatchJobErrorCode errorCode, String message, Map<String, Object> errorInfo) {
        super(errorCode, message, errorInfo);
    }

    public BatchJobException(BatchJobErrorCode errorCode, String message, Map<String, Object> errorInfo, Throwable throwable) {
        super(errorCode, message, errorInfo, throwable);
    }
    /**
     * These are the codes this exception's constructors accept. BatchJobRuntimeException declares
     * its own enum with the same simple name, so codes from one cannot be passed to the other.
     */
    public enum BatchJobErrorCode implements AsyncErrorCode {
        SUBMITTED_BATCH_JOB_LIMIT_EXCEEDED,
        ERROR_WHILE_INITIALIZING_JOB,
        ERROR_WHILE_FINISHING_JOB,
        ERROR_WHILE_CANCELLING_JOB,
        ERROR_WHILE_EXECUTING_BATCH_JOB,
        ERROR_IN_FEW_BATCH_EXECUTIONS,
        ERROR_WHILE_EXECUTING_BATCH,
        BATCH_EXECUTIONS_LIMIT_EXCEEDED,
        NO_SUCH_JOB_LIMIT_EXISTS,
        NO_SUCH_JOB_EXISTS,
        ERROR_WHILE_PEEKING_JOB,
        CANNOT_CREATE_BATCH_JOB,
        CANNOT_CANCEL_BATCH_JOB,
        CANNOT_FETCH_BATCH_JOB,
        CANNOT_FAIL_BATCH_JOB,
        NO_SUCH_VARIABLE_EXISTS,
        VARIABLE_ALREADY_EXISTS,
        INVALID_VALUE_FOR_VARIABLE,
        CANNOT_CONSTRUCT_BATCH_CONTEXT,
        CANNOT_CREATE_BATCH_TASK,
        NO_SUCH_TASK_EXISTS
    }
}
