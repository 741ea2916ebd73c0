/*
 * Holds one form's identity, table, type and category together with its fields keyed by link name.
 * The field map is created on the first add, so a form with no fields reports null from
 * getAllFieldDetails.
 */
package com.zoho.creator.edit.form.detailsholder;

import java.util.HashMap;

public class FormDetails 
{
	HashMap<String,FieldDetails> allFieldDetails;
	String formLinkName;
	String formDisplayName;
	String tableName;
	Long formId;
	Long appId;
	Integer formCategory;
	Integer formType;
	/**
	 * Boxed, so unboxing a null value, as in a negated check, throws a NullPointerException.
	 */
	Boolean isSystemComponent;
	/**
	 * Set when the form is an inline or list-hidden form reached through a field, naming that
	 * field.
	 */
	FieldDetails parentFieldDetails;

	public static FormDetails getInstance()
	{
		return new FormDetails();
	}
	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public HashMap<String, FieldDetails> getAllFieldDetails() {
		return allFieldDetails;
	}
	/**
	 * Returns null both when no field was ever added and when this link name is absent.
	 */
	public FieldDetails getFieldDetails(String linkName)
	{
		if(allFieldDetails==null)
		{
			return null;
		}
		return allFieldDetails.get(linkName);
	}
	/**
	 * A second add with the same link name replaces the earlier entry; DetailsHandler checks for
	 * the name first, so the entries it already holds are kept.
	 */
	public void addFieldDetails(String linkName,FieldDetails fieldDetails)
	{
		if(allFieldDetails==null)
		{
			allFieldDetails=new HashMap<String,FieldDetails>();
		}
		allFieldDetails.put(linkName, fieldDetails);
	}
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}
	public String getFormLinkName() {
		return formLinkName;
	}
	public void setFormDisplayName(String formDisplayName) {
		this.formDisplayName = formDisplayName;
	}
	public String getFormDisplayName() {
		return formDisplayName;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public Long getFormId() {
		return formId;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getTableName() {
		return tableName;
	}
	public Integer getFormType() {
		return formType;
	}
	public void setFormType(Integer formType) {
		this.formType = formType;
	}
	public Integer getFormCategory() {
		return formCategory;
	}
	public void setFormCategory(Integer formCategory) {
		this.formCategory = formCategory;
	}
	public FieldDetails getParentFieldDetails() {
		return parentFieldDetails;
	}
	public void setParentFieldDetails(FieldDetails parentFieldDetails) {
		this.parentFieldDetails = parentFieldDetails;
	}
	public Boolean getIsSystemComponent() {
		return isSystemComponent;
	}
	public void setIsSystemComponent(Boolean isSystemComponent) {
		this.isSystemComponent = isSystemComponent;
	}
}
