/*
 * Checked exception for field computation jobs. The message comes from the code's template, from
 * an explicit message or from getMessage(args), and a cause can be chained.
 */
package com.zoho.creator.cpa.exception;

public class FieldComputationJobException extends CPAException {

    private static final long serialVersionUID = 1L;

    public FieldComputationJobException(InternalErrorCode errorCode, Exception ex) {
        // Uses the template as the message and delegates, so the cause is chained, not described
        // in the text.
        this(errorCode, errorCode.getMessageTemplate(), ex);
    }

    public FieldComputationJobException(InternalErrorCode errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }
    
    /**
     * An Exception in second position matches the first constructor before varargs are considered,
     * so it is chained rather than formatted.
     */
    public FieldComputationJobException(InternalErrorCode errorCode, Object... args) {
        super(errorCode, errorCode.getMessage(args));
    }

    public enum InternalErrorCode implements ErrorCode {
        FIELD_COMPUTATION_JOB_EXCEPTION, FIELD_COMPUTATION_JOB_INPUT_NOT_FOUND, ADDITIONAL_INFO_SIZE_EXCEEDED;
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
