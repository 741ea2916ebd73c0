/*
 * Describes where a select field points: the referenced form's details and component, the select
 * type, the relation table and, for bidirectional links, the label on the other side. Objects are
 * shared by reference with the form map, so a change made through one holder is seen by every
 * other holder.
 */
package com.zoho.creator.edit.form.detailsholder;

public class FieldReferenceDetails 
{
	Long refFormCompId;
	/**
	 * Set only for subform fields.
	 */
	Integer sortType;
	Integer selectType;
	String relTableName;
	/**
	 * Set only when isBidirectional is true.
	 */
	String otherSideBidirectionalLabelName;
	/**
	 * The field that owns this reference; only the metadata path sets it.
	 */
	FieldDetails fieldDetails;
	Boolean isBidirectional;
	FormDetails refFormDetails;
	public static FieldReferenceDetails getInstance()
	{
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
	public Boolean getIsBidirectional() {
		return isBidirectional;
	}
	public void setIsBidirectional(Boolean isBidirectional) {
		this.isBidirectional = isBidirectional;
	}
	public String getOtherSideBidirectionalLabelName() {
		return otherSideBidirectionalLabelName;
	}
	public void setOtherSideBidirectionalLabelName(String otherSideBidirectionalLabelName) {
		this.otherSideBidirectionalLabelName = otherSideBidirectionalLabelName;
	}
	public Integer getSortType() {
		return sortType;
	}
	public void setSortType(Integer sortType) {
		this.sortType = sortType;
	}
}
