/*
 * Checked exception for bad arguments, always under the single ILLEGAL_ARGUMENT_EXCEPTION code.
 * Overloads differ only in the errorInfo they attach: a record store with a field name or field
 * id, a table alias, or a field. Inside this package the simple name resolves to this class rather
 * than java.lang.IllegalArgumentException, so unqualified uses there are checked exceptions.
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

@Deprecated
public class IllegalArgumentException extends CPAException {

    public IllegalArgumentException(String msg) {
    	super(InternalErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, msg);
    }

    @Deprecated
    public IllegalArgumentException(String msg, Long componentId) {
        // The (String) cast picks the fieldName overload, since a bare null would match both the
        // String and Long versions and fail to compile. The result is an errorInfo with a record
        // store and a null fieldName.
        this(msg, new FormRecordStore(componentId), (String) null);
    }

    public IllegalArgumentException(String msg, RecordStore recordStore, String fieldName) {
        // constructErrorInfo is given the names "recordStore" and "fieldName" with their values.
        super(InternalErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, msg, ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldName", fieldName));
    }

    @Deprecated
    public IllegalArgumentException(String msg, Long formId, Long fieldId) {
        this(msg, new FormRecordStore(formId), fieldId);
    }

    public IllegalArgumentException(String msg, RecordStore recordStore) {
        // The (Long) cast chooses the fieldId overload for the same ambiguity reason, leaving
        // fieldId null in errorInfo.
        this(msg, recordStore, (Long) null);
    }

    public IllegalArgumentException(String msg, RecordStore recordStore, Long fieldId) {
        super(InternalErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, msg, ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId", fieldId));
    }

    public IllegalArgumentException(String msg, String tableAlias) {
        // The alias goes into errorInfo under the single name "tableAlias".
        super(InternalErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, msg, ErrorCodeUtil.constructErrorInfo("tableAlias", tableAlias));
    }

    public IllegalArgumentException(String msg, Field field) {
        // The Field is stored under the name "field", and its string form appears in the message
        // text.
        super(InternalErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, msg, ErrorCodeUtil.constructErrorInfo("field", field));
    }

    public enum InternalErrorCode implements ErrorCode {
        ILLEGAL_ARGUMENT_EXCEPTION;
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
