/*
 * Checked exception for data computation jobs. Free-text constructors use the generic
 * DATA_COMPUTATION_JOB_EXCEPTION code. Overloads taking a specific code build the message from its
 * template or from getMessage(args). Each can carry either a chained cause or an info map, not
 * both.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class DataComputationJobException extends CPAException {
    
    public DataComputationJobException(String message) {
        super(InternalErrorCode.DATA_COMPUTATION_JOB_EXCEPTION, message);
    }

    public DataComputationJobException(String message, Map<String, Object> errorInfo) {
        super(InternalErrorCode.DATA_COMPUTATION_JOB_EXCEPTION, message, errorInfo);
    }
    
    public DataComputationJobException(InternalErrorCode errorCode, Throwable t) {
        // Uses the template as the message and delegates, so the throwable is chained and its own
        // message is not added to the text.
        this(errorCode, errorCode.getMessageTemplate(), t);
    }

    public DataComputationJobException(InternalErrorCode errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }
    
    public DataComputationJobException(InternalErrorCode errorCode, Map<String, Object> errorInfo ) {
        // A Map argument matches here before the varargs overload, so it becomes errorInfo rather
        // than a formatting argument.
        super(errorCode, errorCode.getMessageTemplate(), errorInfo);
    }

    public DataComputationJobException(InternalErrorCode errorCode, Object... args) {
        // A lone Throwable or Map picks the more specific overloads above, so only other argument
        // types reach getMessage.
        super(errorCode, errorCode.getMessage(args));
    }

    public enum InternalErrorCode implements ErrorCode {
        DATA_COMPUTATION_JOB_EXCEPTION, 
        DATA_COMPUTATION_JOB_INPUT_NOT_FOUND, 
        RE_COMPUTATION_JOB_NOT_SUPPORTED, 
        DATA_COMPUTATION_JOB_PARALLEL_EXECUTION,
        FORM_COMPONENT_IN_MULTIPLE_DATA_COMPUTATION_JOBS,
        DATA_COMPUTATION_JOB_FAILURE;
    	private final String messageTemplate;
    	private InternalErrorCode() {
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
    	}
        @Override
        public String getMessageTemplate() {
            return messageTemplate;
        }
    }
}
