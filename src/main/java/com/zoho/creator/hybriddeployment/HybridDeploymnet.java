package com.zoho.creator.hybriddeployment;

import com.zoho.creator.metaobject.ZCApplication;

import java.util.List;

/**
 * A hybrid deployment of the account, as read by HDUtil (see HybridDeploymnetImpl).
 */
public interface HybridDeploymnet {

	Long getDeploymentID();

	String getDeploymentName();

	HDUtil.HDOperatingSystem getOperatingSystem();

	String getHostName();

	Long getCreationTime();

	Long getUpdatedTime();

	Long getCreatedBy();

	Long getModifiedBy();

	List<ZCApplication> getAssociatedApplications();
}
