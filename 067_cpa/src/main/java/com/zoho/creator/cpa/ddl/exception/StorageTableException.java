/*
 * Checked exception for storage table DDL errors, covering tables, columns, indexes and unique
 * keys. Each instance carries one code from the enum below. The message is built from that code's
 * template, then handed to DDLException, which adds the code prefix.
 */
package com.zoho.creator.cpa.ddl.exception;

import com.zoho.creator.cpa.exception.ErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;

public class StorageTableException extends DDLException {

    public enum InternalErrorCode implements ErrorCode {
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
        CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME
        
        ;

        private final String messageTemplate;

        // enum constructor - cannot be public or protected
        InternalErrorCode() {
            // Each constant reads its template by its own name during enum initialization; a code
            // with no entry in the map keeps whatever the lookup returned for it.
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
        }

        @Override
        public String getMessageTemplate() {
            return this.messageTemplate;
        }        
    }

    public StorageTableException(InternalErrorCode errorCode, Object... args) {
        // getMessage fills the template with args, so the number and order of args must match the
        // placeholders in that code's template.
        super(errorCode, errorCode.getMessage(args));
    }

    public StorageTableException(Throwable e) {
        // Used to wrap a lower-level failure under STORAGE_TABLE_EXCEPTION; the cause's message is
        // reused as the text and the cause stays attached.
        super(InternalErrorCode.STORAGE_TABLE_EXCEPTION, e);
    }

}
