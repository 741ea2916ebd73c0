package com.zoho.creator.customapps.bean;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.creator.customapps.marketplace.handlers.InstallationValidator;
import com.zoho.creator.customapps.marketplace.handlers.version.C6ApprovalHandler;
import com.zoho.creator.customapps.marketplace.util.AppMappingUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.util.DevZoneScheduleUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.entitymodel.appcreator.Installed_Developer_Zone_App;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.Arrays;
import java.util.Map;

/**
 * Marketplace operations for custom apps: submission, review status, client installation and
 * update marking. Most work is passed to the marketplace utility classes.
 */
public class CustomAppBeanImpl implements CustomAppBean{
	/**
	 * Adds the latest deployment version of the app to marketplace as an incomplete version. A new app is submitted to marketplace, otherwise the version is added to the existing submission.
	 * @param developmentAppId Id of the app to submit.
	 * @return The UUID of the app.
	 * @throws Exception If any exception occurs.
	 */
	@Override
	public String submitToMarketplace(long developmentAppId) throws Exception {
		Row deploymentAppVersion = PackageUtil.getLatestDeploymentAppVersionRow(developmentAppId);
		long deploymentAppVersionId = deploymentAppVersion.getLong("DEPLOYMENT_APP_VERSION_ID");
		String versionNo = deploymentAppVersion.getString("VERSION_NO");
		// Read before addMarketplaceVersion inserts the new row, so the new-app decision reflects
		// the state before this call.
		boolean isNewApp = MarketplaceAppsUtil.hasNoSubmission(developmentAppId);
		addMarketplaceVersion(deploymentAppVersionId, developmentAppId);
		String appUUID = MarketplaceAppsUtil.getAppUUID(developmentAppId);
		// A first submission registers the extension under the production app's name and records
		// the public entry. Later submissions only add the deployment version number as a new
		// version of the existing UUID.
		if (isNewApp) {
			Long productionAppId = EnvironmentUtil.getBaseAppID(developmentAppId);
			String displayName = AppCreatorUtil.getAppName(productionAppId);
			MarketplaceAPIUtil.submitExtension(developmentAppId, displayName, appUUID);
			addPublicDBEntry(appUUID, developmentAppId);
		}
		else {
			MarketplaceAPIUtil.addVersion(developmentAppId, appUUID, versionNo, "");
		}
		return appUUID;
	}

	/**
	 * Inserts a new marketplace version row with INCOMPLETE review status, stamped with the
	 * current user and time.
	 */
	private void addMarketplaceVersion(long deploymentAppVersionId, long appId) throws DataAccessException {
		// The release number is predicted before the row exists, so it is based on the versions
		// already stored.
		String releaseNo = MarketplaceAppsUtil.predictReleaseNo(appId);
		int reviewStatus = CustomAppConstants.ReviewStatus.INCOMPLETE.getInt();
		// The current user's zuid is resolved to an account user id before being stored on the
		// row.
		long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
		long currentTimeMillis = System.currentTimeMillis();

		Row mpPublishedVersion = MarketplaceAppsUtil.getMarketplacePublishedAppVersionNewRow(deploymentAppVersionId, appId, releaseNo, reviewStatus, loginUserId, currentTimeMillis);
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(mpPublishedVersion);
		ZohoCreatorUtil.getPersistence().add(dataObject);
	}

	/**
	 * Links the UUID to the current account and to the creator user of the current Zoho space.
	 */
	private void addPublicDBEntry(String appUUID, long appId) throws DataAccessException {
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        
        Long zcAccountId = pmmb.getZCAccountID();
        Long developerSpaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
				    
		MarketplaceAppsUtil.addMarketplacePublishedAppRow(zcAccountId, appUUID, developerSpaceIdCreatorUserId, appId);
	}
	
	/**
	 * Approves the marketplace release version.
	 * @param appId Id of the app to approve the version.
	 * @param releaseVersion Marketplace version to approve.
	 * @throws Exception if any exception occurs.
	 */
	@Override
	public void approveMarketplaceVersion(long appId, String releaseVersion) 
			throws Exception {
		C6ApprovalHandler c6ApprovalHandler = C6ApprovalHandler.getInstance(appId, releaseVersion);
		c6ApprovalHandler.handle();
	}
	
