/*
 * Holds what is known about one form table: its name, form id, initial status, table definition,
 * per-column details, related table holders, and per-component maps for field choices, image
 * components and sensitive field details. Most collections start as null and are built on first
 * use, but in two different ways. The column map, the related-table map and the related-table
 * holder are created by their getters on any call. The three per-component maps are created only
 * when the caller passes createIfAbsent as true. A holder can contain other FormTableDetailsHolder
 * objects through the related-table map, so the data forms a tree.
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
	 * Keyed by a Long id, and a LinkedHashMap so that iterating the columns follows the order they
	 * were put in; the getter creates it on first call, so callers never see null.
	 */
	LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsMap;
	
	/**
	 * Nested table holders keyed by string; insertion order is kept, and the getter creates the
	 * map on first call.
	 */
	LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap;
	
	RelTableDetailsHolder relTableDetailsHolder;

	HashMap<Long, FieldChoicesDataHolder> fieldChoicesDataHolders;
	
	HashMap<Long, ImageComponentHolder> imageComponentHolders;

	HashMap<Long, String> sensitiveFieldDetailsHolder;
	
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
		return this.initialStatus;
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
	
	public LinkedHashMap<Long, FormTableColumnDetailsHolder> getColumnsMap() {
		if(columnsMap == null) {
			columnsMap = new LinkedHashMap<Long, FormTableColumnDetailsHolder>();
		}
		return columnsMap;
	}
	
	public RelTableDetailsHolder getRelTableDetailsHolder() {
		if(relTableDetailsHolder == null) {
			relTableDetailsHolder = new RelTableDetailsHolder();
		}
		return relTableDetailsHolder;
	}
	
	public boolean getIsRevertHandlingNeeded() {
		return this.revertHandlingNeeded;
	}
	
	public void setIsRevertHandlingNeeded(boolean revertHandlingNeeded) {
		this.revertHandlingNeeded = revertHandlingNeeded;
	}
	
	public LinkedHashMap<String, FormTableDetailsHolder> getRelTableDetailsHolderMap() {
		if(relTableDetailsHolderMap == null) {
			relTableDetailsHolderMap = new LinkedHashMap<>();
		}
		return relTableDetailsHolderMap;
	}

	/**
	 * Returns null when the map was never created and createIfAbsent is false, so read-only
	 * callers must check for null. With true, the empty map is created once and the same instance
	 * is returned on every later call.
	 */
	public HashMap<Long, FieldChoicesDataHolder> getFieldChoicesDataHolders(boolean createIfAbsent) {
		if(fieldChoicesDataHolders == null && createIfAbsent) {
			fieldChoicesDataHolders = new HashMap<>();
		}
		return fieldChoicesDataHolders;
	}

	/**
	 * Get-or-create by component id. The first call for an id stores a new empty
	 * FieldChoicesDataHolder and returns it, and later calls return that same object, so changes
	 * build up on it. Calling the getter with true guarantees the field is non-null before the
	 * direct accesses below.
	 */
	public FieldChoicesDataHolder getFieldChoicesDataHolder (Long formComponentId) {
		if(getFieldChoicesDataHolders(true).containsKey(formComponentId)) {
			return fieldChoicesDataHolders.get(formComponentId);
		}
		FieldChoicesDataHolder fieldChoicesDataHolder = new FieldChoicesDataHolder();
		fieldChoicesDataHolders.put(formComponentId,fieldChoicesDataHolder);
		return fieldChoicesDataHolder;
	}
	
	/**
	 * Does nothing when the map was never created or the id is not in it, so deleting an unknown
	 * component needs no check by the caller.
	 */
	public void deleteFieldChoicesDataHolder(Long formComponentId){
		if(fieldChoicesDataHolders == null) {
			return;
		}
		if(fieldChoicesDataHolders.containsKey(formComponentId)) {
			fieldChoicesDataHolders.remove(formComponentId);
		}
	}

	/**
	 * Same null rule as the field-choices getter: null unless the map was created earlier or
	 * createIfAbsent is true.
	 */
	public HashMap<Long, ImageComponentHolder> getImageComponentHolders(boolean createIfAbsent) {
		if(imageComponentHolders == null && createIfAbsent) {
			imageComponentHolders = new HashMap<>();
		}
		return imageComponentHolders;
	}
	
	public void deleteImageComponentHolder(Long formComponentId){
		if(imageComponentHolders == null) {
			return;
		}
		if(imageComponentHolders.containsKey(formComponentId)) {
			imageComponentHolders.remove(formComponentId);
		}
	}

	/**
	 * Null unless created earlier or createIfAbsent is true; maps a component id to a string
	 * value.
	 */
	public HashMap<Long, String> getSensitiveFieldDetailsHolder(boolean createIfAbsent) {
        if (sensitiveFieldDetailsHolder == null && createIfAbsent)
            sensitiveFieldDetailsHolder = new HashMap<>();

        return sensitiveFieldDetailsHolder;
    }
	
	public void deleteSensitiveFieldDetailsHolder(Long formComponentId){
		if(sensitiveFieldDetailsHolder == null) {
			return;
		}
		if(sensitiveFieldDetailsHolder.containsKey(formComponentId)) {
			sensitiveFieldDetailsHolder.remove(formComponentId);
		}
	}
}
