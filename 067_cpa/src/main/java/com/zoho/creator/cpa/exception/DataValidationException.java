/*
 * Reports failed data validation as a CPAException tagged with a nested enum code. Constructors
 * that take a string message always use DATA_VALIDATION_EXCEPTION. Code-based constructors take
 * their text from the code's template, either as is or filled by getMessage(args), and can add a
 * cause or an info map. The record-store and table-alias constructors also pack context into an
 * info map through ErrorCodeUtil.constructErrorInfo.
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.Map;

/**
 * 
 * DataValidationException is thrown when user validations failed.
 *
 */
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

	/**
	 * Passes the stored template without calling getMessage, so no arguments are filled in.
	 */
	public DataValidationException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.getMessageTemplate());
	}

	/**
	 * With only a code and a map, Java picks this overload over the varargs one below, so the
	 * template is not formatted.
	 */
	public DataValidationException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
		super(errorCode, errorCode.getMessageTemplate(), errorInfo);
	}

	public DataValidationException(InternalErrorCode errorCode, Object... args) {
		super(errorCode, errorCode.getMessage(args));
	}

	/**
	 * The cause is kept on the exception while args fill the template.
	 */
	public DataValidationException(InternalErrorCode errorCode, Throwable cause, Object... args) {
		super(errorCode, errorCode.getMessage(args), cause);
	}

	/**
	 * Combines formatted arguments with an info map; it applies only when at least one argument
	 * follows the map, since a call with just the map resolves to the two-argument overload.
	 */
	public DataValidationException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... args) {
		super(errorCode, errorCode.getMessage(args), errorInfo);
	}

	/**
	 * @deprecated Use
	 *             {@link #DataValidationException(InternalErrorCode, Object...)}
	 *             instead.
	 * 
	 */
	@Deprecated
	public DataValidationException(String errorMessage, Long formId, Long fieldId) {
		// Wraps the form id in a FormRecordStore so the form-id and record-store paths build their
		// info map the same way.
		this(errorMessage, new FormRecordStore(formId), fieldId);
	}

	public DataValidationException(String errorMessage, RecordStore recordStore, Long fieldId) {
		// Passes "recordStore" and "fieldId" to constructErrorInfo as alternating keys and values
		// for the info map.
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, errorMessage,
			ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId", fieldId));
	}

	/**
	 * @deprecated Use
	 *             {@link #DataValidationException(InternalErrorCode, Object...)}
	 *             instead.
	 * 
	 */
	@Deprecated
	public DataValidationException(String message, String tableAlias) {
		// Records only the table alias, under the key "tableAlias", with the caller's message as
		// given.
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, ErrorCodeUtil.constructErrorInfo("tableAlias", tableAlias));
	}

	public enum InternalErrorCode implements ErrorCode {
		DATA_VALIDATION_EXCEPTION,
		NULL_OR_EMPTY_IS_GIVEN,
		NULL_VALUE_IN_COLLECTION,
		INVALID_FIELD_IS_GIVEN,
		GIVEN_FIELD_NOT_ALLOWED,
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

		/**
		 * Read from ErrorCodeUtil.ERROR_MESSAGES_MAP by constant name as the enum initializes, so
		 * the map must be populated before this enum is first used.
		 */
		private final String messageTemplate;

		private InternalErrorCode() {
			this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
}
