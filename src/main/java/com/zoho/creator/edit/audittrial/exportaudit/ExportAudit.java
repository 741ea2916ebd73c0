/*
 * Holds one export or print audit entry: form and view ids, action code, accessed-info JSON,
 * client IP address, user agent and a migrated flag. The IP and user agent setters take an app id
 * and fetch their values through AuditTrialUtil rather than being given them. The action code
 * stays at -1 until setAction is called.
 */
package com.zoho.creator.edit.audittrial.exportaudit;

import com.zoho.creator.edit.audittrial.AuditTrialUtil;

import java.net.InetAddress;

import org.json.JSONObject;

public class ExportAudit {
	
	private Long formId= null;
	private Long viewId= null;
	private int action=-1;
	private JSONObject accessedInfo = null;
	private InetAddress ipAddress = null;
	private String userAgent = null;
	private boolean isMigrated = false;	
	
	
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
	public InetAddress getInetAddress(){
		return ipAddress;
	}
	public void setInetAddress(Long appId){
		this.ipAddress = AuditTrialUtil.getInetAddress(appId);
	}
	public String getUserAgent(){
		return userAgent;
	}
	public void setUserAgent(Long appId){
		this.userAgent = AuditTrialUtil.getUserAgent(appId);
	}
	public void setMigrated(boolean isMigrated) {
		this.isMigrated = isMigrated;
	}
	public boolean isMigrated() {
		return isMigrated;
	}

}
