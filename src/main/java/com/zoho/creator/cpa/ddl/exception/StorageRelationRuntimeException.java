/*
 * Unchecked exception for storage relation errors found while a relation is being built. It offers
 * both formatted messages and literal messages under its own codes.
 */
package com.zoho.creator.cpa.ddl.exception;

import com.zoho.creator.cpa.exception.ErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;

public class StorageRelationRuntimeException extends DDLRuntimeException {

    public enum InternalErrorCode implements ErrorCode {
        STORAGE_RELATION_RUNTIME_EXCEPTION,
        NULL_IS_GIVEN,
        CONFLICTING_DDL_OPERATIONS_ON_ONE_RELATION_ATTRIBUTE
        ;

        private final String messageTemplate;

        // enum constructor - cannot be public or protected
        InternalErrorCode() {
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
        }

        @Override
        public String getMessageTemplate() {
            return this.messageTemplate;
        }
    }

    public StorageRelationRuntimeException(String errorMessage) {
        // A literal message is tagged with the default STORAGE_RELATION_RUNTIME_EXCEPTION code.
        super(InternalErrorCode.STORAGE_RELATION_RUNTIME_EXCEPTION, errorMessage);
    }

    public StorageRelationRuntimeException(InternalErrorCode errorCode, Object... args) {
        // A call with a code and exactly one String resolves to the String overload below rather
        // than this varargs one. In that case the string is used literally and not formatted into
        // the template.
        super(errorCode, errorCode.getMessage(args));
    }

    public StorageRelationRuntimeException(InternalErrorCode errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public StorageRelationRuntimeException(Throwable e) {
        // The cause's message becomes the text under the default code.
        super(InternalErrorCode.STORAGE_RELATION_RUNTIME_EXCEPTION, e);
    }

}
