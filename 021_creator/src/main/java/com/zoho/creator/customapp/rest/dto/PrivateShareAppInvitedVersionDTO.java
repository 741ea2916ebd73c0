/*
 * Describes one app version offered to a client by invitation. It keeps every field of
 * DeploymentAppVersionDTO and adds who invited, when, the request type and its status, each bound
 * to a snake_case JSON key. PrivateShareApplicationDTO holds it both as a single invited_version
 * and in the invited_versions list.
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
	 * Only output goes through DevZoneInstantSerializer; the annotation does not change how
	 * incoming JSON is read into the Instant.
	 */
	@JsonProperty("invited_datetime")
	@JsonSerialize(using = DevZoneInstantSerializer.class)
	private Instant invitedDateTime;
	
	/**
	 * This uses the same enum type as deploymentRequestType in PrivateShareAppClientDeploymentDTO,
	 * but here Jackson's default enum handling writes it rather than toString().
	 */
	@JsonProperty("type")
	private PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType type;
	
	@JsonProperty("status")
	private PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus status;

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

	public void setStatus(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus status) {
		this.status = status;
	}
}
