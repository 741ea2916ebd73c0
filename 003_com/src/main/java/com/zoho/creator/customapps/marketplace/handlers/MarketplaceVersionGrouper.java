/*
 * Splits a developer app's marketplace releases into update groups and lists its install history,
 * using only the developerSpaceId set by the constructor (a field inherited from VersionGrouper).
 * getUpdates walks the versions above a given package. For each step it asks the sandbox bean how
 * many components changed since the previous version's package was created, and closes a group
 * once the running total passes MAX_COMPONENTS_LIMIT. getVersionHistory loads the versions below
 * the package and queries Installed_Package for their deployment packages. It then pairs each
 * install row with its release number and status from the loaded data. The private lookups read
 * only from DataObjects that are already loaded.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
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
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.bean.SandboxBean;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketplaceVersionGrouper extends VersionGrouper {

	private static final String PACKAGE_STATUS = "package_status";
	/**
	 * A group is closed only when the total exceeds this value and a group representative already
	 * exists, so one step above the limit still becomes a group by itself.
	 */
	private static final int MAX_COMPONENTS_LIMIT = 1000;

	public MarketplaceVersionGrouper(String developerSpaceId) {
		this.developerSpaceId = developerSpaceId;
	}

	@Override
	public JSONArray getUpdates(long developerAppId, long latestVersionDepPkgId) throws Exception {

		CustomAppBean devCustomAppBeanST = CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId);
		DataObject dataObject = devCustomAppBeanST.getMarketplaceVersionsAbovePackage(developerAppId,
				latestVersionDepPkgId);
		Iterator<Row> mpVersionRows = dataObject.getRows("Marketplace_Published_App_Version");
		// The first row is the starting point: it supplies the lower time bound and is never put
		// in a group. This relies on the row order the bean returns and needs at least one row,
		// because next() on an empty iterator throws.
		Row currentVersionRow = mpVersionRows.next();

		long startDepAppVerId = ((Long) currentVersionRow.get("DEPLOYMENT_APP_VERSION_ID")).longValue();

		long startVersionCreationTime = getCreatedTimeForVersionId(dataObject, startDepAppVerId);

		JSONArray updates = new JSONArray();
		Marketplace_Published_App_Version groupRep = null;
		int groupcount = 0;
		boolean isFirstGroup = Boolean.TRUE;
		SandboxBean sandboxBeanST = (SandboxBean) BeanUtil.lookup("SandboxBeanST", developerSpaceId);
		while (mpVersionRows.hasNext()) {
			Row nextMpRow = mpVersionRows.next();
			long endingDepAppVerId = nextMpRow.getLong("DEPLOYMENT_APP_VERSION_ID");
			String endingVersion = nextMpRow.getString("RELEASE_NO");
			long endingVersionCreationTime = getCreatedTimeForVersionId(dataObject, endingDepAppVerId);
			// Counts the components changed between the previous version's package creation time
			// and this version's.
			int count = sandboxBeanST.getTotalNoOfComponentsBetweenGivenPackages(developerAppId,
					startVersionCreationTime, endingVersionCreationTime);
			groupcount = groupcount + count;
			// With step counts 600, 500 and 200: step one gives 600 and groupRep is still null, so
			// nothing is closed. Step two gives 1100, which closes v1 as the first group with its
			// id, and the total restarts at 500. Step three gives 700, so no close happens. After
			// the loop v3 is emitted without an id, which means v2 is folded into v3's group.
			if (groupcount > MAX_COMPONENTS_LIMIT && groupRep != null) {
				// Logs the size of the group being closed, leaving out the step that pushed the
				// total over the limit.
				LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] No of components in current group : {0}", groupcount - count);

				// Only the first group carries the deployment app version id
				isFirstGroup = updates.length() == 0;
				updates.put(groupToJSON(groupRep, isFirstGroup));
				// The current step's count opens the next group.
				groupcount = count;
			}
			Marketplace_Published_App_Version updateVersion = new Marketplace_Published_App_Version();
			updateVersion.setDeploymentAppVersionId(endingDepAppVerId);
			updateVersion.setReleaseNo(endingVersion);
			groupRep = updateVersion;
			// The next step counts from this version's package time.
			startVersionCreationTime = endingVersionCreationTime;
		}
		// groupRep is still null only when the starting row was the only row, and in that case an
		// empty array is returned.
		if (groupRep != null) {
			isFirstGroup = updates.length() == 0;
			updates.put(groupToJSON(groupRep, isFirstGroup));
		}
		return updates;
	}

	/**
	 * A group is titled by its last version's release number; the id is written as a string and
	 * only when the flag is set.
	 */
	private JSONObject groupToJSON(Marketplace_Published_App_Version groupRep, boolean withDepAppVerId) {
		String groupTitle = groupRep.getReleaseNo();
		long deploymentAppVersionId = groupRep.getDeploymentAppVersionId();
		JSONObject groupJSON = new JSONObject();
		groupJSON.put(GROUP_TITLE, groupTitle);
		if (withDepAppVerId) {
			groupJSON.put(DEPLOYMENT_APP_VERSION_ID, String.valueOf(deploymentAppVersionId));
		}
		return groupJSON;
	}

	/**
	 * Resolves a time in two hops within the same DataObject: app version to package id, then
	 * package id to CREATED_DATETIME. Both rows must be present, because a missing value fails
	 * when it is unboxed.
	 */
	private long getCreatedTimeForVersionId(DataObject dataObject, long deploymentAppVersionId)
			throws DataAccessException {
		Criteria equalsDeploymentAppVersionId = ZCCriteria.get(
				Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), deploymentAppVersionId,
				QueryConstants.EQUAL);
		long deploymentPackageId = (Long) dataObject.getValue("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID",
				equalsDeploymentAppVersionId);
		Criteria equalsDeploymentPackageId = ZCCriteria.get(
				Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageId,
				QueryConstants.EQUAL);
		return (Long) dataObject.getValue("Deployment_Package", "CREATED_DATETIME", equalsDeploymentPackageId);
	}

	@Override
	public JSONArray getVersionHistory(long developerAppId, long latestVersionDepPkgId) throws Exception {
		JSONArray versionHistory = new JSONArray();

		CustomAppBean devCustomAppBeanST = CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId);
		DataObject marketplacePackageTable = devCustomAppBeanST.getMarketplaceVersionsBelowPackage(developerAppId,
				latestVersionDepPkgId);

		// Duplicate package ids are dropped before they are used in the IN criteria.
		Long[] deploymentPkgIds = marketplacePackageTable.getRowsAsStream("Deployment_Package")
				.map(row -> row.getLong("DEPLOYMENT_PACKAGE_ID")).distinct().toArray(Long[]::new);

		// A single query covers all packages, so the history order is the sort order of this
		// query.
		DataObject installedPackageTable = getAscInstalledPackageTable(deploymentPkgIds);
		Iterator<Row> allInstalledPackage = installedPackageTable.getRows("Installed_Package");
		while (allInstalledPackage.hasNext()) {
			Row installedPackage = allInstalledPackage.next();

			long curDepPkgId = installedPackage.getLong("DEPLOYMENT_PACKAGE_ID");

			Long userId = installedPackage.getLong("CREATED_BY");
			Long createdTime = installedPackage.getLong("CREATED_DATETIME");

			// Release number and status come from the marketplace data, not from the install row.
			String releaseNo = getReleaseNo(marketplacePackageTable, curDepPkgId);
			int packageStatus = getPackageStatus(marketplacePackageTable, curDepPkgId);
			JSONObject version = new JSONObject();

			version.put("version_title", releaseNo);
			// The email is resolved separately for each install row.
			version.put("installed_by", ZCAccountUsers.getInstance().getEmailId(userId));
			version.put("installed_on",
					DateTimeUtil.getDateString(new Timestamp(createdTime), "dd-MMM-yyyy hh:mm a"));
			// STATUS is passed on as its raw integer value.
			version.put(PACKAGE_STATUS, packageStatus);

			versionHistory.put(version);
		}
		return versionHistory;
	}

	private int getPackageStatus(DataObject dataObject, long deploymentPackageId) throws DataAccessException {
		Criteria equalsDeploymentPackageId = ZCCriteria.get(
				Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageId,
				QueryConstants.EQUAL);
		return (Integer) dataObject.getValue("Deployment_Package", "STATUS", equalsDeploymentPackageId);
	}

	private String getReleaseNo(DataObject dataObject, long deploymentPackageId) throws DataAccessException {
		Criteria equalsDeploymentPackageId = ZCCriteria.get(
				Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageId,
				QueryConstants.EQUAL);
		// This is the reverse of the time lookup: package id to app version id, then app version
		// id to RELEASE_NO in Marketplace_Published_App_Version.
		long deploymentAppVersionId = (Long) dataObject.getValue("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID",
				equalsDeploymentPackageId);

		Criteria equalsDeploymentAppVersionId = ZCCriteria.get(
				Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				deploymentAppVersionId, QueryConstants.EQUAL);
		return (String) dataObject.getValue("Marketplace_Published_App_Version", "RELEASE_NO",
				equalsDeploymentAppVersionId);
	}

	/**
	 * Queries Installed_Package directly through DataAccess rather than the space's bean, selects
	 * only four columns and sorts on CREATED_DATETIME.
	 */
	private DataObject getAscInstalledPackageTable(Long[] deploymentPkgIds) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Package"));

		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"),
				Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"),
				Column.getColumn("Installed_Package", "CREATED_BY"),
				Column.getColumn("Installed_Package", "CREATED_DATETIME")));

		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Installed_Package", "CREATED_DATETIME"),
				Boolean.FALSE.booleanValue()));

		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"),
				deploymentPkgIds, QueryConstants.IN));

		return DataAccess.get(selectQuery);
	}
}
