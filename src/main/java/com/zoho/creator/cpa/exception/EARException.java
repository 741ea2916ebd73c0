/*
 * Checked exception whose reported message is assembled at construction. The text is the base
 * message plus, for the record store constructors, a bracketed suffix naming the store and field
 * id. getMessage returns the assembled text, so ("m", s, 5L) reads as "m[ recordStore : s, fieldId
 * : 5]".
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.Objects;

public class EARException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the full text; the superclass keeps only msg.
	 */
	private StringBuilder message = new StringBuilder();

	public EARException(String msg) {
		super(msg);
		this.message.append(super.getMessage());
	}

	public EARException(String msg, Exception e) {
		super(msg, e);
		this.message.append(super.getMessage());
	}

	/**
	 * Bare form ids are wrapped in a FormRecordStore so they share the record store formatting.
	 */
	@Deprecated
	public EARException(String msg, Long formId) {
		this(msg, new FormRecordStore(formId), null);
	}

	@Deprecated
	public EARException(String msg, Long formId, Long fieldId) {
		this(msg, new FormRecordStore(formId), fieldId);
	}

	public EARException(String msg, RecordStore recordStore) {
		this(msg, recordStore, null);
	}

	/**
	 * A null store and null field id still give "m[]"; the comma after the store is written even
	 * without a field id.
	 */
	public EARException(String msg, RecordStore recordStore, Long fieldId) {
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

	@Override
	public String getMessage() {
		return this.message.toString();
	}
}
