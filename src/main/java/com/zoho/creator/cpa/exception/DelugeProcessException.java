/*
 * Checked exception for Deluge processing failures, always chaining a cause. The generic
 * DELUGE_PROCESS_EXCEPTION code is used unless one is passed explicitly. The enum's getCode
 * returns the constant name, so CPAException's message prefix reads like "<ENTITY_EXCEPTION>".
 */
package com.zoho.creator.cpa.exception;

public class DelugeProcessException extends CPAException
{
	public DelugeProcessException(String message, Throwable cause)
	{
		// The message is used as given, with no template involved.
		super(InternalErrorCode.DELUGE_PROCESS_EXCEPTION, message, cause);
	}
	
	public DelugeProcessException(InternalErrorCode errorCode, String message, Throwable cause)
	{
		super(errorCode, message, cause);
	}
	
	public enum InternalErrorCode implements ErrorCode
    {
        ENTITY_EXCEPTION,
        ENTITY_SET_EXCEPTION,
        DELUGE_PROCESS_EXCEPTION;
        
        private final String messageTemplate;
        
        private InternalErrorCode()
        {
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
        }
        
        @Override
        public String toString()
        {
            return name();
        }
        
        @Override
        public String getCode()
        {
            // This value is what buildExceptionMessage puts inside the angle brackets. Example:
            // ENTITY_SET_EXCEPTION with message "m" gives "<ENTITY_SET_EXCEPTION> m".
            return name();
        }
        
        @Override
        public String getMessageTemplate()
        {
            return messageTemplate;
        }
    }
}
