/*
 * Reads and writes the records of applications installed in a client account. The rows come from
 * Installed_Application, Installed_Package, Installed_Developer_Zone_App and
 * Installation_App_Progress, and the installed release number is kept in
 * Installed_Marketplace_App. Writes keep a dev-zone update-status row paired with a release-number
 * row: mapVersionInClientAcc creates both, and updateMappedVersionInClientAcc later changes them
 * with update queries that must each match exactly one row. Developer-space lookups read the C6
 * package row first and fall back to the C5 client application bean. The private-share helpers
 * group installed apps by developer scope and assemble license and developer-email details for one
 * app.
 */
package com.zoho.creator.customapps.marketplace.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.customapp.pojo.PrivateShareAppLicenseDetails;
import com.zoho.creator.customapp.pojo.search.InstalledPrivateShareApp;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.customapps.marketplace.exception.UpdateFailedException;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.util.DevZoneDAOUtil;
import com.zoho.creator.devzone.util.DevZoneScheduleUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.entitymodel.appcreator.Installed_Developer_Zone_App;
import com.zoho.creator.entitymodel.appcreator.Installed_Package;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class InstalledAppsUtil {

	private static final Logger LOGGER = Logger.getLogger(InstalledAppsUtil.class.getName());
	
	//Checks whether the application has an installed package entity in the C5 account (installed from developer zone)
	public static boolean isFromC5DevZone(long applicationId) throws Exception {
		try {
			return MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(applicationId) != null;
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER ZONE] Exception ", e);
		}
		return false;
	}
	
	/**
	 * One select returns the installed app together with its package, dev-zone and
	 * install-progress rows, so callers read each table's row from the same DataObject;
	 * getInstalledPrivateShareAppsGroupedByDeveloper relies on this shape.
	 */
	public static DataObject getC6InstalledApplication(long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "VERSION_NO"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLATION_SOURCE"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLED_BY"));
 selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLED_DATETIME"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "DEVELOPER_SCOPE"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Developer_Zone_App", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Developer_Zone_App", "UPDATE_STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Developer_Zone_App", "EXPIRY_DATE"));
		selectQuery.addSelectColumn(Column.getColumn("Installation_App_Progress", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installation_App_Progress", "VERSION_NO"));
		selectQuery.addSelectColumn(Column.getColumn("Installation_App_Progress", "STATUS"));
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
		selectQuery.addJoin(Installed_Developer_Zone_App.getApplicationIdJoin(2));
		selectQuery.addJoin(new Join("Installed_Application", "Installation_App_Progress", new String[]
		{ "APPLICATION_ID" }, new String[]{ "APPLICATION_ID" }, 1));
		// Only rows for this one application id are fetched; an unknown id gives a DataObject with
		// no Installed_Application row.
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Application", "APPLICATION_ID"), appId, Criteria.EQUAL));
		return DataAccess.get(selectQuery);
	}
	
	/**
	 * Expects an Installed_Marketplace_App row to exist for the app, since the release number is
	 * read straight from the fetched row without a presence check.
	 */
	public static String getReleaseNo(long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Marketplace_App"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Marketplace_App", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Marketplace_App", "RELEASE_NO"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Marketplace_App", "APPLICATION_ID"), appId, Criteria.EQUAL));
		return DataAccess.get(selectQuery).getRow("Installed_Marketplace_App").getString("RELEASE_NO");
	}
	
	/**
	 * Both rows go into one DataObject and are persisted by a single add call. The dev-zone row
	 * starts as NO_UPDATE with expiry 0, matching the values updateMappedVersionInClientAcc writes
	 * for a latest version.
	 */
	public static void mapVersionInClientAcc(long applicationId, String releaseNo) throws DataAccessException{
		DataObject dataObject = DataAccess.constructDataObject();
		DevZoneDAOUtil.addInstalledDeveloperZoneAppRow(dataObject, applicationId, DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.NO_UPDATE.getValue(), 0l);
		addInstalledMarketplaceAppRow(dataObject, applicationId, releaseNo);
		ZohoCreatorUtil.getPersistence().add(dataObject);
	}
	
	/**
	 * Only attaches the row to the given DataObject and persists nothing; the row is returned so
	 * the caller can set more columns before saving.
	 */
	public static Row addInstalledMarketplaceAppRow(DataObject dataObject,long applicationId,String releaseNo) throws DataAccessException {
		Row row = new Row("Installed_Marketplace_App");
		row.set("APPLICATION_ID", applicationId);
		row.set("RELEASE_NO", releaseNo);
		dataObject.addRow(row);
		return row;
	}
	
	public static Map<Long, String> getAppIdVsReleaseNo() throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Marketplace_App"));
		selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Installed_Marketplace_App", "APPLICATION_ID"),Column.getColumn("Installed_Marketplace_App", "RELEASE_NO")));
		DataObject dataObject = DataAccess.get(selectQuery);
		// Collectors.toMap throws IllegalStateException if two rows share an APPLICATION_ID and
		// NullPointerException if a RELEASE_NO is null.
		return dataObject.getRowsAsStream("Installed_Marketplace_App")
				.collect(Collectors.toMap(row -> row.getLong("APPLICATION_ID"), row -> row.getString("RELEASE_NO")));
	}

	/**
	 * The flags choose the dev-zone status: latest gives NO_UPDATE; active but not latest gives
	 * HAS_UPDATE; both false leaves the dev-zone row untouched and changes only RELEASE_NO. For
	 * example, (app 5, "3", false, true) sets app 5 to HAS_UPDATE, clears its expiry and then maps
	 * it to release "3".
	 */
	public static void updateMappedVersionInClientAcc(long applicationId,String releaseNo, boolean isLatestVersion, boolean isActiveVersion) throws Exception{
		int rowsUpdated = 0;
		if(isLatestVersion || isActiveVersion) {
			UpdateQuery updateInstalledDeveloperZoneApp = new UpdateQueryImpl("Installed_Developer_Zone_App");
			updateInstalledDeveloperZoneApp.setUpdateColumn("UPDATE_STATUS", isLatestVersion ? CustomAppConstants.UpdateStatus.NO_UPDATE.getInt() : CustomAppConstants.UpdateStatus.HAS_UPDATE.getInt());
			updateInstalledDeveloperZoneApp.setUpdateColumn("EXPIRY_DATE", 0l);
			updateInstalledDeveloperZoneApp.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Developer_Zone_App", "APPLICATION_ID"), applicationId, Criteria.EQUAL));
			// Exactly one row must change. Zero, for an app with no dev-zone row, or more than one
			// raises UpdateFailedException carrying that count, before the release number is
			// touched.
			rowsUpdated = ZohoCreatorUtil.getPersistence().update(updateInstalledDeveloperZoneApp);
            if (rowsUpdated != 1) {
                throw new UpdateFailedException(rowsUpdated);
            }
            // The mandatory-update expiry task is removed only after the expiry column was reset
            // to 0, so no scheduled task is left pointing at an expiry that no longer exists.
            DevZoneScheduleUtil.deleteInstalledAppChangeStatusTask(applicationId, DevZoneConstants.DevZoneInstalledAppChangeStatusTaskType.MANDATORY_UPDATE_EXPIRY.getType());
		}
		UpdateQuery updateInstalledMarketplaceApp = new UpdateQueryImpl("Installed_Marketplace_App");
		updateInstalledMarketplaceApp.setUpdateColumn("RELEASE_NO", releaseNo);
		updateInstalledMarketplaceApp.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Marketplace_App", "APPLICATION_ID"), applicationId, Criteria.EQUAL));
		// This update runs as a separate persistence call after the dev-zone update, so a failure
		// here surfaces only after the dev-zone change has been issued.
		rowsUpdated = ZohoCreatorUtil.getPersistence().update(updateInstalledMarketplaceApp);
        if (rowsUpdated != 1) {
            throw new UpdateFailedException(rowsUpdated);
        }
	}
	
	/**
	 * Selects only the columns that getC6ElseC5DeveloperSpace needs from the app-to-package join.
	 */
	private static DataObject getC6InstalledAppDO(long installedAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application","APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package","INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package","DEVELOPER_SCOPE"));
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("Installed_Application","APPLICATION_ID"),installedAppId,Criteria.EQUAL);
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery);
	}
	
	public static long getC6ElseC5DeveloperSpace (long installedAppId) throws Exception {
		
		DataObject dataObject = getC6InstalledAppDO(installedAppId);
		// An empty result means the app has no C6 installed-application row, so the C5 lookup
		// below is used instead.
		if (!dataObject.isEmpty()) {
			return dataObject.getRow("Installed_Package").getLong("DEVELOPER_SCOPE");
		}
		// For C5 the developer account is taken from the first element yielded by the client
		// application's installed packages.
		return ((Installed_Packages)AppCreatorUtil.getZohoCreatorBean().getClientApplication(installedAppId).getInstalledPackages().next()).getDeveloperAccount();
	}
	
	/**
	 * Maps the client app to releaseNo; only a latest version also clears the app's update status
	 * (an active, not latest, version is not marked here).
	 */
	public static void updateInstalledMarketplaceApp(long applicationId, String releaseNo, boolean isLatestVersion) throws Exception {
		updateMappedVersionInClientAcc(applicationId, releaseNo, isLatestVersion, false);
	}

	/**
	 * The developer space of an installed app, as getC6ElseC5DeveloperSpace finds it.
	 */
	public static long getDeveloperSpaceId(long installedAppId) throws Exception {
		return getC6ElseC5DeveloperSpace(installedAppId);
	}

	/**
	 * Collects the developer app's deployment package ids from the developer space's bean. It then
	 * selects installed packages built from any of them, sorted by CREATED_DATETIME ascending and
	 * limited by Range(0, 1) to the first row, which is the earliest install. Only the id, creator
	 * and creation time are populated on the returned object.
	 */
	public static Installed_Package getEarliestInstalledPackage(String developerSpaceId,long developerAppId) throws Exception {
		
		Long[] deploymentPackageIds = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId).getDeveloperAppDeploymentPackageIds(developerAppId).toArray(new Long[0]);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Package"));
		selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"), Column.getColumn("Installed_Package", "CREATED_BY"), Column.getColumn("Installed_Package", "CREATED_DATETIME")));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Installed_Package", "CREATED_DATETIME"), true));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageIds, Criteria.IN));
		selectQuery.setRange(new Range(0, 1));
		DataObject dataObject = DataAccess.get(selectQuery);
		Installed_Package installedPackage = new Installed_Package();
		installedPackage.update(dataObject.getRow("Installed_Package"));
		return installedPackage;
	}
	
	/**
	 * The DataObject must hold Installed_Application rows with INSTALLATION_SOURCE and
	 * DEVELOPER_APPLICATION_ID and their related Installed_Package rows, as
	 * getC6InstalledApplication builds them. Rows from other installation sources are dropped. For
	 * example, apps with (scope 10, dev app 100), (10, 101) and (20, 200) give {10: [100, 101],
	 * 20: [200]}.
	 */
	public static Map<Long, List<Long>> getInstalledPrivateShareAppsGroupedByDeveloper(DataObject dataObject)
			throws DataAccessException {

		Map<Long, List<Long>> devScopeVsdevAppIds = dataObject.getRowsAsStream("Installed_Application")
				.filter(row -> row.getInt("INSTALLATION_SOURCE") == EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())
				.collect(Collectors.groupingBy(row -> {
					try {
						// The package row is found through its relation to the current app row. A
						// DataAccessException is wrapped in a RuntimeException because the
						// grouping lambda cannot throw a checked exception.
						return dataObject.getRow("Installed_Package", row).getLong("DEVELOPER_SCOPE");
					} catch (DataAccessException e) {
						LOGGER.log(Level.SEVERE, "[DEVZONE_APP] Error occurred while fetching Developer scope", e);
						throw new RuntimeException(e);
					}
				}, Collectors.mapping(row -> row.getLong("DEVELOPER_APPLICATION_ID"), Collectors.toList())));

		return devScopeVsdevAppIds;
	}
	
	public static boolean isInstalledPrivateShareApp(long applicationId) throws DataAccessException {
		Integer installationSource = PackageUtil.getInstallationSource(applicationId);
		// A null source, meaning no installation record was found, gives false; the null check
		// also prevents unboxing the Integer during the comparison.
		return installationSource != null && (installationSource == EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal());
	}
	
	public static InstalledPrivateShareApp getInstalledPrivateShareAppDetails(long applicationId) throws Exception {
		InstalledPrivateShareApp installedPrivateShareApp = new InstalledPrivateShareApp();
		// Apps that are not private-share get an empty InstalledPrivateShareApp with no email or
		// license set.
		if (isInstalledPrivateShareApp(applicationId)) {
			long devAppId = PackageUtil.getDeveloperAppId(applicationId);
			// The scope is resolved from the developer app id, so the developer app id has to be
			// looked up first.
			long devScope = PackageUtil.getDeveloperScopeId(devAppId);
			PrivateShareAppLicenseDetails privateShareAppLicenseDetails = PrivateShareUtil
					.getInstalledPrivateShareAppLicenseDetails(applicationId);

			// The super-admin email lookup runs through MangoBean.newBiter with the developer
			// scope as its argument. LuckyLambdas.rethrow adapts the supplier, which may throw
			// Exception, so that it can be passed to bite.
			String developerEmail = MangoBean.newBiter(String.valueOf(devScope))
					.bite(LuckyLambdas
							.rethrow((LuckyLambdas.ThrowingSupplier<String, Exception>) () -> ZCAccountUsers.getInstance().getSuperAdminEmail()));
			installedPrivateShareApp.setDeveloperEmail(developerEmail);
			installedPrivateShareApp.setLicenseDetails(privateShareAppLicenseDetails);
		}

		return installedPrivateShareApp;
	}

}
