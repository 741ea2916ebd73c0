/*
 * Describes one form's database table: its name, form id, table definition and initial status. It
 * also holds columns keyed by form component id, nested relation tables keyed by name, and
 * per-component choice, image and sensitive-field data. Some collections are created by their
 * getters on first use, while the others are created only when the caller passes true, so those
 * getters can return null. Each delete method removes one component's entry and does nothing when
 * the map or the key is absent.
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
	/**
	 * Defaults to false until setIsRevertHandlingNeeded is called.
	 */
	boolean revertHandlingNeeded = false;
	LinkedHashMap<Long, FormTableColumnDetailsHolder> columnsMap;
	/**
	 * Relation tables are nested instances of this same class, keyed by table name in insertion
	 * order.
	 */
	LinkedHashMap<String, FormTableDetailsHolder> relTableDetailsHolderMap;
	RelTableDetailsHolder relTableDetailsHolder;
	String selectFieldColumnName;
	HashMap<String,String[]> selectFieldOptionsData;
	HashMap<Long, FieldChoicesDataHolder> fieldChoicesDataHolders;
	HashMap<Long, ImageComponentHolder> imageComponentHolders;
	HashMap<Long,String> sensitiveFieldDetailsHolder;
	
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
	
	public void setInitialStatus(FormDSHolder.STATUS iniitialStatus) {
		this.initialStatus = iniitialStatus;
	}
	
	public TableDefinition getTableDef() {
		return tableDef;
	}
	
	public void setTableDef(TableDefinition tableDef) {
		this.tableDef = tableDef;
	}

	/**
	 * Created on the first call and never null afterwards. Entries are keyed by form component id
	 * and kept in insertion order.
	 */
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

	public LinkedHashMap<String, FormTableDetailsHolder> getRelTableDetailsHolderMap() {
		if(relTableDetailsHolderMap == null) {
			relTableDetailsHolderMap = new LinkedHashMap<String, FormTableDetailsHolder>();
		}
		return relTableDetailsHolderMap;
	}

	/**
	 * With createIfAbsent false, this returns null until some caller has asked for creation, so
	 * read-only callers must check for null.
	 */
	public HashMap<Long, FieldChoicesDataHolder> getFieldChoicesDataHolders(boolean createIfAbsent) {
		if(fieldChoicesDataHolders == null && createIfAbsent) {
			fieldChoicesDataHolders = new HashMap<Long, FieldChoicesDataHolder>();
		}
		return fieldChoicesDataHolders;
	}
	
	/**
	 * Get-or-create: the call with true makes sure the map exists, which is why the field can be
	 * used directly on the following lines. Example: the first call for component 5 stores and
	 * returns a new empty holder, and a second call for 5 returns that same instance.
	 */
	public FieldChoicesDataHolder getFieldChoicesDataHolder(Long formComponentId) {
		if(getFieldChoicesDataHolders(true).containsKey(formComponentId)) {
			return fieldChoicesDataHolders.get(formComponentId);
		}
		FieldChoicesDataHolder fieldChoicesDataHolder = new FieldChoicesDataHolder();
		fieldChoicesDataHolders.put(formComponentId, fieldChoicesDataHolder);
		return fieldChoicesDataHolder;
	}
	
	/**
	 * Does nothing when the map was never created or holds no entry for the id.
	 */
	public void deleteFieldChoicesDataHolder(Long formComponentId) {
		if(fieldChoicesDataHolders == null || !fieldChoicesDataHolders.containsKey(formComponentId)) {
			return;
		}
		fieldChoicesDataHolders.remove(formComponentId);
	}

	/**
	 * Follows the same lazy rule as getFieldChoicesDataHolders. There is no per-component
	 * get-or-create here.
	 */
	public HashMap<Long, ImageComponentHolder> getImageComponentHolders(boolean createIfAbsent) {
		if(imageComponentHolders == null && createIfAbsent) {
			imageComponentHolders = new HashMap<Long, ImageComponentHolder>();
		}
		return imageComponentHolders;
	}
	
	public void deleteImageComponentHolder(Long formComponentId) {
		if(imageComponentHolders == null || !imageComponentHolders.containsKey(formComponentId)) {
			return;
		}
		imageComponentHolders.remove(formComponentId);
	}
	 /**
	  * Maps a form component id to a string for each sensitive field. It is null until it is
	  * requested with createIfAbsent true.
	  */
	 public HashMap<Long,String> getSensitiveFieldDetailsHolder(boolean createIfAbsent){
		 if(sensitiveFieldDetailsHolder == null && createIfAbsent){
			 sensitiveFieldDetailsHolder = new HashMap<Long,String>();
		 }
		 return sensitiveFieldDetailsHolder;
	 }
	 public void deleteSensitiveFieldDetailsHolder(Long formComponentId){
		 if(sensitiveFieldDetailsHolder == null || !sensitiveFieldDetailsHolder.containsKey(formComponentId)){
			 return;
		 }
		 sensitiveFieldDetailsHolder.remove(formComponentId);
	 }
}
