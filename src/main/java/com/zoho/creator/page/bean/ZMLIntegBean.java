/*
 * Carries the inputs for integrating a page's markup: the page content, a JSON properties object,
 * and ids for the view, template, file, form, field and device type. Setters store their values
 * and getters return them unchanged, except for properties, which setProperties parses from a JSON
 * string using org.json.
 */
package com.zoho.creator.page.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZMLIntegBean{

	private String pageContent;
	private JSONArray fields;
	private JSONObject properties;
	String sharedBy;
	String appLinkName;
	Long viewID;
	Long templateId;
	Long fileID;
	Integer templateType;
	Long formId;
	Integer deviceType;
	/**
	 * fieldId (a Long) and fieldid (a String) are separate fields that differ only in case, so
	 * setting one leaves the other unchanged.
	 */
	Long fieldId;
	String fieldid;
	
	public String getPageContent() {
		return pageContent;
	}
	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}
	public JSONArray getFields() {
		return fields;
	}
	public String getSharedBy() {
		return sharedBy;
	}
	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	} 
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	public Long getViewID() {
		return viewID;
	}
	public void setViewID(Long viewID) {
		this.viewID = viewID;
	}
	public Long getTemplateId() {
		return templateId;
	}
	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}
	public void setFileID(Long fileID) {
		this.fileID = fileID;
	}
	public Integer getTemplateType() {
		return templateType;
	}
	public void setTemplateType(Integer templateType) {
		this.templateType = templateType;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public Long getformId() {
		return this.formId;
	}
	/**
	 * Reads the fileID field written by setFileID; because the two names are capitalised
	 * differently, introspection treats them as the properties fileId and fileID.
	 */
	public Long getFileId() {
		return this.fileID;
	}
	public String getAppLinkName() {
		return this.appLinkName;
	}
	public JSONObject getProperties() {
		return properties;
	}
	/**
	 * The JSONObject constructor throws JSONException for text that is not a JSON object, for
	 * example "[1]"; the assignment then never runs and the previous properties value stays in
	 * place.
	 */
	public void setProperties(String properties) throws JSONException {
		this.properties = new JSONObject(properties);
	} 
	
	public Integer getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(Integer formType) {
		this.deviceType = formType;
	}
	/**
	 * @return the fieldId
	 */
	public Long getFieldId() {
		return fieldId;
	}
	/**
	 * @param fieldId the fieldId to set
	 */
	public void setFieldId(Long fieldId) {
		this.fieldId = fieldId;
	}
	/**
	 * @return the fieldid
	 */
	public String getFieldid() {
		return fieldid;
	}
	/**
	 * @param fieldid the fieldid to set
	 */
	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}
}
