/*
 * Answers questions about developer-zone apps installed in a client space. It maps a developer app
 * id to the installed app id, tests expiry and marketplace subscription state, and decides whether
 * renaming is restricted. It also builds install and manage links, and finds the version an
 * installed app must update to. Installed-app lookups go through the space's DevZone bean opened
 * with the _SUPPORTS transaction type.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.PrivateShareBean;
import com.zoho.creator.devzone.pojo.search.DevZoneAppDeploymentInvitation;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.utils.URIBuilder;

public class DevZoneWebAppUtil {
	
	private static final Logger LOGGER = Logger.getLogger(DevZoneWebAppUtil.class.getName());

	private DevZoneWebAppUtil() {}

	/**
	 * The bean returns no row when nothing is installed, so getLong then throws; call
	 * hasInstalledApplication first when the install may be absent.
	 */
	public static long getInstalledApplicationIdByDeveloperAppId(long spaceId, long developerAppId) throws Exception {
		return DevZonePersistenceUtil.getDevZoneBean(spaceId, TransactionType._SUPPORTS)
				.getInstalledApplicationRowByDeveloperAppId(developerAppId).getLong("APPLICATION_ID");
	}
	
	public static boolean hasInstalledApplication(long spaceId, long developerAppId) throws Exception {
		return DevZonePersistenceUtil.getDevZoneBean(spaceId, TransactionType._SUPPORTS)
				.getInstalledApplicationRowByDeveloperAppId(developerAppId) != null;
	}

	/**
	 * The expiry is epoch milliseconds. Null or a value of zero or less means it never expires,
	 * and errors are logged and read as not expired. Example: expiry 1000 with a current time of
	 * 1001 is expired, and a current time of exactly 1000 is not.
	 */
	public static boolean isInstalledDeveloperZoneAppExpired(long installedAppId) {
		try {
			Long expireDateTime = DevZoneDAOUtil.getInstalledDeveloperZoneAppExpireDateTime(installedAppId);
			if (expireDateTime == null || expireDateTime <= 0) {
				return false;
			}
			
			if (System.currentTimeMillis() > expireDateTime) {
				return true;
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception in isInstalledDeveloperZoneAppExpired\n", exception);
		}
		
		return false;
	}

	public static boolean isInstalledMarketplaceAppSubscriptionExpired(String appUUID) throws Exception {
		ExtensionConstants.ExtensionStatus subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(appUUID);
		// Only these two statuses count as expired; every other status, or null, gives false.
		return (subscriptionStatus == ExtensionConstants.ExtensionStatus.TRIAL_DISABLED) || (subscriptionStatus == ExtensionConstants.ExtensionStatus.SUBSCRIPTION_CANCELLED);
	}

	/**
	 * Restricted once the development app has private-share installs at clients or any marketplace
	 * submission. The second lookup runs only when the first is false.
	 */
	public static boolean isRenameAppOrIconThemeChangeRestricted(long developmentAppId) throws Exception {
		return PrivateShareDAOUtil.hasPrivateShareAppInstalledClients(developmentAppId) ||
				MarketplaceAppsUtil.hasAnySubmission(developmentAppId);
	}

	public static String getDevZoneAppDeploymentURI(long clientSpaceId, DevZoneAppDeploymentInvitation invitation, boolean isInstallation) throws Exception {
		
		long developerAppId = invitation.getDeveloperAppId();
		String clientScreenName = SpaceUtil.getScreenNameFromZid(clientSpaceId);
		
		URIBuilder invitationURIBuilder = new URIBuilder();
		// Defaults to the client's admin dashboard on the Creator domain over https; the
		// installation branch overwrites the path.
		invitationURIBuilder.setScheme("https");
		invitationURIBuilder.setHost(DevZoneUtil.getZohoCreatorDomain());
		invitationURIBuilder.setPath("/userhome/" + clientScreenName + "/admindashboard");

		if (isInstallation) {
			// The digest computed from the invitation travels as the "digest" query parameter of
			// the install confirmation page.
			String digest = DevZoneEncryptionUtil.getDevZoneAppInstallationInviteDigest(invitation);
			invitationURIBuilder.setPath("/userhome/" + clientScreenName + "/install/confirmation");
			invitationURIBuilder.setParameter("digest", digest);
		}
		else {
			// Expects the app to be installed already in the client space; otherwise the lookup
			// throws.
			long clientAppId = getInstalledApplicationIdByDeveloperAppId(clientSpaceId, developerAppId);
			// Example: installed app id 42 gives the fragment "#/operations/marketplace/app/42" on
			// the admin dashboard link.
			invitationURIBuilder.setFragment("/operations/marketplace/app/" + clientAppId);
		}
		
		return invitationURIBuilder.build().toString();

	}

	/**
	 * Returns null when there is no installed-app row, or when the installation source is neither
	 * marketplace nor private share.
	 */
	public static String getMustUpdateVersionNoForInstalledDevZoneApp(long installedAppId) throws Exception {

		String versionNo = null;
		Row installedAppRow = PackageUtil.getInstalledAppRow(installedAppId);

		if (installedAppRow != null) {
			
			EnvironmentUtil.InstallationSource installationSource =
					EnvironmentUtil.InstallationSource.fromIntVal(installedAppRow.getInt("INSTALLATION_SOURCE"));
			long developerAppId = installedAppRow.getLong("DEVELOPER_APPLICATION_ID");
			// Resolves the developer's space from the developer app id, so that version data is
			// read from the developer side.
			long developerSpaceId = PackageUtil.getDeveloperScopeId(developerAppId);
			
			switch(installationSource) {
				case MARKETPLACE:
					versionNo = CustomAppBeanUtil.getCustomAppBeanST(String.valueOf(developerSpaceId)).getMarketplaceApprovedReleaseNo(developerAppId, PackageConstants.DeploymentPackageStatus.ACTIVE, false);
					break;
				case PRIVATE_SHARE_APP:
					PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(developerSpaceId, TransactionType._SUPPORTS);
					// Finds the current space's client id in the developer's private-share
					// records. It then takes the version of the oldest active deployment request
					// made to that client.
					long clientId = privateShareBean.getPrivateShareClientIdBySpaceId(AppCreatorUtil.getZohoSpaceId());
					versionNo = privateShareBean.getOldestPrivateShareDeploymentRequestVersionNo(developerAppId, clientId, PackageConstants.DeploymentPackageStatus.ACTIVE);
					break;
				default:
					break;
			}

		}

		return versionNo;

	}

}
