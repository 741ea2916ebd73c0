/*
 * Answers DevZone lifecycle questions for a space or an app: whether production is disabled for an
 * account, what deployment status and version rows exist, whether an app may be published onward,
 * and which C6-managed apps sit in C5 packages. Most methods hand off to sandbox, package,
 * marketplace and private-share helpers, and keep only the decision logic around those calls.
 * canPublishToEnvironment runs a pending-publish check, then per-app-type checks, and either
 * throws or returns false depending on its flag. clearStageAppInstalledPackageEntries deletes
 * Installed_Package rows directly through the persistence layer.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DevZoneADLMUtil {

	private DevZoneADLMUtil() {
	}

	private static final Logger LOGGER = Logger.getLogger(DevZoneADLMUtil.class.getName());
	
	/**
	 * Returns true if the checking space is production disabled account.
	 *
	 */
	public static boolean isProductionEnvironmentDisabledAccount(Long spaceId) {
		// Any exception from the account lookups is logged and yields false, so an account that
		// cannot be checked is treated as having production enabled.
		try {
			// non devzone accounts are never production disabled
			if(!DevZoneWorkspaceUtil.isDevZoneAccount(spaceId)) {
				return false;
			}
			
			// The result is true only for a DevZone account that is neither a Creator solutions
			// developer nor a C6 solution developer account; either flag being true keeps
			// production enabled.
			boolean isSolutionDeveloperAccount = PlatformUtil.isCreatorSolutionsDeveloperAccount(spaceId) || DevZoneWorkspaceUtil.isC6SolutionDeveloperAccount(spaceId);
			return !(isSolutionDeveloperAccount);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception in isProductionEnvironmentDisabledAccount\n", exception);
			return false;
		}
	}

	public static JSONObject getAppDeploymentStatusResponse(long scopeId, String appLinkName) throws Exception{
		// The sandbox bean is resolved per scope, and the status is always requested for the
		// production environment's link name, whatever environment the caller works in.
		return DevZonePersistenceUtil.getSandboxBeanST(scopeId).getPublishStatusResponse(appLinkName, EnvironmentUtil.EnvironmentType.PRODUCTION.getEnvLinkName());
	}

	public static Iterator<Row> getDeploymentAppVersionRowsByPackageCreationTimeFrame(long scopeId, long devAppId, long startPackageCreationTime, long endPackageCreationTime, boolean isAsc) throws Exception{
		// Both time bounds and the isAsc flag are passed unchanged to the scope's sandbox bean.
		return DevZonePersistenceUtil.getSandboxBeanST(scopeId).getDeploymentAppVersionRowsByPackageCreationTimeFrame(devAppId, startPackageCreationTime, endPackageCreationTime, isAsc);
	}
	
	/**
	 * This returns true if the passed app could be published to higher environment. Also particular
	 * appType can have additional checks and throw an ICRESTException with appropriate code.
	 *
	 */
	public static boolean canPublishToEnvironment(String prodAppLinkName, boolean throwICRESTException) throws Exception {
		// The production link name is mapped back to its development app, and the app one
		// environment above it is then checked for a publish already in progress.
		long devAppId = EnvironmentUtil.getDevAppIdFromProdAppLinkName(prodAppLinkName);
		long stageAppId = EnvironmentUtil.getNextEnvironmentApp(devAppId);
		if (PackageUtil.isAppInPendingPublishStatus(new Long[] { stageAppId })) {
			// This 566 error is thrown whatever throwICRESTException says; only the app-type
			// checks below honour that flag.
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorCode("566").setCustomErrorMessage("The selected app is already being published");
		}

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(devAppId);
        ApplicationMeta.DevZoneAppType devZoneAppType = zcApp.getDevZoneAppType();
		ICRESTException icrestException = null;
		// Apps with no DevZone app type have no extra checks, so they can always be published once
		// the pending check has passed.
		if(devZoneAppType == null) {
		    return true;
        }
		// Arrow cases do not fall through, and app types without a case leave icrestException
		// null, so those apps return true.
		switch (devZoneAppType){
			case MARKET_PLACE_APP -> {
				// check for already review pending app version
				if (MarketplaceAppsUtil.hasVersionUnderReview(devAppId)) {
					// The error data names the app and gives the VERSION_NO of the version already
					// under review, read from its deployment app version row.
					Row pendingMPVersionRow = PackageUtil.getDeploymentAppVersionRowFromVersionId(MarketplaceAppsUtil.getUnderReviewVersionId(devAppId));
					String pendingMPAppVersionNo = (String) pendingMPVersionRow.getString("VERSION_NO");
					icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("1201")
							.setCustomErrorMessage("The app you have selected is currently under marketplace review. Please try publishing once the existing review is completed.")
							.addCustomData("marketPlaceAppName", zcApp.getApplicationName()).addCustomData("pendingMarketPlaceVersion", pendingMPAppVersionNo);
				}
			}
			case PRIVATE_SHARE_APP -> {
				// check for eligible client versions for mandatory update
				boolean requireMandatoryUpdateForPrivateShareClients = !PrivateShareUtil.getEligibleClientIdsForMandatoryDeployment(devAppId).isEmpty();
				if (requireMandatoryUpdateForPrivateShareClients) {
					// Permission is checked on the production app id, looked up by link name, for
					// the logged-in user. The result is carried in the error data and does not
					// change the outcome.
					long prodAppId = mmb.getApplication(prodAppLinkName).getApplicationId();
					boolean hasClientPublishPermission = DevZonePermissionUtil.hasPrivateShareClientPublishPermission(prodAppId, DevZoneUserUtil.getLoginUserId());

					icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("1202")
							.addCustomData("appid", String.valueOf(devAppId)).addCustomData("has_publish_access", hasClientPublishPermission);
				}
			}
		}
		if (icrestException == null) {
			return true;
		}

		// With the flag off, a blocked app returns false and the built exception is discarded.
		if (throwICRESTException) {
			throw icrestException;
		} else {
			return false;
		}
	}

	// get Set of C6ManagedAppIds inside C5Package
	public static Set<Long> getC6ManagedAppsInC5Package() throws DataAccessException {
		// Union across all developers; because the result is a set, an app id returned for more
		// than one developer appears only once.
		Set<Long> c6ManagedAppsInC5Package = new HashSet<>();

		// get c6managed app ids
		Set<Long> c6ManagedAppIds = PackageUtil.getC6ManagedAppIds(true);

		// group c6ManagedAppIds - <developer_space_id> vs <prod vs stage app ids>
		Map<Long, Map<Long, Long>> developerToManagedAppsMap = DevZoneUtil.groupC6ManagedAppIdsByDeveloper(c6ManagedAppIds);
		// Each developer space is filtered separately, passing that developer's space id as a
		// string together with its prod-to-stage map.
		for (Map.Entry<Long, Map<Long, Long>> entry : developerToManagedAppsMap.entrySet()) {
			long developerSpaceId = entry.getKey();

			// filter c6managed appids which is part of c5package
			c6ManagedAppsInC5Package.addAll(DevZoneUtil.filterC6AppIdsWithC5Package(String.valueOf(developerSpaceId), entry.getValue()));
		}

		return c6ManagedAppsInC5Package;
	}
	
	/**
	 * For each production-to-stage pair, finds the developer app and its space, then reads that
	 * app's deployment package ids through a MangoBean biter built for the developer space. Only
	 * when the stage app has an installed row does it delete the Installed_Package rows that match
	 * those package ids and the deployable environment.
	 */
	public static void clearStageAppInstalledPackageEntries(Map<Long, Long> prodVsStageAppIds) throws MissingMetaObjectException, DataAccessException {
		for(Map.Entry<Long, Long> prodVsStageAppId: prodVsStageAppIds.entrySet()) {
			long prodAppId = prodVsStageAppId.getKey();
			long stageAppId = prodVsStageAppId.getValue();
			long developerAppId = PackageUtil.getDeveloperAppId(prodAppId);
			long developerSpaceId = PackageUtil.getDeveloperScopeId(developerAppId);

			// The package ids are read even when the stage app has no installed row.
			// LuckyLambdas.rethrow lets the lookup, which throws checked exceptions, run inside
			// the bite call.
			List<Long> deploymentPackages = MangoBean.newBiter(String.valueOf(developerSpaceId)).bite(LuckyLambdas.rethrow(()->PackageUtil.getDeploymentPackageIds(developerAppId)));
			Row stageAppRow = PackageUtil.getInstalledAppRow(stageAppId);
			if(stageAppRow != null) {
				Persistence pers = ZohoCreatorUtil.getPersistence();
		    	Environment stageEnv = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment();
				// Both conditions must hold, so installed entries for the same packages in other
				// environments are kept.
				pers.delete(ZCCriteria.get(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackages.toArray(), 8)
							.and(ZCCriteria.get(new Column("Installed_Package", "ENVIRONMENT_ID"), stageEnv.getEnvironmnetID(), 0)));
			}
		}
	}
}
