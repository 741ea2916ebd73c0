/*
 * Describes one key by its ID, name, table key name, type and ordered list of form component IDs.
 * The list starts with one field at construction and grows through addField.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.ArrayList;
import java.util.List;

public class KCKeyMeta {

	private final Long keyId;
	private final String name;
	private final String tableKeyName;
	private final KeyType keyType;
	private final List<Long> fieldIds = new ArrayList<>();


	public KCKeyMeta(Long keyId, String name, String tableKeyName, KeyType keyType, Long fieldId) {
		this.keyId = keyId;
		this.name = name;
		this.tableKeyName = tableKeyName;
		this.keyType = keyType;
		fieldIds.add(fieldId);
	}
	
	public void addField(Long fieldId) {
		fieldIds.add(fieldId);
	}

	public Long getKeyId() {
		return keyId;
	}

	public String getName() {
		return name;
	}

	public String getTableKeyName() {
		return tableKeyName;
	}

	/**
	 * A key with two or more fields counts as composite.
	 */
	public boolean isCompositeKey() {
		return fieldIds.size() > 1;
	}
	
	public KeyType getType() {
		return keyType;
	}	
	
	public int getFieldsCount() {
		return fieldIds.size();
	}
	
	/**
	 * Returns the internal list itself, so any change a caller makes alters this key.
	 */
	public List<Long> getFieldIds() {
		return fieldIds;
	}
}
