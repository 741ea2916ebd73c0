/*
 * Carries one private-share client: its id, email, space, status, creation time and a related app
 * id. It also holds nested apps and a flag saying whether any are installed. Jackson maps each
 * field to a JSON key, writes the Long ids as strings, and limits space_id and created_datetime to
 * the Internal view.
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
	
	/**
	 * With a JSON view active, this field is written only when that view is RestAPIView.Internal
	 * or a subtype of it. With no view active, it is written as usual.
	 */
	@JsonView(RestAPIView.Internal.class)
	@JsonProperty("space_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long clientSpaceId;	
	
	@JsonProperty("status")
	private PrivateShareDataModelConstants.PrivateShareClientStatus clientStatus;
	
	/**
	 * This follows the same Internal-only rule as space_id, and its output format comes from
	 * DevZoneInstantSerializer.
	 */
	@JsonView(RestAPIView.Internal.class)
	@JsonProperty("created_datetime")
	@JsonSerialize(using = DevZoneInstantSerializer.class)
	private Instant createdDateTime;
	
	@JsonProperty("app_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long appId;
	
	/**
	 * Each nested app may itself carry privateshareclient(s), so the same objects must not point
	 * back at each other, or writing them recurses without end.
	 */
	@JsonProperty("privateshareapp")
	private PrivateShareApplicationDTO privateShareApp;
	
	@JsonProperty("privateshareapps")
	private List<PrivateShareApplicationDTO> privateShareApps;
	
	/**
	 * The value is a boxed Boolean, so null (never set) differs from false. No getX or isX getter
	 * exists, so Jackson serializes this field directly. An unset flag is therefore written as
	 * null, unless the mapper drops nulls, even though hasInstalledPrivateShareApps() reports
	 * false.
	 */
	@JsonProperty("has_installed_privateshareapps")
	private Boolean hasInstalledPrivateShareApps;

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

	public void setPrivateShareApps(List<PrivateShareApplicationDTO> privateShareApps) {
		this.privateShareApps = privateShareApps;
	}

	public void setHasInstalledPrivateShareApps(Boolean hasInstalledPrivateShareApps) {
		this.hasInstalledPrivateShareApps = hasInstalledPrivateShareApps;
	}
	
	// An unset flag counts as false
	public boolean hasInstalledPrivateShareApps() {
		// Boolean.TRUE.equals avoids unboxing. For example, null gives false instead of a
		// NullPointerException, FALSE gives false and TRUE gives true.
		return Boolean.TRUE.equals(hasInstalledPrivateShareApps);
	}
}
