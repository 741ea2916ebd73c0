/*
 * Describes the link from a field to the form it refers to: the referenced form's details, the
 * referenced field id, select type, relation table and, for bidirectional links, the other side's
 * field id. The object path in DetailsHandler fills all of these, while the row path for
 * application deletion leaves fieldDetails, isBidirectional and sortType unset.
 */
package com.zoho.creator.edit.form.detailsholder;

public class FieldReferenceDetails {
	
	Long refFormCompId;
	Long otherSideBidirectionalFormCompId;
	FormDetails refFormDetails;
	FieldDetails fieldDetails;
	
	Integer sortType;
	Integer selectType;
	String relTableName;
	
	Boolean isBidirectional;
	Boolean isArrayField;
	
	/**
	 * Treats an unset flag as false, so reference details built for lookups on the row path, which
	 * never set it, report false instead of null.
	 */
	public Boolean isArrayField() {
		return isArrayField != null && isArrayField;
	}

	public void setArrayField(Boolean isArrayField) {
		this.isArrayField = isArrayField;
	}
	
	public static FieldReferenceDetails getInstance() {
		return new FieldReferenceDetails();
	}
	
	public FormDetails getRefFormDetails() {
		return refFormDetails;
	}
	public void setRefFormDetails(FormDetails refFormDetails) {
		this.refFormDetails = refFormDetails;
	}
	public FieldDetails getFieldDetails() {
		return fieldDetails;
	}
	public void setFieldDetails(FieldDetails fieldDetails) {
		this.fieldDetails = fieldDetails;
	}
	public Long getRefFormCompId() {
		return refFormCompId;
	}
	public void setRefFormCompId(Long refFormCompId) {
		this.refFormCompId = refFormCompId;
	}
	public Integer getSelectType() {
		return selectType;
	}
	public void setSelectType(Integer selectType) {
		this.selectType = selectType;
	}
	public String getRelTableName() {
		return relTableName;
	}
	public void setRelTableName(String relTableName) {
		this.relTableName = relTableName;
	}
	
	/**
	 * Unlike isArrayField, returns the raw Boolean, which is null when the flag was never set.
	 */
	public Boolean getIsBidirectional() {
		return isBidirectional;
	}
	public void setIsBidirectional(Boolean isBidirectional) {
		this.isBidirectional = isBidirectional;
	}
	public Long getOtherSideBidirectionalFormCompId() {
		return otherSideBidirectionalFormCompId;
	}
	public void setOtherSideBidirectionalFormCompId(Long otherSideBidirectionalFormCompId) {
		this.otherSideBidirectionalFormCompId = otherSideBidirectionalFormCompId;
	}

	public Integer getSortType() {
		return sortType;
	}

	public void setSortType(Integer sortType) {
		this.sortType = sortType;
	}
	
}
