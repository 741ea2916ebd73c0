/*
 * Checked exception for validation failures whose reported message is assembled at construction in
 * a StringBuilder. The assembled text is the base message, then, for the context constructors, a
 * bracketed suffix naming the record store and field id, table alias, field or record involved.
 * getMessage returns this text rather than the plain message. For example, ("bad", "t1") gives
 * "bad[ tableAlias : t1]", and a null alias gives "bad[]".
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.Objects;

public class DataValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the full reported text; the superclass keeps only msg, so the bracketed context is
	 * visible only through the overridden getMessage.
	 */
	private StringBuilder message = new StringBuilder();

	public DataValidationException(String msg) {
		super(msg);
		this.message.append(super.getMessage());
	}

	public DataValidationException(String msg, Exception e) {
		super(msg, e);
		this.message.append(super.getMessage());
	}

	/**
	 * Bare form ids are wrapped in a FormRecordStore, so they share the record store formatting
	 * path.
	 */
	@Deprecated
	public DataValidationException(String msg, Long formId) {
		this(msg, new FormRecordStore(formId), null);
	}

	@Deprecated
	public DataValidationException(String msg, Long formId, Long fieldId) {
		this(msg, new FormRecordStore(formId), fieldId);
	}

	public DataValidationException(String msg, RecordStore recordStore) {
		this(msg, recordStore, null);
	}

	/**
	 * The comma after the record store is appended even without a field id, e.g. "m[ recordStore :
	 * s,]"; with only a field id it is "m[ fieldId : 7]".
	 */
	public DataValidationException(String msg, RecordStore recordStore, Long fieldId) {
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
	 * Taking a String, this overload is chosen over the two-argument cause constructor only when
	 * the second argument is a String, so the text is treated as an alias, never as a cause.
	 */
	public DataValidationException(String msg, String tableAlias) {
		super(msg);
		this.message.append(super.getMessage());
		this.message.append("[");
		if (!Objects.isNull(tableAlias)) {
			this.message.append(" tableAlias : ").append(tableAlias);
		}
		this.message.append("]");
	}

	public DataValidationException(String msg, Field field) {
		super(msg);
		this.message.append(super.getMessage());
		this.message.append("[");
		if (!Objects.isNull(field)) {
			this.message.append(" field : ").append(field);
		}
		this.message.append("]");
	}

	/**
	 * The record's own toString supplies the text inside the brackets.
	 */
	public DataValidationException(String msg, Record record) {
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
