/*
 * Holds one private-share app deployment request as a mutable bean. Each getter returns what its
 * setter last stored, with no checks or conversion.
 */
package com.zoho.creator.customapp.pojo;

import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType;

public class PrivateShareAppDeploymentRequest {

	/**
	 * The primitive ids default to 0 when never set, so an unset id reads the same as an id of 0.
	 */
	private long appId;
	private long clientId;
	private long deploymentAppVersionId;
	private PrivateShareAppDeploymentRequestType type;
	/**
	 * This is boxed, unlike the other ids, so it stays null until set. Unboxing it into a long
	 * while null would throw.
	 */
	private Long requestedBy;
	private long requestedDateTime;
	private String licenseType;
	/**
	 * This is kept as text. Nothing here parses it, so a non-numeric value is stored and returned
	 * as given.
	 */
	private String validityDays;

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public long getClientId() {
		return clientId;
	}

	public void setClientId(long clientId) {
		this.clientId = clientId;
	}

	public long getDeploymentAppVersionId() {
		return deploymentAppVersionId;
	}

	public void setDeploymentAppVersionId(long deploymentAppVersionId) {
		this.deploymentAppVersionId = deploymentAppVersionId;
	}

	public PrivateShareAppDeploymentRequestType getType() {
		return type;
	}

	public void setType(PrivateShareAppDeploymentRequestType type) {
		this.type = type;
	}

	public Long getRequestedBy() {
		return requestedBy;
	}

	public void setRequestedBy(Long requestedBy) {
		this.requestedBy = requestedBy;
	}

	public long getRequestedDateTime() {
		return requestedDateTime;
	}

	public void setRequestedDateTime(long requestedDateTime) {
		this.requestedDateTime = requestedDateTime;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	public String getValidityDays() {
		return validityDays;
	}

	public void setValidityDays(String validityDays) {
		this.validityDays = validityDays;
	}
}
