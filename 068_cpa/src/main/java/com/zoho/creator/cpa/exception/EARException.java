/*
 * Checked exception with a single code. It takes either a plain message under that code, or a
 * code, message and wrapped cause.
 */
package com.zoho.creator.cpa.exception;

public class EARException extends CPAException {
	private static final long serialVersionUID = 1L;
    public EARException(String message) {
        super(InternalErrorCode.EAR_EXCEPTION, message);
    }
    
    /**
     * The cause is chained, and the message is used exactly as given, with no template involved.
     */
    public EARException(InternalErrorCode errorCode, String message, Exception ex) {
        super(errorCode, message, ex);
    }

    public enum InternalErrorCode implements ErrorCode {
        EAR_EXCEPTION;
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
