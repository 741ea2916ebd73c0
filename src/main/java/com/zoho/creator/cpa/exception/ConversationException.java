/*
 * Checked exception for failures while processing comments or posts. It takes a code and a ready
 * message; the code's template is looked up but not used by this constructor.
 */
package com.zoho.creator.cpa.exception;

public class ConversationException extends CPAException {

    private static final long serialVersionUID = 1L;
    
    public ConversationException(InternalErrorCode errorCode, String message) {
        super(errorCode, message);
    }
    
    public enum InternalErrorCode implements ErrorCode {
        COMMENT_PROCESS_EXCEPTION, POST_PROCESS_EXCEPTION;
        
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
