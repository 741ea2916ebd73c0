/*
 * Read-only description of a deployment package: its name, description, type and creation details,
 * plus its application versions keyed by version id in a LinkedHashMap, so iteration follows
 * insertion order.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashMap;

public interface DeploymentPackageMeta {
	public String getName();
	public String getDescription();
	public PackageConstants.DeploymentPackageType getType();
	public Long getCreatedTime();
	public Long getCreatedBy();

	public LinkedHashMap<Long, DeploymentAppVersion> getVersionsMap();

	public DeploymentAppVersion getVersion(Long versionID);
}
