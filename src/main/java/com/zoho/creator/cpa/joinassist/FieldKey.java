/*
 * Identifies a field by name and optional child record store id; both values take part in equality
 * and hashing, so keys work as map keys. Because equals tests instanceof FieldKey, a FormFieldKey
 * and a ModuleFieldKey with the same values are equal.
 */
package com.zoho.creator.cpa.joinassist;

import com.zoho.creator.cpa.util.CPAUtil;

import java.util.Objects;

public abstract class FieldKey {

	private final String fieldName;
	private final Long childRecordStoreId;
	
	public FieldKey(String fieldName) {
		childRecordStoreId = null;
		this.fieldName = fieldName;
	}
	
	public FieldKey(Long childRecordStoreId, String fieldName) {
		this.childRecordStoreId = childRecordStoreId;
		this.fieldName = fieldName;
	}
	
	public String getFieldName() {
		return fieldName;
	}

	public Long getChildRecordStoreId() {
		return childRecordStoreId;
	}

	public boolean isChildRelationship() {
		// True when a child record store id is set, or when the field name is recognised as a
		// child relationship name.
		return childRecordStoreId != null || (getFieldName() != null && CPAUtil.isChildRelationShipName(fieldName));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FieldKey)) {
			return false;
		}
		FieldKey other = (FieldKey) obj;
		return Objects.equals(childRecordStoreId, other.childRecordStoreId)
				&& Objects.equals(fieldName, other.fieldName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(childRecordStoreId, fieldName);
	}
	
}
