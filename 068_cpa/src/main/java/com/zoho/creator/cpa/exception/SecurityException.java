/*
 * Signals a security failure under the ACCESS_TOKEN_MISMATCH code, with the message taken as
 * stored from the template for that name and passed along with the caller's errorInfo map.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class SecurityException extends CPAException {
    public SecurityException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
        super(errorCode, errorCode.getMessageTemplate(), errorInfo);
    }

    public enum InternalErrorCode implements ErrorCode {
        ACCESS_TOKEN_MISMATCH(),;

        private final String messageTemplate;

        InternalErrorCode() {
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
        }

        public String getMessageTemplate() {
            return messageTemplate;
        }
    }
}
