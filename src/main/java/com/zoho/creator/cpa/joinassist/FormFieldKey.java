/*
 * FieldKey subtype that only forwards both constructors, adding no state.
 */
package com.zoho.creator.cpa.joinassist;

public class FormFieldKey extends FieldKey {

	public FormFieldKey(String fieldName) {
		super(fieldName);
	}
	
	public FormFieldKey(Long childRecordStoreId, String fieldName) {
		super(childRecordStoreId, fieldName);
	}
}
