/*
 * Adds image-field settings to the inherited field bean: text width, a settable max length, flags
 * for whether alt, link, title and target inputs are required, target and image-type codes, and
 * annotation and compression options. The constructor passes the default names up unchanged, and
 * all other members are plain getters and setters.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class ImageComponentBean extends DelugeFormComponentBean {

	public ImageComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}
	private Integer textWidth = 25;
	private int maxLength = 100;	
	private boolean altRequired = false;
	private boolean linkRequired = false;
	private boolean titleRequired = false;
	private boolean targetRequired = false;
	private int target = 1;
	private int imgType = 2;
	private boolean isAnnotate = false;
	/**
	 * Whether uploaded images are compressed (the IMAGE_COMPRESSION image property).
	 */
	private Boolean hasCompression = false;

	
	public Integer getTextWidth() {
		return textWidth;
	}
	public void setTextWidth(Integer textWidth) {
		this.textWidth = textWidth;
	}
	@Override
	public int getMaxLength() {
		// Returns this bean's own stored maxLength, which is 100 until setMaxLength changes it.
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public boolean isAltRequired() {
		return altRequired;
	}
	public void setAltRequired(boolean altRequired) {
		this.altRequired = altRequired;
	}
	public boolean isLinkRequired() {
		return linkRequired;
	}
	public void setLinkRequired(boolean linkRequired) {
		this.linkRequired = linkRequired;
	}
	public boolean isTitleRequired() {
		return titleRequired;
	}
	public void setTitleRequired(boolean titleRequired) {
		this.titleRequired = titleRequired;
	}
	public boolean isTargetRequired() {
		return targetRequired;
	}
	public void setTargetRequired(boolean targetRequired) {
		this.targetRequired = targetRequired;
	}
	public int getTarget() {
		return target;
	}
	public void setTarget(int target) {
		this.target = target;
	}
	/**
	 * Boxed, unlike target, so null can stand for "not set"; it stays null until setOldTarget is
	 * called.
	 */
	private Integer oldTarget = null;
	public Integer getOldTarget(){
		return oldTarget;
	}
	
	public void setOldTarget(Integer oldTarget) {
		
		this.oldTarget = oldTarget;
	}
	public int getImageType() {
		return imgType;
	}
	public void setImageType(int imgType) {
		this.imgType = imgType;
	}
	public void setIsAnnotate(boolean isAnnotate) {
		this.isAnnotate = isAnnotate;
	}
	public boolean getIsAnnotate() {
		return this.isAnnotate;
	}

	/**
	 * Stored as a Boolean, so after setHasCompression(null) this returns null instead of false.
	 */
	public Boolean getHasCompression() {
		return hasCompression;
	}

	public void setHasCompression(Boolean hasCompression) {
		this.hasCompression = hasCompression;
	}
}
