/*
 * Defines the checked DDL exception for storage-table errors and its enum of error codes. The
 * codes cover tables, columns, indexes, unique keys, data types, auto-number fields, and parent or
 * sub tables. The first constructor formats the code's template with caller parameters. The second
 * wraps a throwable under the generic STORAGE_TABLE_EXCEPTION code. Templates come from
 * ErrorCodeUtil.ERROR_MESSAGES_MAP, keyed by each constant's name.
 */
package com.zoho.creator.cpa.ddl.exception;

import com.zoho.creator.cpa.exception.ErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;

public class StorageTableException extends DDLException {

    public StorageTableException(StorageTableException.InternalErrorCode errorCode, Object... messageParams) {
        // Formatting happens eagerly, so messageParams must fit the placeholders in this code's
        // template.
        super(errorCode, errorCode.getMessage(messageParams));
    }

    public StorageTableException(Throwable cause) {
        // A wrapped cause always gets the generic code, whatever failed underneath.
        super(InternalErrorCode.STORAGE_TABLE_EXCEPTION, cause);
    }


    public enum InternalErrorCode implements ErrorCode {

        /**
         * The constant names double as lookup keys into the shared message map. Renaming one
         * changes which template it receives.
         */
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
        ALT_TABLE_META_DOES_NOT_EXIST,
        INVALID_ALT_TYPE,
        INVALID_DATA_TYPE_CHANGE,
        INVALID_DATA_TYPE_FOR_ARRAY_TABLE,
        TABLE_MAX_ROW_LENGTH_EXCEEDED,
        SUB_TABLE_META_DOES_NOT_EXIST,
        SUB_TABLE_NAME_MISMATCH_WITH_PARENT_TABLE,
        PARENT_TABLE_META_DOES_NOT_EXIST;

        private final String messageTemplate;

        /**
         * This runs once per constant while the enum class initialises. Templates are fixed from
         * then on, so the message map must be populated first.
         */
        InternalErrorCode() {
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
        }

        @Override
        public String getMessageTemplate() {
            return this.messageTemplate;
        }

    }

}
