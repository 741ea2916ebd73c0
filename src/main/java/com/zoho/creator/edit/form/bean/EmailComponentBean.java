/*
 * A bean for an email form component with text width 50 and maximum length 80 by default, an
 * initial value that starts empty, and a default value that starts null. Its default-value getter
 * also turns the text "null" into null.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class EmailComponentBean extends DelugeFormComponentBean {
	private Integer textWidth = 50;
	private int maxLength = 80;
	/**
	 * Starts as an empty string, unlike defaultValue, which starts as null.
	 */
	private String initialValue = "";
	private String defaultValue = null;
	
	public EmailComponentBean(String displayName, String labelName) {
		super(displayName,labelName);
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
	
	/**
	 * @return the defaultValue, or null when it is the text "null"
	 */
	public String getDefaultValue() {
		// The check is case sensitive: setDefaultValue("null") reads back as null, but "NULL" is
		// returned unchanged.
		if((defaultValue != null) && defaultValue.equals("null")){
			return null;
		}
		return defaultValue;
	}
	
	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
