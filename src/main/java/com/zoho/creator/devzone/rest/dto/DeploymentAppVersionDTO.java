/*
 * Describes one deployed version of an app and the deployment package behind it, for JSON output.
 * Only the annotated fields are serialized, and nulls are dropped. DevZoneEnvironmentService fills
 * only the version id and version number, so each item in its list response carries just those two
 * keys.
 */
package com.zoho.creator.devzone.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.zoho.creator.devzone.rest.views.RestAPIView;

public class DeploymentAppVersionDTO {

	@JsonProperty(value = "deployment_app_version_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deploymentAppVersionId;
	
	@JsonProperty(value = "app_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long appId;
	
	@JsonProperty(value = "version_no")
	private String versionNo;
	
	@JsonProperty(value = "is_deprecated")
	private Boolean isDeprecated;
	
	/**
	 * This field has no ToStringSerializer, so unlike the ids above it is written as a JSON
	 * number.
	 */
	@JsonProperty(value = "deployment_package_id")
	private Long deploymentPackageId;
	
	/**
	 * This field appears only in the Internal view. ToStringSerializer writes it as text, so a
	 * stored 42 comes out as "42".
	 */
	@JsonView(RestAPIView.Internal.class)
	@JsonProperty(value = "deployment_package_created_datetime")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deploymentPackageCreatedDateTime;

	
	public Long getDeploymentAppVersionId() {
		return deploymentAppVersionId;
	}

	public void setDeploymentAppVersionId(Long deploymentAppVersionId) {
		this.deploymentAppVersionId = deploymentAppVersionId;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	/**
	 * JSON output does not depend on this is-style accessor, because the mapper ignores is-getters
	 * and uses the field.
	 */
	public Boolean isDeprecated() {
		return isDeprecated;
	}

	public void setDeprecated(Boolean isDeprecated) {
		this.isDeprecated = isDeprecated;
	}

	public Long getDeploymentPackageId() {
		return deploymentPackageId;
	}

	public void setDeploymentPackageId(Long deploymentPackageId) {
		this.deploymentPackageId = deploymentPackageId;
	}

	public Long getDeploymentPackageCreatedDateTime() {
		return deploymentPackageCreatedDateTime;
	}

	public void setDeploymentPackageCreatedDateTime(Long deploymentPackageCreatedDateTime) {
		this.deploymentPackageCreatedDateTime = deploymentPackageCreatedDateTime;
	}
}
