/*
 * Static helpers that read and write the Marketplace tables kept for a developer's apps.
 * Marketplace_App maps a development app id to its UUID, and Marketplace_Published_App_Version
 * holds each submitted version of an app with its review STATUS, RELEASE_NO and update time.
 * Marketplace_App_Installed_Clients records which client space runs which deployment version. Most
 * methods build a SelectQuery on these tables, filter it by app id and review status, join
 * Deployment_App_Version or Deployment_Package when version numbers or package status are needed,
 * and read the rows back through DataAccess. Writes go through the Creator persistence, the
 * public-DB persistence or an UpdateQuery, and no state is kept in memory between calls apart from
 * the logger.
 */
package com.zoho.creator.customapps.marketplace.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants.ReviewStatus;
import com.zoho.creator.customapps.marketplace.exception.UpdateFailedException;
import com.zoho.creator.customapps.marketplace.handlers.MarketplaceHandlerFactory;
import com.zoho.creator.customapps.marketplace.handlers.MarketplaceReviewHandler;
import com.zoho.creator.customapps.marketplace.handlers.version.ActiveMarketplaceVersions;
import com.zoho.creator.customapps.marketplace.pojo.LiveVersion;
import com.zoho.creator.customapps.marketplace.pojo.MarketplaceApp;
import com.zoho.creator.customapps.marketplace.pojo.PendingVersion;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.devzone.persistence.DevZoneDBAccess;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.Marketplace_App;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.http.client.utils.URIBuilder;
import org.json.JSONObject;

/**
 * Holds only static methods, so every call starts from the database and results from one call are
 * not cached for the next.
 */
public class MarketplaceAppsUtil {

	private static final Logger LOGGER = Logger.getLogger(MarketplaceAppsUtil.class.getName());

	/**
	 * This method is to check whether the application is a Marketplace App.
	 *
	 * @param devAppId development application id.
	 * @return true if the passed application id is from Marketplace_App, otherwise it returns false.
	 */
	public static boolean isMarketplaceApp(long devAppId) throws ZCLSQLException {
		// The row count is not loaded; existence of any Marketplace_App row for the id is enough
		// to return true.
		Criteria criteria = ZCCriteria.get(new Column("Marketplace_App", "APPLICATION_ID"), devAppId, 0);
		return DevZoneDBAccess.isRowsExist("Marketplace_App", Marketplace_App.getPKColumnDetails(), criteria);
	}

	/**
	 * Retrieves a list of permitted Marketplace published versions of the Apps for the current user.
	 *
	 * @return A list of permitted Marketplace app versions.
	 */
	public static List<MarketplaceApp> getPermittedMarketplacePublishedVersions() throws Exception {
		// The result has one MarketplaceApp per development app that has a live or pending
		// version, never one per version row.
		List<MarketplaceApp> marketplaceApps = new ArrayList<>();

		// The current user's ZUID is converted to the account user id because the permission
		// lookup below is keyed by that id.
		long loginUserZUID = CreatorIAMUtil.getCurrentUser().getZuid();
		long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZUID);

