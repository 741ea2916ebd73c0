/*
 * Holds a single-line text field's width, length limit, initial value and default value as get/set
 * pairs.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class SingleLineComponentBean extends DelugeFormComponentBean {

	public SingleLineComponentBean(String defaultDisplayName,String defaultLabelName) {
		super(defaultDisplayName,defaultLabelName);
	}
	
	private Integer textWidth=50;
	private int maxLength = 255;
	private String initialValue = "";
	private String defaultValue = null;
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
	 * Reads the stored text "null" back as a real null, so setDefaultValue("null") and
	 * setDefaultValue(null) give the same result; any other text, such as "abc", is returned
	 * unchanged.
	 */
	public String getDefaultValue() {
		if(defaultValue != null && defaultValue.equals("null")) {
			return null;
		}
		else {
			return defaultValue;
		}
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
