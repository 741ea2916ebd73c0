/*
 * Signals a limit or unsupported-feature condition, as named by codes covering joins, relation
 * paths, multi-select criteria and unsupported methods, fields or modules. Message-only
 * constructors tag the exception with LIMITATION_EXCEPTION. Code-based constructors derive the
 * message from the code's template, optionally formatted with args and paired with an error-info
 * map.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class LimitationException extends CPAException{
	
	public LimitationException (String msg) {
		super(InternalErrorCode.LIMITATION_EXCEPTION, msg);
	}
	
	public LimitationException(String msg, Exception e) {
		super(InternalErrorCode.LIMITATION_EXCEPTION, msg, e);
	}
	
	public LimitationException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.getMessageTemplate());
	}
	
	public LimitationException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
		super(errorCode, errorCode.getMessageTemplate(), errorInfo);
	}
	
	/**
	 * A call with only a code binds to the single-parameter constructor above rather than here, so
	 * that case uses the template unformatted.
	 */
	public LimitationException(InternalErrorCode errorCode, Object...args) {
		super(errorCode, errorCode.getMessage(args));
	}

	/**
	 * A call with a code and a map but no args resolves to the two-parameter constructor instead,
	 * again skipping formatting.
	 */
	public LimitationException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object...args) {
		super(errorCode, errorCode.getMessage(args), errorInfo);
	}

	public LimitationException(String message, Map<String, Object> errorInfo) {
		super(InternalErrorCode.LIMITATION_EXCEPTION, message, errorInfo);
	}

	public enum InternalErrorCode implements ErrorCode {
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
		UNSUPPORTED_DATA_ORIGIN,
		UNSUPPORTED_METHOD,
		UNSUPPORTED_ACCESS,
		UNSUPPORTED_FIELD,
		UNSUPPORTED_MODULE,
		RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET,
		MAX_LIMIT_EXCEEDED;

		private final String messageTemplate;

		private InternalErrorCode(){
			// Looked up by constant name; a constant without a matching key in the properties file
			// gets a null template.
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
		}
		
		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
		
	}
	
}
