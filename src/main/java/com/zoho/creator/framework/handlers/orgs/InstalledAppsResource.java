/*
 * Builds REST representations of the applications installed in the current account from two
 * sources. One source is package installs in Installed_Packages, whose details come from the
 * developer's package; the other is custom-app installations in Installed_Application, selected by
 * installation source. getInstalledApplication describes one app, getInstalledApplicationsCount
 * counts both sources, and the first getInstalledApplications pages through package installs
 * before topping up with custom-app rows. The second overload runs one joined query from
 * getInstalledApplicationBaseQuery, bulk-loads subscription, license and release maps, and builds
 * one entry per WebApplication row. Every method is static and reads account state through
 * MetaManagerBeanImpl.getInstance().
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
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
import com.zoho.creator.developer.v2.util.CustomAppDAOUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.developerPlatform.NewDeveloperZoneUtil;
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
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsSubscriptionUtil;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.util.PackageUtil;
import java.util.Objects;
import java.util.stream.Collectors;

public class InstalledAppsResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(InstalledAppsResource.class.getName());
	
	/**
	 * JSON keys shared by the single-app and paged listings; the second getInstalledApplications
	 * overload writes most of its keys as literals, so renaming a constant does not change that
	 * output.
	 */
	private static final String NAME = "name";
	private static final String STATUS = "status";
	private static final String HAS_ENVIRONMENTS = "has_environments";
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
	 * Builds the representation of one installed app by id. Apps that
	 * NewDeveloperZoneUtil.isC6ManagedApp accepts are described from their Installed_Application
	 * row, with a fixed Active status and no payment. All others are described from the account's
	 * Installed_Packages entity and the developer's package, including trial status, an upgrade
	 * link and version history.
	 */
	public static ResourceObject getInstalledApplication(ICRESTUri restURI, Long applicationId) throws Exception {
		JSONObject installedAppJSON = new JSONObject();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmbi.getAccount();
		ZCApplication zcapp =  mmbi.getApplication(applicationId);
		if (NewDeveloperZoneUtil.isC6ManagedApp(zcapp)) {
			Row row = CustomAppDAOUtil.getInstalledApplicationRow(zcapp.getApplicationId());
			Long appId = row.getLong("APPLICATION_ID");
			Long installedBy = row.getLong("INSTALLED_BY");
			// INSTALLED_DATETIME is a long in this row, so it is wrapped in a Timestamp only to
			// format it as dd-MMM-yyyy HH:mm:ss; the package branch puts the raw installed time
			// instead.
			Timestamp installedDateTime = new Timestamp(row.getLong("INSTALLED_DATETIME").longValue());
			ZCApplication zcApp = mmbi.getApplication(appId);
			installedAppJSON.put(APP_ID, zcApp.getApplicationId().toString());
			installedAppJSON.put(APP_LINK_NAME, zcApp.getApplicationLinkName());
			installedAppJSON.put(NAME, zcApp.getApplicationName());
			installedAppJSON.put(VERSION, row.getString("VERSION_NO"));
			installedAppJSON.put(INSTALLED_BY, ZCAccountUsers.getInstance().getUserName(installedBy));
			installedAppJSON.put(INSTALLED_TIME, DateTimeUtil.getDateString(installedDateTime, "dd-MMM-yyyy HH:mm:ss"));
			installedAppJSON.put(STATUS, "Active");
			installedAppJSON.put(PAYMENT, ExtensionConstants.ApplicationPaymentType.PAYMENT_NONE.getStringValue());
			return new DefaultResourceObject(installedAppJSON);
		} else {
			Installed_Packages installedPackages = zcaccount.getInstalledPackageEntityByAppId(applicationId);
			Long developerSpaceId = installedPackages.getDeveloperAccount();
			// Package details belong to the developer, so the developer space id from the install
			// record selects the ZohoCreatorBean looked up under ZohoCreatorBeanST.
			ZohoCreatorBean zcDevBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerSpaceId.toString());
			String devScreenName = SpaceUtil.getScreenNameFromZid(developerSpaceId);
			ZCPackage zcPackage = zcDevBean.getPackage(installedPackages.getPackageId());
			String upgradeURL = null;
			
			Integer status = installedPackages.getStatus();
			String installedPackageStatus = "";
			// Status 1 maps to Active, 2 to a trial countdown and 3 to Trial Expired; any other
			// value leaves the status empty.
			if(status == 1) {
				installedPackageStatus = "Active";
			} else if (status == 2) {
				// Whole days since install are truncated by integer division and subtracted from a
				// 15-day trial; an install 4.9 days ago gives 4, so the status reads "In Trial -
				// 11 days left".
				long days = 15 - ((System.currentTimeMillis() - installedPackages.getInstalledTime().getTime()) / (1000 * 60 * 60 * 24));
				installedPackageStatus = "In Trial - " + days +" days left" ;
			} else if (status == 3) {
				installedPackageStatus = "Trial Expired" ;
			}
			List<Map<String, Object>> intalledVersions = new ArrayList<Map<String, Object>>();
			// Each installed version of the package becomes one map holding the version string
			// from the developer's package, the installer's user name and the raw install time.
			Iterator<Installed_Versions> versions =  zcaccount.getInstalledVersions(installedPackages.getPackageId());
			while (versions.hasNext()) {
				Installed_Versions installedVersion = versions.next();
				Map<String, Object> versionMap = new HashMap<String, Object>();
				String version = zcDevBean.getPackage(installedPackages.getPackageId()).getPackageVersionEntity(installedVersion.getPackageVersionId()).getVersion();
				versionMap.put(VERSION, version);
				versionMap.put(INSTALLED_BY, ZCAccountUsers.getInstance().getUserName(installedVersion.getInstalledBy()));
				versionMap.put(INSTALLED_TIME, installedVersion.getInstalledTime());
				intalledVersions.add(versionMap);
			}
			// An upgrade link is offered only when the package has one of these marketplace
			// statuses and DeveloperUtil reports an update for this space; otherwise upgradeurl is
			// null.
			boolean isPublishedToMP = Arrays.asList("Waiting for Approval", "Published to Marketplace", "Published to Marketplace C4", "Waiting for Approval C4").contains(zcPackage.getPackageStatus());
			if (isPublishedToMP && DeveloperUtil.isAppUpdateAvailable(developerSpaceId.toString(), zcaccount.getZohoSpaceId().toString(), installedPackages.getPackageId())) {
				upgradeURL = ICRESTUri.getRESTServerURL().substring(0, ICRESTUri.getRESTServerURL().indexOf("://")) + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/userhome/confirmInstall?sharedBydev="
						+ devScreenName + "&packageId=" + installedPackages.getPackageId();
			}
			installedAppJSON.put(NAME, zcapp.getApplicationName());
			installedAppJSON.put(APP_LINK_NAME, zcapp.getApplicationLinkName());
			installedAppJSON.put(VERSION, zcPackage.getPackageVersion(installedPackages.getPackageVersionId()));
			installedAppJSON.put(UPGRADE_URL, upgradeURL);
			installedAppJSON.put(INSTALLED_BY, ZCAccountUsers.getInstance().getUserName(installedPackages.getInstalledBy()));
			installedAppJSON.put(INSTALLED_TIME, installedPackages.getInstalledTime());
			installedAppJSON.put(STATUS, installedPackageStatus);
			// The package's numeric payment type is mapped to its string form through
			// ApplicationPaymentType.
			installedAppJSON.put(PAYMENT, ExtensionConstants.ApplicationPaymentType.fromValue(zcPackage.getPackagePaymentType().intValue()).getStringValue());
			installedAppJSON.put(INSTALLED_VERSIONS, intalledVersions);
			ResourceObject response = new DefaultResourceObject(installedAppJSON);
			return response;
		}
	}

	/**
	 * Package installs of the account plus the custom-app installations (private share and
	 * marketplace), the same two sources getInstalledApplications lists.
	 */
	public static long getInstalledApplicationsCount() throws Exception {
		ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
		// Counts one for each entry of the account's installed-packages map.
		long count = zcaccount.getInstalledPackages().values().size();
		List<EnvironmentUtil.InstallationSource> installationSources = List.of(EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP, EnvironmentUtil.InstallationSource.MARKETPLACE);
		// A null range asks for all custom-app rows of the two sources; the iterator is walked
		// only to count them.
		Iterator rows = CustomAppDAOUtil.getInstalledApplicationRowsByInstallationSource(installationSources, null);
		while (rows.hasNext()) {
			rows.next();
			count++;
		}
		return count;
	}

	/**
	 * Pages through package installs first and, if the page is not full, continues into custom-app
	 * installations. Package entries carry payment, package id and an upgrade link; custom-app
	 * entries carry only id, link name, name, version and Active status.
	 */
	public static List<ResourceObject> getInstalledApplications(ICRESTUri restURI) throws Exception {
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		int currentPageNo = restURI.getPage();
		int perPageCount = restURI.getPerPage();
		// The page size used is perPage minus one, both as the step and as the count. For example,
		// page 3 with perPage 11 gives a range starting at 21 for 10 rows; page 1 or below always
		// starts at 1.
		int startIndex = currentPageNo <= 1 ? 1 : (((currentPageNo - 1) * (perPageCount - 1)) + 1);
		int numberOfObjects = perPageCount - 1;

		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmbi.getAccount();

		Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQuery installedPackagesQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		// Selects every column, since the loop below reads PACKAGE_ID, APPLICATION_ID,
		// DEVELOPER_ACCOUNT, STATUS, INSTALLED_TIME and PACKAGE_VERSION_ID by name.
		installedPackagesQuery.addSelectColumn(new Column(null, "*"));
		installedPackagesQuery.setRange(new Range(startIndex, numberOfObjects));
		DataObject dobj = persistence.get(installedPackagesQuery);
		Iterator<Row> it = dobj.getRows("Installed_Packages");
		while (it.hasNext()) {
			Row installed_Packages = it.next();
			String upgradeURL = null;
			JSONObject installedAppsJSON = new JSONObject();
			Long packageId = (Long) installed_Packages.get("PACKAGE_ID");
			Long applicationId = (Long) installed_Packages.get("APPLICATION_ID");
			ZCApplication zcapp = mmbi.getApplication(applicationId);
			Long developerSpaceId = (Long) installed_Packages.get("DEVELOPER_ACCOUNT");
			ZohoCreatorBean zcDevBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerSpaceId.toString());
			ZCPackage zcPackage = zcDevBean.getPackage(packageId);

			Integer status = (Integer) installed_Packages.get("STATUS");
			String installedPackageStatus = "";
			// Uses the same status mapping and 15-day countdown as getInstalledApplication, here
			// with INSTALLED_TIME read from the row.
			if (status == 1) {
				installedPackageStatus = "Active";
			} else if (status == 2) {
				Timestamp installedTime = (Timestamp) installed_Packages.get("INSTALLED_TIME");
				long days = 15 - ((System.currentTimeMillis() - installedTime.getTime()) / (1000 * 60 * 60 * 24));
				installedPackageStatus = "In Trial - " + days + " days left";
			} else if (status == 3) {
				installedPackageStatus = "Trial Expired";
			}

			String devScreenName = SpaceUtil.getScreenNameFromZid(developerSpaceId);

			boolean isPublishedToMP = Arrays.asList("Waiting for Approval", "Published to Marketplace", "Published to Marketplace C4", "Waiting for Approval C4").contains(zcPackage.getPackageStatus());
			if (isPublishedToMP && DeveloperUtil.isAppUpdateAvailable(developerSpaceId.toString(), zcaccount.getZohoSpaceId().toString(), packageId)) {
				upgradeURL = ICRESTUri.getRESTServerURL().substring(0, ICRESTUri.getRESTServerURL().indexOf("://")) + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/userhome/confirmInstall?sharedBydev="
						+ devScreenName + "&packageId=" + packageId;
			}

			installedAppsJSON.put(NAME, zcapp.getApplicationName());
			installedAppsJSON.put(APP_LINK_NAME, zcapp.getApplicationLinkName());
			installedAppsJSON.put(APP_ID, applicationId.toString());
			installedAppsJSON.put(VERSION, zcPackage.getPackageVersion((Long) installed_Packages.get("PACKAGE_VERSION_ID")));
			installedAppsJSON.put(STATUS, installedPackageStatus);
			installedAppsJSON.put(PACKAGE_ID, packageId.toString());
			installedAppsJSON.put(PAYMENT, ExtensionConstants.ApplicationPaymentType.fromValue(zcPackage.getPackagePaymentType().intValue()).getStringValue());
			installedAppsJSON.put(UPGRADE_URL, upgradeURL);

			ResourceObject response = new DefaultResourceObject(installedAppsJSON);
			resultObjList.add(response);
		}
		// Total number of package installs, used to shift the page offset into the custom-app
		// source.
		int c5InstalledApps = zcaccount.getInstalledPackages().values().size();
		List<EnvironmentUtil.InstallationSource> installationSources = List.of(EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP, EnvironmentUtil.InstallationSource.MARKETPLACE);

		// Fill the remaining page slots with custom-app installations
		if (resultObjList.size() < numberOfObjects) {
			// Offsets past the package installs continue into the custom-app list. With 25 package
			// installs, startIndex 21 and 5 package entries found, the next range starts at 1 for
			// 5 rows; on the following page, startIndex 31 gives a range starting at 6 for 10
			// rows.
			startIndex = Math.max(startIndex - c5InstalledApps, 1);
			numberOfObjects -= resultObjList.size();
			Range range = new Range(startIndex, numberOfObjects);
			Iterator rows = CustomAppDAOUtil.getInstalledApplicationRowsByInstallationSource(installationSources, range);
			while (rows.hasNext()) {
				Row row = (Row)rows.next();
				JSONObject managedApp = new JSONObject();
				long appId = row.getLong("APPLICATION_ID");
				ZCApplication zcApp = mmbi.getApplication(Long.valueOf(appId));
				managedApp.put(APP_ID, zcApp.getApplicationId().toString());
				managedApp.put(APP_LINK_NAME, zcApp.getApplicationLinkName());
				managedApp.put(NAME, zcApp.getApplicationName());
				managedApp.put(VERSION, row.getString("VERSION_NO"));
				// Custom-app entries have no payment, package id or upgrade link, and their status
				// is always Active.
				managedApp.put(STATUS, "Active");
				resultObjList.add(new DefaultResourceObject(managedApp));
			}
		}
		return resultObjList;
	}


	/*
	 * Get all installed applications
	 * 
	 * Method : GET
	 */
	public static List<ResourceObject> getInstalledApplications(Integer pageStartIndex, Integer perPage) throws Exception {

		List<ResourceObject> results = new ArrayList<>();

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// Package statuses that count as marketplace installs when deciding whether a package
		// install gets a subscription value.
		List<String> marketplacePackageStatus = Arrays.asList("Waiting for Approval", "Published to Marketplace", "Published to Marketplace C4", "Waiting for Approval C4");

		// Columns are added for Installed_Packages, Installed_Application and Installed_Package so
		// that rows of all joined tables come back in the DataObject and can be matched to each
		// WebApplication row below.
		SelectQuery selectQuery = getInstalledApplicationBaseQuery();
		selectQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));

		selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));

		selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Package", "DEVELOPER_SCOPE"));
		if(pageStartIndex != null && perPage != null) {
			// Applied only when both values are given; the row count is kept between 1 and 50, so
			// perPage 0 gives 1 and perPage 80 gives 50.
			selectQuery.setRange(new Range(pageStartIndex, Math.min(Math.max(1, perPage), 50)));            //permissible minimum 1 limit can be given
		}
		// The query returned by applyAppFilterIfAppAdmin is the one executed, so its app-admin
		// handling applies before the rows are fetched.
		selectQuery = AppCreatorUtil.applyAppFilterIfAppAdmin(selectQuery);
		DataObject dataObject = DataAccess.get(selectQuery);
		// Subscription, license and release lookups are done once for the whole result rather than
		// once per application; the maps are keyed by package id, developer app id or app id.
		List<Long> packageIds = dataObject.getRowsAsStream("Installed_Packages").map(row -> row.getLong("PACKAGE_ID")).collect(Collectors.toList());
		Map<Long, Integer> packageIdVsSubscription = InstalledAppsSubscriptionUtil.getPackageIdVsSubscription(packageIds);
		List<Long> devAppIds = dataObject.getRowsAsStream("Installed_Application").map(row -> row.getLong("DEVELOPER_APPLICATION_ID")).collect(Collectors.toList());
		Map<Long, Integer> devAppIdVsSubscription = InstalledAppsSubscriptionUtil.getDevAppIdVsSubscription(devAppIds);
		Map<Long, String> appIdVsReleaseNo = InstalledAppsUtil.getAppIdVsReleaseNo();
		Map<Long, List<Long>> devScopeVsdevAppIds= InstalledAppsUtil.getInstalledPrivateShareAppsGroupedByDeveloper(dataObject);
		Map<Long, Integer> devAppIdVsLicense = InstalledAppsSubscriptionUtil.getDevAppIdVsLicense(devScopeVsdevAppIds);
		Iterator<Row> webAppRows = dataObject.getRows("WebApplication");
		while (webAppRows.hasNext()) {
			Row webAppRow = webAppRows.next();
			// The related Installed_Application row is found through the joined rows; null means
			// the app came from a package install, and the else branch reads Installed_Packages
			// instead.
			Row installedApplicationRow = dataObject.getRow("Installed_Application", webAppRow);
			long appId = webAppRow.getLong("APPLICATION_ID");

			Integer subscription = null;
			String versionNo;
			if (installedApplicationRow != null) {
				long devAppId = installedApplicationRow.getLong("DEVELOPER_APPLICATION_ID");
				// Installs that are not private-share take their subscription from the
				// developer-app map, defaulting to FREE; private-share installs take the license
				// value, which stays null when the map has no entry.
				if (!Objects.equals(installedApplicationRow.getInt("INSTALLATION_SOURCE"), EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())) {
					subscription = devAppIdVsSubscription.getOrDefault(devAppId, ExtensionConstants.ExtensionStatus.FREE.getIntValue());
				}
				else {
					subscription = devAppIdVsLicense.get(devAppId);
				}

				// A release number from appIdVsReleaseNo takes precedence over the row's
				// VERSION_NO when one exists for the app.
				versionNo = appIdVsReleaseNo.getOrDefault(appId, installedApplicationRow.getString("VERSION_NO"));
			}
			else {
				Row installedPackagesRow = dataObject.getRow("Installed_Packages", webAppRow);
				Long developerSpaceId = installedPackagesRow.getLong("DEVELOPER_ACCOUNT");
				Long packageId = installedPackagesRow.getLong("PACKAGE_ID");
				ZCPackage zcPackage = AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(developerSpaceId)).getPackage(packageId);

				boolean isInstalledFromMP = marketplacePackageStatus.contains(zcPackage.getPackageStatus());
				// Subscription is set only for packages with a marketplace status or from gallery
				// developer accounts, defaulting to FREE; other package installs report a null
				// subscription.
				if (isInstalledFromMP || DeveloperUtil.isGalleryAppAccount(String.valueOf(developerSpaceId))) {
					subscription = packageIdVsSubscription.getOrDefault(packageId, ExtensionConstants.ExtensionStatus.FREE.getIntValue());
				}
				// The version text comes from the developer's package for the installed package
				// version id.
				versionNo = zcPackage.getPackageVersion(installedPackagesRow.getLong("PACKAGE_VERSION_ID"));
			}

			WebApplication webApplication = mmb.getApplication(appId).getWebApplicationEntity();

			JSONObject result = new JSONObject();
			result.put("app_id", String.valueOf(webApplication.getApplicationId()));
			result.put("app_name", webApplication.getApplicationName());
			result.put("app_link_name", webApplication.getLinkName());
			result.put("status", webApplication.getStatus());
			result.put("version_no", versionNo);
			result.put("subscription", subscription);
			boolean isADLMApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
			// True only when environments are enabled for the app and the app of its previous
			// environment has an installed-app row; the && skips that lookup when environments are
			// off.
			result.put(HAS_ENVIRONMENTS, isADLMApp && PackageUtil.getInstalledAppRow(EnvironmentUtil.getPreviousEnvironmentApp(webApplication.getApplicationId())) != null);
			results.add(new DefaultResourceObject(result));
		}
		return results;
	}

	/**
	 * Builds the shared query: WebApplication joined to Installed_Packages and
	 * Installed_Application, plus Installed_Package through Installed_Application's installed
	 * package id. It keeps package installs, or private-share and marketplace installations in the
	 * production environment, with excludable apps filtered out.
	 */
	private static SelectQuery getInstalledApplicationBaseQuery() throws MissingMetaObjectException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addJoin(Installed_Packages.getApplicationIdJoin(1));
		selectQuery.addJoin(Installed_Application.getApplicationIdJoin(1));
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(1));

		Criteria c5InstalledAppCriteria = ZCCriteria.get(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"), null, 1);

		Criteria c6InstalledAppCriteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), null, 1)
				.and(ZCCriteria.get(new Column("Installed_Application", "INSTALLATION_SOURCE"), new int[] { EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal(), EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal() }, 8));

		// The production environment's id comes from the account's environments, so custom-app
		// installs in other environments are left out.
		Criteria productionPackageCriteria = ZCCriteria.get(new Column("Installed_Package", "ENVIRONMENT_ID"), MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID(), 0);

		// The grouping is: excludable-app filter AND (package-install criterion OR (custom-app
		// criterion AND production criterion)); the production check does not apply to package
		// installs.
		Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria()
				.and(c5InstalledAppCriteria.or(c6InstalledAppCriteria.and(productionPackageCriteria)));

		selectQuery.setCriteria(criteria);
		// Sorting on CREATION_DATE gives the caller's Range a fixed order to page through.
		selectQuery.addSortColumn(new SortColumn(new Column("WebApplication", "CREATION_DATE"), false));
		return selectQuery;
	}
}
