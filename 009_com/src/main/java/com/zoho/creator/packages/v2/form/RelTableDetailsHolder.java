/*
 * Details for a relation table: old and new primary key column lists, a unique key holder, parent
 * and child table names, a component type, a one-to-one flag, and the app and form ids for the
 * add-in-app-table fields.
 */
package com.zoho.creator.packages.v2.form;

import java.util.ArrayList;
import java.util.List;

public class RelTableDetailsHolder {

	List<String> oldPKColumns;
	List<String> newPKColumns;
	UniqueKeyDefinitionHolder ukDefHolder;
	Long addInAppTableForAppId;
	Long addInAppTableForFormId;
	String parentTableName;
	String childTableName;
	/**
	 * Boxed, so it stays null until set, unlike the int component type in
	 * FormTableColumnDetailsHolder.
	 */
	Integer componentType;
	boolean needOnetoOneRelation = false;
	
	/**
	 * Both key column lists start empty, so the getters return non-null lists unless a setter
	 * replaces them.
	 */
	public RelTableDetailsHolder() {
		oldPKColumns = new ArrayList<String>();
		newPKColumns = new ArrayList<String>();
	}
	
	public List<String> getOldPKColumns() {
		return oldPKColumns;
	}


	public void setOldPKColumns(List<String> oldPKColumns) {
		this.oldPKColumns = oldPKColumns;
	}
	
	public List<String> getNewPKColumns() {
		return newPKColumns;
	}
	
	public void setNewPKColumns(List<String> newPKColumns) {
		this.newPKColumns = newPKColumns;
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public UniqueKeyDefinitionHolder getUniqueKeyDefinitionHolder() {
		if(ukDefHolder == null) {
			ukDefHolder = new UniqueKeyDefinitionHolder();
		}
		return ukDefHolder;
	}
	
	public Long getAddInAppTableForAppId() {
		return addInAppTableForAppId;
	}

	public void setAddInAppTableForAppId(Long addInAppTableForAppId) {
		this.addInAppTableForAppId = addInAppTableForAppId;
	}

	
	public Long getAddInAppTableForFormId() {
		return addInAppTableForFormId;
	}

	public void setAddInAppTableForFormId(Long addInAppTableForFormId) {
		this.addInAppTableForFormId = addInAppTableForFormId;
	}
	
	public String getParentTableName() {
		return parentTableName;
	}

	public void setParentTableName(String parentTableName) {
		this.parentTableName = parentTableName;
	}

	public String getChildTableName() {
		return childTableName;
	}

	public void setChildTableName(String childTableName) {
		this.childTableName = childTableName;
	}

	public Integer getComponentType() {
		return componentType;
	}

	public void setComponentType(Integer componentType) {
		this.componentType = componentType;
	}
	
	public boolean getNeedOnetoOneRelation() {
		return needOnetoOneRelation;
	}

	public void setNeedOnetoOneRelation(boolean needOnetoOneRelation) {
		this.needOnetoOneRelation = needOnetoOneRelation;
	}
	
}
