/*
 * Publishes development apps to the marketplace and manages their installed copies. Submission
 * reads the newest deployment version, stores a published-version row in INCOMPLETE status, and
 * then either registers the app with the marketplace API or adds a version to it. Installation
 * runs across two spaces: the developer space's bean supplies the live version and records the
 * client, and the client space installs the app and records it locally. Update marking changes
 * UPDATE_STATUS on the installed developer-zone row, keeping any existing mandatory status.
 * Version queries share one base query that is narrowed by the creation time of a given package.
 */
package com.zoho.creator.customapps.bean;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.customapps.marketplace.handlers.DeleteC6InstalledApp;
import com.zoho.creator.customapps.marketplace.handlers.DeprecationProcessor;
import com.zoho.creator.customapps.marketplace.handlers.InstallationValidator;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.entitymodel.appcreator.Installed_Developer_Zone_App;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.Arrays;

public class CustomAppBeanImpl implements CustomAppBean {

	/**
	 * Returns UUID of the Extension of the given development app.
	 */
	@Override
	public String submitToMarketplace(long developmentAppId) throws Exception {
		// The version submitted is the latest deployment app version, so a new deployment must
		// exist before submission for it to be sent.
		Row deploymentAppVersion = PackageUtil
				.getLatestDeploymentAppVersionRow(developmentAppId);
		long deploymentAppVersionId = deploymentAppVersion
				.getLong("DEPLOYMENT_APP_VERSION_ID");
		String versionNo = deploymentAppVersion.getString("VERSION_NO");
		// This is evaluated before addMarketplaceVersion inserts this submission's row, so it
		// reflects only earlier submissions.
		boolean isNewApp = MarketplaceAppsUtil.hasNoSubmission(developmentAppId);
		addMarketplaceVersion(deploymentAppVersionId,developmentAppId);
		// The UUID is read after the insert, so it is available on both branches below.
		String appUUID = MarketplaceAppsUtil.getAppUUID(developmentAppId);
		// A first submission registers the extension under the production app's display name and
		// writes the public-database row. Later submissions only post the new version number, with
		// an empty fourth argument.
		if (isNewApp) {
			Long productionAppId = EnvironmentUtil.getBaseAppID(developmentAppId);
			String displayName = AppCreatorUtil.getAppName(productionAppId);
			MarketplaceAPIUtil.submitExtension(developmentAppId,displayName,appUUID);
			addPublicDBEntry(appUUID,developmentAppId);
		} else {
			MarketplaceAPIUtil.addVersion(developmentAppId,appUUID,versionNo,"");
		}
		return appUUID;
	}

