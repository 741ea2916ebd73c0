/*
 * Extends the custom application data with what a private share adds: the version a client
 * installed, the versions the client was invited to, the versions that can be deployed, the client
 * or clients involved, and the license terms. Single-item and list forms sit side by side
 * (invited_version and invited_versions, privateshareclient and privateshareclients), and nothing
 * ties one to the other, so a caller fills whichever form its response needs. Accessors store and
 * return values as given.
 */
package com.zoho.creator.customapp.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.rest.dto.DeploymentAppVersionDTO;

import java.util.List;

public class PrivateShareApplicationDTO extends CustomApplicationDTO {

	@JsonProperty("installed_version")
	private PrivateShareAppInstalledVersionDTO installedVersion;

	@JsonProperty("invited_version")
	private PrivateShareAppInvitedVersionDTO invitedVersion;

	@JsonProperty("invited_versions")
	private List<PrivateShareAppInvitedVersionDTO> invitedVersions;

	@JsonProperty("deployable_versions")
	private List<DeploymentAppVersionDTO> deployableVersions;

	/**
	 * Written as a JSON string by ToStringSerializer, matching client_id in PrivateShareClientDTO.
	 */
	@JsonProperty("client_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long clientId;

	/**
	 * PrivateShareClientDTO can in turn hold PrivateShareApplicationDTO objects, and neither side
	 * marks a back reference. A client that points back to this app would make Jackson recurse
	 * until the stack overflows.
	 */
	@JsonProperty("privateshareclient")
	private PrivateShareClientDTO privateShareClient;

	@JsonProperty("privateshareclients")
	private List<PrivateShareClientDTO> privateShareClients;

	@JsonProperty("license_type")
	private PrivateShareDataModelConstants.LicenseType licenseType;

	/**
	 * A boxed Long that stays null until set, unlike the primitive long in
	 * PrivateShareAppLicenseDetails, which defaults to 0.
	 */
	@JsonProperty("expiry_datetime")
	private Long expiryDatetime;

	@JsonProperty("validity_period")
	private Integer validityPeriod;

	public PrivateShareAppInstalledVersionDTO getInstalledVersion() {
		return installedVersion;
	}

	public void setInstalledVersion(PrivateShareAppInstalledVersionDTO installedVersion) {
		this.installedVersion = installedVersion;
	}

	public PrivateShareAppInvitedVersionDTO getInvitedVersion() {
		return invitedVersion;
	}

	public void setInvitedVersion(PrivateShareAppInvitedVersionDTO invitedVersion) {
		this.invitedVersion = invitedVersion;
	}

	public List<PrivateShareAppInvitedVersionDTO> getInvitedVersions() {
		return invitedVersions;
	}

	public void setInvitedVersions(
			List<PrivateShareAppInvitedVersionDTO> invitedVersions) {
		this.invitedVersions = invitedVersions;
	}

	public List<DeploymentAppVersionDTO> getDeployableVersions() {
		return deployableVersions;
	}

	public void setDeployableVersions(
			List<DeploymentAppVersionDTO> deployableVersions) {
		this.deployableVersions = deployableVersions;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public PrivateShareClientDTO getPrivateShareClient() {
		return privateShareClient;
	}

	public void setPrivateShareClient(PrivateShareClientDTO privateShareClient) {
		this.privateShareClient = privateShareClient;
	}

	public List<PrivateShareClientDTO> getPrivateShareClients() {
		return privateShareClients;
	}

	public void setPrivateShareClients(
			List<PrivateShareClientDTO> privateShareClients) {
		this.privateShareClients = privateShareClients;
	}

	public PrivateShareDataModelConstants.LicenseType getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(PrivateShareDataModelConstants.LicenseType licenseType) {
		this.licenseType = licenseType;
	}

	public Long getExpiryDatetime() {
		return expiryDatetime;
	}

	public void setExpiryDatetime(Long daysLeft) {
		this.expiryDatetime = daysLeft;
	}

	public Integer getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(Integer validityPeriod) {
		this.validityPeriod = validityPeriod;
	}
}
