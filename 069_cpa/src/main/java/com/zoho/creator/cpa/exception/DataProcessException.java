/*
 * Checked exception whose reported message is assembled once, at construction, in a StringBuilder.
 * The assembled text is the base message, then, for the context constructors, a bracketed suffix
 * naming the record store, field id, field or record involved. getMessage returns that assembled
 * text instead of the plain message. For example, ("bad", store, 7L) gives "bad[ recordStore :
 * <store>, fieldId : 7]", and null for both gives "bad[]".
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.Objects;

public class DataProcessException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the full reported text; super only stores msg, so the context suffix exists only here.
	 */
	private StringBuilder message = new StringBuilder();

	public DataProcessException(String msg) {
		super(msg);
		this.message.append(super.getMessage());
	}

	public DataProcessException(String msg, Exception e) {
		super(msg, e);
		this.message.append(super.getMessage());
	}

	/**
	 * Bare form ids are wrapped in a FormRecordStore, so they go through the same formatting as
	 * the RecordStore constructors.
	 */
	@Deprecated
	public DataProcessException(String msg, Long formId) {
		this(msg, new FormRecordStore(formId), null);
	}

	@Deprecated
	public DataProcessException(String msg, Long formId, Long fieldId) {
		this(msg, new FormRecordStore(formId), fieldId);
	}

	public DataProcessException(String msg, RecordStore recordStore) {
		this(msg, recordStore, null);
	}

	/**
	 * The comma after the record store is written even when fieldId is null, so ("m", s, null)
	 * gives "m[ recordStore : s,]".
	 */
	public DataProcessException(String msg, RecordStore recordStore, Long fieldId) {
		super(msg);
		this.message.append(super.getMessage());
		this.message.append("[");
		if (!Objects.isNull(recordStore)) {
			this.message.append(" recordStore : ").append(recordStore).append(",");
		}
		if (!Objects.isNull(fieldId)) {
			this.message.append(" fieldId : ").append(fieldId);
		}
		this.message.append("]");
	}

	/**
	 * A null field still yields the empty brackets, "msg[]".
	 */
	public DataProcessException(String msg, Field field) {
		super(msg);
		this.message.append(super.getMessage());
		this.message.append("[");
		if (!Objects.isNull(field)) {
			this.message.append(" field : ").append(field);
		}
		this.message.append("]");
	}

	public DataProcessException(String msg, Record record) {
		super(msg);
		this.message.append(super.getMessage());
		this.message.append("[");
		if (!Objects.isNull(record)) {
			this.message.append(" record : ").append(record);
		}
		this.message.append("]");
	}

	@Override
	public String getMessage() {
		return this.message.toString();
	}
}
