/*
 * Unchecked exception that StorageTableImpl throws on duplicate column or key names. The message
 * is formatted from the code's template.
 */
package com.zoho.creator.cpa.ddl.exception;

import com.zoho.creator.cpa.exception.ErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;

public class StorageTableRuntimeException extends DDLRuntimeException {

    public enum InternalErrorCode implements ErrorCode {
       STORAGE_TABLE_RUNTIME_EXCEPTION,
       NULL_IS_GIVEN,
       CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN,
       CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME
        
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

    public StorageTableRuntimeException(ErrorCode errorCode, Object... args) {
        // Accepts any ErrorCode, not only this enum's codes. StorageTableImpl passes the
        // conflicting name as the single argument.
        super(errorCode, errorCode.getMessage(args));
    }

    public StorageTableRuntimeException(Throwable e) {
        super(InternalErrorCode.STORAGE_TABLE_RUNTIME_EXCEPTION, e);
    }

}
