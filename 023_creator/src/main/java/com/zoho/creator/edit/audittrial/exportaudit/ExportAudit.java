/*
 * Holds the details of one export audit entry before it is written: form and view ids, an action
 * code, a JSON of accessed details, and the caller's IP address and user agent. The IP and user
 * agent setters take an app id and fetch their values through AuditTrialUtil when called.
 */
package com.zoho.creator.edit.audittrial.exportaudit;

import com.zoho.creator.edit.audittrial.AuditTrialUtil;

import java.net.InetAddress;

import org.json.JSONObject;

public class ExportAudit {
	
	private Long formId = null;
	private Long viewId = null;
	/**
	 * Stays -1 until setAction is called, so a caller can tell whether an action was set.
	 */
	private int action = -1;
	private JSONObject accessedInfo = null;
	private InetAddress ipAddress = null;
	private String userAgent = null;
	
	public Long getFormId() {
		return formId;
	}
	
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	
	public Long getViewId() {
		return viewId;
	}
	
	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}
	
	public int getAction() {
		return action;
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public JSONObject getAccessedInfo() {
		return accessedInfo;
	}
	
	public void setAccessedInfo(JSONObject accessedInfo) {
		this.accessedInfo = accessedInfo;
	}
	
	public InetAddress getInetAddress() {
		return ipAddress;
	}
	
	public void setInetAddress(Long appId) {
		this.ipAddress = AuditTrialUtil.getInetAddress(appId);
	}
	
	public String getUserAgent() {
		return userAgent;
	}
	
	public void setUserAgent(Long appId) {
		this.userAgent = AuditTrialUtil.getUserAgent(appId);
	}
	
}
