/*
 * Builds the installed-app details for apps that come from a developer package. It looks up the
 * installed package record, decides where the app was installed from, and formats who installed it
 * and when. It then lists every installed version and, for marketplace or gallery installs, offers
 * one upgrade entry when a newer version exists. The base class calls fillInstalledAppDetails
 * first, and that order matters: it sets devPackageId, developerSpaceId and installationSource,
 * which the version-history, update and UUID methods all read.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class C5InstalledApp extends InstalledCustomApp {

	/**
	 * Package id in the developer's space, not the installed app id; it stays zero until
	 * fillInstalledAppDetails has run.
	 */
	private long devPackageId;
	private static final String UPGRADE_URL = "upgrade_url";
	
	public C5InstalledApp(long appId) {
		this.appId = appId;
	}
	
	/**
	 * Reads the installed-package row for appId, then loads the matching package from the
	 * developer's space so the package status and version label can be read.
	 */
	protected void fillInstalledAppDetails() throws Exception {
		Installed_Packages installedPackages = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(appId);
		devPackageId = installedPackages.getPackageId();
		developerSpaceId = installedPackages.getDeveloperAccount().toString();
		ZCPackage zcPackage = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId).getPackage(devPackageId);
		long userId = installedPackages.getInstalledBy();
		Timestamp installedTime = installedPackages.getInstalledTime();
		long installedPkgVersionId = installedPackages.getPackageVersionId();
		// Package statuses that count as published (or under review) on the marketplace
		List<String> publishedYetToReviewedPkgStatuses = Arrays.asList(
			  "Waiting for Approval",
			  "Published to Marketplace",
			  "Published to Marketplace C4",
			  "Waiting for Approval C4"
			);
		// The package status is compared exactly, so a status with different case or spacing
		// counts as not published.
		String pkgSavedStatus = zcPackage.getPackageStatus();
		boolean isPublishedToMP = (publishedYetToReviewedPkgStatuses.contains(pkgSavedStatus));
		// The gallery check runs first and wins even when the status is published. For example, a
		// non-gallery developer whose package is "Waiting for Approval" gets MARKETPLACE, and any
		// other status gets PRIVATE_SHARE_APP.
		if (DeveloperUtil.isGalleryAppAccount(developerSpaceId)) {
			installationSource = InstalledCustomApp.INSTALLED_FROM_GALLERY;
		} else if (isPublishedToMP) {
			installationSource = EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal();
		} else {
			installationSource = EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal();
		}
		installedBy = ZCAccountUsers.getInstance().getEmailId(userId);
		// The time is formatted as day-month-year with a 12-hour clock and AM/PM marker.
		installedOn = DateTimeUtil.getDateString(installedTime, "dd-MMM-yyyy hh:mm a");
		// The version label is the one for the package version that is actually installed, not the
		// latest version of the package.
		versionNo = zcPackage.getPackageVersion(installedPkgVersionId);
	}
	
	/**
	 * Builds one JSON entry per installed version of the package, in the order the iterator
	 * returns them.
	 */
	protected void fillVersionHistory() throws Exception {
		JSONArray allVersions = new JSONArray();
		Iterator<Installed_Versions> iterator = MetaManagerBeanImpl.getInstance().getAccount().getInstalledVersions(devPackageId);
		ZCPackage zcPackage = null;
		Installed_Versions installedVersion = null;
		String versionNo;
		ZohoCreatorBean zcDevBean = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId);
		while (iterator.hasNext()) {
			installedVersion = iterator.next();
			JSONObject version = new JSONObject();
			zcPackage = zcDevBean.getPackage(devPackageId);
			// The package version id stored on each installed-version row is turned into its
			// version label.
			versionNo = zcPackage.getPackageVersionEntity(installedVersion.getPackageVersionId()).getVersion();
			version.put(
					InstalledCustomApp.VERSION_TITLE, versionNo
				)
				.put(InstalledCustomApp.INSTALLED_BY, ZCAccountUsers.getInstance().getEmailId(installedVersion.getInstalledBy()))
				.put(InstalledCustomApp.INSTALLED_ON, installedVersion.getInstalledTime());
			allVersions.put(version);
		}
		versionHistory = allVersions;
	}
	
	protected void fillUpdates() throws Exception {
		String clientSpaceId = AppCreatorUtil.getZohoSpaceId().toString();
		JSONArray updatesArray = new JSONArray();
		String devScreenName;
		ZCPackage zcPackage;
		String upgradeURL;
		// Only marketplace and gallery installs can offer an update, so a privately shared app
		// always gets an empty updates array.
		boolean isInstalledFromMarketplacePackage=this.installationSource==EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal() || this.installationSource==InstalledCustomApp.INSTALLED_FROM_GALLERY;
		if(isInstalledFromMarketplacePackage) {
			if (DeveloperUtil.isAppUpdateAvailable(developerSpaceId, clientSpaceId, devPackageId)) {
				devScreenName = SpaceUtil.getScreenNameFromZid(developerSpaceId);
				// The upgrade link points to the install confirmation page, built from the
				// developer's screen name and the package id.
				upgradeURL = DataModelConstants.CREATORURL + "/userhome/confirmInstall?sharedBydev=" + devScreenName + "&packageId=" + devPackageId;
				zcPackage = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId).getPackage(devPackageId);
				String latestVersionNo = zcPackage.getLatestVersion();
				JSONObject json = new JSONObject();
				// At most one update entry is added, and it carries only the package's latest
				// version label.
				json
					.put("group_title", latestVersionNo)
					.put(C5InstalledApp.UPGRADE_URL, upgradeURL);
				updatesArray.put(json);
			}
		}
		updates = updatesArray;
	}

	@Override
	protected String getAppUUID() throws Exception {
		// The UUID is looked up from the package id and the developer space, parsed as a long.
		return DeveloperUtil.getExtension_UUIDforPkg(devPackageId,Long.valueOf(developerSpaceId));
	}
}
