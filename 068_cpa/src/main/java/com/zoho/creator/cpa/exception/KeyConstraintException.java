/*
 * Checked exception for index and key constraint errors. A plain message falls under the generic
 * KEY_CONSTRAINT_EXCEPTION code. Otherwise a specific code supplies its template, the template
 * with an info map, or a message from getMessage(args). Each constant's template is looked up by
 * its name when the enum class initialises.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class KeyConstraintException extends CPAException {

    public KeyConstraintException(String message) {
        // Free text always uses the generic code; use an InternalErrorCode overload when a
        // specific one applies.
        super(InternalErrorCode.KEY_CONSTRAINT_EXCEPTION,message);
		
	}
    
	public KeyConstraintException(InternalErrorCode errorCode) {
		// The enclosing class reads the enum's private messageTemplate directly, which is the same
		// value getMessageTemplate returns.
		super(errorCode, errorCode.messageTemplate);
	}
	
	public KeyConstraintException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
	    // A Map second argument selects this overload over the varargs one, so the map becomes
	    // errorInfo instead of a message argument.
	    super(errorCode, errorCode.messageTemplate, errorInfo);
	}
	
	public KeyConstraintException(InternalErrorCode errorCode, Object... args) {
        // A single InternalErrorCode with no further arguments matches the one-argument
        // constructor first, so this overload only runs when arguments are supplied.
        super(errorCode, errorCode.getMessage(args));
    }

	public enum InternalErrorCode implements ErrorCode {
		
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
		
		CONSTRAINT_NAME_IS_NULL_OR_EMPTY, MAX_INDEX_LENGTH_EXCEEDED;
		
		
		private final String messageTemplate;
		
		private InternalErrorCode() {
            // Runs once per constant at enum initialisation, so every later read returns that same
            // string.
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
        }
	 
		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
		
	}
}
