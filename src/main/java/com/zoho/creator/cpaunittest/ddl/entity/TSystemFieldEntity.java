/*
 * System field: a component row with fixed component type 30 plus a system-select row that carries
 * a display type. Without a column name the display type is 101 and the column is null. With a
 * column name it is 100. The relation table name is taken from the system-select row.
 */
package com.zoho.creator.cpaunittest.ddl.entity;

import com.adventnet.persistence.DataObject;
import com.zoho.creator.cpaunittest.ddl.row.TFormSystemSelectRow;

public class TSystemFieldEntity extends TFieldEntity {

	TFormSystemSelectRow systemSelectRow;
	
	public TSystemFieldEntity(Long formId, String displayName) {
		
		this(formId, displayName, null, 101);
		
	}
	
	public TSystemFieldEntity(Long formId, String displayName, String columnName) {
		
		this(formId, displayName, columnName, 100);
	}
	
	private TSystemFieldEntity(Long formId, String displayName, String columnName, int displayType) {
		
		super(formId, displayName, columnName, 30);
		
		// Built after super(), since it is keyed by the component id from the base row.
		systemSelectRow = new TFormSystemSelectRow(getFormComponentId(), displayType);
	}
	
	@Override
	public void insertInto(DataObject dataObject) throws Exception {
		
		dataObject.addRow(getFormComponentRow());
		dataObject.addRow(systemSelectRow.getRow());
	}

	@Override
	public void deleteFrom(DataObject dataObject) throws Exception {
		
		dataObject.deleteRow(getFormComponentRow());
		dataObject.deleteRow(systemSelectRow.getRow());
		
	}

	public String getRelTableName() {
		
		// Comes from the system-select row and not from this class, so its value depends on how
		// that row is built.
		return systemSelectRow.getRelTableName();
	}

}
