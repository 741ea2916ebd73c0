/*
 * Builds the marketplace update list and install history for a developer app by filling the
 * inherited updates and versionHistory arrays, and returns itself so calls can chain. fillUpdates
 * walks the published marketplace versions above a package and sums the component counts between
 * consecutive versions. It cuts a group when the running sum passes the plan limit, and emits each
 * group's last version through groupToJSON. fillVersionHistory turns each installed package below
 * the package into one history entry. Private helpers resolve ids, creation times, status and
 * release numbers from rows in the data object already loaded.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;

import org.json.JSONObject;

public class MarketplaceVersionGrouper extends VersionGrouper{

	public MarketplaceVersionGrouper(String developerSpaceId) {
		this.developerSpaceId = developerSpaceId;
	}

	@Override
	public MarketplaceVersionGrouper fillUpdates(long developerAppId, long latestVersionDepPkgId) throws Exception {
		CustomAppBean devCustomAppBeanST = CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId);
		// Highest release number already deprecated, or null when there is none; groupToJSON marks
		// each emitted release at or below it as deprecated.
		String releaseNo = devCustomAppBeanST.getMarketplaceApprovedReleaseNo(developerAppId, PackageConstants.DeploymentPackageStatus.DEPRECATED, true);
		PackageUtil.Version latestMarketplaceDeprecatedReleaseNo = releaseNo == null ? null : new PackageUtil.Version(releaseNo);
		
		DataObject dataObject = devCustomAppBeanST.getMarketplaceVersionsAbovePackage(developerAppId, latestVersionDepPkgId);
		Iterator<Row> mpVersionRows = dataObject.getRows("Marketplace_Published_App_Version");
		// The first row is read without a hasNext check, so the result must hold at least one
		// version. That row serves only as the starting boundary and is never emitted as an
		// update.
		Row currentVersionRow = mpVersionRows.next();
		
		long startDepAppVerId = (Long)currentVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
		// Component counts are measured between package creation times, so each step counts the
		// components from the previous version's package to the next one's.
		long startVersionCreationTime = getCreatedTimeForVersionId(dataObject, startDepAppVerId);
		Marketplace_Published_App_Version groupRep = null;
		int groupcount = 0;
		SandboxBean sandboxBeanST = (SandboxBean) BeanUtil.lookup("SandboxBeanST", developerSpaceId);
		long maxComponentsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.MARKETPLACE_REVISION_MAX_COMPONENTS);
		// Each group is represented by its last version. With a limit of 100 and step counts 40,
		// 50 and 30, the sum reaches 90, then 120 exceeds the limit. The second version is
		// emitted, the sum restarts at 30 with the third version, and the end of the loop emits
		// the third.
		while(mpVersionRows.hasNext())
		{
			Row nextMpRow = mpVersionRows.next();
			long endingDepAppVerId = nextMpRow.getLong("DEPLOYMENT_APP_VERSION_ID");
			String endingVersion = nextMpRow.getString("RELEASE_NO");
			long endingVersionCreationTime = getCreatedTimeForVersionId(dataObject, endingDepAppVerId);
			int count = sandboxBeanST.getTotalNoOfComponentsBetweenGivenPackages(developerAppId, startVersionCreationTime, endingVersionCreationTime);
			groupcount += count;
			if(groupcount>maxComponentsLimit)
			{
				// Logs the total of the group being closed, which leaves out the step that broke
				// the limit.
				LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] No of components in current group : {0}", groupcount-count);
				// Nothing to close off when the very first revision already exceeds the limit
				if(groupRep!=null) {
					updates.put(groupToJSON(groupRep, latestMarketplaceDeprecatedReleaseNo));
				}
				// The new group starts with the overflowing step, even when that step alone
				// exceeds the limit.
				groupcount = count;
			}
			Marketplace_Published_App_Version updateVersion = new Marketplace_Published_App_Version();
			updateVersion.setDeploymentAppVersionId(endingDepAppVerId);
			updateVersion.setReleaseNo(endingVersion);
			groupRep = updateVersion;
			// Moving the start boundary keeps the next count to the following step only, not the
			// whole range again.
			startVersionCreationTime = endingVersionCreationTime;
		}
		// Emits the last open group; when only the starting row exists, groupRep is still null and
		// no update is added.
		if(groupRep!=null) {
			updates.put(groupToJSON(groupRep, latestMarketplaceDeprecatedReleaseNo));
		}
		return this;
	}



	private JSONObject groupToJSON(Marketplace_Published_App_Version marketplacePublishedAppVersion, PackageUtil.Version latestMarketplaceDeprecatedReleaseNo) {
		String releaseNo = marketplacePublishedAppVersion.getReleaseNo();
		PackageUtil.Version release = new PackageUtil.Version(releaseNo);
		// A release equal to the deprecated one also counts as deprecated. Nothing is deprecated
		// when no deprecated release exists.
		boolean isDeprecated = latestMarketplaceDeprecatedReleaseNo != null && ((release.isLowerThan(latestMarketplaceDeprecatedReleaseNo) || Objects.equals(release, latestMarketplaceDeprecatedReleaseNo)));

		// mustUpdateVersionNo is set once, to the first non-deprecated group emitted while the
		// status is HAS_MANDATORY_UPDATE. fillUpdates emits groups in row order, so later groups
		// leave it unchanged.
		if(mustUpdateVersionNo == null && DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.HAS_MANDATORY_UPDATE.equals(updateStatus) && !isDeprecated)
		{
			mustUpdateVersionNo = releaseNo;
		}
		JSONObject groupJSON = new JSONObject();
		groupJSON.put("group_title", releaseNo);
		groupJSON.put("deployment_app_version_id", marketplacePublishedAppVersion.getDeploymentAppVersionId().toString());
		groupJSON.put("is_deprecated", isDeprecated);
		return groupJSON;
	}
	
	@Override
	public MarketplaceVersionGrouper fillVersionHistory(long developerAppId, long latestVersionDepPkgId) throws Exception {
		CustomAppBean devCustomAppBeanST = CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId);
		DataObject marketplacePkgDObj = devCustomAppBeanST.getMarketplaceVersionsBelowPackage(developerAppId, latestVersionDepPkgId);
		
		// distinct keeps each package id once before the installed-package lookup.
		Long[] deploymentPkgIds = marketplacePkgDObj.getRowsAsStream("Deployment_Package")
												.map(row->row.getLong("DEPLOYMENT_PACKAGE_ID"))
												.distinct()
												.toArray(Long[]::new);
		
		DataObject installedPkgDObj = PackageUtil.getDescendingInstalledPackageDataObject(deploymentPkgIds);
		Iterator<Row> allInstalledPackage = installedPkgDObj.getRows("Installed_Package");
	
		// One history entry per installed package row; its release number and status come from the
		// marketplace data object, keyed by the row's deployment package id.
		while(allInstalledPackage.hasNext()) {
			Row installedPackage = allInstalledPackage.next();
			
			long curDepPkgId = installedPackage.getLong("DEPLOYMENT_PACKAGE_ID");
			Long userId = installedPackage.getLong("CREATED_BY");
			Long createdTime = installedPackage.getLong("CREATED_DATETIME");
			String releaseNo = getReleaseNo(marketplacePkgDObj, curDepPkgId);
			int packageStatus = getPackageStatus(marketplacePkgDObj, curDepPkgId);
			
			JSONObject version = new JSONObject();
			version.put("version_title", releaseNo);
			version.put("is_deprecated", packageStatus == PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue());
			version.put("installed_by", ZCAccountUsers.getInstance().getEmailId(userId));
			version.put("installed_on", DateTimeUtil.getDateString(new Timestamp(createdTime), "dd-MMM-yyyy hh:mm a"));
			versionHistory.put(version);
		}
		return this;
	}
	
	/**
	 * Two-step lookup inside one data object: version id to package id through
	 * Deployment_App_Version, then package id to CREATED_DATETIME in Deployment_Package, so the
	 * data object must carry both tables.
	 */
	private long getCreatedTimeForVersionId(DataObject dataObject,long deploymentAppVersionId) throws DataAccessException
	{
		Criteria equalsDeploymentPackageId = ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), getDeploymentPackageId(dataObject, deploymentAppVersionId) , 0);
		return (Long)dataObject.getValue("Deployment_Package", "CREATED_DATETIME",equalsDeploymentPackageId);
	}
	
	private static long getDeploymentPackageId(DataObject dataObject,long deploymentAppVersionId) throws DataAccessException
	{
		Criteria equalsDeploymentAppVersionId = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), deploymentAppVersionId , 0);
		return (Long)dataObject.getValue("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID",equalsDeploymentAppVersionId);
	}
	
	private int getPackageStatus(DataObject dataObject,long deploymentPackageId) throws DataAccessException {
		Criteria equalsDeploymentPackageId = ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageId , 0);
		return (Integer)dataObject.getValue("Deployment_Package", "STATUS", equalsDeploymentPackageId);
	}
	
	/**
	 * Reverse path: package id to version id through Deployment_App_Version, then version id to
	 * RELEASE_NO in Marketplace_Published_App_Version.
	 */
	private String getReleaseNo(DataObject dataObject, long deploymentPackageId) throws DataAccessException {
		Criteria equalsDeploymentAppVersionId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"), getDeploymentAppVersionId(dataObject, deploymentPackageId), 0);
		return (String) dataObject.getValue("Marketplace_Published_App_Version", "RELEASE_NO", equalsDeploymentAppVersionId);
	}
	
	private static long getDeploymentAppVersionId(DataObject dataObject, long deploymentPackageId) throws DataAccessException {
		Criteria equalsDeploymentPackageId = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageId, 0);
		return (Long) dataObject.getValue("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID", equalsDeploymentPackageId);
	}
}
