/*
 * Serves the current account's installed applications as a REST resource. It lists them page by
 * page with a version and a subscription value for each app, and counts them. It also installs a
 * developer-zone app from a digest and installs a target version into a client account. The list
 * and the count share one base query, so both see the same apps in the same order. For each listed
 * app, the subscription and version come from one of two sources, chosen by whether an
 * Installed_Application row joined to that app.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.marketplace.exception.InstallationException;
import com.zoho.creator.customapps.marketplace.pojo.InstalledCustomApp;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsSubscriptionUtil;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;
import com.zoho.creator.devzone.rest.dto.WebApplicationDTO;
import com.zoho.creator.devzone.rest.service.DevZoneApplicationService;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class InstalledAppsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(InstalledAppsResource.class.getName());
	/**
	 * Keys of each JSON object built by getInstalledApplications; the status key is also used in
	 * the reply of update.
	 */
	private static final String APP_ID = "app_id";
	private static final String APP_NAME = "app_name";
	private static final String APP_LINK_NAME = "app_link_name";
	private static final String STATUS = "status";
	private static final String SUBSCRIPTION = "subscription";
	private static final String VERSION_NO = "version_no";
	private static final String TARGET_VERSION_ID = "target_version_id";

	/**
	 * Returns the details that InstalledCustomApp builds for one application id, wrapped as a
	 * resource object; the URI argument is not read.
	 */
	public static ResourceObject getInstalledApplication(ICRESTUri restURI, Long applicationId) throws Exception {
		InstalledCustomApp installedCustomApp = InstalledCustomApp.getInstance(applicationId);
		return new DefaultResourceObject(installedCustomApp.getDetails());
	}

	/**
	 * Lists one page of installed apps as JSON objects with id, name, link name, status, version
	 * and subscription. The subscription, licence and release-number maps are built once from the
	 * page's rows before the loop, so each row then needs only map reads plus package and
	 * application lookups.
	 */
	public static List<ResourceObject> getInstalledApplications(ICRESTUri uri) throws Exception {
		List<ResourceObject> results = new ArrayList<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// Package statuses that count as coming from the marketplace; a package-based install with
		// any other status gets a subscription only when its developer account is a gallery
		// account.
		List<String> marketplacePackageStatus = Arrays.asList("Waiting for Approval", "Published to Marketplace",
				"Published to Marketplace C4", "Waiting for Approval C4");

		// The base query selects only the WebApplication id; the columns added below feed the
		// subscription, version and private-share grouping logic further down.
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

		// The page size is clamped to 1..50: a per-page of 0 gives 1, 20 stays 20 and 200 becomes
		// 50. The start index is passed through unchanged.
		selectQuery.setRange(new Range(uri.getStartIndex(), Math.min(Math.max(1, uri.getPerPage()), 50)));

		DataObject dataObject = DataAccess.get(selectQuery);
		// Package ids of the page's package-based rows, collected so that every subscription is
		// fetched in one call rather than one call per row.
		List<Long> packageIds = dataObject.getRowsAsStream("Installed_Packages").map(row -> row.getLong("PACKAGE_ID"))
				.collect(Collectors.toList());
		Map<Long, Integer> packageIdVsSubscription = InstalledAppsSubscriptionUtil.getPackageIdVsSubscription(packageIds);

		List<Long> devAppIds = dataObject.getRowsAsStream("Installed_Application")
				.map(row -> row.getLong("DEVELOPER_APPLICATION_ID")).collect(Collectors.toList());
		Map<Long, Integer> devAppIdVsSubscription = InstalledAppsSubscriptionUtil.getDevAppIdVsSubscription(devAppIds);

		// Release numbers keyed by application id; where one is present it takes precedence over
		// the version stored on the Installed_Application row.
		Map<Long, String> appIdVsReleaseNo = InstalledAppsUtil.getAppIdVsReleaseNo();

		// Private-share apps from this page's rows, grouped by developer scope, so that their
		// licences can be read per developer.
		Map<Long, List<Long>> devScopeVsdevAppIds = InstalledAppsUtil.getInstalledPrivateShareAppsGroupedByDeveloper(dataObject);
		Map<Long, Integer> devAppIdVsLicense = InstalledAppsSubscriptionUtil.getDevAppIdVsLicense(devScopeVsdevAppIds);

		Iterator<Row> webAppRows = dataObject.getRows("WebApplication");
		while (webAppRows.hasNext()) {
			Row webAppRow = webAppRows.next();
			// A non-null row here selects the Installed_Application path; otherwise the app is
			// treated as package-based and its Installed_Packages row is read.
			Row installedApplicationRow = dataObject.getRow("Installed_Application", webAppRow);

			long appId = webAppRow.getLong("APPLICATION_ID");
			// Stays null when neither branch below assigns a value, and is then put into the JSON
			// as null.
			Integer subscription = null;
			String versionNo;

			if (installedApplicationRow != null) {
				long devAppId = installedApplicationRow.getLong("DEVELOPER_APPLICATION_ID");

				// Apps not installed as private share read the subscription map and fall back to
				// the FREE value. Private-share apps read the licence map, which has no default,
				// so a missing licence leaves subscription null.
				if (!Objects.equals(installedApplicationRow.getInt("INSTALLATION_SOURCE"),
						EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())) {
					subscription = devAppIdVsSubscription.getOrDefault(devAppId,
							ExtensionConstants.ExtensionStatus.FREE.getIntValue());
				} else {
					subscription = devAppIdVsLicense.get(devAppId);
				}

				versionNo = appIdVsReleaseNo.getOrDefault(appId, installedApplicationRow.getString("VERSION_NO"));

			} else {
				Row installedPackagesRow = dataObject.getRow("Installed_Packages", webAppRow);
				Long developerSpaceId = installedPackagesRow.getLong("DEVELOPER_ACCOUNT");
				Long packageId = installedPackagesRow.getLong("PACKAGE_ID");
				// The package is read through the bean of the developer's space, keyed by that
				// space id as a string, to get its status and version labels.
				ZCPackage zcPackage = AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(developerSpaceId))
						.getPackage(packageId);
				boolean isInstalledFromMP = marketplacePackageStatus.contains(zcPackage.getPackageStatus());

				if (isInstalledFromMP || DeveloperUtil.isGalleryAppAccount(String.valueOf(developerSpaceId))) {
					subscription = packageIdVsSubscription.getOrDefault(packageId,
							ExtensionConstants.ExtensionStatus.FREE.getIntValue());
				}

				// Version label of the exact package version that was installed, looked up by its
				// package version id.
				versionNo = zcPackage.getPackageVersion(installedPackagesRow.getLong("PACKAGE_VERSION_ID"));
			}
			
			// Name, link name and status come from the application's meta entity, not from the
			// query rows.
			WebApplication webApplication = mmb.getApplication(appId).getWebApplicationEntity();
			JSONObject result = new JSONObject();
			result.put(APP_ID, String.valueOf(webApplication.getApplicationId()));
			result.put(APP_NAME, webApplication.getApplicationName());
			result.put(APP_LINK_NAME, webApplication.getLinkName());
			result.put(STATUS, webApplication.getStatus());
			result.put(VERSION_NO, versionNo);
			result.put(SUBSCRIPTION, subscription);

			results.add(new DefaultResourceObject(result));
		}

		return results;
	}

	/**
	 * Counts every row the base query returns with no range applied, so it gives the total across
	 * all pages of getInstalledApplications.
	 */
	public static long getInstalledApplicationsCount() throws DataAccessException {
		SelectQuery selectQuery = getInstalledApplicationBaseQuery();
		return DataAccess.get(selectQuery).getRowsAsStream("WebApplication").count();
	}

	/**
	 * Shared query for listing and counting: installed apps that pass the filters, newest first by
	 * creation date.
	 */
	private static SelectQuery getInstalledApplicationBaseQuery() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addJoin(Installed_Packages.getApplicationIdJoin(1));
		selectQuery.addJoin(Installed_Application.getApplicationIdJoin(1));
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(1));

		// A condition on the package row's INSTALLED_PACKAGE_ID column, the first of two ways an
		// app qualifies as installed.
		Criteria c5InstalledAppCriteria = ZCCriteria.get(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"),
				null, 1);

		// The second way: a condition on the Installed_Application row, combined with its
		// INSTALLATION_SOURCE checked against the private-share and marketplace source values.
		Criteria c6InstalledAppCriteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"),
				null, 1)
				.and(ZCCriteria.get(new Column("Installed_Application", "INSTALLATION_SOURCE"),
						new int[] { EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal(),
								EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal() },
						8));

		// An app is kept only if it passes the excludable-apps filter and at least one of the two
		// installed conditions.
		Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria()
				.and(c5InstalledAppCriteria.or(c6InstalledAppCriteria));
		selectQuery.setCriteria(criteria);
		// Sorting by creation date, descending, gives the list a fixed order from which the start
		// index and page size select each page.
		selectQuery.addSortColumn(new SortColumn(new Column("WebApplication", "CREATION_DATE"), false));

		return selectQuery;
	}

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			// Without a digest there is nothing to install, so the request is rejected.
			if (!resourceObject.has("digest")) {
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
			String digest = (String) resourceObject.get("digest");
			WebApplicationDTO installedApp = DevZoneApplicationService.installDeveloperZoneApp(digest);

			String appLinkName = installedApp.getAppLinkName();
			String screenName = SpaceUtil.getScreenNameFromZid(DevZoneWorkspaceUtil.getCurrentSpaceId());
			String appLiveUrl = "https://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/" + screenName + "/" + appLinkName;

			return new WriteResourceObject(uri, installedApp.getAppId()).addCustomProperty("app_live_url", appLiveUrl);
		} catch (ApplicationException e) {
			throw DevZoneICRESTUtil.getICRESTException(e).setCustomErrorMessage(e.getExceptionMessage());
		} catch (PopulateException e) {
			throw DevZoneICRESTUtil.getICRESTException(e).setCustomErrorMessage(e.getExceptionMessage());
		} catch (InstallationException e) {
			throw DevZoneICRESTUtil.getICRESTException(e).setCustomErrorMessage(e.getMessage());
		} catch (Exception e) {
			throw DevZoneICRESTUtil.getICRESTException(e);
		}
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String appId, ResourceObject resourceObject)
			throws ICRESTException {
		try {
			// The developer space and target version are resolved before the super-admin check, so
			// a bad id or a missing key fails before permission is checked.
			long devSpaceId = InstalledAppsUtil.getDeveloperSpaceId(Long.parseLong(appId));
			long targetAppVersionId = resourceObject.getLong(TARGET_VERSION_ID);
			if (!ZohoCreatorUtil.isSuperAdmin()) {
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
			// The install is recorded against the logged-in user's ZUID.
			Long loginUserZUID = CreatorIAMUtil.getCurrentZuid();
			ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			clientSCBean.installAppInClientAccount(devSpaceId, targetAppVersionId, loginUserZUID);
			return new WriteResourceObject(uri).addCustomProperty(STATUS, Boolean.TRUE);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in updating app ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
