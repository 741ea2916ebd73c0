/*
 * Checked error for invalid input, built either from a free message tagged
 * DATA_VALIDATION_EXCEPTION or from a specific code whose template supplies the message. The
 * constructors differ in how the message is made: taken as given, taken raw from the template, or
 * formatted from the template with arguments. Detail maps, when given or built from a record store
 * and field, are passed up to CPAException, which appends them to the message text.
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.Map;

public class DataValidationException extends CPAException {
	
	private static final long serialVersionUID = 1L;
	
	public DataValidationException(String message) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message);
	}
	
	public DataValidationException(String message, Exception e) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, e);
	}
	
	public DataValidationException(String message, Map<String, Object> errorInfo) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, errorInfo);
	}

	public DataValidationException(InternalErrorCode errorCode) {
		// Uses the template unformatted, so any placeholders it holds stay in the message.
		super(errorCode, errorCode.getMessageTemplate());
	}
	
	public DataValidationException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
		// Java prefers this fixed-arity overload over the varargs one when only a map follows the
		// code, so the template is again left unformatted.
		super(errorCode, errorCode.getMessageTemplate(), errorInfo);
	}
	
	public DataValidationException(InternalErrorCode errorCode, Object... args) {
		super(errorCode, errorCode.getMessage(args));
	}
	
	public DataValidationException(InternalErrorCode errorCode, Throwable cause, Object... args) {
		// The cause comes before the varargs, so it is never mistaken for a format argument.
		super(errorCode, errorCode.getMessage(args), cause);
	}
	
	public DataValidationException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... args) {
		super(errorCode, errorCode.getMessage(args), errorInfo);
	}
	
	@Deprecated
	public DataValidationException(String message, Long formId, Long fieldId) {
		// Wraps the form id in a FormRecordStore and delegates to the record-store form below.
		this(message, new FormRecordStore(formId), fieldId);
	}
	
	public DataValidationException(String message, RecordStore recordStore, Long fieldId) {
		// Details keep insertion order, so the message ends like "{recordStore=..., fieldId=7}"; a
		// null fieldId still appears as "fieldId=null".
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId", fieldId));
	}
	
	@Deprecated
	public DataValidationException(String message, String tableAlias) {
		// Records only the table alias as detail.
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, ErrorCodeUtil.constructErrorInfo("tableAlias", tableAlias));
	}
	
	public static enum InternalErrorCode implements ErrorCode {
    	
		DATA_VALIDATION_EXCEPTION,
		NULL_OR_EMPTY_IS_GIVEN,
		INVALID_VALUE_IS_GIVEN,
		DUPLICATES_FOUND,
		INVALID_FORMAT,
		LENGTH_OR_SIZE_IS_ZERO,
		NEGATIVE_VALUE_IS_GIVEN,
		ILLEGAL_OPERATION,
		UNSUPPORTED_ARGUMENT,
		TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
		TEXT_FIELD_INVALID_VALUE,
		PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
		PHONE_FIELD_INVALID_VALUE,
		EMAIL_FIELD_INVALID_VALUE,
		INLINE_SS_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
		INLINE_SS_FIELD_INVALID_VALUE,
		NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH,
		NUMBER_FIELD_INVALID_VALUE,
		DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE,
		DECIMAL_FIELD_INVALID_VALUE,
		USER_FIELD_INVALID_VALUE,
		TIME_FIELD_VALUE_NOT_IN_ALLOWED_DURATION,
		TIME_FIELD_INVALID_VALUE,
		DATE_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK,
		DATE_FIELD_INVALID_VALUE,
		DATE_TIME_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK,
		DATE_TIME_FIELD_TIME_NOT_WITHIN_THE_ALLOWED_DURATION,
		DATE_TIME_FIELD_INVALID_VALUE,
		RECORD_STATUS_INVALID_VALUE,
		MULTI_USER_FIELD_INVALID_VALUE,
		MV_FIELD_INVALID_VALUE,
		MODULE_BIGINT_FIELD_INVALID_INSTANCE,
		MODULE_TINYINT_FIELD_INVALID_INSTANCE,
		MODULE_INTEGER_FIELD_INVALID_INSTANCE,
		MODULE_CHAR_FIELD_INVALID_INSTANCE,
		MODULE_TIME_FIELD_INVALID_INSTANCE,
		MODULE_DATE_FIELD_INVALID_INSTANCE,
		MODULE_BOOLEAN_FIELD_INVALID_INSTANCE,
		MODULE_DOUBLE_FIELD_INVALID_INSTANCE,
		MODULE_SV_RELATION_INVALID_INSTANCE,
		MODULE_MV_RELATION_INVALID_INSTANCE,
		MODULE_DERIVED_FIELD_INVALID_INSTANCE,
		MODULE_ENUM_FIELD_INVALID_INSTANCE,
		MODULE_FILE_FIELD_INVALID_INSTANCE,
		MODULE_LIST_FIELD_INVALID_INSTANCE,
		MODULE_LIST_FIELD_ITEM_INVALID_INSTANCE,
		DELUGE_FILE_FIELD_INVALID_INSTANCE,
		DELUGE_IMAGE_FIELD_INVALID_INSTANCE,
		;
		
		private final String messageTemplate;
		
		private InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
	
}
