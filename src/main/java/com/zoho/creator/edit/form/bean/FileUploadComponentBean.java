/*
 * Holds a file upload field's settings: a browse option code, three boolean source flags, a text
 * width, a default value and button text. Each is stored and returned as given, and nothing here
 * keeps the code and the flags consistent.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class FileUploadComponentBean extends DelugeFormComponentBean {

	/**
	 * Browse options as a hex-coded number; callers treat more than 1 as extra sources.
	 */
	private int browseOption;
	/**
	 * Kept apart from browseOption, so setting one leaves the other unchanged and callers must
	 * keep them in step.
	 */
	private boolean isBrowseOption;
	private boolean isGoogleDocOption;
	private boolean isZohoDocOption;
	/**
	 * Boxed, so it is null until set, while the boolean flags start false and browseOption starts
	 * at 0.
	 */
	private Integer textWidth;
	private String defaultValue;
	private String buttonText;

	public FileUploadComponentBean(String displayName, String labelName) {
		super(displayName, labelName);
	}

	public int getBrowseOption() {
		return browseOption;
	}

	public void setBrowseOption(int browseOption) {
		this.browseOption = browseOption;
	}

	public boolean getIsBrowseOption() {
		return isBrowseOption;
	}

	public void setIsBrowseOption(boolean isBrowseOption) {
		this.isBrowseOption = isBrowseOption;
	}

	public boolean getIsGoogleDocOption() {
		return isGoogleDocOption;
	}

	public void setIsGoogleDocOption(boolean isGoogleDocOption) {
		this.isGoogleDocOption = isGoogleDocOption;
	}

	public boolean getIsZohoDocOption() {
		return isZohoDocOption;
	}

	public void setIsZohoDocOption(boolean isZohoDocOption) {
		this.isZohoDocOption = isZohoDocOption;
	}

	public Integer getTextWidth() {
		return textWidth;
	}

	public void setTextWidth(Integer textWidth) {
		this.textWidth = textWidth;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
