/*
 * Defines the validation failure thrown by record and field checks, along with the catalogue of
 * codes that name each kind of failure. Each code reads its message template from ErrorCodeUtil
 * once, when the enum is first loaded. Constructors take one of two routes. Some take free text
 * under the generic DATA_VALIDATION_EXCEPTION code. Others take a specific code and build the
 * message from its template, optionally with formatting arguments, a cause or an errorInfo map,
 * all passed on to CPAException.
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.Map;

public class DataValidationException extends CPAException {
	
	private static final long serialVersionUID = 1L;

	public enum InternalErrorCode implements ErrorCode {
		DATA_VALIDATION_EXCEPTION,
		NULL_IS_GIVEN,
		NULL_OR_EMPTY_IS_GIVEN,
		NULL_VALUE_IN_COLLECTION,

		INVALID_FIELD_IS_GIVEN, 
		FIELD_NOT_FOUND_IN_FORM,
		GIVEN_FIELD_NOT_ALLOWED,

		INVALID_VALUE_IS_GIVEN, 
		INVALID_INSTANCE_GIVEN, 

		DUPLICATES_FOUND,
		INVALID_FORMAT,

		LENGTH_OR_SIZE_IS_ZERO,
		NEGATIVE_VALUE_IS_GIVEN,
		ILLEGAL_OPERATION,
		UNSUPPORTED_ARGUMENT,
		FORM_FIELD_META_NOT_FOUND,
		FORM_META_NOT_FOUND,
		CLASS_NOT_FOUND,

		FIELD_NOT_SET_FOR_RESTORED_RECORD, 

		TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
		TEXT_FIELD_INVALID_VALUE,

		PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
		PHONE_FIELD_INVALID_VALUE,
		PHONE_FIELD_COUNTRY_CODE_NOT_ALLOWED,

		EMAIL_FIELD_INVALID_VALUE, 
		EMAIL_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, 

		/**
		 * Selection field related validation message.
		 */
		SELECTION_FIELD_NEW_OPTION_RESTRICTED,

		/**
		 * Select search field related validation message.
		 */
		INLINE_SS_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, 
		INLINE_SS_FIELD_INVALID_VALUE,

		/**
		 * Number field related validation message.
		 */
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
		/**
		 * RECORD_TYPE_INVALID_VALUE Covers Record Type
		 */
		RECORD_TYPE_INVALID_VALUE,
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
		MODULE_ENUM_FIELD_INVALID_VALUE,
		MODULE_FILE_FIELD_INVALID_INSTANCE, 
		MODULE_LIST_FIELD_INVALID_INSTANCE, 
		MODULE_LIST_FIELD_ITEM_INVALID_INSTANCE,

		DELUGE_FILE_FIELD_INVALID_INSTANCE, 
		DELUGE_IMAGE_FIELD_INVALID_INSTANCE, 
		
		FIELD_COUNT_MISMATCH; 

		private final String messageTemplate;
		
		/**
		 * Runs once per constant during enum initialization, so ERROR_MESSAGES_MAP must already
		 * hold its entries at that point. The template is copied into a final field, so later
		 * edits to the map never reach an existing constant.
		 */
		private InternalErrorCode() {
			this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}
		
		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}

	/**
	 * Every plain-message constructor uses the generic code, so a handler that switches on the
	 * code cannot tell these failures apart; the detail lives only in the message text.
	 */
	public DataValidationException(String message) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message);
	}

	public DataValidationException(String message, Exception e) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, e);
	}

	public DataValidationException(String message, Map<String, Object> errorInfo) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, errorInfo);
	}

	/**
	 * Uses the raw template as the message with no argument substitution; Java picks this form
	 * over the varargs one when only a code is passed.
	 */
	public DataValidationException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.getMessageTemplate());
	}

	public DataValidationException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
		super(errorCode, errorCode.getMessageTemplate(), errorInfo);
	}

	/**
	 * The message comes from the code's getMessage applied to args. A single Map argument never
	 * lands here, because Java prefers the fixed-arity constructor taking errorInfo, so the map
	 * becomes errorInfo rather than a format argument.
	 */
	public DataValidationException(InternalErrorCode errorCode, Object... args) {
		super(errorCode, errorCode.getMessage(args));
	}
	
	public DataValidationException(InternalErrorCode errorCode, Throwable cause, Object... args) {
		super(errorCode, errorCode.getMessage(args), cause);
	}
	
	public DataValidationException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... args) {
		super(errorCode, errorCode.getMessage(args), errorInfo);
	}

	@Deprecated //Use another constructor
	public DataValidationException(String message, Long formId, Long fieldId) {
		this(message,new FormRecordStore(formId),fieldId);
	}

	/**
	 * Stores the record store and field id in errorInfo under the keys recordStore and fieldId.
	 */
	public DataValidationException(String message, RecordStore recordStore, Long fieldId) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message,
				ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId", fieldId));
	}

	@Deprecated //use above
	public DataValidationException(String message, String tableAlias) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message,
				ErrorCodeUtil.constructErrorInfo("tableAlias", tableAlias));
	}

}
