/*
 * Holds a decision box field's checked state, stored exactly as given.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class DecisionBoxComponentBean extends DelugeFormComponentBean {

	private Boolean isChecked;

	public DecisionBoxComponentBean(String displayName, String labelName) {
		super(displayName, labelName);
	}

	/**
	 * May return null, since the field starts unset, and unboxing that null throws
	 * NullPointerException.
	 */
	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}
}
