/*
 * Holds the settings of a numeric form field: how it is shown, decimal places, currency type and
 * format, initial and default values, maximum length and text width. Each setter stores its
 * argument as given without checks, and each getter returns it unchanged, so a value is always the
 * one from the last set call.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class NumberComponentBean extends DelugeFormComponentBean {

	/**
	 * "NUMBER", "DECIMAL", "PERCENTAGE" or "CURRENCY"; "NUMBER" until set (the form's ID field).
	 */
	private String displayType = "NUMBER";
	private int decimalLength;
	private int currencyType;
	/**
	 * Currency format; null when the field is not a currency.
	 */
	private Integer format;
	/**
	 * Starts as an empty string; callers store null for "".
	 */
	private String initialValue = "";
	private int maxLength;
	/**
	 * Boxed, so it stays null until set.
	 */
	private Integer textWidth;
	/**
	 * Null until set, unlike initialValue, which starts as an empty string.
	 */
	private String defaultValue;

	public NumberComponentBean(String displayName, String labelName) {
		super(displayName, labelName);
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public int getDecimalLength() {
		return decimalLength;
	}

	public void setDecimalLength(int decimalLength) {
		this.decimalLength = decimalLength;
	}

	public int getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(int currencyType) {
		this.currencyType = currencyType;
	}

	public Integer getFormat() {
		return format;
	}

	public void setFormat(Integer format) {
		this.format = format;
	}

	public String getInitialValue() {
		return initialValue;
	}

	public void setInitialValue(String initialValue) {
		this.initialValue = initialValue;
	}

	/**
	 * Overrides the superclass's maximum length with this bean's own field, which stays 0 until
	 * setMaxLength is called.
	 */
	@Override
	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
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
}
