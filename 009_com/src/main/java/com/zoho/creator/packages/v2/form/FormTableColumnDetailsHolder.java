/*
 * Describes one table column in a form's DDL change: name, component type, starting status, old
 * and new column definitions, index definition, unique key holder, a not-null flag, a revert flag,
 * and an optional nested table holder for a hidden form. Everything goes through plain accessors
 * except the unique key holder, which is created on first access.
 */
package com.zoho.creator.packages.v2.form;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;

public class FormTableColumnDetailsHolder {

	String columnName;
	int componentType;
	/**
	 * The status the column had at the start of the change, one of ADD, UPDATE or DELETE.
	 */
	FormDSHolder.STATUS initialStatus;
	ColumnDefinition oldDefinition;
	ColumnDefinition newDefinition;
	IndexDefinition indxDef;
	UniqueKeyDefinitionHolder ukDefHolder;
	boolean containsHiddenForm;
	boolean revertHandlingNeeded;
	/**
	 * Defaults to false, like containsHiddenForm, which the constructor sets.
	 */
	boolean isNotNullableColumn = false;
	/**
	 * Table holder for the hidden form. Its setter does not change the containsHiddenForm flag;
	 * that flag is set separately.
	 */
	FormTableDetailsHolder hiddenFormTableDetailsHolder;
	
	public FormTableColumnDetailsHolder() {
		this.containsHiddenForm = false;
	}
	
	public FormDSHolder.STATUS getInitialStatus() {
		return initialStatus;
	}

	public void setInitialStatus(FormDSHolder.STATUS initialStatus) {
		this.initialStatus = initialStatus;
	}
	
	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	public int getComponentType() {
		return componentType;
	}

	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}
	
	public ColumnDefinition getOldDefinition() {
		return oldDefinition;
	}

	public void setOldDefinition(ColumnDefinition oldDefinition) {
		this.oldDefinition = oldDefinition;
	}
	
	public ColumnDefinition getNewDefinition() {
		return newDefinition;
	}

	public void setNewDefinition(ColumnDefinition newDefinition) {
		this.newDefinition = newDefinition;
	}
	
	public IndexDefinition getIndexDefinition() {
		return indxDef;
	}

	public void setIndexDefinition(IndexDefinition indxDef) {
		this.indxDef = indxDef;
	}
	
	/**
	 * Creates an empty unique key holder on the first call and returns that same instance
	 * afterwards, so callers can add to it without a null check.
	 */
	public UniqueKeyDefinitionHolder getUniqueKeyDefinitionHolder() {
		if(ukDefHolder == null) {
			ukDefHolder = new UniqueKeyDefinitionHolder();
		}
		return ukDefHolder;
	}
	
	public boolean containsHiddenForm() {
		return containsHiddenForm;
	}
	
	public void setContainsHiddenForm(boolean containsHiddenForm) {
		this.containsHiddenForm = containsHiddenForm;
	}
	
	public FormTableDetailsHolder getHiddenFormTableDetailsHolder() {
		return this.hiddenFormTableDetailsHolder;
	}
	
	public void setHiddenFormTableDetailsHolder(FormTableDetailsHolder hiddenFormTableDetailsHolder) {
		this.hiddenFormTableDetailsHolder = hiddenFormTableDetailsHolder;
	}

	public boolean getIsRevertHandlingNeeded() {
		return revertHandlingNeeded;
	}

	public void setIsRevertHandlingNeeded(boolean revertHandlingNeeded) {
		this.revertHandlingNeeded = revertHandlingNeeded;
	}

	public boolean getIsNotNullableColumn() {
		return isNotNullableColumn;
	}

	public void setIsNotNullableColumn(boolean isNotNullableColumn) {
		this.isNotNullableColumn = isNotNullableColumn;
	}
}
