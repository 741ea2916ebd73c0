/*
 * Holds the editable settings of a system lookup form field on top of DelugeFormComponentBean.
 * These settings cover text width, maximum length, initial and default values, choices, user and
 * select types, owning form and component ids, and appearance and display type. The constructor
 * only forwards the default display and label names to the parent, and every setter assigns its
 * argument unchecked.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class SystemLookupComponentBean extends DelugeFormComponentBean{
	
    public SystemLookupComponentBean (String defaultDisplayName, String defaultLabelName){
        super(defaultDisplayName, defaultLabelName);
    }

    /**
     * These starting values hold until a setter replaces them; textWidth and displayType are the
     * only Integer settings that do not start as null.
     */
    private Integer textWidth = 25;
    private int maxLength = 100;
    private String initialValue = null;
    private String defaultValue = null;
	private String choices = null;
	private Integer userType = null;
	private Integer systemSelectType=null;
	private String userId=null;
	/**
	 * formCompId and formId are public as well as having accessors, so callers can change them
	 * without going through the setters.
	 */
	public Long formCompId=null;
	public Long formId =null;
	private String appearanceType = null;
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

    /**
     * Overrides the parent getter, so callers of getMaxLength see this field, which is 100 until
     * setMaxLength is called.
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
	 * Takes a primitive int that is autoboxed on assignment, so once set this field can no longer
	 * be cleared back to null through the setter, although the getter returns Integer.
	 */
	public void setSystemSelectType(int systemSelectType){
		this.systemSelectType = systemSelectType;
	}
	
	public Integer getSystemSelectType(){
		return this.systemSelectType;
	}

	public Integer getDisplayType() {
		return displayType;
	}

	public void setDisplayType(Integer displayType) {
		this.displayType = displayType;
	}

}
