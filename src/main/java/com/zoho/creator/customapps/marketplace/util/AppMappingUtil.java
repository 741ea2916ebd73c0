/*
 * Records which published version of a developer's marketplace app a client app is mapped to, and
 * writes that mapping in two places: in the client account through InstalledAppsUtil and in the
 * developer scope's CustomAppBean. updateVersionMapping moves a client app to a target version.
 * addVersionMapping creates a mapping from the client app's link name.
 */
package com.zoho.creator.customapps.marketplace.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class AppMappingUtil {
	
	public static void updateVersionMapping(String developerScope, long developerAppId, long targetVersionId, long clientAppId) throws Exception {
		
		CustomAppBean devCustomAppBean = CustomAppBeanUtil.getCustomAppBean(developerScope);
        Marketplace_Published_App_Version currentVersion = devCustomAppBean.getMarketplacePublishedAppVersion(targetVersionId);
        Marketplace_Published_App_Version liveVersion = devCustomAppBean.getLiveMarketplacePublishedAppVersion(developerAppId);
        // The target counts as latest only when it is the version currently live for the developer
        // app.
        boolean isLatestVersion = liveVersion.getDeploymentAppVersionId().equals(targetVersionId);
        // Whether the version is active comes from its deployment package status in the
        // developer's sandbox; a non-numeric developer scope makes Long.parseLong throw.
        int deploymentPackageStatus = DevZonePersistenceUtil.getSandboxBeanST(Long.parseLong(developerScope)).getDeploymentPackageStatusForAppVersionId(developerAppId, targetVersionId);
        boolean isActiveVersion =  PackageConstants.DeploymentPackageStatus.isActiveStatus(deploymentPackageStatus);
        InstalledAppsUtil.updateMappedVersionInClientAcc(clientAppId, currentVersion.getReleaseNo(),isLatestVersion,isActiveVersion);
		// This runs after the client-side update and records the current space id against the
		// target version.
		devCustomAppBean.updateMappedClientVersion(developerAppId, AppCreatorUtil.getZohoSpaceId(), targetVersionId); 
	}
	
	public static void addVersionMapping(String developerScope, long developerAppId,long deploymentAppVersionId, String clientAppLinkName) throws Exception {
			CustomAppBean devCustomAppBean = CustomAppBeanUtil.getCustomAppBean(developerScope);		
	        // The client app id is resolved from its link name in the current account.
	        long clientAppId = AppCreatorUtil.getZohoCreatorBean().getApplicationId(clientAppLinkName);
			Marketplace_Published_App_Version installedVersion = devCustomAppBean.getMarketplacePublishedAppVersion(deploymentAppVersionId);
			InstalledAppsUtil.mapVersionInClientAcc(clientAppId, installedVersion.getReleaseNo());
			devCustomAppBean.mapClientToVersion(developerAppId, AppCreatorUtil.getZohoSpaceId(), installedVersion.getDeploymentAppVersionId());
	}
}
