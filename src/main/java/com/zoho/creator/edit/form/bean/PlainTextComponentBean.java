/*
 * Holds the text of a plain-text form component; textValue stays null until setTextValue is
 * called, and both names go to the superclass.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class PlainTextComponentBean extends DelugeFormComponentBean {

	private String textValue;

	public PlainTextComponentBean(String displayName, String labelName) {
		super(displayName, labelName);
	}

	public String getTextValue() {
		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}
}