		Set<Long> permittedDevAppIds = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserId);
		// One joined query loads every candidate version row and its Deployment_App_Version row up
		// front, so the loop below only filters in memory instead of querying per app.
		DataObject dataObject = getMPVersionsDataObject(permittedDevAppIds);
		// The rows arrive sorted by UPDATED_DATETIME, newest first, and the LinkedHashSet keeps
		// the first-seen order. For example, rows for app 10 at 300, app 20 at 250 and app 10 at
		// 200 give the app order 10, 20.
		Set<Long> appIds = dataObject.getRowsAsStream("Marketplace_Published_App_Version").map(mpVersion -> mpVersion.getLong("APPLICATION_ID")).collect(Collectors.toCollection(LinkedHashSet::new));

		// Pending here means INCOMPLETE, RETEST or UNDER_REVIEW, which with LIVE are exactly the
		// four statuses the loading query lets through.
		Criteria isPending = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), new Integer[] { ReviewStatus.INCOMPLETE.getInt(), ReviewStatus.RETEST.getInt(), ReviewStatus.UNDER_REVIEW.getInt() }, 8);
		Criteria isLive = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), ReviewStatus.LIVE.getInt(), 0);

		for (long developmentAppId : appIds) {
			// The app name is looked up once per app, so this loop makes one name lookup for each
			// distinct development app.
			MarketplaceApp marketplaceApp = new MarketplaceApp(developmentAppId, AppCreatorUtil.getAppName(developmentAppId));

			Criteria equalsAppId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0);
			// Both rows are picked from the already loaded DataObject by combining the app-id
			// criterion with each status criterion; either can be null when the app has only a
			// live or only a pending version.
			Row pendingRow = dataObject.getRow("Marketplace_Published_App_Version", equalsAppId.and(isPending));
			Row liveRow = dataObject.getRow("Marketplace_Published_App_Version", equalsAppId.and(isLive));

			if (liveRow != null) {
				LiveVersion liveVersion = new LiveVersion(liveRow);
				// The VERSION_NO comes from the joined Deployment_App_Version row that matches the
				// live version's deployment id, so the live row must have been joined to a
				// deployment row.
				String versionNo = dataObject.getRow("Deployment_App_Version", liveVersion.withDeploymentAppVersionId()).getString("VERSION_NO");
				marketplaceApp.setReleased(versionNo, liveVersion.getReleaseNo(), liveVersion.getUpdatedOn());
			}

			// An app can carry both a released and a submitted entry at once, for example a live
			// 1.0 while 2.0 is under review.
			if (pendingRow != null) {
				PendingVersion pendingVersion = new PendingVersion(pendingRow);
				String versionNo = dataObject.getRow("Deployment_App_Version", pendingVersion.withDeploymentAppVersionId()).getString("VERSION_NO");
				marketplaceApp.setSubmitted(versionNo, pendingVersion.getReviewStatus(), pendingVersion.getUpdatedOn());
			}

			marketplaceApps.add(marketplaceApp);
		}

		return marketplaceApps;
	}

	/**
	 * Loads version rows restricted to the permitted app ids and to LIVE or any pending status,
	 * together with the joined Deployment_App_Version columns that supply VERSION_NO.
	 */
	private static DataObject getMPVersionsDataObject(Set<Long> permittedDevAppIds) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"),
				Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO"),
				Column.getColumn("Marketplace_Published_App_Version", "STATUS"),
				Column.getColumn("Marketplace_Published_App_Version", "UPDATED_DATETIME"),
				Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				Column.getColumn("Deployment_App_Version", "VERSION_NO")
		));
		selectQuery.addJoin(Marketplace_Published_App_Version.getReversedDeploymentAppVersionIdJoin(2));
		int[] inPendingOrLive = new int[] { ReviewStatus.LIVE.getInt(), ReviewStatus.RETEST.getInt(), ReviewStatus.UNDER_REVIEW.getInt(), ReviewStatus.INCOMPLETE.getInt() };
		Criteria criteria = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), permittedDevAppIds.toArray(), 8);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), inPendingOrLive, 8));
		selectQuery.setCriteria(criteria);
		// A false ascending flag sorts newest first, which
		// getPermittedMarketplacePublishedVersions relies on to order its apps.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Marketplace_Published_App_Version", "UPDATED_DATETIME"), false));
		return DataAccess.get(selectQuery);
	}

	/**
	 * Only the existence of an UNDER_REVIEW row matters, so a single key column is selected.
	 */
	public static boolean hasVersionUnderReview(long developmentAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		Criteria equalsAppId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0);
		Criteria isUnderReview = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), ReviewStatus.UNDER_REVIEW.getInt(), 0);
		selectQuery.setCriteria(equalsAppId.and(isUnderReview));
		return !DataAccess.get(selectQuery).isEmpty();
	}

	/**
	 * Reads the first under-review row without a null check, so callers should confirm one exists,
	 * for example with hasVersionUnderReview, before calling.
	 */
	public static long getUnderReviewVersionId(long developmentAppId) throws DataAccessException {
		DataObject dataObject = getUnderReviewVersion(developmentAppId);
		return dataObject.getRow("Marketplace_Published_App_Version").getLong("DEPLOYMENT_APP_VERSION_ID");
	}

	public static DataObject getUnderReviewVersion(long developmentAppId) throws DataAccessException {
		return getVersionDetailsByReviewStatus(developmentAppId, ReviewStatus.UNDER_REVIEW);
	}

	/**
	 * Unlike the DataAccess-based checks, this one streams a ZCDataSet and stops after the first
	 * row, and the try-with-resources closes the dataset whether or not a row is found.
	 */
	public static boolean hasVersionInStatus(long developmentAppId, ReviewStatus... reviewStatuses) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		Criteria equalsAppId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0);
		// ReviewStatus.asInt turns the varargs statuses into their stored integers, so one call
		// can test several statuses at once, for example RETEST or UNDER_REVIEW.
		Criteria equalsStatus = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), ReviewStatus.asInt(reviewStatuses), 8);
		selectQuery.setCriteria(equalsAppId.and(equalsStatus));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return dataSet.next();
		}
	}

	/**
	 * Like getUnderReviewVersionId but for any status; the first row returned is read without a
	 * null check, so a version in that status is expected to exist.
	 */
	public static long getVersionIdByReviewStatus(long developmentAppId, ReviewStatus reviewStatus) throws DataAccessException {
		DataObject dataObject = getVersionDetailsByReviewStatus(developmentAppId, reviewStatus);
		return dataObject.getRow("Marketplace_Published_App_Version").getLong("DEPLOYMENT_APP_VERSION_ID");
	}

	/**
	 * To return the Marketplace version of the app in an unapproved status.
	 * @param developmentAppId - the development app id
	 * @return data object containing details of the version
	 * @throws DataAccessException - if data access issues occur
	 */
	public static DataObject getUnapprovedVersion(long developmentAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "UPDATED_DATETIME"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO"));
		Criteria equalsAppId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0);
		// The unapproved statuses come from ReviewStatus.unapprovedValues(), so changing that set
		// changes which rows this query returns.
		Criteria equalsStatus = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), Arrays.stream(ReviewStatus.unapprovedValues()).map(ReviewStatus::getInt).toArray(), 8);
		selectQuery.setCriteria(equalsAppId.and(equalsStatus));
		return DataAccess.get(selectQuery);
	}

	/**
	 * Retrieves Marketplace submission details with specified review statuses for a given development application.
	 * This method queries the Marketplace_Published_App_Version table to fetch
	 * details such as the version ID, status, release number, publisher, and last update timestamp.
	 *
	 * @param developmentAppId The ID of the development application.
	 * @param reviewStatuses The review statuses to filter the results.
	 * @return DataObject containing the fetched details.
	 */
	public static DataObject getVersionDetailsByReviewStatus(long developmentAppId, ReviewStatus... reviewStatuses) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"),
				Column.getColumn("Marketplace_Published_App_Version", "STATUS"),
				Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO"),
				Column.getColumn("Marketplace_Published_App_Version", "PUBLISHED_BY"),
				Column.getColumn("Marketplace_Published_App_Version", "UPDATED_DATETIME")));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0)
				.and(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), ReviewStatus.asInt(reviewStatuses), 8)
		);
		return DataAccess.get(selectQuery);
	}

	/**
	 * If the App is already LIVE, it'll increment the prev live version. Otherwise defaults to the first release.
	 * @param developmentAppId - the development app id of the App
	 * @return - to be used release number
	 */
	public static String predictReleaseNo(long developmentAppId) throws DataAccessException {
		// Defaults to the first release when the app has never gone live.
		String releaseNo = "1.0";
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO"),
				Column.getColumn("Marketplace_Published_App_Version", "STATUS")));
		Criteria equalsAppId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0);
		Criteria isLive = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), ReviewStatus.LIVE.getInt(), 0);
		selectQuery.setCriteria(equalsAppId.and(isLive));
		DataObject dataObject = DataAccess.get(selectQuery);
		// Only the first LIVE row is read; its release number has its major part bumped, so a live
		// 2.0 predicts 3.0.
		if (!dataObject.isEmpty()) {
			String prevReleaseNo = dataObject.getRow("Marketplace_Published_App_Version").getString("RELEASE_NO");
			releaseNo = incrementVersionByOne(prevReleaseNo);
		}
		return releaseNo;
	}

	/**
	 * Adds one to the major part and keeps the minor part, so "1.0" becomes "2.0" and "3.5"
	 * becomes "4.5". The input needs at least two dot-separated integer parts: "1.2.3" gives
	 * "2.2", while "7" or "a.b" throw from the array index or Integer.parseInt.
	 */
	public static String incrementVersionByOne(String versionNo) {
		String[] parts = versionNo.split("\\.");
		int major = Integer.parseInt(parts[0]);
		int minor = Integer.parseInt(parts[1]);
		return (major + 1) + "." + minor;
	}

	/**
	 * To check whether the particular app has no Marketplace submission yet.
	 */
	public static boolean hasNoSubmission(long developmentAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		return dataObject.isEmpty();
	}

	public static boolean hasAnySubmission(long developmentAppId) throws DataAccessException {
		return !hasNoSubmission(developmentAppId);
	}

	/**
	 * Builds a fresh DataObject holding only the new Marketplace_App row and hands it to the
	 * Creator persistence to store the id-to-UUID mapping.
	 */
	public static void addAppUUID(long appId, String appUUID) throws DataAccessException {
		Row row = new Row("Marketplace_App");
		row.set("APPLICATION_ID", appId);
		row.set("APPLICATION_UUID", appUUID);
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(row);
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * Reads the first Marketplace_App row for the id without a null check, so the mapping must
	 * already exist, for example one written by addAppUUID.
	 */
	public static String getAppUUID(long developmentAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_App"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_App", "APPLICATION_ID"),
				Column.getColumn("Marketplace_App", "APPLICATION_UUID")
		));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Marketplace_App", "APPLICATION_ID"), developmentAppId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		return dataObject.getRow("Marketplace_App").getString("APPLICATION_UUID");
	}

	/**
	 * The reverse of getAppUUID; here a UUID with no row gives null instead of failing, which is
	 * why the return type is a boxed Long.
	 */
	public static Long getAppId(String applicationUUID) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_App"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_App", "APPLICATION_ID"),
				Column.getColumn("Marketplace_App", "APPLICATION_UUID")
		));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Marketplace_App", "APPLICATION_UUID"), applicationUUID, 0));
		Row row = DataAccess.get(selectQuery).getRow("Marketplace_App");
		return row != null ? row.getLong("APPLICATION_ID") : null;
	}

	/**
	 * Loads every Marketplace_App row with no criteria, so the map covers all mapped apps; a
	 * duplicate app id keeps the UUID of the last row read.
	 */
	public static Map<Long, String> getAppIdVsAppUUID() throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_App"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_App", "APPLICATION_ID"),
				Column.getColumn("Marketplace_App", "APPLICATION_UUID")
		));
		Map<Long, String> appIdVsAppUUID = new HashMap<>();
		Iterator<Row> rows = DataAccess.get(selectQuery).getRows("Marketplace_App");
		while (rows.hasNext()) {
			Row row = rows.next();
			appIdVsAppUUID.put(row.getLong("APPLICATION_ID"), row.getString("APPLICATION_UUID"));
		}
		return appIdVsAppUUID;
	}

	/**
	 * Only builds the row in memory; nothing is persisted until the caller adds it to a DataObject
	 * and writes that.
	 */
	public static Row getMarketplacePublishedAppVersionNewRow(long deploymentAppVersionId, long appId, String releaseNo, int status, long publishedBy, long updatedDateTime){
		Row row = new Row("Marketplace_Published_App_Version");
		row.set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
		row.set("APPLICATION_ID", appId);
		row.set("RELEASE_NO", releaseNo);
		row.set("STATUS", status);
		row.set("PUBLISHED_BY", publishedBy);
		row.set("UPDATED_DATETIME", updatedDateTime);
		return row;
	}

	/**
	 * Unlike addAppUUID, this writes through the public-DB write persistence, so the row lands in
	 * the public store keyed by account, UUID and creator space.
	 */
	public static Row addMarketplacePublishedAppRow(long zcAccountID, String appUUID, long spaceIdCreatorUserId, long appId) throws DataAccessException {
		Row row = new Row("Marketplace_Published_App");
		row.set("ZC_ACCOUNT_ID", zcAccountID);
		row.set("APPLICATION_UUID", appUUID);
		row.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
		row.set("APPLICATION_ID", appId);
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(row);
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(dataObject);
		return row;
	}

	/**
	 * Gives the ID corresponding to the live version of the app.
	 *
	 * @param developmentAppId - the development app id of the App
	 * @return - ID of the live version, if any
	 */
	public static Optional<Long> getLiveVersion(long developmentAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		Criteria equalsAppId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0);
		Criteria isLive = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), ReviewStatus.LIVE.getInt(), 0);
		selectQuery.setCriteria(equalsAppId.and(isLive));
		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			long deploymentAppVersionId = dataObject.getRow("Marketplace_Published_App_Version").getLong("DEPLOYMENT_APP_VERSION_ID");
			return Optional.of(deploymentAppVersionId);
		}
		return Optional.empty();
	}

	/**
	 * Gives the live version details of the application in the Marketplace Data Model.
	 *
	 * @param developmentAppId - the development app ID
	 * @return A Marketplace_Published_App_Version object representing the live version.
	 */
	public static Marketplace_Published_App_Version getLiveMarketplacePublishedAppVersion(long developmentAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO"));

		Criteria equalsAppId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0);
		Criteria isLive = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), ReviewStatus.LIVE.getInt(), 0);
		selectQuery.setCriteria(equalsAppId.and(isLive));

		DataObject dataObject = DataAccess.get(selectQuery);

		Row row = dataObject.getRow("Marketplace_Published_App_Version");

		Marketplace_Published_App_Version marketplacePublishedAppVersion = new Marketplace_Published_App_Version();
		marketplacePublishedAppVersion.setDeploymentAppVersionId(row.getLong("DEPLOYMENT_APP_VERSION_ID"));
		marketplacePublishedAppVersion.setReleaseNo(row.getString("RELEASE_NO"));

		return marketplacePublishedAppVersion;
	}

	/**
	 * Adds the row to the caller's DataObject only; it is persisted when the caller writes that
	 * DataObject, so several installs can be saved together.
	 */
	public static Row addMarketplaceAppInstalledClientsRow(DataObject dataObject, long applicationId, long clientSpaceId, long deploymentAppVersionId) throws DataAccessException {
		Row row = new Row("Marketplace_App_Installed_Clients");
		row.set("APPLICATION_ID", applicationId);
		row.set("CLIENT_SPACE_ID", clientSpaceId);
		row.set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
		dataObject.addRow(row);
		return row;
	}

	/**
	 * Points an existing installation at another deployment version. Exactly one row must match
	 * the app and client space: 0 rows, when the client never installed the app, or 2 or more rows
	 * both raise UpdateFailedException with the count.
	 */
	public static void updateMappedClientVersion(long developerAppId, long clientSpaceId, long deploymentAppVersionId) throws DataAccessException {
		Criteria equalsAppId = ZCCriteria.get(Column.getColumn("Marketplace_App_Installed_Clients", "APPLICATION_ID"), developerAppId, 0);
		Criteria equalsClientSpaceId = ZCCriteria.get(Column.getColumn("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID"), clientSpaceId, 0);
		UpdateQuery updateQuery = new UpdateQueryImpl("Marketplace_App_Installed_Clients");
		updateQuery.setUpdateColumn("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
		updateQuery.setCriteria(equalsAppId.and(equalsClientSpaceId));
		int rowsUpdated = ZohoCreatorUtil.getPersistence().update(updateQuery);
		if (rowsUpdated != 1) {
			throw new UpdateFailedException(rowsUpdated);
		}
	}

	/**
	 * Gives the Marketplace_Published_App_Version row representation of the version in the Marketplace Data Model.
	 *
	 * @param deploymentAppVersionId - the deployment app Version ID.
	 * @return A Marketplace_Published_App_Version object representing the given version.
	 */
	public static Marketplace_Published_App_Version getMarketplacePublishedAppVersion(long deploymentAppVersionId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO"));

		Criteria equalsDeploymentAppVersionId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"), deploymentAppVersionId, 0);
		selectQuery.setCriteria(equalsDeploymentAppVersionId);

		DataObject dataObject = DataAccess.get(selectQuery);

		Row row = dataObject.getRow("Marketplace_Published_App_Version");

		Marketplace_Published_App_Version marketplacePublishedAppVersion = new Marketplace_Published_App_Version();
		marketplacePublishedAppVersion.update(row);

		return marketplacePublishedAppVersion;
	}

	/**
	 * Ids with no Marketplace version row are simply absent from the map, so callers must handle a
	 * null lookup, as getVersionForClients does.
	 */
	public static Map<Long, String> getDeploymentAppVersionIdsVsReleaseNos(List<Long> deploymentAppVersionIds) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO")
		));
		Criteria inDeploymentAppVersionIds = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"), deploymentAppVersionIds.toArray(), 8);
		selectQuery.setCriteria(inDeploymentAppVersionIds);
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> marketplacePublishedAppVersionRows = dataObject.getRows("Marketplace_Published_App_Version");
		Map<Long, String> deploymentAppVersionIdsVsReleaseNos = new HashMap<>();
		while (marketplacePublishedAppVersionRows.hasNext()) {
			Row marketplacePublishedAppVersion = marketplacePublishedAppVersionRows.next();
			deploymentAppVersionIdsVsReleaseNos.put(marketplacePublishedAppVersion.getLong("DEPLOYMENT_APP_VERSION_ID"), marketplacePublishedAppVersion.getString("RELEASE_NO"));
		}
		return deploymentAppVersionIdsVsReleaseNos;
	}

	/** For existing draft, overwrite with the latest stored version only if they differ.
	 * @param developmentAppId - the development app id of the App
	 */
	public static void overwriteDraftVersionWithLatest(long developmentAppId) throws Exception {
		// The latest deployment version comes from the package tables, and the current draft comes
		// from the Marketplace row whose status is one of ReviewStatus.draftValues().
		Long latestDepAppVerId = PackageUtil.getLatestDeploymentAppVersionRow(developmentAppId).getLong("DEPLOYMENT_APP_VERSION_ID");
		DataObject dataObject = getVersionDetailsByReviewStatus(developmentAppId, ReviewStatus.draftValues());

		Row draftVersion = dataObject.getRow("Marketplace_Published_App_Version");

		// RETEST is captured before the row changes, because the status may be rewritten further
		// down.
		boolean isRetest = draftVersion.getInt("STATUS") == ReviewStatus.RETEST.getInt();

		Long existingDepAppVerId = draftVersion.getLong("DEPLOYMENT_APP_VERSION_ID");
		LOGGER.log(Level.SEVERE, "[MARKETPLACE_APPS_UTIL] existing : {0} latest : {1}", new Object[]{existingDepAppVerId, latestDepAppVerId});
		if (existingDepAppVerId.equals(latestDepAppVerId)) {
			return;
		}

		// Besides the new deployment id, the publisher is set to the current user and the update
		// time to now, so the draft looks freshly submitted.
		draftVersion.set("DEPLOYMENT_APP_VERSION_ID", latestDepAppVerId);
		draftVersion.set("PUBLISHED_BY", ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid()));
		draftVersion.set("UPDATED_DATETIME", System.currentTimeMillis());

		if (isRetest) {
			// Move the extension and the draft from RETEST back to 'UnderReview'
			MarketplaceAPIUtil.updateExtensionStage(getAppUUID(developmentAppId), "UnderReview");
			draftVersion.set("STATUS", ReviewStatus.UNDER_REVIEW.getInt());
		}

		// updateRow marks the changed draft in the DataObject so the following persistence update
		// writes the new values back.
		dataObject.updateRow(draftVersion);
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}

	public static DataObject getIncompleteVersionDataObject(long developmentAppId) throws DataAccessException {
		return getVersionDetailsByReviewStatus(developmentAppId, ReviewStatus.INCOMPLETE);
	}

	/**
	 * Returns true if it's a new app being submitted for the first time and it's at INCOMPLETE state.
	 *
	 * @param developmentAppId - developmentAppId to be checked.
	 * @return true if it's a new app being submitted for the first time and it's at INCOMPLETE state.
	 * @throws DataAccessException - in case of DB access issues.
	 */
	public static boolean isNewAppSubmissionIncomplete(long developmentAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "STATUS"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		int noOfSubmissions = dataObject.size("Marketplace_Published_App_Version");
		int status = dataObject.getRow("Marketplace_Published_App_Version").getInt("STATUS");
		return noOfSubmissions == 1 && status == ReviewStatus.INCOMPLETE.getInt();
	}

	/**
	 * Retrieves the Marketplace published versions with an active deployment package and their package information
	 * of a specific app, sorted by marketplace updated time (earliest first).
	 *
	 * @param developmentAppId The unique identifier of the development app.
	 * @return A DataObject containing the Marketplace versions and their package details of the app.
	 */
	public static DataObject getSortedActiveVersionsOfApp(long developmentAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				Column.getColumn("Marketplace_Published_App_Version", "STATUS"),
				Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO"),
				Column.getColumn("Marketplace_Published_App_Version", "UPDATED_DATETIME"),
				Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				Column.getColumn("Deployment_Package", "STATUS"),
				Column.getColumn("Deployment_Package", "CREATED_DATETIME")
		));
		Criteria equalsAppId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0);
		Criteria isActive = ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"), PackageConstants.DeploymentPackageStatus.ACTIVE.getIntValue(), 0);
		selectQuery.setCriteria(equalsAppId.and(isActive));
		selectQuery.addJoin(Marketplace_Published_App_Version.getReversedDeploymentAppVersionIdJoin(2));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));

		// A true ascending flag puts the earliest update first, which matches the order promised
		// in the Javadoc.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Marketplace_Published_App_Version", "UPDATED_DATETIME"), true));

		return DataAccess.get(selectQuery);
	}

	/**
	 * Returns the release to deprecate when the app is at or over the plan's active-revision
	 * limit, and null otherwise. With a limit of 3, three active versions return the earliest
	 * active release, while two return null.
	 */
	public static String nextDeprecationReleaseNo(long developmentAppId) throws DataAccessException {
		ActiveMarketplaceVersions activeMarketplaceVersions = new ActiveMarketplaceVersions(developmentAppId);
		int noOfActiveVersions = activeMarketplaceVersions.activeVersionCount();
		if (noOfActiveVersions >= ZCPlanMeta.getInstance().getMaxLimit(Limit.MARKETPLACE_ACTIVE_REVISIONS)) {
			return activeMarketplaceVersions.getEarliestActiveReleaseNo();
		}
		return null;
	}

	/**
	 * Finds one APPROVED or LIVE release of the app. A null package-status array skips the package
	 * filter. isLatest true sorts package creation time descending to get the newest, false
	 * ascending to get the oldest, and null adds no sort, so the row returned depends on database
	 * order.
	 */
	public static String getMarketplaceApprovedReleaseNo(long developmentAppId, PackageConstants.DeploymentPackageStatus[] deploymentPackageStatus, Boolean isLatest) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO"));
		selectQuery.addJoin(Marketplace_Published_App_Version.getReversedDeploymentAppVersionIdJoin(2));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		int[] approvedStatus = new int[]{ReviewStatus.APPROVED.getInt(), ReviewStatus.LIVE.getInt()};

		Criteria criteria = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developmentAppId, 0)
				.and(ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), approvedStatus, 8));

		if (deploymentPackageStatus != null) {
			int[] _deploymentPackageStatus = Arrays.stream(deploymentPackageStatus).mapToInt(PackageConstants.DeploymentPackageStatus::getIntValue).toArray();
			Criteria deploymentPackageStatusCriteria = ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"), _deploymentPackageStatus, 8);
			criteria = criteria.and(deploymentPackageStatusCriteria);
		}
		selectQuery.setCriteria(criteria);

		if (isLatest != null) {
			boolean isAsc = !isLatest;
			selectQuery.addSortColumn(new SortColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), isAsc));
		}
		// Only one row is wanted, so the range bounds the fetch; with no match the method returns
		// null.
		selectQuery.setRange(new Range(0, 1));

		Row row = DataAccess.get(selectQuery).getRow("Marketplace_Published_App_Version");
		return row == null ? null : row.getString("RELEASE_NO");
	}

	/**
	 * Translates a Marketplace release number, for example "2.0", into the deployment VERSION_NO
	 * of the same version through the join, and returns null when the app has no version with that
	 * release number.
	 */
	public static String getDeploymentAppVersionNoByReleaseNo(long developerAppId, String releaseNo) throws DataAccessException {
		Objects.requireNonNull(releaseNo, "releaseNo is mandatory");
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addJoin(Marketplace_Published_App_Version.getReversedDeploymentAppVersionIdJoin(2));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), developerAppId, 0)
				.and(ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO"), releaseNo, 0));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		return dataObject.isEmpty() ? null : dataObject.getRow("Deployment_App_Version").getString("VERSION_NO");
	}

	/**
	 * Reads the UUID from the custom-app bean of the developer space instead of the
	 * Marketplace_App table that getAppUUID uses.
	 */
	public static String getMarketplaceAppUUID(long developerSpaceId, long devAppId) throws Exception {
		return CustomAppBeanUtil.getCustomAppBeanST(String.valueOf(developerSpaceId)).getDevAppUUID(devAppId);
	}

	/**
	 * Gets the list of client spaces for which the app is installed.
	 * @param applicationId - developerAppId to use for filtering results.
	 * @param clientSpaceIds - list of client spaces
	 * @return list of client spaces in which the app is installed
	 * @throws DataAccessException - on getting issues
	 */
	public static List<Long> getFilteredAppClients(long applicationId, List<Long> clientSpaceIds) throws DataAccessException {
		DataObject marketplaceAppInstalledClientsDO = getMarketplaceAppInstalledClientsDO(applicationId, clientSpaceIds);
		Iterator<Row> installedClients = marketplaceAppInstalledClientsDO.getRows("Marketplace_App_Installed_Clients");
		clientSpaceIds = new ArrayList<>();
		while (installedClients.hasNext()) {
			Row installedClient = installedClients.next();
			clientSpaceIds.add(installedClient.getLong("CLIENT_SPACE_ID"));
		}
		return clientSpaceIds;
	}

	/**
	 * Filters the given list of client space IDs to identify which ones have the app installed.
	 * @param clientSpaceIds A list of client space IDs to filter.
	 * @return A set of client space IDs where the app is installed.
	 * @throws DataAccessException if there is an error accessing the data.
	 */
	public static Set<Long> filterMarketplaceAppInstalledClients(List<Long> clientSpaceIds) throws DataAccessException {
		SelectQuery selectQuery = getMarketplaceAppInstalledClientsSelectQuery(null, clientSpaceIds);
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> installedClients = dataObject.getRows("Marketplace_App_Installed_Clients");
		Set<Long> filteredClientSpaceIds = new HashSet<>();
		while (installedClients.hasNext()) {
			Row installedClient = installedClients.next();
			filteredClientSpaceIds.add(installedClient.getLong("CLIENT_SPACE_ID"));
		}
		return filteredClientSpaceIds;
	}

	/**
	 * Gets installed version details for the given list of clients
	 * @param developmentAppId - developerAppId to use for filtering results.
	 * @param clientScopes- list of scopes
	 * @return client space ID and respective deployed version number
	 * @throws DataAccessException - in case of DB read failure.
	 */
	public static List<JSONObject> getVersionForClients(long developmentAppId, List<Long> clientScopes) throws DataAccessException {
		List<JSONObject> versionForClients = new ArrayList<>();

		DataObject marketplaceAppInstalledClientsDO = getMarketplaceAppInstalledClientsDO(developmentAppId, clientScopes);
		Iterator<Row> installedClients = marketplaceAppInstalledClientsDO.getRows("Marketplace_App_Installed_Clients");

		// Deployment ids are collected into a set so release numbers are fetched in one query even
		// when many clients share a version.
		Set<Long> deploymentAppVersionIds = new HashSet<>();
		Map<Long, Long> clientSpaceIdToDeploymentAppVersionId = new HashMap<>();
		while (installedClients.hasNext()) {
			Row installedClient = installedClients.next();
			long clientSpaceId = installedClient.getLong("CLIENT_SPACE_ID");
			long deploymentAppVersionId = installedClient.getLong("DEPLOYMENT_APP_VERSION_ID");
			deploymentAppVersionIds.add(deploymentAppVersionId);
			// A client space with several rows keeps only the last version read, and output order
			// follows HashMap iteration, not the input list.
			clientSpaceIdToDeploymentAppVersionId.put(clientSpaceId, deploymentAppVersionId);
		}
		if (!clientSpaceIdToDeploymentAppVersionId.isEmpty()) {
			Map<Long, String> deploymentAppVersionIdsVsReleaseNos = getDeploymentAppVersionIdsVsReleaseNos(new ArrayList<>(deploymentAppVersionIds));
			for (Map.Entry<Long, Long> entry : clientSpaceIdToDeploymentAppVersionId.entrySet()) {
				JSONObject versionDetails = new JSONObject();
				long clientSpaceId = entry.getKey();
				long deploymentAppVersionId = entry.getValue();
				String releaseNo = deploymentAppVersionIdsVsReleaseNos.get(deploymentAppVersionId);
				versionDetails.put("scope_id", clientSpaceId);
				// A deployment version with no Marketplace row gets an empty version_no instead of
				// null.
				versionDetails.put("version_no", Objects.requireNonNullElse(releaseNo, ""));
				versionForClients.add(versionDetails);
			}
		}
		return versionForClients;
	}

	/**
	 * The scope id must be numeric; Long.parseLong throws NumberFormatException, which is not
	 * caught, while database errors are logged and reported as not installed.
	 */
	public static boolean isAppInstalledToClient(long developmentAppId, String clientScopeId) {
		try {
			DataObject dataObject = getMarketplaceAppInstalledClientsDO(developmentAppId, Arrays.asList(Long.parseLong(clientScopeId)));
			return !dataObject.isEmpty();
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, String.format("[MARKETPLACE_APPS_UTIL] Error occurred while checking installation for client :: %s", clientScopeId), e);
			return false;
		}
	}

	/**
	 * Retrieves a list of client space IDs for which the given app is installed.
	 * This method queries the Marketplace_App_Installed_Clients table to find all client space IDs
	 * associated with the specified development app ID.
	 *
	 * @param developmentAppId The ID of the development application.
	 * @return A list of client space IDs where the app is installed.
	 * @throws DataAccessException if there is an error accessing the data.
	 */
	public static List<String> getMarketplaceAppInstalledClients(long developmentAppId) throws DataAccessException {
		return getMarketplaceAppInstalledClientsDO(developmentAppId, null)
				.getRowsAsStream("Marketplace_App_Installed_Clients")
				.map(row -> row.get("CLIENT_SPACE_ID").toString())
				.collect(Collectors.toList());
	}


	private static DataObject getMarketplaceAppInstalledClientsDO(long developmentAppId, List<Long> clientSpaceIds) throws DataAccessException {
		SelectQuery selectQuery = getMarketplaceAppInstalledClientsSelectQuery(developmentAppId, clientSpaceIds);
		return DataAccess.get(selectQuery);
	}

	/**
	 * Each argument adds a criterion only when present, and reduce joins the present ones with
	 * and. With neither present, setCriteria is never called and the query reads the whole table.
	 */
	private static SelectQuery getMarketplaceAppInstalledClientsSelectQuery(Long developmentAppId, List<Long> clientSpaceIds) {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_App_Installed_Clients"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID"),
				Column.getColumn("Marketplace_App_Installed_Clients", "APPLICATION_ID"),
				Column.getColumn("Marketplace_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID")
		));
		Criteria appIdCriteria = developmentAppId != null ? ZCCriteria.get(Column.getColumn("Marketplace_App_Installed_Clients", "APPLICATION_ID"), developmentAppId, 0) : null;
		Criteria clientSpaceIdCriteria = (clientSpaceIds != null && !clientSpaceIds.isEmpty()) ? ZCCriteria.get(Column.getColumn("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID"), clientSpaceIds.toArray(), 8) : null;
		Optional<Criteria> combinedCriteria = Stream.of(appIdCriteria, clientSpaceIdCriteria)
				.filter(Objects::nonNull)
				.reduce(Criteria::and);
		combinedCriteria.ifPresent(selectQuery::setCriteria);
		return selectQuery;
	}

	/**
	 * Approve the submitted version of the given app and install it for the clients whose scope-ids are given.
	 * @param developmentAppId - developerAppId to be approved
	 * @param forceUpdateScopes - list of scopes.
	 */
	public static void approveSubmittedVersion(long developmentAppId, List<Long> forceUpdateScopes) throws Exception {
		// The developer space id is read once up front because every client install below is given
		// the same source space.
		long devSpaceId = AppCreatorUtil.getZohoSpaceId();

		String uuid = CustomAppBeanUtil.getCustomAppBean().submitToMarketplace(developmentAppId);
		// Expects an INCOMPLETE version row to exist after submitToMarketplace; its release number
		// and deployment id drive both status updates and the installs.
		Row marketplacePublishedAppVersionRow = getIncompleteVersionDataObject(developmentAppId).getRow("Marketplace_Published_App_Version");
		String version = marketplacePublishedAppVersionRow.get("RELEASE_NO").toString();
		long deploymentAppVersionId = marketplacePublishedAppVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID");

		// The two handlers run in this order so the review passes through UNDERREVIEW before it
		// reaches PUBLISHED for the same UUID and release.
		MarketplaceReviewHandler submissionHandler = MarketplaceHandlerFactory.getReviewInstance(uuid, "UNDERREVIEW", version);
		submissionHandler.updateStatus();

		MarketplaceReviewHandler approvalHandler = MarketplaceHandlerFactory.getReviewInstance(uuid, "PUBLISHED", version);
		approvalHandler.updateStatus();

		// Each client install has its own try block, so a failure for one scope is logged and the
		// remaining scopes are still installed; nothing is rethrown to the caller.
		for (long clientScope : forceUpdateScopes) {
			try {
				Long loginUserZUID = CreatorIAMUtil.getCurrentZuid();
				// The ServiceCreatorBean is looked up per client scope, so each install runs
				// against that client's account.
				ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", String.valueOf(clientScope));
				clientSCBean.installAppInClientAccount(devSpaceId, deploymentAppVersionId);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, String.format("[MARKETPLACE_APPS_UTIL] Error occurred while triggering force update for client :: %s", clientScope), e);
			}
		}
	}

	/**
	 * Builds an https link to the install confirmation page on the Creator domain, carrying the
	 * developer's screen name and app id as query parameters, for example developedBy=devteam and
	 * applicationId=42.
	 */
	public static String getAppInstallationURI(long developerSpaceId, long developerAppId) throws Exception {
		String developerScreenName = SpaceUtil.getScreenNameFromZid(developerSpaceId);
		return new URIBuilder().setScheme("https").
				setHost(DevZoneUtil.getZohoCreatorDomain()).
				setPath("/userhome/install/confirmation").
				setParameter("developedBy", developerScreenName).
				setParameter("applicationId", String.valueOf(developerAppId)).
				build().toString();
	}
}
