/*
 * Holds an auto-number field's start index and step, stored and returned with no checks.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class AutoNumberComponentBean extends DelugeFormComponentBean {

	/**
	 * Boxed, so null until set, while the primitive step reads 0 instead.
	 */
	private Long startIndex;
	private int step;

	public AutoNumberComponentBean(String displayName, String labelName) {
		super(displayName, labelName);
	}

	public Long getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Long startIndex) {
		this.startIndex = startIndex;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}
}
