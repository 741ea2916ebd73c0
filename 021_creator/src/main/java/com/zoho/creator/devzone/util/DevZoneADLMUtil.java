/*
 * Answers deployment questions for Developer Zone apps: whether an account's production
 * environment is turned off, the publish status of an app, which deployment versions fall in a
 * package-creation time range, and whether a production app may be published now. The status and
 * version lookups go to the sandbox bean of the given scope. The publish check finds the
 * development app behind a production link name, then blocks publishing while a marketplace review
 * is pending or private-share clients still await a mandatory deployment.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.persistence.Row;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.developer.v2.util.CustomAppUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DevZoneADLMUtil {
	
	private static final Logger LOGGER = Logger.getLogger(DevZoneADLMUtil.class.getName());
	
	private DevZoneADLMUtil() {
	}
	
	/**
	 * Returns true only for a Developer Zone account that is neither a solutions developer account
	 * nor enabled for C6 custom apps; any exception is logged and gives false.
	 */
	public static boolean isProductionEnvironmentDisabledAccount(Long spaceId) {
		try {
			if (!DevZoneWorkspaceUtil.isDevZoneAccount(spaceId)) {
				return false;
			}
			if (PlatformUtil.isCreatorSolutionsDeveloperAccount(spaceId)) {
				return false;
			}
			if (!CustomAppUtil.isC6CustomAppEnabledAccount(spaceId)) {
				return true;
			}
			return false;
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception in isProductionEnvironmentDisabledAccount\n", exception);
		}
		return false;
	}
	
	public static JSONObject getAppDeploymentStatusResponse(long scopeId, String appLinkName) throws Exception {
		return DevZonePersistenceUtil.getSandboxBeanST(scopeId).getPublishStatusResponse(appLinkName, null);
	}
	
	/**
	 * Passes the development app id, both package-creation time bounds and the sort flag unchanged
	 * to the sandbox bean for scopeId.
	 */
	public static Iterator<Row> getDeploymentAppVersionRowsByPackageCreationTimeFrame(long scopeId, long devAppId, long startPackageCreationTime, long endPackageCreationTime, boolean isAsc) throws Exception {
		return DevZonePersistenceUtil.getSandboxBeanST(scopeId).getDeploymentAppVersionRowsByPackageCreationTimeFrame(devAppId, startPackageCreationTime, endPackageCreationTime, isAsc);
	}
	
	/**
	 * A non-null blocking reason becomes either a thrown ICRESTException or a false result,
	 * depending on throwICRESTException.
	 */
	public static boolean canPublishToEnvironment(String prodAppLinkName, boolean throwICRESTException) throws Exception {
		// The production link name is mapped to its development app, whose metadata holds the
		// Developer Zone app type.
		long devAppId = EnvironmentUtil.getDevAppIdFromProdAppLinkName(prodAppLinkName);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(devAppId);
		ApplicationMeta.DevZoneAppType devZoneAppType = zcApp.getDevZoneAppType();
		// Apps without a Developer Zone type have no publish restriction.
		if (devZoneAppType == null) {
			return true;
		}
		ICRESTException icrestException = null;
		switch (devZoneAppType) {
			case MARKET_PLACE_APP:
				// A marketplace app is blocked while a version is under review; the error carries
				// code 1201, the app name and the pending version number.
				if (MarketplaceAppsUtil.hasVersionUnderReview(devAppId)) {
					Row pendingMPVersionRow = PackageUtil.getDeploymentAppVersionRowFromVersionId(MarketplaceAppsUtil.getUnderReviewVersionId(devAppId));
					String pendingMPAppVersionNo = pendingMPVersionRow.getString("VERSION_NO");
					icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
							.setCustomErrorCode("1201")
							.setCustomErrorMessage("The app you have selected is currently under marketplace review. Please try publishing once the existing review is completed.")
							.addCustomData("marketPlaceAppName", zcApp.getApplicationName())
							.addCustomData("pendingMarketPlaceVersion", pendingMPAppVersionNo);
				}
				break;
			case PRIVATE_SHARE_APP:
				// Any client still eligible for a mandatory deployment blocks publishing with code
				// 1202.
				boolean requireMandatoryUpdateForPrivateShareClients = !PrivateShareUtil.getEligibleClientIdsForMandatoryDeployment(devAppId).isEmpty();
				if (requireMandatoryUpdateForPrivateShareClients) {
					// The permission is checked on the production app id, since
					// hasPrivateShareClientPublishPermission grants nothing outside the production
					// environment; the result goes back as has_publish_access.
					long prodAppId = mmb.getApplication(prodAppLinkName).getApplicationId();
					boolean hasClientPublishPermission = DevZonePermissionUtil.hasPrivateShareClientPublishPermission(prodAppId, DevZoneUserUtil.getLoginUserId());
					icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
							.setCustomErrorCode("1202")
							.addCustomData("appid", String.valueOf(devAppId))
							.addCustomData("has_publish_access", hasClientPublishPermission);
				}
				break;
		}
		if (icrestException == null) {
			return true;
		}
		// Without the flag the caller gets false and the error details are dropped.
		if (throwICRESTException) {
			throw icrestException;
		}
		return false;
	}
	
}
