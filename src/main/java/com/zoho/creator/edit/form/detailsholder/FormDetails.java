/*
 * Holds the metadata of one form (ids, names, table name, type, category, status and parent field)
 * and lets callers look up its field details by component id or by link name, and its buttons by
 * link name. The three maps start as null and are only created on the first add. Until then, each
 * single-item getter returns null, and so does each whole-map getter. Adding an entry under one
 * key does not add it under the other, so callers fill the id map and the link-name map
 * separately.
 */
package com.zoho.creator.edit.form.detailsholder;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;

import java.util.HashMap;

public class FormDetails {

	Long appId,formId;
	/**
	 * Field details keyed by form component id; stays null until addFieldDetails is first called.
	 */
	HashMap<Long, FieldDetails> allFieldDetails;
	/**
	 * Holds the same kind of entries keyed by field link name, and is filled only through
	 * addFieldDetailsWithLinkName.
	 */
	private HashMap<String,FieldDetails> allFieldDetailsWithLinkName;
	String formLinkName,formDisplayName,tableName;
	Integer formCategory,formType;
	Boolean isSystemComponent;
	FieldDetails parentFieldDetails;
	private ComponentMetadataConstants.ComponentStatus componentStatus;
	private HashMap<String,ButtonDetails> buttonDetails;
	
	/**
	 * Creates a new empty holder on every call; nothing is cached or shared between instances.
	 */
	public static FormDetails getInstance(){
		FormDetails formDetails  = new FormDetails();
		return formDetails;
	}
	
	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}

	public ComponentMetadataConstants.ComponentStatus getComponentStatus()
	{
		return componentStatus;
	}
	
	/**
	 * Returns the map field itself, so later adds show through it; it is null if no field has been
	 * added yet.
	 */
	public HashMap<Long, FieldDetails> getAllFieldDetails() {
		return allFieldDetails;
	}
	
	public FieldDetails getFieldDetails(Long formCompId) {
		if(allFieldDetails == null){
			return null;
		}
		return allFieldDetails.get(formCompId);
	}

	/**
	 * A second add with the same id replaces the earlier entry, as HashMap.put does.
	 */
	public void addFieldDetails(Long formCompId,FieldDetails fieldDetails) {
		if (allFieldDetails == null) {
			allFieldDetails = new HashMap<Long, FieldDetails>();
		}
		allFieldDetails.put(formCompId, fieldDetails);
	}

	public HashMap<String, FieldDetails> getAllFieldDetailsWithLinkName() {
		return allFieldDetailsWithLinkName;
	}


	public FieldDetails getFieldDetailsWithLinkName(String fieldLinkName) {
		if(allFieldDetailsWithLinkName == null){
			return null;
		}
		return allFieldDetailsWithLinkName.get(fieldLinkName);
	}

	public void addFieldDetailsWithLinkName(String fieldLinkName,FieldDetails fieldDetails) {
		if (allFieldDetailsWithLinkName == null) {
			allFieldDetailsWithLinkName = new HashMap<String, FieldDetails>();
		}
		allFieldDetailsWithLinkName.put(fieldLinkName, fieldDetails);
	}

	
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getFormLinkName() {
		return this.formLinkName;
	}

	public void setFormDisplayName(String formDisplayName) {
		this.formDisplayName = formDisplayName;
	}

	public String getFormDisplayName() {
		return this.formDisplayName;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getFormId() {
		return this.formId;
	}
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return this.tableName;
	}

	public Integer getFormType() {
		return this.formType;
	}
	
	public void setFormType(Integer formType) {
		this.formType = formType;
	}
	
	public Integer getFormCategory() {
		return this.formCategory;
	}
	
	public void setFormCategory(Integer formCategory) {
		this.formCategory = formCategory;
	}

	public FieldDetails getParentFieldDetails() {
		return this.parentFieldDetails;
	}

	public void setParentFieldDetails(FieldDetails parentFieldDetails){
		this.parentFieldDetails = parentFieldDetails;
	}
	
	public Boolean getIsSystemComponent() {
		return isSystemComponent;
	}

	public void setIsSystemComponent(Boolean isSystemComponent) {
		this.isSystemComponent = isSystemComponent;
	}
	
	/**
	 * Uses the same lazy creation as the field maps; a repeated link name replaces the earlier
	 * button.
	 */
	public void addButtonDetails(String buttonLinkName,ButtonDetails buttonDetails){
		if(this.buttonDetails == null){
			this.buttonDetails = new HashMap<String, ButtonDetails>();
		}
		this.buttonDetails.put(buttonLinkName, buttonDetails);
	}
	
	public ButtonDetails getButtonDetails(String buttonLinkName){
		if(buttonDetails == null){	
			return null;
		}
		return buttonDetails.get(buttonLinkName);
	}
	
	/**
	 * Returns the button map itself, or null if no button has been added.
	 */
	public HashMap<String,ButtonDetails> getButtons(){
		return buttonDetails;
	}
}
