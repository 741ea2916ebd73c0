/*
 * Static helpers for apps distributed from a developer's space to client spaces. They classify a
 * developer app by distribution channel, such as private share or marketplace, and route
 * installation and deployment-page links by that channel. They also check whether an installed
 * copy is expired, blocked, subscription-lapsed or managed, using installed-app rows, package
 * metadata and web-application status and feature bits. validateInstalledAppEnablement combines
 * these checks into a single error code. The class holds no state beyond its logger, so the
 * methods can be called in any order.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.api.marketplace.ExtensionConstants.ExtensionStatus;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.customapp.util.PrivateShareActionValidator;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.customapps.marketplace.pojo.InstalledCustomApp;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.constant.DevZoneConstants.DevZoneAppDistributionType;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.exception.DevZoneException.DevZoneErrorCode;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.PrivateShareBean;
import com.zoho.creator.devzone.pojo.search.DevZoneAppDeploymentInvitation;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.featureprop.WebAppProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.utils.URIBuilder;
import org.json.JSONObject;

import zoho.duk.tuple.Pair;

public class DevZoneWebAppUtil {
	private static final Logger LOGGER = Logger.getLogger(DevZoneWebAppUtil.class.getName());
	
	/**
	 * The private constructor keeps this static-only helper from being instantiated.
	 */
	private DevZoneWebAppUtil() {}
	
	/**
	 * Returns null for a null pair; otherwise the left value is the developer app id and the right
	 * value is the developer space id.
	 */
	public static DevZoneAppDistributionType getAppDistributionTypeFromDeveloper(Pair<Long, Long> developerAppIdVsSpaceId) throws Exception{
		if(developerAppIdVsSpaceId == null) {
			return null;
		}
		// The numeric space id, turned into a string, serves as the developer's data-space name
		// for every check below.
		String developerDataSpaceName = String.valueOf(developerAppIdVsSpaceId.getRight());
		long developerAppId = developerAppIdVsSpaceId.getLeft();
		// The checks run through the biter for the developer's data space, and the lambda's result
		// is returned. The first matching branch wins: an app that is private-shared and also sits
		// in a public-share-enabled space is PRIVATE_SHARE, not CAMPUS.
		return MangoBean.newBiter(developerDataSpaceName).sourBite(() -> {
			if (PrivateShareDAOUtil.isPrivateShareApp(developerAppId)){
				return DevZoneAppDistributionType.PRIVATE_SHARE;
			}
			else if (DevZoneUtil.isPublicShareEnabled(developerDataSpaceName)) {
				return DevZoneAppDistributionType.CAMPUS;
			}
			else if (DeveloperUtil.isGalleryAppAccount(developerDataSpaceName)) {
				return DevZoneAppDistributionType.GALLERY;
			}
			else if (MarketplaceAppsUtil.isMarketplaceApp(developerAppId)) {
				return DevZoneAppDistributionType.MARKETPLACE;
			}
			else {
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(developerAppId);
                // Null here means no known channel, and installDeveloperZoneApp rejects that as an
                // invalid app.
                return ServiceCreatorUtils.isCustomSolution(zcApp) ? DevZoneAppDistributionType.VERTICAL : null;
			}
		});
	}
	
	public static long getInstalledApplicationIdByDeveloperAppId(long spaceId, long developerAppId) throws Exception{
		// Reads APPLICATION_ID from the client space's installed row for the developer app;
		// hasInstalledApplication tests whether that row exists.
		return DevZonePersistenceUtil.getDevZoneBean(spaceId, TransactionType._SUPPORTS).getInstalledApplicationRowByDeveloperAppId(developerAppId).getLong("APPLICATION_ID");
	}
	
	public static boolean hasInstalledApplication(long spaceId, long developerAppId) throws Exception{
		return DevZonePersistenceUtil.getDevZoneBean(spaceId, TransactionType._SUPPORTS).getInstalledApplicationRowByDeveloperAppId(developerAppId) != null;
	}
	
	public static boolean isInstalledDeveloperZoneAppExpired(long installedAppId) {
		try {
			Long expireDateTime = DevZoneDAOUtil.getInstalledDeveloperZoneAppExpireDateTime(installedAppId);
			// A null or non-positive expiry means the app never expires. With an expiry of 1000
			// and a current time of 2000 it counts as expired; at exactly 1000 it does not.
			if (expireDateTime != null && expireDateTime > 0 && System.currentTimeMillis() > expireDateTime) {
				return true;
			}
		}
		catch (Exception e) {
			// A lookup failure is logged and treated as not expired, so callers never see an
			// exception from this check.
			LOGGER.log(Level.SEVERE, "Exception in isInstalledDeveloperZoneAppExpired\n",e);
		}
		return false;
	}
	
	public static boolean isInstalledMarketplaceAppSubscriptionExpired(String appUUID) throws Exception{
		ExtensionStatus subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(appUUID);
		// Only these two statuses count as expired, so any other status, including null, returns
		// false.
		return subscriptionStatus == ExtensionStatus.TRIAL_DISABLED || subscriptionStatus == ExtensionStatus.SUBSCRIPTION_CANCELLED;
	}
	
	public static boolean isInstalledPrivateShareAppBlocked(long installedAppId) throws Exception{
		int status = MetaManagerBeanImpl.getInstance().getApplication(installedAppId).getWebApplicationEntity().getStatus();
		return isInstalledPrivateShareAppBlocked(status);
	}

	/**
	 * An app is blocked only when its web-application status equals DEVELOPER_BLOCKED.
	 */
	public static boolean isInstalledPrivateShareAppBlocked(int status) {
		return status == DataModelConstants.WebApplicationStatus.DEVELOPER_BLOCKED.getIntValue();
	}
	
	public static boolean isRenameAppOrIconThemeChangeRestricted(long developmentAppId)throws Exception {
		// Short-circuits, so the marketplace submission lookup runs only when no private-share
		// client has the app installed.
		return PrivateShareDAOUtil.hasPrivateShareAppInstalledClients(developmentAppId) || MarketplaceAppsUtil.hasAnySubmission(developmentAppId); 
	}
	
	public static String getDevZoneAppDeploymentURI(long clientSpaceId, DevZoneAppDeploymentInvitation invitation, boolean isInstallation) throws Exception{
		long developerAppId = invitation.getDeveloperAppId();
		// A new installation gets the channel's install link. Otherwise the client's installed
		// copy is looked up so the link points at its update page.
		if(isInstallation) {
			return getAppInstallationURI(clientSpaceId, invitation);
		}
		else {
			long clientAppId = DevZoneWebAppUtil.getInstalledApplicationIdByDeveloperAppId(clientSpaceId, developerAppId);
			return getInstalledAppUpdatePageURI(clientSpaceId, clientAppId);
		}
	}
	
	public static String getAppInstallationURI(long clientSpaceId, DevZoneAppDeploymentInvitation invitation) throws Exception {
		if (invitation.getAppDistributionType() == DevZoneAppDistributionType.PRIVATE_SHARE) {
			return PrivateShareUtil.getPrivateShareAppInstallationURI(clientSpaceId, invitation);
		}
		else if(invitation.getAppDistributionType() == DevZoneAppDistributionType.MARKETPLACE || invitation.getAppDistributionType() == DevZoneAppDistributionType.GALLERY) {
			return MarketplaceAppsUtil.getAppInstallationURI(invitation.getDeveloperSpaceId(), invitation.getDeveloperAppId());
		}
		return null;
	}
	
	public static String getInstalledAppUpdatePageURI(long clientSpaceId, long clientAppId) {
		try {
			String clientScreenName = SpaceUtil.getScreenNameFromZid(clientSpaceId);
			return new URIBuilder().setScheme("https").setHost(DevZoneUtil.getZohoCreatorDomain()).setPath("/userhome/" + clientScreenName + "/admindashboard")
					.setFragment("/operations/marketplace/app/" + clientAppId).build().toString();
		}
		catch(Exception exception) {
			// Any failure is rethrown unchecked, so the method declares no checked exception.
			throw new RuntimeException(exception);
		}
	}
	
	public static String getMustUpdateVersionNoForInstalledDevZoneApp(long installedAppId) throws Exception {
		String versionNo = null;
		// An installed app with no recorded installation source gets a null version.
		Integer installationSource = PackageUtil.getInstallationSource(installedAppId);
		if (installationSource != null) {
			Pair<Long, Long> devAppIdVsSpaceId= PackageUtil.getDeveloperAppIdVsSpaceId(installedAppId);
			long developerAppId = devAppIdVsSpaceId.getLeft();
			long developerSpaceId = devAppIdVsSpaceId.getRight(); 
			switch (EnvironmentUtil.InstallationSource.fromIntVal(installationSource)) {
			case MARKETPLACE:
				// Marketplace installs must update to the developer app's approved release among
				// the active deployment-package statuses.
				versionNo = CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId+"").getMarketplaceApprovedReleaseNo(developerAppId, PackageConstants.DeploymentPackageStatus.getActiveStatuses(), false);
				break;
			case PRIVATE_SHARE_APP: 
				PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(developerSpaceId, TransactionType._SUPPORTS);
				// The private-share client is resolved from the current request's space id, not
				// from installedAppId, so this expects to run in the client's context.
				long clientId = privateShareBean.getPrivateShareClientIdBySpaceId(AppCreatorUtil.getZohoSpaceId());
				PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder().setAppId(developerAppId).setClientId(clientId).setDeploymentPackageStatus(Set.of(PackageConstants.DeploymentPackageStatus.getActiveStatuses())).build();
				// Private-share installs must update to the oldest active deployment request for
				// this client and app.
				versionNo = privateShareBean.getOldestPrivateShareDeploymentRequestVersionNo(deploymentRequestSearchTerms);
				break;
			// Other installation sources leave the version null.
			default:
				break;
			}
		}
		return versionNo;
	}
	
	public static void installDeveloperZoneApp(long clientSpaceId, long developerSpaceId, long developerAppId, long loginUserZUID) throws Exception {
		String clientDataSpaceName = String.valueOf(clientSpaceId);
		String developerDataSpaceName = String.valueOf(developerSpaceId);
		DevZoneConstants.DevZoneAppDistributionType appDistributionType = getAppDistributionTypeFromDeveloper(Pair.of(developerAppId, developerSpaceId));
		// A developer app with no recognised channel fails here with a NullPointerException
		// carrying this message, before any install work starts.
		Objects.requireNonNull(appDistributionType, "Invalid Developer Zone App");
		switch (appDistributionType) {
		case PRIVATE_SHARE:
			Long clientId = PrivateShareUtil.getPrivateShareClientIdBySpaceId(developerDataSpaceName, clientSpaceId);
			PrivateShareUtil.installPrivateShareApp(clientSpaceId, developerSpaceId, developerAppId, clientId, loginUserZUID);
			break;
		case MARKETPLACE:
			MarketplaceUtil.installAppFromTool(clientDataSpaceName, developerSpaceId, developerAppId, loginUserZUID);
			break;
		// Gallery, campus and vertical apps cannot be installed this way and raise
		// NOT_IMPLEMENTED.
		default:
			throw new DevZoneException(DevZoneErrorCode.NOT_IMPLEMENTED);
		}
	}
	
	/**
	 * Returns null when the app may be enabled. Otherwise it either throws an ICRESTException or
	 * returns a string of the form "CODE,detail", depending on throwICRESTException.
	 */
	public static String validateInstalledAppEnablement(long installedAppId, boolean throwICRESTException) throws Exception {
		String errorCodeAndAdditionalInfo = null;
		// Expiry is checked first, so an expired app reports 2007 even if its marketplace
		// subscription has also lapsed.
		if(isInstalledDeveloperZoneAppExpired(installedAppId)) {
			Integer installationSource = PackageUtil.getInstallationSource(installedAppId);
			if(throwICRESTException) {
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorCode("2007").addCustomData("installation_source", installationSource);
			}
			else {
				// For example, an expired app with source 3 yields
				// "INSTALLED_APP_UPDATE_ACTION_REQUIRED,3"; a null source yields "...,null".
				errorCodeAndAdditionalInfo = String.join(",", "INSTALLED_APP_UPDATE_ACTION_REQUIRED", String.valueOf(installationSource));
			}
		}
		else {
			Integer installationSource = PackageUtil.getInstallationSource(installedAppId);
			// Objects.equals keeps a null installation source from unboxing; such an app passes
			// every check and gets null.
			if(Objects.equals(installationSource, EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())) {
				long developerAppId = PackageUtil.getDeveloperAppId(installedAppId);
				long developerSpaceId = PackageUtil.getDeveloperScopeId(developerAppId);
				String UUID = MarketplaceAppsUtil.getMarketplaceAppUUID(developerSpaceId,developerAppId );
				if(isInstalledMarketplaceAppSubscriptionExpired(UUID)) {
					JSONObject response = MarketplaceAPIUtil.getDetailsFromMarketplace(UUID);
					// The renewal link is the marketplace base URL, then the app's namespace from
					// the marketplace details, then "#pricing".
					String renewalURL = DataModelConstants.MARKETPLACE_CUSTOM_APPS_URL + response.getString("namespace") + "#pricing";
					if(throwICRESTException) {
						throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorCode("2006").addCustomData("renewal_url", renewalURL);
					}
					else {
						// The localized message for the current request's locale has the renewal
						// URL substituted in, and the result follows the code after the comma.
						String errorHTML = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest()), "zc.marketplace.install.trialexpired" , new String[] {renewalURL});
						errorCodeAndAdditionalInfo = String.join(",", "INSTALLED_APP_SUBSCRIPTION_EXPIRED", errorHTML);
					}
				}
			}
			else if(Objects.equals(installationSource, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())) {
				// Private-share apps defer to the private-share validator, which follows the same
				// throw-or-return convention.
				errorCodeAndAdditionalInfo = PrivateShareActionValidator.canClientEnableApp(installedAppId, throwICRESTException);
			}
		}
		return errorCodeAndAdditionalInfo;
	}
	
	/**
	 * A null appId fails inside the try, so it is rethrown as RuntimeException or logged and
	 * reported as not managed, like any lookup error.
	 */
	public static boolean isManagedApp(Long appId, boolean throwException) {
		try {
			return isManagedApp(appId.longValue());
		}
		catch(Exception e) {
			if(throwException) {
				throw new RuntimeException(e);
			}
			else {
				LOGGER.log(Level.SEVERE, "Error checking if app is managed for appId: " + appId, e);
				return false;
			}
		}
	}
	
	public static boolean isManagedApp(long applicationId) throws Exception {
		// The bit test below runs on the feature-property bitmask of the app's web-application
		// entity.
		long featureProperty = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getWebApplicationEntity().getFeatureProperty();
		// feature property bit marking a managed app
		return WebAppProperty.isPropertyEnabled(featureProperty, 8L);
	}
	
	public static boolean isManagedAppInTrial(long applicationId) throws Exception {
		// Only managed apps can be in trial; unmanaged apps return false without loading the
		// installed custom app.
		boolean isManagedApp = isManagedApp(applicationId);
		if(!isManagedApp) {
			return false;
		}
		InstalledCustomApp installedCustomApp = InstalledCustomApp.getInstance(applicationId);
		return installedCustomApp.isAppInTrial();
	}

	public static Set<Long> getAllPrivateShareBlockedAppIds() throws Exception {
		// The account's web applications are filtered to DEVELOPER_BLOCKED status; their ids are
		// collected into a set, which is empty when none match.
		Iterator<WebApplication> allWebApps  = MetaManagerBeanImpl.getInstance().getAccount().getAppsDetails().getWebApplicationEntities(WebApplication.statusEqual(DataModelConstants.WebApplicationStatus.DEVELOPER_BLOCKED.getIntValue()));
		Set<Long> blockedAppIds = new HashSet<>();
		while(allWebApps.hasNext()) {
			WebApplication webApp = allWebApps.next();
			blockedAppIds.add(webApp.getApplicationId());
		}
		return blockedAppIds;
	}
	
	public static boolean isApplicationForceInstalledByDeveloper(long applicationId) {
		// app property id for "deployed by developer"
		return Boolean.parseBoolean(ApplicationProperties.getAppProperty(applicationId, 1651));
	}

}