	/**
	 * To get the draft version details of an app
	 * @param developmentAppId Id of the app to get the draft version details
	 * @throws DataAccessException If any exception occurs.
	 */
	@Override
	public DataObject getDraftMarketplaceVersion(long developmentAppId) throws DataAccessException {
		
		// Drafts cover several review statuses, so this may return more than one version row.
		return MarketplaceAppsUtil.getVersionDetailsByReviewStatus(developmentAppId, CustomAppConstants.ReviewStatus.draftValues());
	}
	
	/**
	 * To get the details of the Under Review version details of an app
	 * @param developmentAppId Id of the app to get the Under Review version details
	 * @throws DataAccessException If any exception occurs.
	 */
	@Override
	public DataObject getUnderReviewMarketplaceVersion(long developmentAppId) throws DataAccessException {
		
		return MarketplaceAppsUtil.getVersionDetailsByReviewStatus(developmentAppId, CustomAppConstants.ReviewStatus.UNDER_REVIEW);
	}
	
	/**
	 * Adds mandatory update details in Installed_Developer_Zone_App and adds schedule to change the status when the update expires.
	 * If version update is normal it updates as "Has Update";
	 * @param developerAppId
	 * @param deprecatedPackageId
	 * @param expiryDate
	 * @throws Exception
	 */
	@Override
	public void markSuitableUpdateInClient(long developerAppId, long deprecatedPackageId, long expiryDate) 
			throws Exception{
		DataObject dataObject = getInstalledDeveloperZoneApp(developerAppId);
		// The developer app must be installed in this space, so that the joined query yields a
		// row.
		Row row = dataObject.getRow("Installed_Developer_Zone_App");
		// A mandatory update is sticky. Once set, later calls leave both the status and the expiry
		// untouched, even for a different deprecated package.
		boolean clientAlreadyHasMandatoryUpdate = row.getInt("UPDATE_STATUS") == CustomAppConstants.UpdateStatus.HAS_MANDATORY_UPDATE.getInt();
		
		if(clientAlreadyHasMandatoryUpdate) {
			// don't change once mandatory update is set
			return;
		}
		long clientVersionPackageId = dataObject.getRow("Installed_Package").getLong("DEPLOYMENT_PACKAGE_ID");
		// Only a client on exactly the deprecated package gets a mandatory update. Every other
		// client is marked as having a normal update.
		boolean isClientInDeprecatedVersion = clientVersionPackageId == deprecatedPackageId;
		if(isClientInDeprecatedVersion) {
			row.set("UPDATE_STATUS", CustomAppConstants.UpdateStatus.HAS_MANDATORY_UPDATE.getInt());
			row.set("EXPIRY_DATE", expiryDate);
			long installedAppId = row.getLong("APPLICATION_ID");
			// Schedules the installed app to be disabled at expiryDate, so the mandatory update is
			// enforced after it expires.
			DevZoneScheduleUtil.upsertInstalledAppChangeStatusTask(installedAppId, DevZoneConstants.DevZoneInstalledAppChangeStatusTaskType.MANDATORY_UPDATE_EXPIRY.getType(), expiryDate, DataModelConstants.WebApplicationStatus.DISABLE);
		}
		else {
			row.set("UPDATE_STATUS", CustomAppConstants.UpdateStatus.HAS_UPDATE.getInt());
		}
		// Both branches change the same row, so one update persists either outcome.
		dataObject.updateRow(row);
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Sets developer installed app(in client) update status as "Has Update".
	 * @param developerAppId Id of the development app
	 * @throws DataAccessException
	 */
	@Override
	public void markNormalUpdateInClient(long developerAppId) throws DataAccessException {
		DataObject dataObject = getInstalledDeveloperZoneApp(developerAppId);
		Row row = dataObject.getRow("Installed_Developer_Zone_App");
		row.set("UPDATE_STATUS", CustomAppConstants.UpdateStatus.HAS_UPDATE.getInt());
		dataObject.updateRow(row);
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}
	
	private DataObject getInstalledDeveloperZoneApp(long developerAppId) 
			throws DataAccessException {
		// Inner joins tie each installed developer zone app to its installed application and
		// installed package. Apps without both are not returned.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Developer_Zone_App"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Installed_Developer_Zone_App", "APPLICATION_ID"),
				Column.getColumn("Installed_Developer_Zone_App", "UPDATE_STATUS"),
				Column.getColumn("Installed_Developer_Zone_App", "EXPIRY_DATE"),
				Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"),
				Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"),
				Column.getColumn("Installed_Application", "APPLICATION_ID")
				));
		// 2: inner join
		selectQuery.addJoin(Installed_Developer_Zone_App.getReversedApplicationIdJoin(2));
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
		
