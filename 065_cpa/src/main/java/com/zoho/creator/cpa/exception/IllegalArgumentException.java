/*
 * Checked error for bad arguments that, being in this package, takes precedence over
 * java.lang.IllegalArgumentException for code in the same package. Its constructors tag it
 * ILLEGAL_ARGUMENT_EXCEPTION and may add record-store and field-name details.
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

@Deprecated
public class IllegalArgumentException extends CPAException {

	public IllegalArgumentException(String msg) {
		super(InternalErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, msg);
	}
	
	@Deprecated
	public IllegalArgumentException(String msg, Long formId) {
		// The field name is still recorded as null, so the details always hold both keys.
		this(msg, new FormRecordStore(formId), (String)null);
	}
	
	public IllegalArgumentException(String msg, RecordStore recordStore, String fieldName) {
		super(InternalErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, msg, ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldName", fieldName));
	}
	
	public static enum InternalErrorCode implements ErrorCode {
    	ILLEGAL_ARGUMENT_EXCEPTION,;
    	
    	private final String messageTemplate;
		
		private InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
}
