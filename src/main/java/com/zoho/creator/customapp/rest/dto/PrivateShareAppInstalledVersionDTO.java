/*
 * Extends DeploymentAppVersionDTO with the moment a version was installed. It is the type behind
 * installed_version in PrivateShareApplicationDTO.
 */
package com.zoho.creator.customapp.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zoho.creator.devzone.rest.converter.DevZoneInstantSerializer;
import com.zoho.creator.devzone.rest.dto.DeploymentAppVersionDTO;

import java.time.Instant;

public class PrivateShareAppInstalledVersionDTO extends DeploymentAppVersionDTO {

	/**
	 * DevZoneInstantSerializer writes this value, and it stays null until set.
	 */
	@JsonProperty("installed_datetime")
	@JsonSerialize(using = DevZoneInstantSerializer.class)
	private Instant installedDateTime;

	public Instant getInstalledDateTime() {
		return installedDateTime;
	}

	public void setInstalledDateTime(Instant installedDateTime) {
		this.installedDateTime = installedDateTime;
	}
}
