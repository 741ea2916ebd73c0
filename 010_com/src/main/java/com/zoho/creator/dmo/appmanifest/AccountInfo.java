/*
 * Holds the account part of an app manifest by copying dc, scope id and screen name from an
 * AppInfo's basic info, and exposes them to JAXB as the elements dc, scope-id and screen-name in
 * that order.
 */
package com.zoho.creator.dmo.appmanifest;

import com.zoho.creator.dmo.info.AppInfo;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "dc", "scopeId", "screenName" })
public class AccountInfo {

	private String dc;
	private long scopeId;
	private String screenName;

	// No-argument constructor that JAXB uses to create the object when a manifest is read back.
	AccountInfo() {
	}

	AccountInfo(AppInfo appInfo) {
		dc = appInfo.getBasicInfo().getDc();
		scopeId = appInfo.getBasicInfo().getScopeId();
		screenName = appInfo.getBasicInfo().getScreenName();
	}

	@XmlElement(name = "dc")
	public String getDc() {
		return dc;
	}

	public void setDc(String dc) {
		this.dc = dc;
	}

	@XmlElement(name = "scope-id")
	public long getScopeId() {
		return scopeId;
	}

	public void setScopeId(long scopeId) {
		this.scopeId = scopeId;
	}

	@XmlElement(name = "screen-name")
	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
}
