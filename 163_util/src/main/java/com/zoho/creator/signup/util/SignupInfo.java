package com.zoho.creator.signup.util;

import com.zoho.creator.sales.Lead;

/**
 * Mutable carrier for signup options. The constructor sets only the service, so every other field
 * keeps its default until a setter runs.
 */
public class SignupInfo {
	private Service service;
	/**
	 * Stays null until set, so unboxing it without a check throws NullPointerException.
	 */
	private Integer planNo;
	private boolean isGAppsUser;
	private String organizationName;
	private String remoteIPAddress;
	/**
	 * Tracking and C6 signup both default to false; lead, plan and adminZuid default to null.
	 */
	private boolean isZohoCRMTracking = false;
	private String zohoMarketingCampaign;
	private Lead lead = null;
	private String plan = null;
	private Long spaceId;
	private Long adminZuid = null;
	/**
	 * Defaults to true. A non-reserved signup must call setSpaceReserved(false) explicitly.
	 */
	private boolean isSpaceReserved = true;
	private String publicDBPlanDetails;
	private boolean isC6Signup = false;
	private String adminEmail;
	public boolean isC6Signup() {
		return isC6Signup;
	}
	public void setC6Signup(boolean isC6Signup) {
		this.isC6Signup = isC6Signup;
	}
	public String getPlan() {
		return plan;
	}
	public void setPlan(String plan) {
		this.plan = plan;
	}
	/**
	 * Replaces the service passed to the constructor.
	 */
	public void setService(Service service) {
		this.service = service;
	}
	public SignupInfo(Service service) {
		this.service = service;
	}
	public Service getService() {
		return service;
	}
	public boolean isZohoCRMTracking() {
		return isZohoCRMTracking;
	}
	public void setZohoCRMTracking(boolean isZohoCRMTracking) {
		this.isZohoCRMTracking = isZohoCRMTracking;
	}
	public Lead getLead() {
		return lead;
	}
	public void setLead(Lead lead) {
		this.lead = lead;
	}
	public boolean isGAppsUser() {
		return isGAppsUser;
	}
	public void setGAppsUser(boolean isGAppsUser) {
		this.isGAppsUser = isGAppsUser;
	}
	public String getOrganizationName() {
		return organizationName;
	}
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	public String getAdminEmail() {
		return adminEmail;
	}
	public void setAdminEmail(String adminEmail) {
		this.adminEmail = adminEmail;
	}
	public String getRemoteIPAddress() {
		return remoteIPAddress;
	}
	public void setRemoteIPAddress(String remoteIPAddress) {
		this.remoteIPAddress = remoteIPAddress;
	}
	public Integer getPlanNo() {
		return planNo;
	}
	public void setPlanNo(Integer planNo) {
		this.planNo = planNo;
	}
	public String getZohoMarketingCampaign() {
		return zohoMarketingCampaign;
	}
	public void setZohoMarketingCampaign(String zohoMarketingCampaign) {
		this.zohoMarketingCampaign = zohoMarketingCampaign;
	}
	public Long getSpaceId() {
		return spaceId;
	}
	public void setSpaceId(Long spaceId) {
		this.spaceId = spaceId;
	}
	public Long getAdminZuid() {
		return adminZuid;
	}
	public void setAdminZuid(Long adminZuid) {
		this.adminZuid = adminZuid;
	}

	public boolean isSpaceReserved() {
		return isSpaceReserved;
	}

	public void setSpaceReserved(boolean spaceReserved) {
		isSpaceReserved = spaceReserved;
	}

	public String getPublicDBPlanDetails() {
		return publicDBPlanDetails;
	}

	public void setPublicDBPlanDetails(String publicDBPlanDetails) {
		this.publicDBPlanDetails = publicDBPlanDetails;
	}
}
