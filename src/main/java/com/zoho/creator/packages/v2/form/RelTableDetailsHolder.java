/*
 * Carries the details of one relation table change between steps: old and new primary key columns,
 * duplicate-check columns, parent and child table names, target app and form ids, and flags for a
 * one-to-one relation and for redundant index removal. The unique key and position column holders
 * are created on first request, and the same instance is returned after that. The fields are
 * package-private, so code in this package can read them directly, bypassing the lazy creation and
 * the setters.
 */
package com.zoho.creator.packages.v2.form;

import java.util.ArrayList;
import java.util.List;

public class RelTableDetailsHolder {

	List<String> oldPKColumns;
	List<String> newPKColumns;
	UniqueKeyDefinitionHolder ukDefHolder;
	PositionColumnDetailsHolder posColDefHolder;

	Long addInAppTableForAppId;
	Long addInAppTableForFormId;

	String parentTableName;
	String childTableName;

	Integer componentType;
	/**
	 * Both boolean flags default to false until a setter changes them.
	 */
	boolean needOnetoOneRelation = false;
	String baseTableNameForPositionUK;
	List<String> duplicateCheckColumns;
	Long baseFormComponentId;
	boolean removeRedundantIndex = false;

	/**
	 * Starts the three column lists empty, so their getters return a usable list until a setter
	 * replaces it.
	 */
	public RelTableDetailsHolder() {
		oldPKColumns = new ArrayList<>();
		newPKColumns = new ArrayList<>();
		duplicateCheckColumns = new ArrayList<>();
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
	 * Created on the first call and kept; there is no setter, so outside this package this getter
	 * is the only way to reach the instance.
	 */
	public UniqueKeyDefinitionHolder getUniqueKeyDefinitionHolder() {

		if (ukDefHolder == null) {

			ukDefHolder = new UniqueKeyDefinitionHolder();
		}
		return ukDefHolder;
	}

	/**
	 * Uses the same lazy pattern as the unique key holder: created once, then the same object on
	 * every call.
	 */
	public PositionColumnDetailsHolder getPositionColumnDetailsHolder() {

		if (posColDefHolder == null) {

			posColDefHolder = new PositionColumnDetailsHolder();
		}
		return posColDefHolder;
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

	public String getBaseTableNameForPositionUK() {
		return baseTableNameForPositionUK;
	}

	public void setBaseTableNameForPositionUK(String baseTableNameForPositionUK) {
		this.baseTableNameForPositionUK = baseTableNameForPositionUK;
	}

	/**
	 * Columns checked for duplicates in the relation table; callers add and remove names in place.
	 */
	public List<String> getDuplicateCheckColumns() {
		return duplicateCheckColumns;
	}

	public Long getBaseFormComponentId() {
		return baseFormComponentId;
	}

	public void setBaseFormComponentId(Long baseFormComponentId) {
		this.baseFormComponentId = baseFormComponentId;
	}

	public boolean isRemoveRedundantIndex() {
		return removeRedundantIndex;
	}

	public void setRemoveRedundantIndex(boolean removeRedundantIndex) {
		this.removeRedundantIndex = removeRedundantIndex;
	}

}
