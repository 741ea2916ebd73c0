/*
 * Holds the settings of one separator, its type, optional text and design component ID, together
 * with the AppDeviceSectionBean it belongs to, which getInstance sets on creation.
 */
package com.zoho.creator.edit.designcomponent.bean;

import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;

public class SeparatorBean {

	/**
	 * Public and set by getInstance, linking the separator to its section.
	 */
	public AppDeviceSectionBean appDeviceSectionBean = null;
	
	/**
	 * Stays 0 until setSeparatorType is called.
	 */
	private int separatorType;
	/**
	 * Null until text is set, so callers must allow a separator with no text.
	 */
	private String separatorText = null;
	private int designComponentId;
	

	public static SeparatorBean getInstance(AppDeviceSectionBean appDeviceSectionBean) {
		SeparatorBean obj = new SeparatorBean();
		obj.appDeviceSectionBean = appDeviceSectionBean;
		return obj;
	}
	
	public int getSeparatorType() {
		return separatorType;
	}

	public void setSeparatorType(int separatorType) {
		this.separatorType = separatorType;
	}


	public String getSeparatorText() {
		return separatorText;
	}

	public void setSeparatorText(String separatorText) {
		this.separatorText = separatorText;
	}
	public int getDesignComponentId() {
		return designComponentId;
	}

	public void setDesignComponentId(int designComponentId) {
		this.designComponentId = designComponentId;
	}
	
}
