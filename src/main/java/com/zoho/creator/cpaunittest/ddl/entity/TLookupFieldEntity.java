/*
 * Lookup field: a component row plus a select row and a select-option row, both keyed by the
 * component id. The option row also names a relation table derived from this component's id and
 * the referenced component's id. The only public constructor passes a null column name through the
 * private one.
 */
package com.zoho.creator.cpaunittest.ddl.entity;

import com.adventnet.persistence.DataObject;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.ddl.row.TFormSelectOptionRow;
import com.zoho.creator.cpaunittest.ddl.row.TFormSelectRow;

public class TLookupFieldEntity extends TFieldEntity {

	TFormSelectRow formSelectRow;
	TFormSelectOptionRow formSelectOptionRow;
	
	private final String relTableName;
	
	public TLookupFieldEntity(Long formId, String displayName, Long refFormCompId, int componentType) {
		
		this(formId, displayName, null, refFormCompId, componentType);
		
	}
	
	private TLookupFieldEntity(Long formId, String displayName, String columnName, Long refFormCompId, int componentType) {
		
		super(formId, displayName, columnName, componentType);
		
		// Created after super(), so the component id is already available.
		formSelectRow = new TFormSelectRow(super.getFormComponentId());
		
		// The parts are "rel_", this component's id, "_" and the referenced id, joined in that
		// order. A null refFormCompId goes through String.valueOf(Object), so it becomes the text
		// "null" instead of throwing.
		relTableName = CPAUtil.concatenate(new String[]{"rel_", String.valueOf(getFormComponentId()), "_", String.valueOf(refFormCompId)});
		
		// The option row gets the same name that getRelTableName returns, so callers can refer to
		// the relation table the metadata points at.
		formSelectOptionRow = new TFormSelectOptionRow(getFormComponentId(), refFormCompId, relTableName);
		
	}

	@Override
	public void insertInto(DataObject dataObject) throws Exception {
		
		// Order is component row, select row, option row; deleteFrom deletes in the same order.
		dataObject.addRow(getFormComponentRow());
		dataObject.addRow(formSelectRow.getRow());
		dataObject.addRow(formSelectOptionRow.getRow());
	}

	@Override
	public void deleteFrom(DataObject dataObject) throws Exception {
		dataObject.deleteRow(getFormComponentRow());
		dataObject.deleteRow(formSelectRow.getRow());
		dataObject.deleteRow(formSelectOptionRow.getRow());
		
	}

	public String getRelTableName() {
		return relTableName;
	}

}
