/*
 * Mutable holder for request-wide values: login and admin users, IP address, current location,
 * locale and device type, each with a plain getter and setter. Nothing is set by construction, so
 * every getter returns null until its setter has been called.
 */
package com.zoho.creator.form.recordmodel;

import com.adventnet.appcreator.util.DataModelConstants;

import java.util.Locale;

public class SystemValues {
	
	/**
	 * Both users are ZCUserWrapper instances, whose org and sites flags are loaded lazily on first
	 * query.
	 */
	private ZCUserWrapper loginUser;
	private ZCUserWrapper adminUser;
	private String ipAddress;
	private String current_location;
	private Locale locale;
	private DataModelConstants.SYSTEM_DEVICE_TYPE systemDeviceType;
	
	public DataModelConstants.SYSTEM_DEVICE_TYPE getSystemDeviceType() {
		return systemDeviceType;
	}
	public void setSystemDeviceType(DataModelConstants.SYSTEM_DEVICE_TYPE systemDeviceType) {
		this.systemDeviceType = systemDeviceType;
	}
	public ZCUserWrapper getLoginUser() {
		return loginUser;
	}
	public void setLoginUser(ZCUserWrapper loginUser) {
		this.loginUser = loginUser;
	}
	public ZCUserWrapper getAdminUser() {
		return adminUser;
	}
	public void setAdminUser(ZCUserWrapper adminUser) {
		this.adminUser = adminUser;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getCurrent_location() {
		return current_location;
	}
	public void setCurrent_location(String current_location) {
		this.current_location = current_location;
	}
	public Locale getLocale() {
		return locale;
	}
	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	

}
