/*
 * Raises validation failures, each tagged with a code from the nested enum. Constructors that take
 * only a message use DATA_VALIDATION_EXCEPTION. Constructors that take a code get their text from
 * that code: either the raw template, or the template rendered with arguments through getMessage.
 * Some constructors also attach an error-info map. Each enum constant looks up its template by
 * name in ErrorCodeUtil.ERROR_MESSAGES_MAP, so initializing the enum reads that shared map.
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.Map;

public class DataValidationException extends CPAException {
	
	private static final long serialVersionUID = 1L;

	/**
	Exception while Validating data. Validation includes checking types, nulls etc.
	 */
	public DataValidationException(String message) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message);
	}
	
	public DataValidationException(String message,Exception e) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message,e);
	}
	
	public DataValidationException(String message,Map<String,Object> errorInfo) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message,errorInfo);
	}
	
	/**
	 * The template is used unformatted here, so any placeholders in it stay as written in the
	 * message.
	 */
	public DataValidationException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.getMessageTemplate());
	}
	
	public DataValidationException(InternalErrorCode errorCode,Map<String,Object> errorInfo) {
		super(errorCode, errorCode.getMessageTemplate(),errorInfo);
	}
	
	/**
	 * The args go to the code's getMessage, which builds the message from the template; the
	 * message-only constructors above never consult a template.
	 */
	public DataValidationException(InternalErrorCode errorCode,Object ...args) {
		super(errorCode, errorCode.getMessage(args));
	}
	
	public DataValidationException(InternalErrorCode errorCode,Throwable cause,Object ...args) {
		super(errorCode, errorCode.getMessage(args), cause);
	}
	
	public DataValidationException(InternalErrorCode errorCode,Map<String,Object> errorInfo,Object ...args) {
		super(errorCode, errorCode.getMessage(args), errorInfo);
	}

	/**
	 * Use {@link #DataValidationException(String, RecordStore, Long)} instead
	 */
	@Deprecated
	public DataValidationException(String message, Long formId, Long fieldId) {
		// Wraps formId in a FormRecordStore and delegates, so the error info ends up keyed by
		// recordStore and fieldId, like the non-deprecated form.
		this(message, new FormRecordStore(formId), fieldId);
	}

	public DataValidationException(String message, RecordStore recordStore, Long fieldId) {
		// The varargs constructErrorInfo pairs alternating keys and values, giving an ordered map
		// such as {recordStore=<store>, fieldId=42}; a null fieldId is stored as a null value.
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId", fieldId));
	}

	/**
	 * Use {@link #DataValidationException(String, RecordStore, Long)} instead
	 */
	@Deprecated
	public DataValidationException(String message, String tableAlias) {
		// Produces a one-entry map such as {tableAlias=t1}.
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, ErrorCodeUtil.constructErrorInfo("tableAlias", tableAlias));
	}

	public enum InternalErrorCode implements ErrorCode {
		DATA_VALIDATION_EXCEPTION,
		NULL_IS_GIVEN,
		NULL_OR_EMPTY_IS_GIVEN,
		NULL_VALUE_IN_COLLECTION,
		INVALID_FIELD_IS_GIVEN,
		GIVEN_FIELD_NOT_ALLOWED,
		INVALID_VALUE_IS_GIVEN,
		INVALID_INSTANCE_GIVEN,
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
		EMAIL_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
		SELECTION_FIELD_NEW_OPTION_RESTRICTED,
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
		NON_VALUE_FIELD_GIVEN,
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
		DELUGE_IMAGE_FIELD_INVALID_INSTANCE;

		private final String messageTemplate;

		private InternalErrorCode() {
			// Fetched by the constant's name when the enum initializes. A name with no key in the
			// properties file leaves the template null. A failure loading that file stops this
			// enum from initializing at all.
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
		
	}
}
