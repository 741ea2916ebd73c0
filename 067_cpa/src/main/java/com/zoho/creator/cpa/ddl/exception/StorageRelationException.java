/*
 * Checked exception for storage relation DDL errors, each tagged with one of the codes below. The
 * code-and-arguments constructor formats the message from the code's template, and DDLException
 * then prefixes that text with the code.
 */
package com.zoho.creator.cpa.ddl.exception;

import com.zoho.creator.cpa.exception.ErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;

public class StorageRelationException extends DDLException {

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
        UNSUPPORTED_FEATURE
        ;

        private final String messageTemplate;

        // enum constructor - cannot be public or protected
        InternalErrorCode() {
            // The template is looked up by the constant's name once, when the enum class is
            // initialized, so later changes to ERROR_MESSAGES_MAP are not seen here.
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
        }
        
        @Override
        public String getMessageTemplate() {
            return this.messageTemplate;
        }
    }

    /**
     * The arguments fill errorCode's template through getMessage; the formatted text is passed on
     * as the plain message.
     */
    public StorageRelationException(InternalErrorCode errorCode, Object... args) {
        super(errorCode, errorCode.getMessage(args));
    }

    /**
     * Any cause is wrapped under STORAGE_RELATION_EXCEPTION and its own message becomes the text,
     * so a cause with a null message yields text ending in "null".
     */
    public StorageRelationException(Throwable e) {
        super(InternalErrorCode.STORAGE_RELATION_EXCEPTION, e);
    }

}
