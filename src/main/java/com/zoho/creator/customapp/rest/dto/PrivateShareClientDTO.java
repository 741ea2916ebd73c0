/*
 * Describes a private share client: its id, email, status and license terms, plus the apps shared
 * with it, either as one PrivateShareApplicationDTO or as a list. space_id and created_datetime
 * carry a JsonView, so only a writer using RestAPIView.Internal or a view derived from it outputs
 * them. The other fields have no view and, under Jackson's default view inclusion, appear in every
 * view. Ids are written as JSON strings.
 */
package com.zoho.creator.customapp.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.rest.converter.DevZoneInstantSerializer;
import com.zoho.creator.devzone.rest.views.RestAPIView;

import java.time.Instant;
import java.util.List;

public class PrivateShareClientDTO {
	@JsonProperty("client_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long clientId;

	@JsonProperty("email_id")
	private String emailId;

	@JsonView(RestAPIView.Internal.class)
	@JsonProperty("space_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long clientSpaceId;

	@JsonProperty("status")
	private PrivateShareDataModelConstants.PrivateShareClientStatus clientStatus;

	@JsonView(RestAPIView.Internal.class)
	@JsonProperty("created_datetime")
	@JsonSerialize(using = DevZoneInstantSerializer.class)
	private Instant createdDateTime;

	@JsonProperty("app_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long appId;

	/**
	 * Points back to PrivateShareApplicationDTO, which can hold clients in turn. An app that
	 * points to this same client makes Jackson recurse without end, and keeping only one direction
	 * of a pair set avoids that.
	 */
	@JsonProperty("privateshareapp")
	private PrivateShareApplicationDTO privateShareApp;

	@JsonProperty("privateshareapps")
	private List<PrivateShareApplicationDTO> privateShareApps;

	@JsonProperty("has_installed_privateshareapps")
	private Boolean hasInstalledPrivateShareApps;

	@JsonProperty("license_type")
	private PrivateShareDataModelConstants.LicenseType licenseType;

	/**
	 * expiryDatetime and validityPeriod mirror the license fields of PrivateShareApplicationDTO,
	 * with the same keys and boxed types.
	 */
	@JsonProperty("expiry_datetime")
	private Long expiryDatetime;

	@JsonProperty("validity_period")
	private Integer validityPeriod;

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public Long getClientSpaceId() {
		return clientSpaceId;
	}

	public void setClientSpaceId(Long clientSpaceId) {
		this.clientSpaceId = clientSpaceId;
	}

	public PrivateShareDataModelConstants.PrivateShareClientStatus getClientStatus() {
		return clientStatus;
	}

	public void setClientStatus(PrivateShareDataModelConstants.PrivateShareClientStatus clientStatus) {
		this.clientStatus = clientStatus;
	}

	public Instant getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(Instant createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public PrivateShareApplicationDTO getPrivateShareApp() {
		return privateShareApp;
	}

	public void setPrivateShareApp(PrivateShareApplicationDTO privateShareApp) {
		this.privateShareApp = privateShareApp;
	}

	public List<PrivateShareApplicationDTO> getPrivateShareApps() {
		return privateShareApps;
	}

	public void setPrivateShareApps(
			List<PrivateShareApplicationDTO> privateShareApps) {
		this.privateShareApps = privateShareApps;
	}

	public void setHasInstalledPrivateShareApps(Boolean hasInstalledPrivateShareApks) {
		this.hasInstalledPrivateShareApps = hasInstalledPrivateShareApks;
	}

	/**
	 * Unboxes the field, so it throws NullPointerException if the setter was never called or was
	 * given null.
	 */
	public boolean hasInstalledPrivateShareApps() {
		return hasInstalledPrivateShareApps;
	}

	public com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.LicenseType getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.LicenseType licenseType) {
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
