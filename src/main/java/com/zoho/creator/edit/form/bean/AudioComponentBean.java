/*
 * Holds an audio field's settings, a duration and an optional text width, each stored and returned
 * unchanged.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class AudioComponentBean extends DelugeFormComponentBean {

	/**
	 * Length limit in seconds.
	 */
	private int duration;
	/**
	 * Boxed, so null means no width was set, while duration reads 0 until set.
	 */
	private Integer textWidth;

	public AudioComponentBean(String displayName, String labelName) {
		super(displayName, labelName);
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public Integer getTextWidth() {
		return textWidth;
	}

	public void setTextWidth(Integer textWidth) {
		this.textWidth = textWidth;
	}
}
