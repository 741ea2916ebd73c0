/*
 * Checked exception for limits an operation runs into, built like the package's other context
 * exceptions. The plain message may be followed by a bracketed record store with field id, a
 * field, or a record, and getMessage returns the composed text.
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

public class LimitationException extends Exception {

	private final StringBuilder message = new StringBuilder();
	
	public LimitationException(String msg) {
		super(msg);
		message.append(super.getMessage());
	}
	
	public LimitationException(String msg, Exception e) {
		super(msg, e);
		message.append(super.getMessage());
	}
	
	@Deprecated
	public LimitationException(String msg, Long formId) {
		// Both deprecated form-id forms wrap the id in a FormRecordStore and end up in the
		// field-id form, here with a null id.
		this(msg, new FormRecordStore(formId), (Long) null);
	}
	
	@Deprecated
	public LimitationException(String msg, Long formId, Long fieldId) {
		this(msg, new FormRecordStore(formId), fieldId);
	}
	
	public LimitationException(String msg, RecordStore recordStore) {
		this(msg, recordStore, (Long) null);
	}
	
	/**
	 * Example: "too many" with a store that prints as S and a null id yields "too many[
	 * recordStore : S, fieldId : null]".
	 */
	public LimitationException(String msg, RecordStore recordStore, Long fieldId) {
		super(msg);
		message.append(super.getMessage());
		message.append("[");
		message.append(" recordStore : ").append(recordStore).append(",");
		message.append(" fieldId : ").append(fieldId);
		message.append("]");
	}
	
	public LimitationException(String msg, Field field) {
		super(msg);
		message.append(super.getMessage());
		message.append("[");
		message.append(" field : ").append(field);
		message.append("]");
	}
	
	public LimitationException(String msg, Record record) {
		super(msg);
		message.append(super.getMessage());
		message.append("[");
		message.append(" record : ").append(record);
		message.append("]");
	}
	
	@Override
	public String getMessage() {
		return message.toString();
	}
}