	/**
	 * Inserts a new row rather than updating one, so each submission adds a version record in
	 * INCOMPLETE status. It is stamped with the predicted release number, the current user's id
	 * resolved from the current zuid, and the current time in milliseconds.
	 */
	private void addMarketplaceVersion(long deploymentAppVersionId, long appId) throws DataAccessException {
		Row mpPublishedVersion = new Row("Marketplace_Published_App_Version");
		mpPublishedVersion.set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
		mpPublishedVersion.set("APPLICATION_ID", appId);
		mpPublishedVersion.set("STATUS", CustomAppConstants.ReviewStatus.INCOMPLETE.getInt());
		mpPublishedVersion.set("RELEASE_NO", MarketplaceAppsUtil.predictReleaseNo(appId));
		mpPublishedVersion.set("PUBLISHED_BY", ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid()));
		mpPublishedVersion.set("UPDATED_DATETIME", System.currentTimeMillis());

		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(mpPublishedVersion);
		ZohoCreatorUtil.getPersistence().add(dataObject);
	}
	
	/**
	 * Links the UUID to the account, the developer space's creator user and the app id. It writes
	 * through the "Public" persistence using update, not add, unlike the per-space insert above.
	 */
	private void addPublicDBEntry(String appUUID,long appId) throws DataAccessException {
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		Long zcAccountId = pmmb.getZCAccountID();
		Long developerSpaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
		Row row = new Row("Marketplace_Published_App");
		row.set("ZC_ACCOUNT_ID", zcAccountId);
		row.set("APPLICATION_UUID", appUUID);
		row.set("SPACE_ID_CREATOR_USER_ID", developerSpaceIdCreatorUserId);
		row.set("APPLICATION_ID", appId);
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(row);
		ZohoCreatorUtil.getPersistence("Public").update(dataObject);
	}

	/**
	 * Approve the given release no. of the app through the deprecation processor.
	 */
	@Override
	public void approveMarketplaceVersion(long developmentAppId, String releaseNo) throws Exception {
		// The processor is built per app and release number, and all approval work happens in
		// process().
		DeprecationProcessor deprecationProcessor = DeprecationProcessor.getInstance(developmentAppId,releaseNo);
		deprecationProcessor.process();
	}

	/**
	 * Mark installed instance of the given developer app as mandatory or simple update.
	 * If a mandatory update is already marked, a simple update will not be replaced over it.
	 */
	@Override
	public void markSuitableUpdateInClient(long developerAppId, long deprecatedPackageId, long expiryDate) throws DataAccessException {
		// Only the first Installed_Developer_Zone_App row of the joined result is read and written
		// here.
		DataObject dataObject = getInstalledDeveloperZoneApp(developerAppId);
		Row row = dataObject.getRow("Installed_Developer_Zone_App");
	
		// A mandatory update is never downgraded. Returning early also leaves the stored
		// EXPIRY_DATE unchanged.
		boolean clientAlreadyHasMandatoryUpdate = (row.getInt("UPDATE_STATUS") == CustomAppConstants.UpdateStatus.HAS_MANDATORY_UPDATE.getInt());
		if (clientAlreadyHasMandatoryUpdate) {
			return;
		}
		// For example, with a deprecated package id of 500, a client on package 500 gets
		// HAS_MANDATORY_UPDATE plus the expiry date, while a client on 501 gets HAS_UPDATE and
		// keeps its expiry date.
		long clientVersionPackageId  = dataObject.getRow("Installed_Package").getLong("DEPLOYMENT_PACKAGE_ID");
		boolean isClientInDeprecatedVersion = (clientVersionPackageId == deprecatedPackageId);
		if (isClientInDeprecatedVersion) {
			row.set("UPDATE_STATUS", CustomAppConstants.UpdateStatus.HAS_MANDATORY_UPDATE.getInt());
			row.set("EXPIRY_DATE", expiryDate); 
		} else {
			row.set("UPDATE_STATUS", CustomAppConstants.UpdateStatus.HAS_UPDATE.getInt());
		}
		// updateRow marks the changed row in the DataObject, so the persistence update below
		// writes it back.
		dataObject.updateRow(row);
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Mark installed instance of the given developer app as having an update.
	 */
	@Override
	public void markNormalUpdateInClient(long developerAppId) throws DataAccessException {
		// Unlike markSuitableUpdateInClient, this sets HAS_UPDATE unconditionally, so it also
		// overwrites a HAS_MANDATORY_UPDATE status.
		DataObject dataObject = getInstalledDeveloperZoneApp(developerAppId);
		Row row = dataObject.getRow("Installed_Developer_Zone_App");
		row.set("UPDATE_STATUS", CustomAppConstants.UpdateStatus.HAS_UPDATE.getInt());
		dataObject.updateRow(row);
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Joins Installed_Developer_Zone_App to Installed_Application and then to Installed_Package,
	 * and filters on the developer application id. The update status and expiry date are read from
	 * the first table and the installed package id from the last. Both update-marking methods
	 * depend on this result.
	 */
	private DataObject getInstalledDeveloperZoneApp(long developerAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Developer_Zone_App"));
		selectQuery.addSelectColumns(Arrays.asList(
			Column.getColumn("Installed_Developer_Zone_App","APPLICATION_ID"),
			Column.getColumn("Installed_Developer_Zone_App","UPDATE_STATUS"),
			Column.getColumn("Installed_Developer_Zone_App","EXPIRY_DATE"),
			Column.getColumn("Installed_Package","INSTALLED_PACKAGE_ID"),
			Column.getColumn("Installed_Package","DEPLOYMENT_PACKAGE_ID"),
			Column.getColumn("Installed_Application","APPLICATION_ID")
		));
		selectQuery.addJoin(Installed_Developer_Zone_App.getReversedApplicationIdJoin(2));
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Application","DEVELOPER_APPLICATION_ID"),developerAppId,0));
		return DataAccess.get(selectQuery);
	}

	@Override
	public void validateInstallation(long developerAppId, long devSpaceId) throws Exception {
		// All validation runs inside validate(). The second argument is passed on unchanged.
		InstallationValidator validator = InstallationValidator.getInstance(developerAppId,devSpaceId);
		validator.validate();
	}

	/**
	 * Get UUID of a developer app.
	 */
	@Override
	public String getDevAppUUID(long applicationId) throws DataAccessException {
		// The app UUID comes from the same lookup that submitToMarketplace uses.
		return MarketplaceAppsUtil.getAppUUID(applicationId);
	}

	/**
	 * Get live Marketplace Published App Version.
	 */
	@Override
	public Marketplace_Published_App_Version getLiveMarketplacePublishedAppVersion(long developmentAppId) throws DataAccessException {
		// Callers in a client space reach this through the developer space's bean, as in
		// installAppInClient.
		return MarketplaceAppsUtil.getLiveMarketplacePublishedAppVersion(developmentAppId);
	}

	@Override
	public String installAppInClient(long devSpaceId, long developerAppId) throws Exception {
		// The bean for the developer space is used for the live-version read and for the client
		// record, while the install and local lookups run in the current (client) space.
		CustomAppBean devCustomAppBean = CustomAppBeanUtil.getCustomAppBean(String.valueOf(devSpaceId));
		Marketplace_Published_App_Version marketplacePublishedAppVersion = devCustomAppBean.getLiveMarketplacePublishedAppVersion(developerAppId);
		// The live version's deployment app version id decides which version is installed and is
		// also stored as the client's installed version.
		Long targetVersionId = marketplacePublishedAppVersion.getDeploymentAppVersionId();
		ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
		// The install must run before getApplicationId below, because that lookup resolves the app
		// by the link name it now has in this space.
		clientSCBean.installAppInClientAccount(devSpaceId, targetVersionId); 
		String prodAppLinkName  = getProdAppLinkName(developerAppId,String.valueOf(devSpaceId));
		long clientAppId = AppCreatorUtil.getZohoCreatorBean().getApplicationId(prodAppLinkName);
		// The local record stores the live version's release number, so it matches the version
		// just installed.
		InstalledAppsUtil.addInstalledMarketplaceApp(clientAppId,marketplacePublishedAppVersion.getReleaseNo());
		// The current space id is recorded as the client in the developer space.
		devCustomAppBean.addMarketplaceAppInstalledClients(developerAppId,AppCreatorUtil.getZohoSpaceId(),targetVersionId);
		return prodAppLinkName;
	}

	/**
	 * Reads the development app's link name in the developer space, then maps it to the production
	 * link name through that space's ServiceCreatorBeanST.
	 */
	private String getProdAppLinkName(Long developerAppId, String devSpaceId) throws Exception {
		ServiceCreatorBean devSCBeanST = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST",devSpaceId);
		String developmentAppLinkName = AppCreatorUtil.getZohoCreatorBeanST(devSpaceId).getApplicationLinkName(developerAppId);
		return devSCBeanST.getProductionAppLinkName(developmentAppLinkName);
	}

	@Override
	public void addMarketplaceAppInstalledClients(long developerAppId, long clientSpaceId, long deploymentAppVersionID) throws DataAccessException {
		// The add and update methods below delegate directly to MarketplaceAppsUtil with the same
		// arguments.
		MarketplaceAppsUtil.addMarketplaceAppInstalledClients(developerAppId,clientSpaceId,deploymentAppVersionID);
	}

	@Override
	public void updateMarketplaceAppInstalledClients(long developerAppId, long clientSpaceId, long deploymentAppVersionID) throws Exception{
		MarketplaceAppsUtil.updateMarketplaceAppInstalledClients(developerAppId,clientSpaceId,deploymentAppVersionID);
	}

	@Override
	public Marketplace_Published_App_Version getMarketplacePublishedAppVersion(long deploymentAppVersionId) throws Exception {
		// The row is looked up by deployment app version id, not by application id.
		return MarketplaceAppsUtil.getMarketplacePublishedAppVersion(deploymentAppVersionId);
	}

	/**
	 * Get the live or approved Marketplace_Published_App_Versions from the given Package Id onwards,
	 * sorted oldest first.
	 */
	@Override
	public DataObject getMarketplaceVersionsAbovePackage(long developerAppId, long deploymentPackageId) throws Exception {
		// The sort is on Deployment_Package.CREATED_DATETIME ascending, so rows follow package
		// creation order rather than release number or id order.
		SelectQuery selectQuery = getMarketplacePackageBaseQuery(developerAppId);
		selectQuery.addSortColumn(new SortColumn(Column.getColumn(
			"Deployment_Package","CREATED_DATETIME"),true
		));
		// The bound is the given package's creation timestamp, so the range is set by when
		// packages were created, not by package ids.
		Criteria greaterEqualCreatedTime = ZCCriteria.get(
				Column.getColumn("Deployment_Package","CREATED_DATETIME"),
				getDepPkgCreatedDateTime(deploymentPackageId),
				4
		);
		// The new condition is ANDed onto the base criteria, because setCriteria with this
		// condition alone would drop the app id and status filters.
		selectQuery.setCriteria(selectQuery.getCriteria().and(greaterEqualCreatedTime));
		return DataAccess.get(selectQuery);
	}

	
	/**
	 * Get the live or approved Marketplace_Published_App_Versions up to the given Package Id,
	 * sorted oldest first.
	 */
	@Override
	public DataObject getMarketplaceVersionsBelowPackage(long developerAppId,long deploymentPackageId) throws Exception {
		// This mirrors getMarketplaceVersionsAbovePackage and differs only in the comparison
		// passed with the timestamp.
		SelectQuery selectQuery = getMarketplacePackageBaseQuery(developerAppId);
		selectQuery.addSortColumn(new SortColumn(Column.getColumn(
			"Deployment_Package","CREATED_DATETIME"),true
		));
		Criteria lessEqualCreatedTime = ZCCriteria.get(
			Column.getColumn("Deployment_Package","CREATED_DATETIME"),
			getDepPkgCreatedDateTime(deploymentPackageId),
			6
		);
		// The condition is ANDed for the same reason: it keeps the base query's app id and
		// LIVE/APPROVED filters.
		selectQuery.setCriteria(selectQuery.getCriteria().and(lessEqualCreatedTime));
		return DataAccess.get(selectQuery);
	}


	/**
	 * Reads one package's creation time through the per-space persistence. The
	 * DEPLOYMENT_PACKAGE_ID column is selected with it so the row can be built.
	 */
	private long getDepPkgCreatedDateTime(long deploymentPackageId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Deployment_Package"));
		selectQuery.addSelectColumns(Arrays.asList(
			Column.getColumn("Deployment_Package","DEPLOYMENT_PACKAGE_ID"),
			Column.getColumn("Deployment_Package","CREATED_DATETIME")
		));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(
			"Deployment_Package","DEPLOYMENT_PACKAGE_ID"),deploymentPackageId,0
		));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
		return dataObject.getRow("Deployment_Package").getLong("CREATED_DATETIME");
	}

	/**
	 * Builds the shared query: it joins Marketplace_Published_App_Version to
	 * Deployment_App_Version and then to Deployment_Package, and filters by app id and review
	 * status. It adds no sort, so each caller adds its own sort and creation-time bound.
	 */
	private SelectQuery getMarketplacePackageBaseQuery(long developerAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumns(Arrays.asList(	
			Column.getColumn("Marketplace_Published_App_Version","DEPLOYMENT_APP_VERSION_ID"),
			Column.getColumn("Marketplace_Published_App_Version","RELEASE_NO")
		));	
		selectQuery.addSelectColumns(Arrays.asList(
			Column.getColumn("Deployment_Package","DEPLOYMENT_PACKAGE_ID"),
			Column.getColumn("Deployment_Package","STATUS"),
			Column.getColumn("Deployment_Package","CREATED_DATETIME")
		));
		selectQuery.addSelectColumns(Arrays.asList(
			Column.getColumn("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"),
			Column.getColumn("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID")
		));	
		selectQuery.addJoin(Marketplace_Published_App_Version.getReversedDeploymentAppVersionIdJoin
				(2)
		);
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin
				(2)
		);
		Criteria equalsDevAppId = ZCCriteria.get(
				Column.getColumn("Marketplace_Published_App_Version","APPLICATION_ID"),
				developerAppId,
				0
		);
		// Both LIVE and APPROVED are passed as one array, so a version in either state matches,
		// and INCOMPLETE submissions are left out.
		Criteria isLiveOrApproved = ZCCriteria.get(
				Column.getColumn("Marketplace_Published_App_Version","STATUS"),
				new Integer[] {CustomAppConstants.ReviewStatus.LIVE.getInt(),CustomAppConstants.ReviewStatus.APPROVED.getInt()},
				8
		);
		selectQuery.setCriteria(equalsDevAppId.and(isLiveOrApproved));
		return selectQuery;
	}

	/**
	 * Delete the references of the given installed app ID.
	 */
	@Override
	public void deleteC6InstalledAppRef(long applicationId) throws Exception {
		// The cleanup runs through a handler built for the given installed application id, and all
		// deletion happens in deleteReferences().
		DeleteC6InstalledApp deleteC6InstalledApp = DeleteC6InstalledApp.getInstance(applicationId);
		deleteC6InstalledApp.deleteReferences();
	}
}
