/*
 * Records one column of a form table: its name, component type, initial status, two column
 * definitions, an index definition, a unique-key holder, a sub-field definition, several flags,
 * and links to a hidden form or nested form table holder. Only the unique-key holder is created on
 * demand. Every other reference field stays null, and every flag false, until set. Setting a
 * hidden FormTableDetailsHolder lets a column lead to another table's holder, so the holders can
 * nest.
 */
package com.zoho.creator.packages.v2.form;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;

public class FormTableColumnDetailsHolder {
	
	String columnName;
	/**
	 * A primitive, so an unset value reads as 0, not null.
	 */
	int componentType;
	
	FormDSHolder.STATUS initialStatus;
	
	ColumnDefinition oldDefinition;
	ColumnDefinition newDefinition;
	
	IndexDefinition indxDef;
	
	UniqueKeyDefinitionHolder ukDefHolder;
	
	/**
	 * This flag is separate from hiddenFormTableDetailsHolder; setting one does not set or check
	 * the other.
	 */
	boolean containsHiddenForm;
	boolean revertHandlingNeeded;
	boolean maxLengthChangeNeeded = false;
		
	ColumnDefinition subFieldDefinition;
	
	boolean isNotNullableColumn = false;

	FormTableDetailsHolder hiddenFormTableDetailsHolder;
	
	NestedFormTableDetailsHolder nestedFormTableDetailsHolder;

	/**
	 * Boxed so that null can mean never set, which is distinct from zero. It is set apart from
	 * maxLengthChangeNeeded, and neither setter touches the other.
	 */
	Integer oldMaxLength = null;
	
	/**
	 * Sets containsHiddenForm to false, the same value Java already gives a new boolean field.
	 */
	public FormTableColumnDetailsHolder() {
		this.containsHiddenForm = false;
	}
	
	public FormDSHolder.STATUS getInitialStatus() {
		return this.initialStatus;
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
	 * Created on the first call and the same instance returned afterwards, so callers can change
	 * it in place and never receive null.
	 */
	public UniqueKeyDefinitionHolder getUniqueKeyDefinitionHolder() {
		if(ukDefHolder == null) {
			ukDefHolder = new UniqueKeyDefinitionHolder();
		}
		return ukDefHolder;
	}
	
	public ColumnDefinition getSubFieldDefinition() {
		return subFieldDefinition;
	}

	public void setSubFieldDefinition(ColumnDefinition subFieldDefinition) {
		this.subFieldDefinition = subFieldDefinition;
	}
	
	public boolean containsHiddenForm() {
		return containsHiddenForm;
	}

	public void setContainsHiddenForm(boolean containsHiddenForm) {
		this.containsHiddenForm = containsHiddenForm;
	}
	
	public FormTableDetailsHolder getHiddenFormTableDetailsHolder() {
		return hiddenFormTableDetailsHolder;
	}

	public void setHiddenFormTableDetailsHolder(FormTableDetailsHolder hiddenFormTableDetailsHolder) {
		this.hiddenFormTableDetailsHolder = hiddenFormTableDetailsHolder;
	}
	
	public NestedFormTableDetailsHolder getNestedFormTableDetailsHolder() {
		return nestedFormTableDetailsHolder;
	}
	
	public void setNestedFormTableDetailsHolder(NestedFormTableDetailsHolder nestedFormTableDetailsHolder) {
		this.nestedFormTableDetailsHolder = nestedFormTableDetailsHolder;
	}

	public boolean getIsRevertHandlingNeeded() {
		return this.revertHandlingNeeded;
	}
	
	public void setIsRevertHandlingNeeded(boolean revertHandlingNeeded) {
		this.revertHandlingNeeded = revertHandlingNeeded;
	}
	
	public boolean isMaxLengthChangeNeeded() {
		return maxLengthChangeNeeded;
	}

	public void setMaxLengthChangeNeeded(boolean maxLengthChangeNeeded) {
		this.maxLengthChangeNeeded = maxLengthChangeNeeded;
	}
	
	public Integer getOldMaxLength() {
		return oldMaxLength;
	}

	public void setOldMaxLength(Integer oldMaxLength) {
		this.oldMaxLength = oldMaxLength;
	}

	public boolean getIsNotNullableColumn() {
		return isNotNullableColumn;
	}

	public void setIsNotNullableColumn(boolean isNotNullableColumn) {
		this.isNotNullableColumn = isNotNullableColumn;
	}
}
