/*
 * Holds the settings of a lookup field: text width and maximum length, initial and default values,
 * choices, user id and user type, system select type, appearance type, display type, form and
 * component ids, and a roles-criteria flag. The class only stores values, and its accessors pass
 * fields through without checks.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class SystemLookupComponentBean extends DelugeFormComponentBean {
	
	/**
	 * textWidth defaults to 25, maxLength to 100 and displayType to 100, while the other fields
	 * start null or false.
	 */
	private Integer textWidth =  25;
	private int maxLength = 100;
	private String initialValue = null;
	private String defaultValue = null;
	private String choices = null;
	private Integer userType = null;
	private Integer systemSelectType = null;
	private String userId = null;
	/**
	 * formCompId and formId are public as well as having accessors, so any code can change them
	 * directly.
	 */
	public Long formCompId = null;
	public Long formId = null;
	private String appearanceType = null;
	private Integer displayType = 100;
	private Boolean rolesCriteriaExists = false;
	
	public SystemLookupComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}
	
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

	/**
	 * Overrides the inherited getter so the value stored here, 100 by default, is returned.
	 */
	@Override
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
	 * Takes a primitive int and boxes it into the Integer field. Until it is called,
	 * getSystemSelectType returns null.
	 */
	public void setSystemSelectType(int systemSelectType) {
		this.systemSelectType = systemSelectType;
	}

	public Integer getSystemSelectType() {
		return systemSelectType;
	}
	
	public Integer getDisplayType() {
		return displayType;
	}

	public void setDisplayType(Integer displayType) {
		this.displayType = displayType;
	}

	/**
	 * The roles-criteria flag uses the accessor names checkIfRolesCriteriaExists and
	 * setRolesCriteria rather than a matching get or is and set pair. It starts false.
	 */
	public Boolean checkIfRolesCriteriaExists() {
		return rolesCriteriaExists;
	}

	public void setRolesCriteria(Boolean rolesCriteriaExists) {
		this.rolesCriteriaExists = rolesCriteriaExists;
	}

}
