/*
 * An exception type for breached limits and unsupported uses. Each constructor hands CPAException
 * an error code, a message and, in some overloads, an error-info map. Constructors that take only
 * a string use the general LIMITATION_EXCEPTION code. Constructors that take a code use that
 * code's message template, either as is or filled in with the given args. Each enum constant finds
 * its template by looking up its own name in ErrorCodeUtil.ERROR_MESSAGES_MAP.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class LimitationException extends CPAException
{
	public LimitationException(String msg)
	{
		super(InternalErrorCode.LIMITATION_EXCEPTION, msg);
	}
	
	public LimitationException(String msg, Exception e)
	{
		super(InternalErrorCode.LIMITATION_EXCEPTION, msg, e);
	}
	
	public LimitationException(InternalErrorCode errorCode)
	{
		super(errorCode, errorCode.getMessageTemplate());
	}
	
	public LimitationException(InternalErrorCode errorCode, Map<String, Object> errorInfo)
	{
		super(errorCode, errorCode.getMessageTemplate(), errorInfo);
	}
	
	/**
	 * If the second argument is a Map, Java picks the errorInfo constructor instead of this one,
	 * because non-varargs overloads are resolved first.
	 */
	public LimitationException(InternalErrorCode errorCode, Object...args)
	{
		super(errorCode, errorCode.getMessage(args));
	}
	
	public LimitationException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object...args)
	{
		super(errorCode, errorCode.getMessage(args), errorInfo);
	}
	
	public LimitationException(String message, Map<String, Object> errorInfo)
	{
		super(InternalErrorCode.LIMITATION_EXCEPTION, message, errorInfo);
	}
	
	public static enum InternalErrorCode implements ErrorCode
	{
		LIMITATION_EXCEPTION,
		MAX_NO_OF_JOINS_EXCEEDED,
		NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR,
		NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR,
		TOO_MANY_MATCHING_VALES_TO_APPLY_MULTI_SELECT_CRITERIA,
		NUMBER_OF_BASE_FORM_RECORDS_EXCEEDED_TO_APPLY_MULTI_SELECT_CRITERIA,
		MAX_NO_OF_RELATIONS_PROVIDED_IN_REL_PATH_EXCEEDED,
		MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED,
		MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED,
		MAX_NO_OF_MS_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED,
		MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA,
		UNSUPPORTED_METHOD,
		UNSUPPORTED_ACCESS,
		MAX_LIMIT_EXCEEDED;

		private final String messageTemplate;
		
		private InternalErrorCode()
		{
			// The template is read once, when the enum class initialises. Later changes to the map
			// entry do not reach the constant.
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}
		
		public String getMessageTemplate()
		{
			return messageTemplate;
		}
	}
}
