/*
 * Checked exception for authentication failures, tied to a single error code. The code's message
 * template is read by constant name. Callers pass either a finished message or arguments that the
 * code's getMessage turns into one.
 */
package com.zoho.creator.cpa.exception;

public class AuthenticationException extends CPAException {
    
    public AuthenticationException(InternalErrorCode errorCode, String message) {
        super(errorCode, message);
    }
    
    public AuthenticationException(InternalErrorCode errorCode, Object... args) {
        // A lone String argument matches the two-argument constructor before varargs are
        // considered, so it becomes the message text and is never handed to getMessage.
        this(errorCode, errorCode.getMessage(args));
    }
    
    public enum InternalErrorCode implements ErrorCode {
        INVALID_ACCESS_TOKEN;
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
