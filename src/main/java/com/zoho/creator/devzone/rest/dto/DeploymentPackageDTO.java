/*
 * Pairs a deployment package id with its status for JSON output. The id is written as a string,
 * and a null status is omitted under the shared mapper's NON_NULL rule.
 */
package com.zoho.creator.devzone.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class DeploymentPackageDTO {

	@JsonProperty(value = "deployment_package_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deploymentPackageId;
	
	@JsonProperty(value = "status")
	private PackageConstants.DeploymentPackageStatus status;

	
	public Long getDeploymentPackageId() {
		return deploymentPackageId;
	}

	public void setDeploymentPackageId(Long deploymentPackageId) {
		this.deploymentPackageId = deploymentPackageId;
	}

	public PackageConstants.DeploymentPackageStatus getStatus() {
		return status;
	}

	public void setStatus(PackageConstants.DeploymentPackageStatus status) {
		this.status = status;
	}
}
