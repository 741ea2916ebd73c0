/*
 * Holds the editable settings of an image field of a form on top of DelugeFormComponentBean: a
 * display width, a length limit, flags for whether alt, link, title and target must be filled in,
 * a target choice, an image type and an annotate flag. Every property is a plain getter and setter
 * pair with a default, and no setter checks its value, so any int or null is stored as given.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class ImageComponentBean extends DelugeFormComponentBean {

	public ImageComponentBean(String displayName, String labelName) {
		super(displayName, labelName);
	}

	/**
	 * Boxed, unlike maxLength, so a caller may set it to null; getTextWidth then returns null, and
	 * unboxing that into an int throws NullPointerException.
	 */
	private Integer textWidth = 25;
	private int maxLength = 100;
	private boolean altRequired = false;
	private boolean linkRequired = false;
	private boolean titleRequired = false;
	private boolean targetRequired = false;
	private int target = 1;
	private int imgType = 2;
	private boolean isAnnotate = false;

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
	 * Null until a caller sets it, a state that the plain int target beside it cannot express.
	 */
	private Integer oldTarget = null;

	public Integer getOldTarget() {
		return oldTarget;
	}

	public void setOldTarget(Integer oldTarget) {
		this.oldTarget = oldTarget;
	}

	public int getImageType() {
		return this.imgType;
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
}