		// 0: equal
		selectQuery.setCriteria(ZCCriteria.get(
				Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"), developerAppId, 0));
		
		return DataAccess.get(selectQuery);
	}
	
	/**
	 * Validates the installation of the app. If validation fails, throws exception
	 * @param developerAppId Id of the development app
	 * @param devSpaceId Id of the developer space where installed app exists(as developer installed app)
	 * @throws Exception If any exception occurs.
	 */
	@Override
	public void validateInstallation(long developerAppId, long devSpaceId) throws Exception {
		InstallationValidator validator = InstallationValidator.getInstance(developerAppId, devSpaceId);
		validator.validate();
	}
	
	@Override
	public void skipPricingAndValidate(long developerAppId, long devSpaceId) throws Exception {
		InstallationValidator validator = InstallationValidator.getInstance(developerAppId, devSpaceId);
		validator.skipPricingAndValidate();
	}
	
	@Override
	public void validateAdminToolInstallation(long developerAppId, long devSpaceId) throws Exception {
		InstallationValidator validator = InstallationValidator.getInstance(developerAppId, devSpaceId);
		validator.validateAdminToolInstallation();
	}
	
	/**
	 * Get the developer app's UUID.
	 * @param applicationId Id of the app to get UUID.
	 * @return The UUID of the app.
	 * @throws DataAccessException If any exception occurs.
	 */
	@Override
	public String getDevAppUUID(long applicationId) throws DataAccessException {
		return MarketplaceAppsUtil.getAppUUID(applicationId);
	}
	
	/**
	 * Get the live marketplace published app version.
	 * @param developmentAppId Id of the app to get the published version details.
	 * @return Marketplace_Published_App_Version object with published version details
	 * @throws DataAccessException If any exception occurs.
	 */
	@Override
	public Marketplace_Published_App_Version getLiveMarketplacePublishedAppVersion(long developmentAppId) throws DataAccessException {
		return MarketplaceAppsUtil.getLiveMarketplacePublishedAppVersion(developmentAppId);
	}
	
	/**
	 * Get the version id of the specified review status
	 * @param developmentAppId Id of the app to get the published version details.
	 * @param reviewStatus status of the version
	 * @return version id of the version with provided Review status
	 * @throws DataAccessException If any exception occurs.
	 */
	@Override
	public long getVersionIdByReviewStatus(long developmentAppId, CustomAppConstants.ReviewStatus reviewStatus)
			throws DataAccessException {
		
		return MarketplaceAppsUtil.getVersionIdByReviewStatus(developmentAppId, reviewStatus);
	}
	

	/**
	 * Installs the live (or under-review) version of the developer app in the client account through the production account instance.
	 * The version is mapped to the production app unless the developer space is a gallery app account.
	 * @param devSpaceId Id of the scope where installation is triggered(in development mode.)
	 * @param developerAppId Id of the application in development mode
	 * @param loginUserZUID Zuid of the user who triggers installation
	 * @param testUnderReviewVersion Flag to test under-review. If "true", under-review version is installed.
	 * @return link name of the installed app
	 * @throws Exception If any exception occurs.
	 */
	@Override
	public String installAppInClient(long devSpaceId, long developerAppId, long loginUserZUID,
			boolean testUnderReviewVersion) throws Exception {
		
		// The developer space id is passed as a string to the bean lookups below.
		String devSpaceIdStr = String.valueOf(devSpaceId);
		CustomAppBean devCustomAppBean = CustomAppBeanUtil.getCustomAppBean(devSpaceIdStr);
		
		// The version is looked up through the developer space's bean. The flag chooses the
		// under-review version for testing, otherwise the live one.
		Long targetVersionId = devCustomAppBean.getVersionIdByReviewStatus(developerAppId, 
				testUnderReviewVersion ? CustomAppConstants.ReviewStatus.UNDER_REVIEW : CustomAppConstants.ReviewStatus.LIVE);
		ServiceCreatorBean clientSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean");
		
		// The install always targets the production environment of the client account.
		clientSCBean.installAppInClientAccount(devSpaceId, targetVersionId, loginUserZUID, EnvironmentUtil.EnvironmentType.PRODUCTION);
		//app installed successfully at this point.(prod account)
		
		String prodAppLinkName = getProdAppLinkName(developerAppId, devSpaceIdStr);
		// Gallery app accounts get no version mapping. Every other account records which version
		// the production app was installed from.
		if (!DeveloperUtil.isGalleryAppAccount(devSpaceIdStr)) {
			AppMappingUtil.addVersionMapping(devSpaceIdStr, developerAppId, targetVersionId, prodAppLinkName);
		}
		
		return prodAppLinkName;
	}
	
	/**
	 * Installs the prod app in client
	 * @param appInstallBean contains the details for installing dev space app in client space(client development space and client space)
	 * @return Returns prod app link name of installed app
	 * @throws Exception if any error occurs 
	 */
	@Override
	public String installAppInClient(AppInstallBean appInstallBean) throws Exception {
		long devSpaceId = appInstallBean.getDevSpaceId();
		long clientScopeId = AppCreatorUtil.getZohoSpaceId();
		String prodAppLinkName = appInstallBean.getProdAppLinkName();
		long loginUserZUID = appInstallBean.getLoginUserZUID();
		ZohoCreatorBean devZCBeanST = AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(devSpaceId));
		long prodAppId = devZCBeanST.getApplicationId(prodAppLinkName);
		long developmentAppId = devZCBeanST.getDevelopmentAppId(prodAppId);
		// Passing false always installs the live version, never the under-review one.
		String installedAppLinkName = installAppInClient(devSpaceId, developmentAppId, loginUserZUID, false);
		long installedAppId = MetaManagerBeanImpl.getInstance().getApplicationId(installedAppLinkName);
		Map<Integer, String> appProperties = appInstallBean.getAppProperties();
		// Properties are stored against the current Zoho space as client scope and the newly
		// installed app's id.
		for (Map.Entry<Integer, String> entry : appProperties.entrySet()) {
			ApplicationProperties.addOrUpdateAppProperty(clientScopeId, installedAppId, entry.getKey(), entry.getValue());
		}
		
		// Runs after the properties are stored, so the post-install handler can see them. It is
		// called by the production link name given in the bean.
		if(appInstallBean.isExecuteHandler()) {
			ServiceCreatorBean clientSCBean = DevZonePersistenceUtil.getServiceCreatorBean();
			clientSCBean.callServiceAppFunction(clientScopeId, prodAppLinkName, "handlers", "postInstallHandler", appInstallBean.getHandlerParams());
		}
		return installedAppLinkName;
	}
	
