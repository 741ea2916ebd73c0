/*
 * Holds the settings of a single-line text field: display width, maximum length, initial text and
 * default value, with defaults of 50, 255 and an empty initial text.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class SingleLineComponentBean extends DelugeFormComponentBean {
	public SingleLineComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}
	
	private Integer textWidth = 50;
	public Integer getTextWidth() {
		return textWidth;
	}

	public void setTextWidth(Integer textWidth) {
		this.textWidth = textWidth;
	}

	private int maxLength = 255;
	/**
	 * Overrides the inherited limit with this bean's own value.
	 */
	@Override
	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	private String initialValue ="";
	public String getInitialValue()
	{
		return initialValue;
	}
	
	public void setInitialValue(String initialValue)
	{
		this.initialValue=initialValue;
	}
	
	private String defaultValue = null;

	/**
	 * used to get default value; the string "null" is returned as null.
	 */
	public String getDefaultValue() {
		// The literal text "null", like a real null, reads as null, while the setter stores either
		// one unchanged.
		if (defaultValue != null) {
			if (defaultValue.equals("null")) {
				return null;
			}
		}
		return this.defaultValue;
	}
	
	/**
	 * used to set default value.
	 * 
	 * @param defaultValue
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;

	}
}
