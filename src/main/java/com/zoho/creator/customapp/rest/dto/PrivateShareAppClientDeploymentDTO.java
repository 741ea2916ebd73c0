/*
 * Identifies one client deployment request: the app, the client, the kind of request and the
 * deployment app version it targets, each under a snake_case JSON key.
 */
package com.zoho.creator.customapp.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;

public class PrivateShareAppClientDeploymentDTO {

	/**
	 * ToStringSerializer turns each Long here into a JSON string on output only. Incoming JSON is
	 * still bound by Jackson's default Long handling.
	 */
	@JsonProperty("app_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long appId;
	
	@JsonProperty("client_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long clientId;
	
	/**
	 * The enum is written through its toString() rather than Jackson's enum handling, so any
	 * toString() override in that enum changes this JSON value.
	 */
	@JsonProperty("type")
	@JsonSerialize(using = ToStringSerializer.class)
	private PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentRequestType;
	
	@JsonProperty("deployment_app_version_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deploymentAppVersionId;

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType getDeploymentRequestType() {
		return deploymentRequestType;
	}

	public void setDeploymentRequestType(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentRequestType) {
		this.deploymentRequestType = deploymentRequestType;
	}

	public Long getDeploymentAppVersionId() {
		return deploymentAppVersionId;
	}

	public void setDeploymentAppVersionId(Long deploymentAppVersionId) {
		this.deploymentAppVersionId = deploymentAppVersionId;
	}
}
