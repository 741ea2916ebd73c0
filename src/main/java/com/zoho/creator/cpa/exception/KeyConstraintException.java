/*
 * Key and index constraint failures expressed through the shared CPAException base. Each is tagged
 * with an InternalErrorCode whose message template comes from a central map. The constructors use
 * one of four messages: a given text under the generic code, the template as is, the template plus
 * an info map, or text the code builds from arguments.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class KeyConstraintException extends CPAException {

	public KeyConstraintException(String message) {
		super(InternalErrorCode.KEY_CONSTRAINT_EXCEPTION, message);
	}
	
	public KeyConstraintException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.messageTemplate);
	}
	
	public KeyConstraintException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
		super(errorCode, errorCode.messageTemplate, errorInfo);
	}

	public KeyConstraintException(InternalErrorCode errorCode, Object...args) {
		super(errorCode, errorCode.getMessage(args));
	}
	
	/**
	 * Constant names double as keys into ERROR_MESSAGES_MAP, so renaming a constant changes its
	 * message lookup.
	 */
	public static enum InternalErrorCode implements ErrorCode {
		KEY_CONSTRAINT_EXCEPTION,
		INDEX_NAME_EXCEEDS_MAX_LENGTH,
		REDUNDANT_NAME,
		REDUNDANT_INDEX,
		EXTEND_UK_CONSTRAINT,
		REDUNDANT_UK_CONSTRAINT,
		INDEX_DOES_NOT_EXIST,
		UK_CONSTRAINT_DOES_NOT_EXIST,
		MK_CONSTRAINT_DOES_NOT_EXIST,
		MK_CONSTRAINT_EXISTS,
		MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED,
		DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED,
		DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED,
		INDEX_ON_DEFAULT_MASTER_KEY_NOT_ALLOWED,
		COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,
		COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED,
		ENCRYPTED_COLUMN_NOT_ALLOWED,
		PREFIX_INDEX_SIZE_NOT_SUPPORTED,
		NOT_NULL_CONSTRAINT_EXISTS,
		NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_DEFAULT_MASTER_KEY,
		NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_MASTER_KEY,
		NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT,
		BULK_API_REDUNDANT_NAME,
		BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT,
		BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT,
		BULK_CREATE_REDUNDANT_MASTER_KEY,
		MAX_SECONDARY_INDEX_LIMIT_EXCEEDED,
		CONSTRAINT_NAME_IS_NULL_OR_EMPTY,
		MAX_INDEX_LENGTH_EXCEEDED,
		;
		
		private final String messageTemplate;
		
		private InternalErrorCode() {
			// Runs when the enum is first initialized, so the map must already be filled by then.
			// A name with no entry gets a null template.
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
}
