/*
 * REST handler for an account's installed applications: it lists and counts them, returns one
 * app's details, installs a developer-zone app from a digest (POST) and moves an installed app to
 * a target version (PUT). The list and the count both start from one shared base query, which
 * joins WebApplication to the package and installed-application tables. The list then fetches
 * subscription, license and release data in batches for all rows at once and reads them back per
 * row. An update first runs validateUpdate, which checks permissions, stage deployment and
 * in-progress installs, and only then calls the client install bean.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DomainUtil;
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
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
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
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.v2.util.PackageUtil;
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
	private static final String TARGET_VERSION_ID = "target_version_id";
	private static final String TARGET_ENVIRONMENT = "target_env";
	private static final String HAS_ENVIRONMENTS = "has_environments";

	/*
	 * Get an installed application with app id
	 * 
	 * Method : GET
	 */
	public static ResourceObject getInstalledApplication(ICRESTUri restURI, Long applicationId) throws Exception {
		// Loads the installed app by id and returns its details with both flags set true; no
		// paging or filtering applies here.
		InstalledCustomApp installedCustomApp = InstalledCustomApp.getInstance(applicationId);
		return new DefaultResourceObject(installedCustomApp.getDetails(true, true));
	}

	/*
	 * Get all installed applications
	 * 
	 * Method : GET
	 */
	public static List<ResourceObject> getInstalledApplications(Integer pageStartIndex, Integer perPage) throws Exception {

		List<ResourceObject> results = new ArrayList<>();

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// Package statuses counted as Marketplace installs; a package-installed app whose status
		// is not in this list gets no subscription unless its developer space is a gallery app
		// account.
		List<String> marketplacePackageStatus = Arrays.asList("Waiting for Approval", "Published to Marketplace", "Published to Marketplace C4", "Waiting for Approval C4");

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
		// Paging is applied only when both values are given; otherwise every matching app is
		// returned.
		if(pageStartIndex != null && perPage != null) {
			// The page size is clamped to 1..50: perPage 0 gives 1, perPage 200 gives 50, perPage
			// 20 stays 20.
			selectQuery.setRange(new Range(pageStartIndex, Math.min(Math.max(1, perPage), 50)));            //permissible minimum 1 limit can be given
		}
		// The admin app filter is applied after the columns and range are set, so it works on the
		// finished query.
		selectQuery = AppCreatorUtil.applyAppFilterIfAppAdmin(selectQuery);
		DataObject dataObject = DataAccess.get(selectQuery);
		// Subscription, license and release data are fetched once for all rows here, so the loop
		// below only does map lookups for them.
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
			// A WebApplication row matches either an Installed_Application row or an
			// Installed_Packages row, following the two branches of the base query criteria; the
			// branch chosen below decides where subscription and version come from.
			Row installedApplicationRow = dataObject.getRow("Installed_Application", webAppRow);
			long appId = webAppRow.getLong("APPLICATION_ID");

			Integer subscription = null;
			String versionNo;
			if (installedApplicationRow != null) {
				long devAppId = installedApplicationRow.getLong("DEVELOPER_APPLICATION_ID");
				// Apps not from a private share look up a subscription by developer app id and
				// default to FREE; private-share apps use the per-developer license map instead,
				// which gives null when no entry exists.
				if (!Objects.equals(installedApplicationRow.getInt("INSTALLATION_SOURCE"), EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())) {
					subscription = devAppIdVsSubscription.getOrDefault(devAppId, ExtensionConstants.ExtensionStatus.FREE.getIntValue());
				}
				else {
					subscription = devAppIdVsLicense.get(devAppId);
				}

				// A release number from the release map takes precedence over the row's own
				// VERSION_NO.
				versionNo = appIdVsReleaseNo.getOrDefault(appId, installedApplicationRow.getString("VERSION_NO"));
			}
			else {
				Row installedPackagesRow = dataObject.getRow("Installed_Packages", webAppRow);
				Long developerSpaceId = installedPackagesRow.getLong("DEVELOPER_ACCOUNT");
				Long packageId = installedPackagesRow.getLong("PACKAGE_ID");
				// Package-installed apps read their status and version from the developer's
				// package, fetched through that developer space's bean.
				ZCPackage zcPackage = AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(developerSpaceId)).getPackage(packageId);

				boolean isInstalledFromMP = marketplacePackageStatus.contains(zcPackage.getPackageStatus());
				// If neither condition holds, subscription stays null and is written to the JSON
				// as such.
				if (isInstalledFromMP || DeveloperUtil.isGalleryAppAccount(String.valueOf(developerSpaceId))) {
					subscription = packageIdVsSubscription.getOrDefault(packageId, ExtensionConstants.ExtensionStatus.FREE.getIntValue());
				}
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
			// True only when environments are enabled for the app and its previous-environment app
			// also has an installed-app row.
			result.put(HAS_ENVIRONMENTS, isADLMApp && PackageUtil.getInstalledAppRow(EnvironmentUtil.getPreviousEnvironmentApp(webApplication.getApplicationId())) != null);
			results.add(new DefaultResourceObject(result));
		}
		return results;
	}

	public static long getInstalledApplicationsCount() throws DataAccessException, MissingMetaObjectException {
		// Counts the rows of the base query with no range and without the admin app filter used by
		// the list method.
		SelectQuery selectQuery = getInstalledApplicationBaseQuery();
		return DataAccess.get(selectQuery).getRowsAsStream("WebApplication").count();
	}

	private static SelectQuery getInstalledApplicationBaseQuery() throws MissingMetaObjectException {
		// Shared by the list and count methods; both read the WebApplication rows it returns.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addJoin(Installed_Packages.getApplicationIdJoin(1));
		selectQuery.addJoin(Installed_Application.getApplicationIdJoin(1));
		// Reaches the Installed_Package table through the installed package id; the list method
		// selects DEVELOPER_SCOPE from it and the production criterion filters on its
		// ENVIRONMENT_ID.
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(1));

		Criteria c5InstalledAppCriteria = ZCCriteria.get(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"), null, 1);

		// Installed-application matches are limited to the private-share and Marketplace
		// installation sources.
		Criteria c6InstalledAppCriteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), null, 1)
				.and(ZCCriteria.get(new Column("Installed_Application", "INSTALLATION_SOURCE"), new int[] { EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal(), EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal() }, 8));

		Criteria productionPackageCriteria = ZCCriteria.get(new Column("Installed_Package", "ENVIRONMENT_ID"), MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID(), 0);

		// An app qualifies by its Installed_Packages match alone, or by its Installed_Application
		// match together with a package in the production environment; excludable apps are
		// filtered out in every case.
		Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria()
				.and(c5InstalledAppCriteria.or(c6InstalledAppCriteria.and(productionPackageCriteria)));

		selectQuery.setCriteria(criteria);
		// Ordered by WebApplication creation date, with the ascending flag set to false.
		selectQuery.addSortColumn(new SortColumn(new Column("WebApplication", "CREATION_DATE"), false));
		return selectQuery;
	}

	/**
	 * Method to install a store app with digest
	 * Method : POST
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			// This exception is thrown inside the try, so it is caught by the final generic catch
			// and converted through getICRESTException.
			if (!resourceObject.has("digest")) {
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
			String digest = (String) resourceObject.get("digest");
			WebApplicationDTO installedApp = DevZoneApplicationService.installDeveloperZoneApp(digest);
			String appLinkName = installedApp.getAppLinkName();
			String screenName = SpaceUtil.getScreenNameFromZid(DevZoneWorkspaceUtil.getCurrentSpaceId());
			// The live URL is built from the rebranded app server domain, the current space's
			// screen name and the new app's link name.
			String appLiveUrl = "https://" + DomainUtil.getRebrandDomainForKey("creatorappservername") + "/" + screenName + "/" + appLinkName;

			return new WriteResourceObject(uri, installedApp.getAppId()).addCustomProperty("app_live_url", appLiveUrl);
		}
		catch (ApplicationException e) {
			// Application, populate and installation failures keep their own message as the custom
			// error message; any other exception is converted without one.
			throw DevZoneICRESTUtil.getICRESTException(e).setCustomErrorMessage(e.getExceptionMessage());
		}
		catch (PopulateException e) {
			throw DevZoneICRESTUtil.getICRESTException(e).setCustomErrorMessage(e.getExceptionMessage());
		}
		catch (InstallationException e) {
			throw DevZoneICRESTUtil.getICRESTException(e).setCustomErrorMessage(e.getMessage());
		}
		catch (Exception e) {
			throw DevZoneICRESTUtil.getICRESTException(e);
		}
	}

	/**
	 * Method to Sync App Updates
	 * Method : PUT
	 */
	@Override
	public WriteResourceObject update(ICRESTUri uri, String prodAppId, ResourceObject resourceObject) throws ICRESTException {
		try {
			// A prodAppId that is not a number fails here with NumberFormatException and is
			// reported as GENERAL_ERROR by the catch below.
			long devSpaceId = (Long) PackageUtil.getDeveloperAppIdVsSpaceId(Long.parseLong(prodAppId)).getRight();
			long targetAppVersionId = resourceObject.getLong(TARGET_VERSION_ID);
			// When no target environment is given, the update goes to production.
			int targetEnvironment = resourceObject.has(TARGET_ENVIRONMENT)
					? resourceObject.getInt(TARGET_ENVIRONMENT)
					: EnvironmentUtil.EnvironmentType.PRODUCTION.getValue();
			long loginUserZUID = ZohoCreatorUtil.getCurrentZuid();

			// Validation must finish before the install call; it throws an ICRESTException to stop
			// the update.
			validateUpdate(Long.parseLong(prodAppId), targetEnvironment, targetAppVersionId, devSpaceId, loginUserZUID);

			ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			clientSCBean.installAppInClientAccount(devSpaceId, targetAppVersionId, loginUserZUID, EnvironmentUtil.EnvironmentType.getEnvironmentType(targetEnvironment));

			return new WriteResourceObject(uri).addCustomProperty("status", Boolean.TRUE);
		} catch (ICRESTException e) {
			// Rethrown unchanged so codes such as UNAUTHORIZED reach the caller instead of being
			// turned into GENERAL_ERROR.
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in updating app ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	private void validateUpdate(long prodAppId, int targetEnvironment, long targetAppVersionId,
			long devSpaceId, long loginUserZuid) throws Exception {
		long loginUserID = AppCreatorUtil.getCurrentUserId(loginUserZuid);

		// For a stage target, permission is checked on the stage app, and both the stage and
		// production apps must be free of a blocking install.
		if (targetEnvironment == EnvironmentUtil.EnvironmentType.STAGE.getValue()) {

			long stageAppId = EnvironmentUtil.getPreviousEnvironmentApp(prodAppId);
			validatePermission(devSpaceId, stageAppId, targetEnvironment, loginUserID);
			ensureNoUpdateInProgress(stageAppId);
			ensureNoUpdateInProgress(prodAppId);
		}
		else {

			// For any other target, permission is checked on the production app itself; if
			// environments are enabled, the target version must already be deployed in stage and
			// the stage app must be idle.
			validatePermission(devSpaceId, prodAppId, targetEnvironment, loginUserID);
			boolean isADLMApp = EnvironmentUtil.isEnvironmentEnabledForApp(prodAppId);
			if (isADLMApp) {
				long stageAppId = EnvironmentUtil.getPreviousEnvironmentApp(prodAppId);
				ensureVersionInstalledInStage(targetAppVersionId, devSpaceId);
				ensureNoUpdateInProgress(stageAppId);
			}
			ensureNoUpdateInProgress(prodAppId);
		}
	}

	private void validatePermission(long devSpaceId, long appId, int environment, long loginUserId)
			throws Exception {
		// A gallery app account is always refused; otherwise the user passes as super admin, as
		// app administrator, or with update permission for that environment.
		if (DeveloperUtil.isGalleryAppAccount(String.valueOf(devSpaceId)) || (!ZohoCreatorUtil.isSuperAdmin() && !AppUserHelperImpl.getInstance().isAdministrator(appId, loginUserId) && !EnvironmentPermissionUtil.is_Update_Permitted_To_Env(appId, loginUserId, environment))) {
			throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
		}
	}

	private void ensureVersionInstalledInStage(long deploymentAppVersionId, long devSpaceId) throws Exception {
		Environment stageEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment();
		// Resolves the deployment package id of the target version inside the developer space's
		// context, with checked exceptions rethrown through the lambda wrapper.
		long deploymentPkgId = (Long) MangoBean.newBiter(String.valueOf(devSpaceId)).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> PackageUtil.getDeploymentAppVersionRowFromVersionId(deploymentAppVersionId).getLong("DEPLOYMENT_PACKAGE_ID")));
		// The version counts as present in stage only if its deployment package is among the
		// deployable environment's deployed package ids.
		boolean isInstalledInStage = MetaManagerBeanImpl.getInstance().getInstalledPackagesMeta(stageEnvironment.getEnvironmnetID()).getDeployedPackageIds().contains(deploymentPkgId);
		if (!isInstalledInStage) {
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	private void ensureNoUpdateInProgress(long appId) throws Exception {
		// Rejects the update when the app's current installation progress value is a blocking
		// status.
		boolean isUpdateInProgress = EnvironmentUtil.ProgressInfo.isBlockingStatus(EnvironmentUtil.getInstallationAppProgress(appId).getValue());
		if (isUpdateInProgress) {
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

}
