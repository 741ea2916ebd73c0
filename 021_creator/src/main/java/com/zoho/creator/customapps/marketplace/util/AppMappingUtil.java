/*
 * Records which published version of a developer's marketplace app a client app is mapped to,
 * writing the mapping on both sides. updateVersionMapping moves an existing mapping to a target
 * version and works out whether that target is the live version and whether its deployment package
 * is active. addVersionMapping creates a first mapping to the given live version, resolving the
 * client app id from its link name. Both methods write the client side through InstalledAppsUtil
 * first, then the developer's CustomAppBean, keyed by the current space id.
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
		
		Marketplace_Published_App_Version version = devCustomAppBean.getMarketplacePublishedAppVersion(targetVersionId);
		Marketplace_Published_App_Version liveVersion = devCustomAppBean.getLiveMarketplacePublishedAppVersion(developerAppId);
		// True only when the target is the version currently live for this developer app.
		boolean isLatestVersion = liveVersion.getDeploymentAppVersionId().equals(targetVersionId);
		// developerScope must be numeric here, or Long.parseLong throws NumberFormatException
		// before anything is written.
		int status = DevZonePersistenceUtil.getSandboxBeanST(Long.parseLong(developerScope))
				.getDeploymentPackageStatusForAppVersionId(developerAppId, targetVersionId);
		boolean isActiveVersion = status == PackageConstants.DeploymentPackageStatus.ACTIVE.getIntValue();
		
		InstalledAppsUtil.updateMappedVersionInClientAcc(clientAppId, version.getReleaseNo(), isLatestVersion, isActiveVersion);

		// The current space id is recorded as the client side of the developer's mapping record.
		devCustomAppBean.updateMappedClientVersion(developerAppId, AppCreatorUtil.getZohoSpaceId(), targetVersionId);
		
	}
	
	public static void addVersionMapping(String developerScope, long developerAppId, Marketplace_Published_App_Version liveVersion, String clientAppLinkName) throws Exception {
		
		CustomAppBean devCustomAppBean = CustomAppBeanUtil.getCustomAppBean(developerScope);
		
		long clientAppId = AppCreatorUtil.getZohoCreatorBean().getApplicationId(clientAppLinkName);
		
		InstalledAppsUtil.mapVersionInClientAcc(clientAppId, liveVersion.getReleaseNo());
		
		devCustomAppBean.mapClientToVersion(developerAppId, AppCreatorUtil.getZohoSpaceId(), liveVersion.getDeploymentAppVersionId());

	}
	
}
