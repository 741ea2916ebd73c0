/*
 * Holds the details needed to set up an organisation for a service integration: contact fields,
 * portal name and optional plan settings. It has no logic beyond getters and setters.
 */
package com.zoho.creator.iengine.dto.directory;

import org.json.JSONObject;

public class ServiceIntegOrgBean {
	private String displayName;
	private String phone;
	private String emailId;
	private String portalName;
	/**
	 * planId, marketingInfoJSON and noOfTrialDays stay null until set, so callers can tell an
	 * unset value from one that was supplied.
	 */
	private String planId = null;
	private JSONObject marketingInfoJSON = null;
	private Integer noOfTrialDays = null;
	/**
	 * Defaults to false when setRestrictedSignup is never called.
	 */
	private boolean isRestrictedSignup = false;
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getPortalName() {
		return portalName;
	}
	public void setPortalName(String portalName) {
		this.portalName = portalName;
	}
	public void setPlanId(String planId) {
		this.planId = planId;
	}
	public String getPlanId(){
		return planId;
	}
	public void setMarketingInfoJSON(JSONObject marketingInfoJSON) {
		this.marketingInfoJSON = marketingInfoJSON;
	}
	public JSONObject getMarketingInfoJSON(){
		return marketingInfoJSON;
	}
	public void setNoOfTrialDays(Integer noOfTrialDays){
		this.noOfTrialDays=noOfTrialDays;
	}
	public Integer getNoOfTrialDays(){
		return noOfTrialDays;
	}
	public boolean isRestrictedSignup() {
		return isRestrictedSignup;
	}
	public void setRestrictedSignup(boolean isRestrictedSignup) {
		this.isRestrictedSignup = isRestrictedSignup;
	}
}
