/*
 * Plain form field whose only metadata is the single component row from the base class, which it
 * adds to or deletes from a DataObject.
 */
package com.zoho.creator.cpaunittest.ddl.entity;

import com.adventnet.persistence.DataObject;

public class TFormFieldEntity extends TFieldEntity {

	public TFormFieldEntity(Long formId, String displayName, String columnName) {
		super(formId, displayName, columnName);
		
	}
	
	public TFormFieldEntity(Long formId, String displayName, String columnName, int componentType) {
		
		super(formId, displayName, columnName, componentType);
	}
	
	@Override
	public void insertInto(DataObject dataObject) throws Exception {
		// A plain field has no extra rows, so the component row alone is added; deleteFrom removes
		// that same row.
		dataObject.addRow(getFormComponentRow());
	}

	@Override
	public void deleteFrom(DataObject dataObject) throws Exception {
		
		dataObject.deleteRow(getFormComponentRow());
		
	}

}