	/**
	 * Maps the development app id to its link name in the developer space, then to the matching
	 * production link name.
	 */
	private String getProdAppLinkName(Long developerAppId, String devSpaceId) throws Exception {
		ServiceCreatorBean devSCBeanST = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST", devSpaceId);
		String developmentAppLinkName = AppCreatorUtil.getZohoCreatorBeanST(devSpaceId).getApplicationLinkName(developerAppId);
		return devSCBeanST.getProductionAppLinkName(developmentAppLinkName);
	}
	
	/**
	 * Function to add mapping of mapping devAppID, clientSpaceID, depAppVersionID for an installed App Version
	 * @param developerAppId Id of the developer app
	 * @param clientSpaceId Id of the client space
	 * @param deploymentAppVersionId Installed deployment_app_version_id
	 * @throws DataAccessException 
	 */
	@Override
	public void mapClientToVersion(long developerAppId, long clientSpaceId, long deploymentAppVersionId) throws DataAccessException {
		DataObject dataObject = DataAccess.constructDataObject();
		// Always adds a new mapping row. An existing client mapping is changed through
		// updateMappedClientVersion instead.
		MarketplaceAppsUtil.addMarketplaceAppInstalledClientsRow(dataObject, developerAppId, clientSpaceId, deploymentAppVersionId);
		ZohoCreatorUtil.getPersistence().add(dataObject);
	}

	/**
	 * Function to update deployment_app_version_id for a given devAppId and clientSpaceId
	 * @param developerAppId Id of the developer app
	 * @param clientSpaceId Id of the client space
	 * @param deploymentAppVersionId Deployment_app_version_id that is to be updated
	 * @throws Exception
	 */
	@Override
	public void updateMappedClientVersion(long developerAppId, long clientSpaceId, long deploymentAppVersionId) 
			throws Exception {
		MarketplaceAppsUtil.updateMappedClientVersion(developerAppId, clientSpaceId, deploymentAppVersionId);
	}

	@Override
	public Marketplace_Published_App_Version getMarketplacePublishedAppVersion(long deploymentAppVersionId)
			throws Exception {
		return MarketplaceAppsUtil.getMarketplacePublishedAppVersion(deploymentAppVersionId);
	}
	
