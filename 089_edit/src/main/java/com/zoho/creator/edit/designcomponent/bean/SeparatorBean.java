/*
 * Holds a separator's type code and optional text, linked to the section bean passed to
 * getInstance.
 */
package com.zoho.creator.edit.designcomponent.bean;

import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;

public class SeparatorBean {

	public AppDeviceSectionBean appDeviceSectionBean = null;
	private int separatorType;
	private String separatorText = null;

	/**
	 * Sets only the section link; separatorType stays 0 and separatorText null until their setters
	 * are called.
	 */
	public static SeparatorBean getInstance(AppDeviceSectionBean appDeviceSectionBean) {
		SeparatorBean separatorBean = new SeparatorBean();
		separatorBean.appDeviceSectionBean = appDeviceSectionBean;
		return separatorBean;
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

}
