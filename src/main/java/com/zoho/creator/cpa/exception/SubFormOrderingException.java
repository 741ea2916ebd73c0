/*
 * Reports subform ordering failures as a CPAException subtype. The string-based constructors
 * always use the generic SUBFORM_ORDERING_EXCEPTION code with the caller's message, optional
 * errorInfo and optional cause, while the varargs constructor takes a specific code and builds the
 * message through that code's getMessage.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class SubFormOrderingException extends CPAException {
    public SubFormOrderingException(String message) {
        super(InternalErrorCode.SUBFORM_ORDERING_EXCEPTION, message);
    }

    public SubFormOrderingException(String message, Throwable cause) {
        super(InternalErrorCode.SUBFORM_ORDERING_EXCEPTION, message, cause);
    }

    public SubFormOrderingException(String message, Map<String, Object> errorInfo) {
        super(InternalErrorCode.SUBFORM_ORDERING_EXCEPTION, message, errorInfo);
    }

    public SubFormOrderingException(String message, Map<String, Object> errorInfo, Throwable cause) {
        super(InternalErrorCode.SUBFORM_ORDERING_EXCEPTION, message, errorInfo, cause);
    }

    public SubFormOrderingException(InternalErrorCode errorCode, Object... placeholderValues) {
        super(errorCode, errorCode.getMessage(placeholderValues));
    }

    public enum InternalErrorCode implements ErrorCode {
        SUBFORM_ORDERING_EXCEPTION,
        GIVEN_FIELD_NOT_ALLOWED,
        DUPLICATE_VALUE_GIVEN,;

        private final String messageTemplate;

        /**
         * Each template is read from ERROR_MESSAGES_MAP by constant name once, when the enum class
         * initialises, and is not refreshed later.
         */
        InternalErrorCode() {
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
        }

        public String getMessageTemplate() {
            return messageTemplate;
        }
    }
}
