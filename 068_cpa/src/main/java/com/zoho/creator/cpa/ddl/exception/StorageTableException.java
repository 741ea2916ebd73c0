/*
 * Reports storage-table DDL failures, each carrying one code from the nested enum. A code's
 * message template is looked up by the constant's name in ErrorCodeUtil.ERROR_MESSAGES_MAP when
 * the enum is initialized. The coded constructor passes that code's message, built from the given
 * arguments, to DDLException. The cause constructor uses the generic STORAGE_TABLE_EXCEPTION code.
 */
package com.zoho.creator.cpa.ddl.exception;

import com.zoho.creator.cpa.exception.ErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;

public class StorageTableException extends DDLException {

	/**
	 * The varargs are handed to the code's getMessage, so the message text is fixed when the
	 * exception is built.
	 */
	public StorageTableException(StorageTableException.InternalErrorCode errorCode, Object... args) {
		super(errorCode, errorCode.getMessage(args));
	}
	
	/**
	 * Keeps the underlying failure as the cause instead of building a message from arguments.
	 */
	public StorageTableException(Throwable cause) {
        super(StorageTableException.InternalErrorCode.STORAGE_TABLE_EXCEPTION, cause);
    }

	/**
	 * Constant names double as the lookup keys for their message templates, so renaming a constant
	 * changes which template it gets.
	 */
	public static enum InternalErrorCode implements ErrorCode {
		
		STORAGE_TABLE_EXCEPTION,

		NULL_IS_GIVEN,
		INVALID_VALUE,
		
		INVALID_TABLE_IDENTIFIER,
		INVALID_TABLE_IDENTIFIER_TYPE,
		DATA_TYPE_MAX_LENGTH_EXCEEDED,
		DATA_TYPE_INVALID_LENGTH,
		TABLE_ALREADY_EXIST,
		TABLE_DOES_NOT_EXIST,
		
		SCOLUMN_ALREADY_EXIST,
		SCOLUMN_DOES_NOT_EXIST,
		
		SINDEX_ALREADY_EXIST,
		SINDEX_DOES_NOT_EXIST,
		
		SUNIQUE_KEY_ALREADY_EXIST,
		SUNIQUE_KEY_DOES_NOT_EXIST,
		
		COLUMN_NAME_EXCEEDS_MAX_LENGTH,
		
		INVALID_DATA_TYPE_FOR_PREFIX_INDEX,
		INVALID_PREFIX_INDEX_LENGTH,
		
		MAX_COLUMNS_IN_INDEX_IS_EXCEEDED,
		MIN_ONE_COLUMN_REQUIRED_IN_INDEX,
		
		MAX_COLUMNS_IN_UNIQUE_KEY_IS_EXCEEDED,
		MIN_ONE_COLUMN_REQUIRED_IN_UNIQUE_KEY,
		
		CANNOT_ADD_KEY_CONSTRAINT,
		CONFLICTING_DDL_QUERIES_ON_ONE_TABLE,
		CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN,
		CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME,
		
		ROW_LENGTH_EXCEEDED,
		
		CANNOT_ADD_UNIQUE_KEY,
		CANNOT_MODIFY_CHAR_MAX_LENGTH,
		CANNOT_SET_NOT_NULL_TO_COLUMN,

		INVALID_DEFAULT_VALUE_DATA_TYPE,
		INITIAL_VALUE_NOT_SET_FOR_AUTO_NUMBER_FIELD,
		INVALID_TYPE_FOR_AUTO_NUMBER_FIELD,
		SCOLUMN_TYPE_IS_NULL,
		INVALID_SCOLUMN_NAME,
		INVALID_ALT_TYPE,
		
		ALT_TABLE_META_DOES_NOT_EXIST,
		SUB_TABLE_NAME_MISMATCH_WITH_PARENT_TABLE,
		SUB_TABLE_META_DOES_NOT_EXIST,
		PARENT_TABLE_META_DOES_NOT_EXIST,
		
		INVALID_DATA_TYPE_FOR_ARRAY_TABLE,
		INVALID_DATA_TYPE_CHANGE,
		TABLE_MAX_ROW_LENGTH_EXCEEDED;
				
		private final String messageTemplate;

		/**
		 * Runs once per constant when the enum is initialized, and the result is stored in a final
		 * field, so later changes to the map are not seen by these constants.
		 */
		InternalErrorCode() {
			this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
}
