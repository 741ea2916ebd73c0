/*
 * Extends the deployment version data with who invited a client to a version, when, the kind of
 * request and its current status. Every field is optional and unchecked, and Jackson serializes
 * the inherited fields together with these four.
 */
package com.zoho.creator.customapp.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.rest.converter.DevZoneInstantSerializer;
import com.zoho.creator.devzone.rest.dto.DeploymentAppVersionDTO;
import com.zoho.creator.devzone.rest.dto.UserDTO;

import java.time.Instant;

public class PrivateShareAppInvitedVersionDTO extends DeploymentAppVersionDTO {

	@JsonProperty("invited_by")
	private UserDTO invitedBy;

	/**
	 * Written by DevZoneInstantSerializer instead of Jackson's default Instant handling, so its
	 * JSON form follows that serializer.
	 */
	@JsonProperty("invited_datetime")
	@JsonSerialize(using = DevZoneInstantSerializer.class)
	private Instant invitedDateTime;

	/**
	 * Shares the deployment_type key with PrivateShareAppClientDeploymentDTO but has no
	 * ToStringSerializer, so here the enum goes through Jackson's default enum handling.
	 */
	@JsonProperty("deployment_type")
	private PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType type;

	@JsonProperty("status")
	private com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus status;

	public UserDTO getInvitedBy() {
		return invitedBy;
	}

	public void setInvitedBy(UserDTO invitedBy) {
		this.invitedBy = invitedBy;
	}

	public Instant getInvitedDateTime() {
		return invitedDateTime;
	}

	public void setInvitedDateTime(Instant invitedDateTime) {
		this.invitedDateTime = invitedDateTime;
	}

	public PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType getType() {
		return type;
	}

	public void setType(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType type) {
		this.type = type;
	}

	public PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus getStatus() {
		return status;
	}

	public void setStatus(
			PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus status) {
		this.status = status;
	}
}
