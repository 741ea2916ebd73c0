/*
 * Checked exception for data processing errors. Free text uses the generic DATA_PROCESS_EXCEPTION
 * code, with an optional chained cause, while a specific code builds its message from
 * getMessage(args).
 */
package com.zoho.creator.cpa.exception;

public class DataProcessException extends CPAException {

    private static final long serialVersionUID = 1L;

    public DataProcessException(String msg) {
        super(InternalErrorCode.DATA_PROCESS_EXCEPTION, msg);
    }

    public DataProcessException(String msg, Exception ex) {
        // Message text is used as given and the cause is only chained.
        super(InternalErrorCode.DATA_PROCESS_EXCEPTION, msg, ex);
    }

    public DataProcessException(InternalErrorCode errorCode, Object... args) {
        // A String second argument picks the first constructor only when no code is given; here
        // the code is always first, so every trailing argument goes to getMessage.
        super(errorCode, errorCode.getMessage(args));
    }

    public enum InternalErrorCode implements ErrorCode {
        DATA_PROCESS_EXCEPTION, NULL_OR_EMPTY_IS_GIVEN, INVALID_VALUE_IS_GIVEN;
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
