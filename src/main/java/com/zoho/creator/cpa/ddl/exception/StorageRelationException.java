/*
 * Defines the checked DDL exception for storage-relation errors and its enum of error codes. Each
 * code loads its message template once, when the enum initialises, from
 * ErrorCodeUtil.ERROR_MESSAGES_MAP under the constant's own name. The first constructor turns a
 * code plus parameters into the final message. The second wraps another throwable under the
 * generic STORAGE_RELATION_EXCEPTION code.
 */
package com.zoho.creator.cpa.ddl.exception;

import com.zoho.creator.cpa.exception.ErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;

public class StorageRelationException extends DDLException {

    /**
     * The message is built before super runs, by filling the code's template with messageParams in
     * the order given.
     */
    public StorageRelationException(StorageRelationException.InternalErrorCode errorCode, Object... messageParams) {
        super(errorCode, errorCode.getMessage(messageParams));
    }

    public StorageRelationException(Throwable cause) {
        // Any wrapped cause is reported under the generic code, so its specific category is not
        // kept here.
        super(StorageRelationException.InternalErrorCode.STORAGE_RELATION_EXCEPTION, cause);
    }


    public enum InternalErrorCode implements ErrorCode {

        STORAGE_RELATION_EXCEPTION,
        NULL_IS_GIVEN,
        INVALID_VALUE,
        INVALID_INSTANCE,
        RELATION_DOES_NOT_EXIST,
        RELATION_ALREADY_EXIST,
        ATTRIBUTE_DOES_NOT_EXIST,
        ATTRIBUTE_ALREADY_EXIST,
        INVALID_CARDINALITY,
        INVALID_NUMBER_OF_TABLE_IDENTIFIERS,
        INVALID_NUMBER_OF_ATTRIBUTES,
        INVALID_ORDER_ATTRIBUTE_STORAGE_TABLE_NAME,
        RELATION_ATTRIBUTE_SIZE_EXCEEDED,
        CANNOT_ALTER_C2S_RELATION,
        TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER,
        CONFLICTING_DDL_QUERIES_ON_ONE_RELATION,
        UNSUPPORTED_RELATION_ATTRIBUTE,
        UNSUPPORTED_FEATURE,
        INVALID_RELATION_FOR_JOIN_CONSTANT_ATTRIBUTE,
        JOIN_CONSTANT_IS_NULL,
        INVALID_JOIN_CONSTANT_ATTRIBUTE_STORAGE_TABLE_NAME,
        CANNOT_CHANGE_CARDINALITY;

        private final String messageTemplate;

        /**
         * The map must already hold its entries when this enum first loads. The field is final, so
         * a constant whose name has no entry keeps whatever the lookup returned and is never
         * refreshed.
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
