/*
 * Holds a URL field's settings as get/set pairs: text width, length limit, default value, whether
 * link name, title and target are required, and the target choice.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class UrlComponentBean extends DelugeFormComponentBean {

	public UrlComponentBean(String defaultDisplayName,String defaultLabelName) {
		super(defaultDisplayName,defaultLabelName);
	}
	
	private Integer textWidth=25;
	private int maxLength = 100;
	/**
	 * These fields have package access, so other classes in this package can read or change them
	 * without the accessors. They start with the link name required, title and target not
	 * required, and target 1.
	 */
	String defaultValue=null;
	boolean linkNameRequired = true;
	boolean titleRequired=false;
	boolean targetRequired =false;
		
	int target=1;
	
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
	
	public String getDefaultValue() {
		return defaultValue;
	}
	
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	
	public boolean getLinkNameRequired() {
		return linkNameRequired;
	}
	public void setLinkNameRequired(boolean linkNameRequired) {
		this.linkNameRequired = linkNameRequired;
	}
	
		
	public boolean getTitleRequired() {
		return titleRequired;
	}
	public void setTitleRequired(boolean titleRequired) {
		this.titleRequired = titleRequired;
	}
	
	
	public boolean getTargetRequired() {
		return targetRequired;
	}
	public void setTargetRequired(boolean targetRequired) {
		this.targetRequired = targetRequired;
	}
	public int getTarget() {
		return target;
	}
	public void setTarget(int target) {
		this.target=target; 
	}
		
}
