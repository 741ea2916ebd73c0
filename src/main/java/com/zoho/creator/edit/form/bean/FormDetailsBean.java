package com.zoho.creator.edit.form.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the form bean and field details of a form
 */
public class FormDetailsBean {
	
	private String sharedBy;
	private String appLinkName;
	private String formLinkName;
	private String subFormFieldName;
	private FormBean formBean;
	private List<FormFieldDetailsBean> formFields;
	
	/**
	 * Get the shared by value
	 * @return
	 */
	public String getSharedBy() {
		return sharedBy;
	}
	
	/**
	 * Set the shared by value
	 * @param sharedBy
	 */
	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}
	
	/**
	 * Get the application link name
	 * @return
	 */
	public String getAppLinkName() {
		return appLinkName;
	}
	
	/**
	 * Set the application link name
	 * @param appLinkName
	 */
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	
	/**
	 * Get the form link name
	 * @return
	 */
	public String getFormLinkName() {
		return formLinkName;
	}
	
	/**
	 * Set the form link name
	 * @param formLinkName
	 */
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}
	
	/**
	 * Get the sub form field name
	 * @return
	 */
	public String getSubFormFieldName() {
		return subFormFieldName;
	}
	
	/**
	 * Set the sub form field name
	 * @param subFormFieldName
	 */
	public void setSubFormFieldName(String subFormFieldName) {
		this.subFormFieldName = subFormFieldName;
	}
	
	/**
	 * Get the form bean
	 * @return
	 */
	public FormBean getFormBean() {
		return formBean;
	}
	
	/**
	 * Set the form bean
	 * @param formBean
	 */
	public void setFormBean(FormBean formBean) {
		this.formBean = formBean;
	}
	
	/**
	 * Get the form field details bean list
	 * @return
	 */
	public List<FormFieldDetailsBean> getFormFields() {
		// Returns the stored list itself, not a copy, so changes made by the caller show up here.
		// It stays null until the first addFormField call, so callers must handle null for a form
		// with no fields.
		return formFields;
	}
	
	/**
	 * Add field details to the list
	 * @param formField
	 */
	public void addFormField(FormFieldDetailsBean formField) {
		// The list is created on the first add, so an empty list is never stored. Null entries and
		// duplicates are added as given.
		if(formFields == null) {
			formFields = new ArrayList<>();
		}
		formFields.add(formField);
	}
}
