/*
 * Link field: a component row with fixed component type 39 plus a link row keyed by that
 * component's id. The two public constructors differ only in select type and column name. Passing
 * a module name without a column gives select type 2 and a null column. Passing a column gives
 * select type 1.
 */
package com.zoho.creator.cpaunittest.ddl.entity;

import com.adventnet.persistence.DataObject;
import com.zoho.creator.cpaunittest.ddl.row.TFormLinkFieldRow;

public class TLinkFieldEntity extends TFieldEntity {

	TFormLinkFieldRow formLinkFieldRow;
	
	public TLinkFieldEntity(Long formId, String displayName, String zcModuleName) {
		
		this(formId, displayName, null, 2, zcModuleName);
		
	}
	
	public TLinkFieldEntity(Long formId, String displayName, String columnName, String zcModuleName) {
		
		this(formId, displayName, columnName, 1, zcModuleName);
	}
	
	private TLinkFieldEntity(Long formId, String displayName, String columnName, int selectType, String zcModuleName) {
		
		super(formId, displayName, columnName, 39);
		
		// Built after super() returns, because it needs the component id that the base row
		// provides.
		formLinkFieldRow = new TFormLinkFieldRow(super.getFormComponentId(), selectType, zcModuleName);
	}

	@Override
	public void insertInto(DataObject dataObject) throws Exception {
		
		// Component row first, then the link row that refers to it; deleteFrom removes them in the
		// same order.
		dataObject.addRow(super.getFormComponentRow());
		dataObject.addRow(formLinkFieldRow.getRow());
		
	}

	@Override
	public void deleteFrom(DataObject dataObject) throws Exception {
		dataObject.deleteRow(getFormComponentRow());
		dataObject.deleteRow(formLinkFieldRow.getRow());
		
	}

}
