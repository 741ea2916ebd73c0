/*
 * Mutable holder for one field's metadata, filled by DetailsHandler either from loaded field
 * objects or from database rows. It links up to the FormDetails that holds it and, for lookup,
 * subform and array fields, down to a FieldReferenceDetails; other fields leave that link null.
 * The package-private fields can be read and written directly by classes in the same package,
 * bypassing the setters.
 */
package com.zoho.creator.edit.form.detailsholder;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;

public class FieldDetails {
	
	FormDetails formDetails;
	Long formComponentId;
	
	private ComponentMetadataConstants.ComponentStatus componentStatus;
	
	String linkName;
	String columnName;
	Integer sequenceNumber;
	
	/**
	 * Raw component type from the form component entity; only the object path sets it, so fields
	 * built from rows during application deletion leave it null.
	 */
	Integer dbFormComponentType;
	
	Integer fieldUISpecificComponentType;
	
	/**
	 * Set only for multi-select system lookup fields on the object path, or for system select rows
	 * with display type 101 on the row path; null otherwise.
	 */
	String systemLookupRelTableName;

	
	FieldReferenceDetails fieldReferenceDetails;
	
	/**
	 * DetailsHandler does not set these; they stay null until set through their setters.
	 */
	private Short rowNumber; 
	private Byte columnNumber;
	
	public static FieldDetails getInstance() {
		return new FieldDetails();
	}
	
	
	
	public FormDetails getFormDetails() {
		return formDetails;
	}

	public void setFormDetails(FormDetails formDetails) {
		this.formDetails = formDetails;
	}
	
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}

	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return componentStatus;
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
	
	public String getSystemLookupRelTableName() {
		return systemLookupRelTableName;
	}
	
	public void setSystemLookupRelTableName(String systemLookupRelTableName) {
		this.systemLookupRelTableName = systemLookupRelTableName;
	}

	public Short getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(Short rowNumber) {
		this.rowNumber = rowNumber;
	}

	public Byte getColumnNumber() {
		return columnNumber;
	}

	public void setColumnNumber(Byte columnNumber) {
		this.columnNumber = columnNumber;
	}
	
	
}
