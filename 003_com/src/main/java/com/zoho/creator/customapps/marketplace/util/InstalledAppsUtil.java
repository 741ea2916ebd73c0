/*
 * Reads and writes the installation records of custom apps: the Installed_Application row with its
 * INSTALLATION_SOURCE, the joined Installed_Package and Installed_Developer_Zone_App rows, and the
 * Installed_Marketplace_App row holding an app's RELEASE_NO. Every method is static and keeps no
 * shared state; most build one query keyed on an application id and run it through DataAccess or
 * the persistence returned by ZohoCreatorUtil. A marketplace install is first recorded by
 * addInstalledMarketplaceApp, moved to a newer release by updateInstalledMarketplaceApp, and read
 * back through getReleaseNo or getAppIdVsReleaseNo. Several lookups chain a call on the fetched
 * row, so they expect that row to exist.
 */
package com.zoho.creator.customapps.marketplace.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.customapps.marketplace.exception.UpdateFailedException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.entitymodel.appcreator.Installed_Developer_Zone_App;
import com.zoho.creator.entitymodel.appcreator.Installed_Package;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class InstalledAppsUtil {

	private static final Logger LOGGER = Logger.getLogger(InstalledAppsUtil.class.getName());

	/**
	 * Method to check if the app is C6's custom app or not
	 * 
	 * @param applicationId - ApplicationId of the app
	 * @return boolean - true if the app is C6's app else false
	 * @throws DataAccessException
	 */
	public static boolean isC6CustomApp(long applicationId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLATION_SOURCE"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Application", "APPLICATION_ID"), applicationId, 0));
		DataObject dObj = DataAccess.get(selectQuery);
		Row row = dObj.getRow("Installed_Application");
		// An application id with no Installed_Application row is reported as not a C6 app rather
		// than raising an error.
		if(row==null) {
			return false;
		}
		// Only the PRIVATE_SHARE_APP and MARKETPLACE sources count as C6; any other stored source
		// value makes the method return false.
		List<Integer> c6InstallationSources = Arrays.asList(EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal(),EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal());
		return c6InstallationSources.contains(row.getInt("INSTALLATION_SOURCE"));
	}

	/**
	 * This method is used to check if the installed app was created from Zoho
	 * Creator (C5) or not
	 *
	 * @param applicationId - ApplicationId of the app
	 * @return boolean - true if the app is C5's app else false
	 * @throws Exception
	 */
	public static boolean isFromC5DevZone(long applicationId) throws Exception {
		try {
			// A non-null installed package entity for the app is what marks it as coming from the
			// C5 developer zone.
			return MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(applicationId) != null;
		} catch (Exception e) {
			// Any lookup failure is logged and turned into false, so a caller cannot tell a failed
			// lookup from an app that has no installed package.
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER ZONE] Exception ", e);
		}
		return Boolean.FALSE;
	}

	/**
	 * This method is used to fetch the C6 configured properties of the installed
	 * app
	 * 
	 * @param appId - Application Id to be fetched from Installed_Application
	 * @return DataObject with C6 Configs for the app
	 * @throws DataAccessException
	 */
	public static DataObject getC6InstalledApplication(long appId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "VERSION_NO"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLATION_SOURCE"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLED_BY"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application","INSTALLED_DATETIME"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package","INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package","DEVELOPER_SCOPE"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Developer_Zone_App","APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Developer_Zone_App","UPDATE_STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Developer_Zone_App","EXPIRY_DATE"));
		// Both joins hang off Installed_Application, so the returned DataObject can hold rows of
		// all three tables for the app; with no matching app it holds no Installed_Application
		// row.
		selectQuery.addJoin(Installed_Developer_Zone_App.getApplicationIdJoin(2));
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Application", "APPLICATION_ID"), appId, 0));
		return DataAccess.get(selectQuery);
	}

	/**
	 * This method is used to fetch the release no of the app
	 * 
	 * @param appId - Application Id of the installed app
	 * @return String - release no of the app
	 * @throws DataAccessException
	 */
	public static String getReleaseNo(long appId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Marketplace_App"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Marketplace_App", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Marketplace_App", "RELEASE_NO"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Marketplace_App", "APPLICATION_ID"), appId, 0));
		// The row is read without a null check; if the app has no Installed_Marketplace_App row,
		// getRow yields null and the chained getString fails with a NullPointerException.
		return DataAccess.get(selectQuery).getRow("Installed_Marketplace_App").getString("RELEASE_NO");

	}

	/**
	 * This method is used to add the new app to Installed_Developer_Zone_App and
	 * Installed_Marketplace_App
	 * 
	 * @param applicationId  ApplicationId of the Installed_Application
	 * @param releaseNo Release no of the developer app
	 * @throws DataAccessException
	 */
	public static void addInstalledMarketplaceApp(long applicationId,String releaseNo) throws DataAccessException
	{
		Row installedDeveloperZoneApp = new Row("Installed_Developer_Zone_App");
		installedDeveloperZoneApp.set("APPLICATION_ID", applicationId);
		Row installedMarketplaceApp = new Row("Installed_Marketplace_App");
		installedMarketplaceApp.set("APPLICATION_ID", applicationId);
		installedMarketplaceApp.set("RELEASE_NO", releaseNo);

		// Both new rows go into one DataObject and are written by a single update call, so the
		// developer zone entry and the marketplace entry are persisted together; only
		// APPLICATION_ID is set on the developer zone row here.
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(installedDeveloperZoneApp);
		dataObject.addRow(installedMarketplaceApp);
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}

	public static DataObject getInstalledApplicationsBySource(List<EnvironmentUtil.InstallationSource> installationSources,Range range) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
		// The enum list is mapped to its integer values so that an app matches when its stored
		// INSTALLATION_SOURCE equals any one of them, for example MARKETPLACE or
		// PRIVATE_SHARE_APP.
		Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "INSTALLATION_SOURCE"),
				installationSources.stream().map(EnvironmentUtil.InstallationSource::getIntVal).toArray(),8);
		selectQuery.setCriteria(criteria);
		// The caller's Range limits which slice of the matching rows is fetched, letting large
		// result sets be read page by page.
		selectQuery.setRange(range);
		return DataAccess.get(selectQuery);
	}

	public static Map<Long,String> getAppIdVsReleaseNo() throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Marketplace_App"));
		selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Installed_Marketplace_App","APPLICATION_ID"),Column.getColumn("Installed_Marketplace_App","RELEASE_NO")));
		DataObject dataObject = DataAccess.get(selectQuery);
		// Collectors.toMap throws IllegalStateException if two rows share an APPLICATION_ID and a
		// NullPointerException if any RELEASE_NO is null, so the table is expected to hold one row
		// per app with a release set.
		return dataObject.getRowsAsStream("Installed_Marketplace_App").collect(Collectors.toMap((row)->row.getLong("APPLICATION_ID"), (row)->row.getString("RELEASE_NO")));

	}

	public static void updateInstalledMarketplaceApp(long applicationId, String releaseNo, boolean isLatestVersion)
			throws DataAccessException {
		int rowsUpdated = 0;
		// Only when the new release is the latest is UPDATE_STATUS reset to NO_UPDATE, since an
		// older target release still leaves an update pending.
		if (isLatestVersion) {
			UpdateQuery updateInstalledDeveloperZoneApp = new UpdateQueryImpl("Installed_Developer_Zone_App");
			updateInstalledDeveloperZoneApp.setUpdateColumn("UPDATE_STATUS",
					CustomAppConstants.UpdateStatus.NO_UPDATE.getInt());
			updateInstalledDeveloperZoneApp.setCriteria(ZCCriteria
					.get(Column.getColumn("Installed_Developer_Zone_App", "APPLICATION_ID"), applicationId, 0));
			rowsUpdated = ZohoCreatorUtil.getPersistence().update(updateInstalledDeveloperZoneApp);
			// Exactly one row must change; an app with no developer zone row gives 0 and an
			// UpdateFailedException carrying that count.
			if (rowsUpdated != 1) {
				throw new UpdateFailedException(rowsUpdated);
			}
		}
		// This step runs for every call, latest or not, and is checked the same way: a missing
		// marketplace row throws UpdateFailedException(0).
		UpdateQuery updateInstalledMarketplaceApp = new UpdateQueryImpl("Installed_Marketplace_App");
		updateInstalledMarketplaceApp.setUpdateColumn("RELEASE_NO", releaseNo);
		updateInstalledMarketplaceApp.setCriteria(
				ZCCriteria.get(Column.getColumn("Installed_Marketplace_App", "APPLICATION_ID"), applicationId, 0));
		rowsUpdated = ZohoCreatorUtil.getPersistence().update(updateInstalledMarketplaceApp);
		if (rowsUpdated != 1) {
			throw new UpdateFailedException(rowsUpdated);
		}
	}

	public static Row getInstalledApplicationRow(long installedAppId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLATION_SOURCE"));
		Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"),
				installedAppId, 0);
		selectQuery.setCriteria(criteria);
		// Returns null when no Installed_Application row has this id, since getRow yields null for
		// an absent table.
		return DataAccess.get(selectQuery).getRow("Installed_Application");
	}

	public static long getDeveloperSpaceId(long installedAppId) throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "DEVELOPER_SCOPE"));
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"),
				installedAppId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		// DEVELOPER_SCOPE of the joined Installed_Package row is the developer space id; an app
		// without a package row makes getRow return null and this call fail.
		return dataObj.getRow("Installed_Package").getLong("DEVELOPER_SCOPE");
	}

	public static EnvironmentUtil.InstallationSource getInstallationSource(long applicationId) throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), applicationId, 0));
		Row installedApplicationRow = DataAccess.get(selectQuery).getRow("Installed_Application");
		// Like getInstalledApplicationRow, this expects the app to exist; a null row fails inside
		// the Row overload.
		return getInstallationSource(installedApplicationRow);
	}

	public static EnvironmentUtil.InstallationSource getInstallationSource(Row installedApplicationRow) {
		int installationSource = installedApplicationRow.getInt("INSTALLATION_SOURCE");
		// The stored integer is matched against each enum constant's getIntVal; a value with no
		// matching constant leaves the Optional empty and get throws NoSuchElementException.
		return (EnvironmentUtil.InstallationSource) Arrays.stream(EnvironmentUtil.InstallationSource.values()).filter(source -> source.getIntVal() == installationSource).findFirst().get();
	}

	public static Installed_Package getEarliestInstalledPackage(String developerSpaceId, long developerAppId) throws Exception{
		// The developer app's deployment package ids come from the bean of the given developer
		// space and become the set of packages the query may match.
		Long[] deploymentPackageIds = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId).getDeveloperAppDeploymentPackageIds(developerAppId).toArray(new Long[0]);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Package"));
		selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Installed_Package","INSTALLED_PACKAGE_ID"),Column.getColumn("Installed_Package","CREATED_BY"),Column.getColumn("Installed_Package","CREATED_DATETIME")));
		// Sorting by CREATED_DATETIME ascending and limiting the Range to one row leaves only the
		// oldest installed package among those deployments.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Installed_Package","CREATED_DATETIME"),true));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package","DEPLOYMENT_PACKAGE_ID"), deploymentPackageIds, 8));
		selectQuery.setRange(new Range(0, 1));
		DataObject dataObject = DataAccess.get(selectQuery);
		Installed_Package installedPackage = new Installed_Package();
		// The single fetched row fills the entity; only INSTALLED_PACKAGE_ID, CREATED_BY and
		// CREATED_DATETIME were selected, so other fields stay unset.
		installedPackage.update(dataObject.getRow("Installed_Package"));
		return installedPackage;
	}
}
