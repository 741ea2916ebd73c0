/*
 * Holds what is needed to place one field in a query: its column and table alias, its record store
 * and metadata field, and optionally the base record store, alias and join field it is reached
 * from. Callers fill it through setters, and the ignore methods clear parts of it.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModuleField;

public class FieldColumn {

	private Column column;
	private boolean isChildRelationShip;
	private String tableAlias;
	private String baseTableAlias;
	private ZCField zcField;
	private ZCField baseJoinZCField;
	private RecordStore recordStore;
	private RecordStore baseRecordStore;
	private JoinField baseJoinField;

	public boolean isChildRelationShip() {
		return isChildRelationShip;
	}

	public void setChildRelationShip(boolean isChildRelationShip) {
		this.isChildRelationShip = isChildRelationShip;
	}

	public RecordStore getRecordStore() {
		return recordStore;
	}
	public void setRecordStore(RecordStore recordStore) {
		this.recordStore = recordStore;
	}
	public String getTableAlias() {
		return tableAlias;
	}
	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}
	public ZCField getZCField() {
		return zcField;
	}
	public void setZCField(ZCField zcField) {
		this.zcField = zcField;
	}
	/**
	 * Module fields report their field id, and any other field is treated as a form field
	 * reporting its form component id; the result is null when no field is set, including after
	 * ignoreZCField.
	 */
	public Long getFieldId() {
		
		if(zcField != null) {
			if(zcField instanceof ZCModuleField) {
				return ((ZCModuleField)zcField).getFieldId();
			} else {
				return ((ZCFormField)zcField).getFormComponentId();
			}
		}
		
		return null;
	}
	
	/**
	 * Only the metadata field is cleared; the column and aliases stay set.
	 */
	public void ignoreZCField(){
		zcField = null;
	}
	
	public Column getColumn() {
		return column;
	}
	public void setColumn(Column column) {
		this.column = column;
	}

	public RecordStore getBaseRecordStore() {
		return baseRecordStore;
	}

	public void setBaseRecordStore(RecordStore baseRecordStore) {
		this.baseRecordStore = baseRecordStore;
	}

	public String getBaseTableAlias() {
		return baseTableAlias;
	}

	public void setBaseTableAlias(String baseTableAlias) {
		this.baseTableAlias = baseTableAlias;
	}
	
	public void setBaseJoinZCField(ZCField zcField) {
		baseJoinZCField = zcField;
	}
	
	/**
	 * Built from baseJoinZCField on the first call and then cached; later calls return the cached
	 * value even after setBaseJoinZCField or ignoreBaseStorageCompDetails, so set the base join
	 * field before the first call.
	 */
	public JoinField getBaseJoinField() {
		if(baseJoinField==null) {
			baseJoinField = CPAImplUtil.getJoinField(baseJoinZCField);
		}
		return baseJoinField;
	}
	
	/**
	 * Drops the base-side store, alias and join metadata while the field's own column, alias and
	 * store stay set.
	 */
	public void ignoreBaseStorageCompDetails() {
		baseRecordStore = null;
		baseTableAlias = null;
		baseJoinZCField = null;
	}
}
