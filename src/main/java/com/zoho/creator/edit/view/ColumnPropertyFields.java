/*
 * Plain holder for one field's link, display and deluge names, its form component id, and its
 * grouped or related flags with their mapping ids. The boolean fields start false, and the Long
 * and String fields start null until their setters run.
 */
package com.zoho.creator.edit.view;

public class ColumnPropertyFields {

	private String fieldLinkName;
	private String fieldDisplayName;
	private Long formCompId;
	private boolean isGroupedComp;
	private Long mappingFormCompId;
	private boolean isRelatedField;
	/**
	 * Set to null explicitly, which matches the default the other reference fields already get.
	 */
	private Long mappingSelectCompId = null;
	private String delugeName;
	
	public String getFieldLinkName() {
		return fieldLinkName;
	}
	public void setFieldLinkName(String fieldLinkName) {
		this.fieldLinkName = fieldLinkName;
	}
	public String getFieldDisplayName() {
		return fieldDisplayName;
	}
	public void setFieldDisplayName(String fieldDisplayName) {
		this.fieldDisplayName = fieldDisplayName;
	}
	public Long getFormCompId() {
		return formCompId;
	}
	public void setFormCompId(Long formCompId) {
		this.formCompId = formCompId;
	}
	public boolean isGroupedComp() {
		return isGroupedComp;
	}
	public void setGroupedComp(boolean isGroupedComp) {
		this.isGroupedComp = isGroupedComp;
	}
	public Long getMappingFormCompId() {
		return mappingFormCompId;
	}
	public void setMappingFormCompId(Long mappingFormCompId) {
		this.mappingFormCompId = mappingFormCompId;
	}
	public boolean isRelatedField() {
		return isRelatedField;
	}
	public void setRelatedField(boolean isRelatedField) {
		this.isRelatedField = isRelatedField;
	}
	public Long getMappingSelectCompId() {
		return mappingSelectCompId;
	}
	public void setMappingSelectCompId(Long mappingSelectCompId) {
		this.mappingSelectCompId = mappingSelectCompId;
	}
	public String getDelugeName() {
		return delugeName;
	}
	public void setDelugeName(String delugeName) {
		this.delugeName = delugeName;
	}
	
}
