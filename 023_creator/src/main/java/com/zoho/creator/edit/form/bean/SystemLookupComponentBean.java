/*
 * Holds the settings of a lookup field: text width and length limit, initial and default values,
 * choices, user type and user id, owning form and component ids, appearance and display type.
 * Every member is a get/set pair that stores values as given, with no checks or derived values.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class SystemLookupComponentBean extends DelugeFormComponentBean {

	public SystemLookupComponentBean(String defaultDisplayName,String defaultLabelName) {
		super(defaultDisplayName,defaultLabelName);
	}
	private Integer textWidth=25;
	private int maxLength = 100;
	private String initialValue = null;
	private String defaultValue = null;
	private String choices = null;
	private Integer userType = null;
	private Integer systemSelectType = null;
	private String userId = null;
	/**
	 * formCompId and formId are public, so code can change them directly as well as through their
	 * setters; both start null.
	 */
	public Long formCompId = null;
	public Long formId = null;
	private String appearanceType = null;
	/**
	 * Starts at 100, unlike userType and systemSelectType, which start null.
	 */
	private Integer displayType = 100;

	public String getAppearanceType() {
		return appearanceType;
	}
	public void setAppearanceType(String appearanceType) {
		this.appearanceType = appearanceType;
	}
	public Long getFormId() {
		return formId;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public Long getFormCompId() {
		return formCompId;
	}
	public void setFormCompId(Long formCompId) {
		this.formCompId = formCompId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public Integer getUserType() {
		return userType;
	}
	public void setUserType(Integer userType) {
		this.userType = userType;
	}
	
	public String getChoices() {
		return choices;
	}
	public void setChoices(String choices) {
		this.choices = choices;
	}
	public Integer getTextWidth() {
		return textWidth;
	}
	public void setTextWidth(Integer textWidth) {
		this.textWidth = textWidth;
	}
	public int getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public String getInitialValue() {
		return initialValue;
	}
	public void setInitialValue(String initialValue) {
		this.initialValue = initialValue;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	/**
	 * Takes an int that is boxed into the Integer field, so getSystemSelectType returns null only
	 * until this setter is first called.
	 */
	public void setSystemSelectType(int systemSelectType) {
		this.systemSelectType = systemSelectType;
		
	}
	public Integer getSystemSelectType() {
		return this.systemSelectType;
	}
	
	public Integer getDisplayType() {
		return displayType;
	}
	public void setDisplayType(Integer displayType) {
		this.displayType = displayType;
	}
	
}
