/*
 * Base type for test form fields. Each one wraps a single form component row built from the form
 * id, display name and column name. Subclasses add any extra rows their field kind needs, and they
 * decide how all of those rows are added to or deleted from a DataObject.
 */
package com.zoho.creator.cpaunittest.ddl.entity;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaunittest.ddl.row.TFormComponentRow;

public abstract class TFieldEntity {

	private final TFormComponentRow formComponentRow;
	
	public TFieldEntity(Long formId, String displayName, String columnName) {
		
		formComponentRow = new TFormComponentRow(formId, displayName, columnName);
		
	}
	
	/**
	 * The row is built first and its component type set afterwards; the three-argument form leaves
	 * the type as the row sets it.
	 */
	public TFieldEntity(Long formId, String displayName, String columnName, int componentType) {
		
		formComponentRow = new TFormComponentRow(formId, displayName, columnName);
		formComponentRow.setComponentType(componentType);
	}
	
	public Long getFormComponentId() {
		
		return formComponentRow.getFormComponentId();
	}
	
	public String getColumnName() {
		
		return formComponentRow.getColumnName();
	}
	
	/**
	 * Exposes the underlying Row so subclasses can add it to or delete it from a DataObject.
	 */
	public Row getFormComponentRow() {
		return formComponentRow.getRow();
	}
	
	public abstract void insertInto(DataObject dataObject) throws Exception;
	
	public abstract void deleteFrom(DataObject dataObject) throws Exception;

}