	/**
	 * Get all the live or approved marketplace published versions whose deployment package was created at or after the given package.
	 * @param developerAppId Id of the development app
	 * @param deploymentPackageId Id of the package from which available versions are to be retrieved
	 * @return Returns the marketplace versions created at or after the specified package
	 * @throws Exception If any exception occurs.
	 */
	@Override
	public DataObject getMarketplaceVersionsAbovePackage(long developerAppId, long deploymentPackageId) throws Exception {
		SelectQuery selectQuery = getMarketplacePackageBaseQuery(developerAppId);
		
		// Ascending by creation time, so the oldest qualifying package comes first.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), true));
		// 4: greater or equal
		Criteria greaterEqualCreatedTime = ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), getDepPkgCreatedDateTime(deploymentPackageId), 4);
		// Narrows the base filter of app id and live or approved status; it does not replace it.
		selectQuery.setCriteria(selectQuery.getCriteria().and(greaterEqualCreatedTime));
		//packages released later than the installed package are considered
		return DataAccess.get(selectQuery);
	}

	/**
	 * Get all the live or approved marketplace published versions whose deployment package was created at or before the given package.
	 * @param developerAppId Id of the development app
	 * @param deploymentPackageId Id of the package from which available versions are to be retrieved, this is client's installed version.
	 * @return Returns the marketplace versions created at or before the specified package
	 * @throws Exception If any exception occurs.
	 */
	@Override
	public DataObject getMarketplaceVersionsBelowPackage(long developerAppId, long deploymentPackageId) throws Exception {
		SelectQuery selectQuery = getMarketplacePackageBaseQuery(developerAppId);
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), true));
		// 6: less or equal
		Criteria lessEqualCreatedTime = ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), getDepPkgCreatedDateTime(deploymentPackageId), 6);
		selectQuery.setCriteria(selectQuery.getCriteria().and(lessEqualCreatedTime));
		//packages released prior to the installed package are considered
		return DataAccess.get(selectQuery);
	}

	/**
	 * Fetches only the creation time of the given package, used as the comparison point for the
	 * version range queries.
	 */
	private long getDepPkgCreatedDateTime(long deploymentPackageId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Deployment_Package"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				Column.getColumn("Deployment_Package", "CREATED_DATETIME")
				));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageId, 0));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
		// The package id must exist, otherwise no Deployment_Package row is present to read.
		return dataObject.getRow("Deployment_Package").getLong("CREATED_DATETIME");
	}
	
	
	/**
	 * Get the base query for the live or approved marketplace versions of an app along with their deployment packages.
	 * @param developerAppId Id of the application whose published versions details are to be retrieved
	 * @return the select query for retrieving the live or approved versions.
	 * @throws DataAccessException If any exception occurs.
	 */
	private SelectQuery getMarketplacePackageBaseQuery(long developerAppId) 
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO")
		));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				Column.getColumn("Deployment_Package", "STATUS"),
				Column.getColumn("Deployment_Package", "CREATED_DATETIME")
		));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				Column.getColumn("Deployment_App_Version", "VERSION_NO"),
				Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID")
		));
        // Inner joins, so only published versions with both a deployment app version and a
        // deployment package are included.
        selectQuery.addJoin(Marketplace_Published_App_Version.getReversedDeploymentAppVersionIdJoin(2));
        selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		
        Criteria equalsDevAppId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), 
        		developerAppId, 0);
        
        // 8: in
        Criteria isLiveOrApproved = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), 
        		new Integer[]{CustomAppConstants.ReviewStatus.LIVE.getInt(), CustomAppConstants.ReviewStatus.APPROVED.getInt()}, 8);
        selectQuery.setCriteria(equalsDevAppId.and(isLiveOrApproved));
        
		return selectQuery;
    }
	
	/**
	 * Deletes the installed app entries if a client uninstalls a C6 app.
	 * @param applicationId Id of the installed client application.
	 * @throws Exception if any exception occurs.
	 */
	@Override
	public void deleteC6InstalledAppRef(long applicationId) 
			throws Exception {
		DeleteC6InstalledApp deleteC6InstalledApp = DeleteC6InstalledApp.getInstance(applicationId);
		deleteC6InstalledApp.deleteReferences();
	}
	
	@Override
	public String getMarketplaceApprovedReleaseNo(long developmentAppId, PackageConstants.DeploymentPackageStatus[] deploymentPackageStatus,
			Boolean isLatest) throws DataAccessException {
		return MarketplaceAppsUtil.getMarketplaceApprovedReleaseNo(developmentAppId,
				deploymentPackageStatus, isLatest);
	}


}
