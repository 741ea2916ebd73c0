/*
 * FieldKey subtype that only forwards both constructors, adding no state.
 */
package com.zoho.creator.cpa.joinassist;

public class ModuleFieldKey extends FieldKey {
	
	public ModuleFieldKey(String fieldName) {
		super(fieldName);
	}
	
	public ModuleFieldKey(Long childRecordStoreId, String fieldName) {
		super(childRecordStoreId, fieldName);
	}
}
