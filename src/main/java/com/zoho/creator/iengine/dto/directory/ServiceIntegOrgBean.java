/*
 * Mutable holder for the details used to create an organisation in an integrated service. It
 * carries display name, phone, email and portal name, plus optional plan, marketing info, trial
 * days and trial users, and a restricted-signup flag.
 */
package com.zoho.creator.iengine.dto.directory;

import org.json.JSONObject;

public class ServiceIntegOrgBean {
	private String displayName;
	private String phone;
	private String emailId;
	private String portalName;
	
	/**
	 * The optional settings start as null and use wrapper Integer types, so an unset value stays
	 * distinguishable from zero.
	 */
	private String planId = null;
	private JSONObject marketingInfoJSON = null;
	private Integer noOfTrialDays = null;
	private Integer noOfTrialUsers = null;
	
	/**
	 * Defaults to false; its accessor pair is isRestrictedSignup and setRestrictedSignup.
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
	
	public String getPlanId() {
		return planId;
	}
	
	public void setMarketingInfoJSON(JSONObject marketingInfoJSON) {
		this.marketingInfoJSON = marketingInfoJSON;
	}
	
	public JSONObject getMarketingInfoJSON() {
		return marketingInfoJSON;
	}
	
	public void setNoOfTrialDays(Integer noOfTrialDays) {
		this.noOfTrialDays = noOfTrialDays;
	}
	
	public Integer getNoOfTrialDays() {
		return noOfTrialDays;
	}
	
	public void setNoOfTrialUsers(Integer noOfTrialUsers) {
		this.noOfTrialUsers = noOfTrialUsers;
	}
	
	public Integer getNoOfTrialUsers() {
		return noOfTrialUsers;
	}
	
	public boolean isRestrictedSignup() {
		return isRestrictedSignup;
	}
	
	public void setRestrictedSignup(boolean isRestrictedSignup) {
		this.isRestrictedSignup = isRestrictedSignup;
	}
	
}
