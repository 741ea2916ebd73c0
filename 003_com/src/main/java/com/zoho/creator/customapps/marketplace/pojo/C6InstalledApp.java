/*
 * Builds the installed-app details for apps backed by deployment packages. It reads the package,
 * application and developer-zone rows for the installed app in one fetch and fills the shared
 * fields from them. Version history and updates are then delegated to a VersionGrouper chosen by
 * installation source and developer space. Update entries are only requested when the
 * developer-zone row reports a pending update.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.customapps.marketplace.handlers.VersionGrouper;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Package;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;
import java.time.Duration;

import org.json.JSONArray;

public class C6InstalledApp extends InstalledCustomApp {	
	private long deploymentPackageId;
	private boolean hasUpdate;
	private long developerAppId;

	public C6InstalledApp(long appId) {
		this.appId = appId;
	}

	/**
	 * The package row has to be read first, because fromInstalledApplication needs
	 * developerSpaceId to find the earliest package.
	 */
	@Override
	protected void fillInstalledAppDetails() throws Exception {
		DataObject dataObject = InstalledAppsUtil.getC6InstalledApplication(appId);
		Row installedPackage = dataObject.getRow("Installed_Package");
		fromInstalledPackage(installedPackage);
		
		Row installedApplication = dataObject.getRow("Installed_Application");
		fromInstalledApplication(installedApplication);
		
		Row installedDeveloperZoneApp = dataObject.getRow("Installed_Developer_Zone_App");
		fromInstalledDeveloperZoneApp(installedDeveloperZoneApp);
	}

	/**
	 * The installer and install time come from the earliest installed package, so they describe
	 * the first install rather than the latest upgrade.
	 */
	private void fromInstalledApplication(Row installedApplication) throws Exception {
		installationSource = installedApplication.getInt("INSTALLATION_SOURCE");
		developerAppId = installedApplication.getLong("DEVELOPER_APPLICATION_ID");
		versionNo = installedApplication.getString("VERSION_NO");
		
		Installed_Package earliestPackage = InstalledAppsUtil.getEarliestInstalledPackage(developerSpaceId, developerAppId);
		
		Long userId = earliestPackage.getCreatedBy();
		Long createdDateTime = earliestPackage.getCreatedDatetime();
		installedBy = ZCAccountUsers.getInstance().getEmailId(userId);
		installedOn = DateTimeUtil.getDateString(new Timestamp(createdDateTime), "dd-MMM-yyyy hh:mm a");
		
		// For marketplace installs, the stored VERSION_NO is replaced by the marketplace release
		// number.
		if(installationSource == EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal()) {
			versionNo = InstalledAppsUtil.getReleaseNo(appId);
		}
	}

	private void fromInstalledPackage(Row installedPackage) {
		developerSpaceId = installedPackage.getLong("DEVELOPER_SCOPE").toString();
		deploymentPackageId = installedPackage.getLong("DEPLOYMENT_PACKAGE_ID");
	}
	
	/**
	 * hasUpdate is true for every status except NO_UPDATE, so both optional and mandatory updates
	 * count.
	 */
	private void fromInstalledDeveloperZoneApp(Row installedDeveloperZoneApp) {
		CustomAppConstants.UpdateStatus updateStatus = CustomAppConstants.UpdateStatus.find(installedDeveloperZoneApp.getInt("UPDATE_STATUS"));
		hasUpdate = (updateStatus != CustomAppConstants.UpdateStatus.NO_UPDATE);
		
		if(updateStatus == CustomAppConstants.UpdateStatus.HAS_MANDATORY_UPDATE) {
			long expiryDate = installedDeveloperZoneApp.getLong("EXPIRY_DATE");
			// Days left until the mandatory update expires
			mustUpdateWithin = Duration.ofMillis(expiryDate - System.currentTimeMillis()).toDays();
		}
	}

	@Override
	protected void fillVersionHistory() throws Exception {
		VersionGrouper grouper = VersionGrouper.getInstance(installationSource, developerSpaceId);
		versionHistory = grouper.getVersionHistory(developerAppId, deploymentPackageId);
	}

	/**
	 * When there is no update, the result is an empty array, so the JSON never holds a null value
	 * for updates.
	 */
	@Override
	protected void fillUpdates() throws Exception {
		updates = new JSONArray();
		if(hasUpdate) {
			VersionGrouper grouper = VersionGrouper.getInstance(installationSource, developerSpaceId);
			updates = grouper.getUpdates(developerAppId, deploymentPackageId);
		}
	}

	@Override
	public String getAppUUID() throws Exception {
		// Resolves the UUID from the developer application id, not from the installed copy's
		// appId.
		return CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId).getDevAppUUID(developerAppId);
	}
}
