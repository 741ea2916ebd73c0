/*
 * Query-parser exception whose error codes come from its own enum and whose detail map is keyed by
 * the InfoKey strings. Callers can then read back the field, operator, value or predicate that
 * failed, through getters that look up those keys in the map passed to the constructor.
 */
package com.zoho.creator.zlquery.exception;

import java.util.Map;

public class LogViewQueryParserException extends CreatorZLQueryException {

	/**
	 * The parent interface is named in full because the nested ErrorCode enum below hides that
	 * simple name inside this class.
	 */
	public LogViewQueryParserException(CreatorZLQueryException.ErrorCode errorCode, String message, Map<String, Object> errorInfo) {
		super(errorCode, message, errorInfo);
	}

	public LogViewQueryParserException(
			CreatorZLQueryException.ErrorCode errorCode, String message, Map<String, Object> errorInfo, Throwable throwable
	) {
		super(errorCode, message, errorInfo, throwable);
	}

	/**
	 * Needs the detail map to hold FIELD_NAME with a non-null value. The same holds for the other
	 * three getters and their keys.
	 */
	public String getInvalidFieldName() {
		return super.getErrorInfo().get(LogViewQueryParserException.InfoKey.FIELD_NAME).toString();
	}

	public String getInvalidOperator() {
		return super.getErrorInfo().get(LogViewQueryParserException.InfoKey.OPERATOR).toString();
	}

	public String getInvalidFieldValue() {
		return super.getErrorInfo().get(LogViewQueryParserException.InfoKey.FIELD_VALUE).toString();
	}

	public String getInvalidPredicate() {
		return super.getErrorInfo().get(LogViewQueryParserException.InfoKey.PREDICATE).toString();
	}

	public enum ErrorCode implements CreatorZLQueryException.ErrorCode {
		INVALID_FIELD_NAME,
		INVALID_OPERATOR,
		INVALID_RECORD_TYPE_VALUE,
		OPERATOR_NOT_ALLOWED_FOR_FIELD,
		INVALID_LOG_VIEW_VALUE,
		LOGICAL_OPERATOR_CAN_BE_ONLY_AND_OR,
		EXCEPTION_WHILE_PARSING_QUERY,
		EXCEPTION_WHILE_TRANSFORMING_PREDICATE,
		EXCEPTION_WHILE_GETTING_QUERY_TRANSFORMER,
		EXCEPTION_WHILE_TRANSFORMING_THE_QUERY,
		EXCEPTION_WHILE_GETTING_LOG_VIEW_META,
	}

	/**
	 * Keys for the detail map, one per getter above.
	 */
	public static class InfoKey {
		public static final String FIELD_NAME = "FieldName";
		public static final String OPERATOR = "Operator";
		public static final String FIELD_VALUE = "FieldValue";
		public static final String PREDICATE = "Predicate";
	}
}
