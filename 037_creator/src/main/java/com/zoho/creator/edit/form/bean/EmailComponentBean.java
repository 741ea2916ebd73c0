/*
 * Holds the editable settings of an email form component on top of the Deluge form component base:
 * text width, maximum length, initial value and default value, each kept in a field behind plain
 * accessors.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class EmailComponentBean extends DelugeFormComponentBean {
	public EmailComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}

	/**
	 * Defaults are a width of 50, a maximum length of 80 and an empty initial value; getMaxLength
	 * overrides the base class.
	 */
	private Integer textWidth = 50;
	private int maxLength = 80;
	private String initialValue = "";
	private String defaultValue = null;

	public Integer getTextWidth() {
		return textWidth;
	}

	public void setTextWidth(Integer textWidth) {
		this.textWidth = textWidth;
	}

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
		// The literal string "null" counts as no value, so both an unset default and a stored
		// "null" come back as null.
		if (defaultValue != null && defaultValue.equals("null")) {
			return null;
		} else {
			return defaultValue;
		}
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

}
