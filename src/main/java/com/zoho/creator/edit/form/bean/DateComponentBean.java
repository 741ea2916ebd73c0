/*
 * A bean for a date form component with a default value, a format code starting at 1, and a work
 * week string.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class DateComponentBean extends DelugeFormComponentBean {
	
	private String defaultValue =  null;
	private int format = 1;
	/**
	 * All seven day digits, 0 to 6, comma separated, so by default every day is in the work week.
	 */
	private String workWeek = "0,1,2,3,4,5,6"; //No I18N
	
	public DateComponentBean(String displayName, String labelName) {
		 super(displayName,labelName);
	}
	
	public String getDefaultValue() {
		return defaultValue;
	}
	
	public void setDefaultValue(String defaultValue) {
		// Surrounding spaces are trimmed, so " x " is stored as "x"; null is kept as null.
		this.defaultValue = defaultValue != null ? defaultValue.trim() : defaultValue;
	}
	
	public int getFormat() {
		return format;
	}
	
	public void setFormat(int format) {
		this.format = format;
	}
	
	public String getWorkWeek() {
		return workWeek;
	}
	
	public void setWorkWeek(String workWeek) {
		this.workWeek = workWeek;
	}
	
}
