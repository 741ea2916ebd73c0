/*
 * Holds one field's metadata as gathered for deletion: identity, column, ordering, component
 * types, multi-select state and, for select fields, its reference details. Every value is a boxed
 * type that stays null until set, and the object points back to the FormDetails that owns it.
 */
package com.zoho.creator.edit.form.detailsholder;

public class FieldDetails 
{
	Long formComponentId;
	String linkName;
	String columnName;
	/**
	 * Set only for multi-select system lookup fields.
	 */
	String systemLookupRelTableName;
	/**
	 * Filled by addFieldDetails; the row-based app-deletion path leaves it null.
	 */
	Integer dbFormComponentType;
	Integer fieldUISpecificComponentType;
	Integer sequenceNumber;
	/**
	 * Back link to the owning form, set right after the field is added to that form's map.
	 */
	FormDetails formDetails;
	Boolean isMultiSelection;
	/**
	 * Null unless the field is a select field or, on the row path, has a select row.
	 */
	FieldReferenceDetails fieldReferenceDetails;

	public static FieldDetails getInstance()
	{
		return new FieldDetails();
	}
	
	public FormDetails getFormDetails() {
		return formDetails;
	}
	public void setFormDetails(FormDetails formDetails) {
		this.formDetails = formDetails;
	}
	public Long getFormComponentId() {
		return formComponentId;
	}
	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}
	public String getLinkName() {
		return linkName;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public Integer getDBFormComponentType() {
		return dbFormComponentType;
	}
	public void setDBFormComponentType(Integer dbFormComponentType) {
		this.dbFormComponentType = dbFormComponentType;
	}
	public Integer getFieldUISpecificComponentType() {
		return fieldUISpecificComponentType;
	}
	public void setFieldUISpecificComponentType(Integer fieldUISpecificComponentType) {
		this.fieldUISpecificComponentType = fieldUISpecificComponentType;
	}
	public FieldReferenceDetails getFieldReferenceDetails() {
		return fieldReferenceDetails;
	}
	public void setFieldReferenceDetails(FieldReferenceDetails fieldReferenceDetails) {
		this.fieldReferenceDetails = fieldReferenceDetails;
	}
	public Boolean getIsMultiSelection() {
		return isMultiSelection;
	}
	public void setIsMultiSelection(Boolean isMultiSelection) {
		this.isMultiSelection = isMultiSelection;
	}
	
	public String getSystemLookupRelTableName() {
		return systemLookupRelTableName;
	}
	public void setSystemLookupRelTableName(String systemLookupRelTableName) {
		this.systemLookupRelTableName = systemLookupRelTableName;
	}
}
