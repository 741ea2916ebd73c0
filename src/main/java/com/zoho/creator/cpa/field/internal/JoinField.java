package com.zoho.creator.cpa.field.internal;

import com.zoho.creator.cpa.field.Field;

import java.util.Objects;

/**
 * A field that joins a record to records of another form or module, named by the field's id.
 * Two join fields are the same when their kind and id match, so they can key maps.
 */
public abstract class JoinField implements Field {

	private final Long fieldId;

	protected JoinField(Long fieldId) {
		this.fieldId = fieldId;
	}

	public Long getFieldId() {
		return fieldId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		return Objects.equals(fieldId, ((JoinField) obj).fieldId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(getClass().getName(), fieldId);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + fieldId + "]";
	}
}
