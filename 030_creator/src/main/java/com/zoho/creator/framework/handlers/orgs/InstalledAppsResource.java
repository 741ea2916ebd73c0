/*
 * Builds JSON descriptions of applications installed into the current account from packages shared
 * by developer accounts. It returns either one detailed record for a single application or a paged
 * list read straight from the Installed_Packages table. Both methods follow the same path: find
 * the installed package data, look up the developer's ZohoCreatorBeanST by developer space id, and
 * load the ZCPackage from that bean. They then turn the numeric status into text and build an
 * upgrade link only when the package is in a marketplace status and the developer utility reports
 * an update. Each result is wrapped in a DefaultResourceObject.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * This class fetches the list of installed apps, app details and its related
 * package details
 */
public class InstalledAppsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(InstalledAppsResource.class.getName());

	/**
	 * JSON keys shared by both methods; the single-app record adds installedBy, installedTime and
	 * installedversions, while list entries carry app_id and packageId instead.
	 */
	private static final String NAME = "name";
	private static final String STATUS = "status";
	private static final String APP_ID = "app_id";
	private static final String PAYMENT = "payment";
	private static final String VERSION = "version";
	private static final String APP_NAME = "app_name";
	private static final String PACKAGE_ID = "packageId";
	private static final String UPGRADE_URL = "upgradeurl";
	private static final String INSTALLED_BY = "installedBy";
	private static final String APP_LINK_NAME = "app_link_name";
	private static final String INSTALLED_TIME = "installedTime";
	private static final String INSTALLED_VERSIONS = "installedversions";

	/**
	 * Returns the detailed record for one installed application, including the install history of
	 * every version of its package; restURI is not read.
	 */
	public static ResourceObject getInstalledApplication(ICRESTUri restURI,
			Long applicationId) throws Exception {
		JSONObject installedAppJSON = new JSONObject();

		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmbi.getAccount();
		ZCApplication zcapp = mmbi.getApplication(applicationId);
		// The installed package entry found by application id supplies the developer account,
		// package id, installed version id, status, installer and install time used below.
		Installed_Packages installedPackages = zcaccount
				.getInstalledPackageEntityByAppId(applicationId);
		Long developerSpaceId = installedPackages.getDeveloperAccount();
		// The bean is looked up by the developer space id, so package metadata comes from the
		// developer's account rather than from the installing account.
		ZohoCreatorBean zcDevBean = (ZohoCreatorBean) BeanUtil.lookup(
				"ZohoCreatorBeanST", developerSpaceId.toString());
		String devScreenName = SpaceUtil.getScreenNameFromZid(developerSpaceId);

		ZCPackage zcPackage = zcDevBean.getPackage(installedPackages
				.getPackageId());
		String upgradeURL = null;
		Integer status = installedPackages.getStatus();

		// Status 1 means Active, 2 a running trial and 3 an expired trial; any other non-null
		// value leaves the status as an empty string.
		String installedPackageStatus = "";
		if (status == 1) {
			installedPackageStatus = "Active";
		} else if (status == 2) {
			// 15 day trial minus the days elapsed since installation
			long days = 15L - (System
					.currentTimeMillis() - (installedPackages
					.getInstalledTime().getTime())) / (24 * 60 * 60 * 1000);
			// Example: installed 4.5 days ago, the whole-day division gives 4, so the text reads
			// "In Trial - 11 days left"; once more than 15 days have passed while the status is
			// still 2, the count turns negative.
			installedPackageStatus = "In Trial - " + days + " days left";
		} else if (status == 3) {
			installedPackageStatus = "Trial Expired";
		}

		// One map per installed version, each holding the version string, the installer's user
		// name and the install time.
		List<Map<String, Object>> intalledVersions = new ArrayList<Map<String, Object>>();
		Iterator<Installed_Versions> versions = zcaccount
				.getInstalledVersions(installedPackages.getPackageId());
		while (versions.hasNext()) {
			Installed_Versions installedVersion = versions.next();
			Map<String, Object> versionMap = new HashMap<String, Object>();
			// The version string is resolved through the developer bean's package entity for this
			// entry's package version id, so each loop pass fetches the package again.
			String version = zcDevBean
					.getPackage(installedPackages.getPackageId())
					.getPackageVersionEntity(
							installedVersion.getPackageVersionId())
					.getVersion();
			versionMap.put(VERSION, version);
			versionMap.put(INSTALLED_BY, ZCAccountUsers.getInstance()
					.getUserName(installedVersion.getInstalledBy()));
			versionMap.put(INSTALLED_TIME, installedVersion.getInstalledTime());
			intalledVersions.add(versionMap);
		}

		// The upgrade link is considered only when the package status is one of these four
		// marketplace states and the developer utility reports a newer version for this account's
		// space id.
		boolean isPublishedToMP = Arrays.asList(new String[] { "Waiting for Approval", "Published to Marketplace",
				"Published to Marketplace C4", "Waiting for Approval C4" })
				.contains(zcPackage.getPackageStatus());
		if (isPublishedToMP && DeveloperUtil.isAppUpdateAvailable(developerSpaceId.toString(),zcaccount.getZohoSpaceId().toString(),installedPackages.getPackageId())) {
			upgradeURL = ICRESTUri.getRESTServerURL().substring(
					0,
					ICRESTUri.getRESTServerURL().indexOf("://"))
					+ "://"
					+ BusinessUtil.getRebrandValForKey("creatorservername")
					+ "/install.do?sharedBy="
					+ devScreenName
					+ "&packageId=" + installedPackages.getPackageId();
		}
		installedAppJSON.put(NAME, zcapp.getApplicationName());
		installedAppJSON.put(APP_LINK_NAME, zcapp.getApplicationName());
		// Version text of the package version currently installed, separate from the history list
		// built above.
		installedAppJSON.put(VERSION, zcPackage.getPackageVersion(installedPackages.getPackageVersionId()));
		installedAppJSON.put(UPGRADE_URL, upgradeURL);
		installedAppJSON.put(INSTALLED_BY, ZCAccountUsers.getInstance().getUserName(installedPackages.getInstalledBy()));
		installedAppJSON.put(INSTALLED_TIME, installedPackages.getInstalledTime());
		installedAppJSON.put(STATUS, installedPackageStatus);
		// The package's payment type code is mapped to its string form.
		installedAppJSON.put(PAYMENT, ExtensionConstants.ApplicationPaymentType.fromValue(zcPackage.getPackagePaymentType()).getStringValue());
		installedAppJSON.put(INSTALLED_VERSIONS, intalledVersions);

		ResourceObject response = new DefaultResourceObject(installedAppJSON);
		return response;
	}

	/**
	 * Returns one summary per Installed_Packages row in the requested page, reading ids, status
	 * and install time directly from the row; restURI is not read.
	 */
	public static List<ResourceObject> getInstalledApplications(ICRESTUri restURI, int currentPageNo, int perPageCount) throws Exception {

		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmbi.getAccount();
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQuery installedPackagesQuery = new SelectQueryImpl(new Table(
				"Installed_Packages"));
		installedPackagesQuery.addSelectColumn(new Column(null, "*"));
		// The page size used is perPageCount - 1: page 3 with perPageCount 11 starts at row 21 and
		// fetches 10 rows, and any page number of 1 or less starts at row 1.
		int startIndex = currentPageNo <= 1 ? 1 : (currentPageNo - 1)
				* (perPageCount - 1) + 1;
		int numberOfObjects = perPageCount - 1;
		installedPackagesQuery
				.setRange(new Range(startIndex, numberOfObjects));
		DataObject dobj = persistence.get(installedPackagesQuery);
		Iterator<Row> it = dobj.getRows("Installed_Packages");
		while (it.hasNext()) {
			Row installed_Packages = it.next();
			String upgradeURL = null;
			JSONObject installedAppsJSON = new JSONObject();
			// Row values are cast straight to Long, Integer and Timestamp, so the column types
			// must match these casts.
			Long packageId = (Long) installed_Packages.get("PACKAGE_ID");

			Long applicationId = (Long) installed_Packages.get("APPLICATION_ID");
			ZCApplication zcapp = mmbi.getApplication(applicationId);

			Long developerSpaceId = (Long) installed_Packages
					.get("DEVELOPER_ACCOUNT");

			// Same developer-bean lookup as in the single-app method, repeated for each row.
			ZohoCreatorBean zcDevBean = (ZohoCreatorBean) BeanUtil.lookup(
					"ZohoCreatorBeanST", developerSpaceId.toString());
			ZCPackage zcPackage = zcDevBean.getPackage(packageId);

			Integer status = (Integer) installed_Packages.get("STATUS");
			String installedPackageStatus = "";
			// Same status mapping as the single-app method, except that the trial countdown uses
			// the row's INSTALLED_TIME.
			if (status == 1) {
				installedPackageStatus = "Active";
			} else if (status == 2) {
				Timestamp installedTime = (Timestamp) installed_Packages
						.get("INSTALLED_TIME");
				// 15 day trial minus the days elapsed since installation
				long days = 15L - (System.currentTimeMillis() - (installedTime.getTime())) / (24 * 60 * 60 * 1000);
				installedPackageStatus = "In Trial - " + days + " days left";
			} else if (status == 3) {
				installedPackageStatus = "Trial Expired";
			}
			String devScreenName = SpaceUtil.getScreenNameFromZid(developerSpaceId);
			
			boolean isPublishedToMP = Arrays.asList(new String[] { "Waiting for Approval", "Published to Marketplace",
					"Published to Marketplace C4", "Waiting for Approval C4" }).contains(zcPackage.getPackageStatus());
			// Same marketplace-status and update check as above, keyed by this row's package id.
			if (isPublishedToMP && DeveloperUtil.isAppUpdateAvailable(developerSpaceId.toString(),zcaccount.getZohoSpaceId().toString(),packageId)) {
				upgradeURL = ICRESTUri.getRESTServerURL()
						.substring(
								0,
								ICRESTUri.getRESTServerURL()
										.indexOf(
												"://"))
						+ "://"
						+ BusinessUtil
								.getRebrandValForKey("creatorservername")
						+ "/install.do?sharedBy="
						+ devScreenName
						+ "&packageId=" + packageId;
			}
			installedAppsJSON.put(NAME, zcapp.getApplicationName());
			installedAppsJSON.put(APP_LINK_NAME, zcapp.getApplicationName());
			installedAppsJSON.put(APP_ID, applicationId.toString());
			// Version text resolved from the row's PACKAGE_VERSION_ID.
			installedAppsJSON.put(VERSION, zcPackage.getPackageVersion((Long) installed_Packages.get("PACKAGE_VERSION_ID")));
			installedAppsJSON.put(STATUS, installedPackageStatus);
			installedAppsJSON.put(PACKAGE_ID, packageId.toString());
			installedAppsJSON.put(PAYMENT, ExtensionConstants.ApplicationPaymentType.fromValue(zcPackage.getPackagePaymentType()).getStringValue());
			installedAppsJSON.put(UPGRADE_URL, upgradeURL);

			ResourceObject response = new DefaultResourceObject(installedAppsJSON);
			resultObjList.add(response);
		}
		return resultObjList;
	}

}
