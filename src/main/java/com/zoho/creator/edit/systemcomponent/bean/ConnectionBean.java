/*
 * Holds an icon string and a public AppDeviceSectionBean reference. getInstance creates the bean
 * with the section set, while the icon stays null until setIcon is called.
 */
package com.zoho.creator.edit.systemcomponent.bean;

import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;

public class ConnectionBean {

	/**
	 * Public and mutable, so callers can replace it after getInstance.
	 */
	public AppDeviceSectionBean appDeviceSectionBean=null;
	
	private String icon = null;
	
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public static ConnectionBean getInstance(AppDeviceSectionBean appDeviceSectionBean){
		ConnectionBean obj = new ConnectionBean();
		obj.appDeviceSectionBean = appDeviceSectionBean;
		return obj;
	}
}
