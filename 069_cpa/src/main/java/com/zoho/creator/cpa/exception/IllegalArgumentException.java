/*
 * Checked exception for rejected arguments whose message can carry context. Each constructor
 * starts a buffer with the plain message, and some append a bracketed record store with field id
 * or name, a table alias, a field or a record; getMessage then returns that buffer. The deprecated
 * form-id constructors wrap the id in a FormRecordStore and reuse the record-store forms.
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

public class IllegalArgumentException extends Exception {

	/**
	 * Built once in the constructor and returned by getMessage. The constructors read
	 * super.getMessage(), which is Throwable's version, so the override never recurses.
	 */
	private final StringBuilder message = new StringBuilder();
	
	public IllegalArgumentException(String msg) {
		super(msg);
		message.append(super.getMessage());
	}
	
	public IllegalArgumentException(String msg, Exception e) {
		super(msg, e);
		message.append(super.getMessage());
	}

	@Deprecated
	public IllegalArgumentException(String msg, Long formId) {
		// Routes to the field-name form, so the message ends with "fieldName : null" rather than a
		// field id.
		this(msg, new FormRecordStore(formId), (String)null);
	}
	
	public IllegalArgumentException(String msg, RecordStore recordStore) {
		this(msg, recordStore, (Long)null);
	}
	
	@Deprecated
	public IllegalArgumentException(String msg, Long formId, Long fieldId) {
		this(msg, new FormRecordStore(formId), fieldId);
	}
	
	/**
	 * Example: msg "bad", a store that prints as S and field id 5 give "bad[ recordStore : S,
	 * fieldId : 5]". A null store or id prints as null.
	 */
	public IllegalArgumentException(String msg, RecordStore recordStore, Long fieldId) {
		super(msg);
		message.append(super.getMessage());
		message.append("[");
		message.append(" recordStore : ").append(recordStore).append(",");
		message.append(" fieldId : ").append(fieldId);
		message.append("]");
	}
	
	public IllegalArgumentException(String msg, RecordStore recordStore, String fieldName) {
		super(msg);
		message.append(super.getMessage());
		message.append("[");
		message.append(" recordStore : ").append(recordStore).append(",");
		message.append(" fieldName : ").append(fieldName);
		message.append("]");
	}
	
	public IllegalArgumentException(String msg, String tableAlias) {
		super(msg);
		message.append(super.getMessage());
		message.append("[");
		message.append(" tableAlias : ").append(tableAlias);
		message.append("]");
	}

	public IllegalArgumentException(String msg, Field field) {
		super(msg);
		message.append(super.getMessage());
		message.append("[");
		message.append(" field : ").append(field);
		message.append("]");
	}
	
	public IllegalArgumentException(String msg, Record record) {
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
