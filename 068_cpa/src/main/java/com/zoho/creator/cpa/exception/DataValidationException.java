/*
 * Checked exception for invalid input data. Constructors that take free text always use the
 * generic DATA_VALIDATION_EXCEPTION code. Those that take a specific code build the message from
 * its template or from getMessage(args). Several overloads attach an errorInfo map saying where
 * the problem lies, either a record store with a field id or a table alias, so that the details
 * reach both the message text and getErrorInfo().
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.Map;

public class DataValidationException extends CPAException {

    private static final long serialVersionUID = 1L;

    public DataValidationException(String message) {
        // Every constructor that takes a plain message uses the generic code, so callers who need
        // a specific code must use an InternalErrorCode overload.
        super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message);
    }

    public DataValidationException(String message, Exception ex) {
        super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, ex);
    }
    
    public DataValidationException(String message, Map<String, Object> errorInfo) {
        super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, errorInfo);
    }

    public DataValidationException(InternalErrorCode errorCode) {
        // Uses the template unformatted, so any placeholders in it stay as written.
        super(errorCode, errorCode.getMessageTemplate());
    }

    public DataValidationException(InternalErrorCode errorCode, Map<String, Object> errorInfo ) {
        // A Map argument matches this overload before the varargs one is tried, so the map becomes
        // errorInfo and is not passed to getMessage.
        super(errorCode, errorCode.getMessageTemplate(), errorInfo);
    }

    public DataValidationException(InternalErrorCode errorCode, Object... args) {
        super(errorCode, errorCode.getMessage(args));
    }
    
    public DataValidationException( InternalErrorCode errorCode, Throwable cause, Object... args ) {
        // With the cause in second position, this overload is chosen over the plain varargs one,
        // so the throwable is chained and only the trailing arguments fill the message.
        super(errorCode, errorCode.getMessage(args), cause);
    }
    
    public DataValidationException( InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... args ) {
        // Puts formatted arguments and an info map together. The map is always the second argument
        // here, and the arguments follow it.
        super(errorCode, errorCode.getMessage(args), errorInfo);
    }

    @Deprecated
    public DataValidationException(String message, Long formId, Long fieldId) {
        // Wraps the form id in a FormRecordStore and delegates, so callers end up with the same
        // errorInfo names as the RecordStore overload.
        this(message, new FormRecordStore(formId), fieldId);
    }

    public DataValidationException(String message, RecordStore recordStore, Long fieldId) {
        // constructErrorInfo receives the names "recordStore" and "fieldId" alongside their
        // values, and its result becomes errorInfo.
        super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId", fieldId));
    }

    @Deprecated
    public DataValidationException(String message, String tableAlias) {
        // Only the "tableAlias" name and value go into errorInfo.
        super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, ErrorCodeUtil.constructErrorInfo("tableAlias", tableAlias));
    }

    /**
     * Each constant reads its template by its exact name, so renaming a constant changes the key
     * its message is looked up under.
     */
    public enum InternalErrorCode implements ErrorCode {
        DATA_VALIDATION_EXCEPTION,
        NULL_IS_GIVEN,
        NULL_OR_EMPTY_IS_GIVEN,
        NULL_VALUE_IN_COLLECTION,
        INVALID_FIELD_IS_GIVEN,
        FIELD_NOT_FOUND_IN_FORM,
        GIVEN_FIELD_NOT_ALLOWED, 
        INVALID_VALUE_IS_GIVEN,
        INVALID_INSTANCE_GIVEN,
        DUPLICATES_FOUND, 
        INVALID_FORMAT, 
        LENGTH_OR_SIZE_IS_ZERO, 
        NEGATIVE_VALUE_IS_GIVEN,
        ILLEGAL_OPERATION,
        UNSUPPORTED_ARGUMENT,
        FORM_FIELD_META_NOT_FOUND,
        FORM_META_NOT_FOUND,
        CLASS_NOT_FOUND,
        FIELD_NOT_SET_FOR_RESTORED_RECORD,
        TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
        TEXT_FIELD_INVALID_VALUE,
        PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
        PHONE_FIELD_INVALID_VALUE,
        EMAIL_FIELD_INVALID_VALUE,
        EMAIL_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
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
        
        private final String messageTemplate;
        
        private InternalErrorCode() {
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
        }
        @Override
        public String getMessageTemplate() {
            return messageTemplate;
        }
    }
}
