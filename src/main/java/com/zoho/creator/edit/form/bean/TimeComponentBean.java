/*
 * Holds a time field's default value, interval, duration range and seconds flag as get/set pairs;
 * the interval starts at 1 and seconds start shown.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class TimeComponentBean extends DelugeFormComponentBean{

	public TimeComponentBean(String defaultDisplayName,String defaultLabelName) {
		super(defaultDisplayName,defaultLabelName);
	}
	
	private String defaultValue = null;
	private int timeInterval = 1;
	private String durationRange = null;
	private boolean isShowSecondsEnabled = true;
	
	public String getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * Trims surrounding whitespace before storing, so " 09:30 " becomes "09:30", and null stays
	 * null. The other setters store values exactly as given.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue != null ? defaultValue.trim() : defaultValue;
	}
	
	public int getTimeInterval() {
		return timeInterval;
	}
	
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
	
	public String getDurationRange() {
		return durationRange;
	}

	public void setDurationRange(String durationRange) {
		this.durationRange = durationRange;
	}

	public boolean isShowSecondsEnabled() {
		return isShowSecondsEnabled;
	}

	public void setIsShowSecondsEnabled(boolean isShowSecondsEnabled) {
		this.isShowSecondsEnabled = isShowSecondsEnabled;
	}
}
