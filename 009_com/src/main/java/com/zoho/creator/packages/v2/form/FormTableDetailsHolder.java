/*
 * Holds the DDL state for one form's table: name, form id, table definition, starting status,
 * revert flag, column holders, nested holders for related tables, a relation holder, and select
 * field option data. It also tracks per-component choice changes and image component holders. Its
 * collections are created lazily, and two getters take a createIfAbsent flag so readers can look
 * without allocating.
 */
package com.zoho.creator.packages.v2.form;

import com.adventnet.db.persistence.metadata.TableDefinition;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class FormTableDetailsHolder {

	String tableName;
	FormDSHolder.STATUS initialStatus;
	Long formId;
	TableDefinition tableDef;
	boolean revertHandlingNeeded = false;
	/**
	 * Keyed by a Long id in insertion order; created by getColumnsMap.
	 */
	LinkedHashMap<Long,FormTableColumnDetailsHolder> columnsMap;
	/**
	 * Keyed by a String name. Each value is itself a FormTableDetailsHolder, so the structure can
	 * nest.
	 */
	LinkedHashMap<String,FormTableDetailsHolder> relTableDetailsHolderMap;
	RelTableDetailsHolder relTableDetailsHolder;
	String selectFieldColumnName;
	HashMap<String, String[]> selectFieldOptionsData;
	/**
	 * Keyed by form component id. It stays null until getFieldChoicesDataHolders(true) or
	 * getFieldChoicesDataHolder is called.
	 */
	HashMap<Long, FieldChoicesDataHolder> fieldChoicesDataHolders;
	HashMap<Long, ImageComponentHolder> imageComponentHolders;

	public Long getFormId() {
		return formId;
	}
	
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public FormDSHolder.STATUS getInitialStatus() {
		return initialStatus;
	}

	public void setInitialStatus(FormDSHolder.STATUS initialStatus) {
		this.initialStatus = initialStatus;
	}
	
	public TableDefinition getTableDef() {
		return tableDef;
	}

	public void setTableDef(TableDefinition tableDef) {
		this.tableDef = tableDef;
	}
	
	public LinkedHashMap<Long,FormTableColumnDetailsHolder> getColumnsMap(){
		if(columnsMap == null) {
			columnsMap = new LinkedHashMap<Long,FormTableColumnDetailsHolder>();
		}
		return columnsMap;
	}
	
	public RelTableDetailsHolder getRelTableDetailsHolder() {
		if(relTableDetailsHolder == null) {
			relTableDetailsHolder = new RelTableDetailsHolder();
		}
		return relTableDetailsHolder;
	}

	public String getSelectFieldColumnName() {
		return selectFieldColumnName;
	}

	public void setSelectFieldColumnName(String selectFieldColumnName) {
		this.selectFieldColumnName = selectFieldColumnName;
	}

	public HashMap<String, String[]> getSelectFieldOptionsData() {
		return selectFieldOptionsData;
	}

	public void setSelectFieldOptionsData(HashMap<String, String[]> selectFieldOptionsData) {
		this.selectFieldOptionsData = selectFieldOptionsData;
	}

	public boolean getIsRevertHandlingNeeded() {
		return revertHandlingNeeded;
	}

	public void setIsRevertHandlingNeeded(boolean revertHandlingNeeded) {
		this.revertHandlingNeeded = revertHandlingNeeded;
	}
	
	public LinkedHashMap<String,FormTableDetailsHolder> getRelTableDetailsHolderMap(){
		if(relTableDetailsHolderMap == null) {
			relTableDetailsHolderMap = new LinkedHashMap<String,FormTableDetailsHolder>();
		}
		return relTableDetailsHolderMap;
	}
	
	/**
	 * Returns null when the map was never created and createIfAbsent is false, so callers passing
	 * false must check for null.
	 */
	public HashMap<Long, FieldChoicesDataHolder> getFieldChoicesDataHolders(boolean createIfAbsent) {
		if (fieldChoicesDataHolders == null && createIfAbsent) {
			fieldChoicesDataHolders = new HashMap<Long, FieldChoicesDataHolder>();
		}
		return fieldChoicesDataHolders;
	}

	/**
	 * Get-or-create. Passing true makes sure the map exists; an unknown id then gets a new empty
	 * holder stored under it, so repeated calls with the same id return the same instance.
	 */
	public FieldChoicesDataHolder getFieldChoicesDataHolder(Long formComponentId) {
		if (getFieldChoicesDataHolders(true).containsKey(formComponentId)) {
			return fieldChoicesDataHolders.get(formComponentId);
		} else {
			FieldChoicesDataHolder fieldChoicesDataHolder = new FieldChoicesDataHolder();
			fieldChoicesDataHolders.put(formComponentId, fieldChoicesDataHolder);
			return fieldChoicesDataHolder;
		}
	}

	/**
	 * Does nothing when the map is absent or has no entry for the id. The map stays in place even
	 * when it becomes empty.
	 */
	public void deleteFieldChoicesDataHolder(Long formComponentId) {
		if (fieldChoicesDataHolders == null || !fieldChoicesDataHolders.containsKey(formComponentId)) {
			return;
		}
		fieldChoicesDataHolders.remove(formComponentId);
	}
	
	/**
	 * Follows the same null rule as getFieldChoicesDataHolders. There is no get-or-create for a
	 * single image component, so entries are added through the returned map.
	 */
	public HashMap<Long, ImageComponentHolder> getImageComponentHolders(boolean createIfAbsent) {
		if (imageComponentHolders == null && createIfAbsent) {
			imageComponentHolders = new HashMap<Long, ImageComponentHolder>();
		}
		return imageComponentHolders;
	}

	public void deleteImageComponentHolder(Long formComponentId) {
		if (imageComponentHolders == null || !imageComponentHolders.containsKey(formComponentId)) {
			return;
		}
		imageComponentHolders.remove(formComponentId);
	}
}
