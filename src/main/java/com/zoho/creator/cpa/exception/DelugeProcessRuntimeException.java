/*
 * Unchecked exception for failures while running a Deluge process. Its constructors pass the
 * cause, the code, an optional detail map and the message arguments, unformatted, straight to
 * CPARuntimeException.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class DelugeProcessRuntimeException extends CPARuntimeException {

    public DelugeProcessRuntimeException(Throwable cause, InternalErrorCode internalErrorCode, Object...args) {
        super(cause, internalErrorCode, args);
    }
    
    public DelugeProcessRuntimeException(Throwable cause, InternalErrorCode internalErrorCode, Map<String, Object> errorInfo, Object...args) {
        super(cause, internalErrorCode, errorInfo, args);
    }
    
    public static enum InternalErrorCode implements ErrorCode {
        UNABLE_TO_CREATE_INSTANCE,
        DELUGE_PROCESS_RUNTIME_EXCEPTION;

        private final String messageTemplate;

        InternalErrorCode() {
            // Read once per constant when the enum is initialized; null if the map lacks this
            // name.
            messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
        }

        /**
         * Reports the constant's name as its code, for example "UNABLE_TO_CREATE_INSTANCE".
         */
        @Override
        public String getCode() {
            return name();
        }
        @Override
        public String toString() { return name(); }

        @Override
        public String getMessageTemplate() {
            return messageTemplate;
        }
    }
}
