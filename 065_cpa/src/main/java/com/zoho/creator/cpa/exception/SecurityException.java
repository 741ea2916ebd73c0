/*
 * An exception with one code, ACCESS_TOKEN_MISMATCH, passed to CPAException. Its message is that
 * constant's template, looked up by name in ErrorCodeUtil.ERROR_MESSAGES_MAP, and it carries the
 * caller's error-info map.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class SecurityException extends CPAException 
{
	public SecurityException(InternalErrorCode errorCode, Map<String, Object> errorInfo) 
	{
		super(errorCode, errorCode.getMessageTemplate(), errorInfo);
	}
	
	public static enum InternalErrorCode implements ErrorCode
	{
		ACCESS_TOKEN_MISMATCH;
		
		private final String messageTemplate;
		
		private InternalErrorCode()
		{
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}
		
		public String getMessageTemplate()
		{
			return messageTemplate;
		}
	}
}
