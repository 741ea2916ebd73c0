/*
 * Serves the REST endpoints under a production app that create its environment apps. fetchAll uses
 * the app dependency data to work out which apps must be imported together with the production
 * app, and returns their link names in a serial import order. create accepts such an order, or
 * just the production app, and checks the caller's rights. It also checks that every listed app
 * lies in the production app's dependency set, then schedules or retries environment creation.
 * Both methods build AppDependencyOrder from the same DependentAppsMetaImpl instance, so the list
 * fetchAll returns passes create's dependency check.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppDependencyOrder;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMetaImpl;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.BidiMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreateEnvironmentAppResource extends ICRESTResourceHandler {
	

	private static final Logger LOGGER = Logger.getLogger(CreateEnvironmentAppResource.class.getName());

	/**
	 * The parent identifier in the URI is the production app link name. Any exception is logged
	 * and reported as GENERAL_ERROR.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			String prodAppLinkName = (String) uri.getParentIdentifier();
			Long prodAppId = MetaManagerBeanImpl.getInstance().getApplicationId(prodAppLinkName);

			DependentAppsMeta dependentAppsMeta = DependentAppsMetaImpl.getInstance();
			AppDependencyOrder appDependencyOrder = new AppDependencyOrder(Set.of(prodAppId), dependentAppsMeta);
			// When the production app needs no other apps imported with it, the response is an
			// empty resource object with no app_import_order key.
			if (appDependencyOrder.isIsolatedSet()) {
				return List.of(new DefaultResourceObject());
			}
			// The missing app IDs together with the production app form the set that must be
			// imported together. For example, production app 10 with missing IDs 20 and 30 gives
			// {10, 20, 30}.
			Set<Long> isolatedAppIdsSet = new HashSet<>(appDependencyOrder.getMissingAppIds());
			isolatedAppIdsSet.add(prodAppId);
			AppDependencyOrder isolatedAppDependencyOrder = new AppDependencyOrder(isolatedAppIdsSet, dependentAppsMeta);

			// IDs are mapped back to link names one at a time so that the JSON array keeps the
			// import order, which the Map lookup alone would not carry.
			List<Long> appIdsInImportOrder = isolatedAppDependencyOrder.getFullySerialImportOrder();
			Map<Long, String> appLinkNames = AppCreatorUtil.getAppLinkNames(appIdsInImportOrder);
			List<String> appLinkNamesInImportOrder = new ArrayList<>();
			appIdsInImportOrder.forEach(appId -> appLinkNamesInImportOrder.add(appLinkNames.get(appId)));
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("app_import_order", appLinkNamesInImportOrder);
			return List.of(new DefaultResourceObject(jsonObject));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error Occurred", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Expects environment_link_name in the body and, optionally, app_import_order as an array of
	 * app link names. Without that array only the production app is scheduled.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			String productionAppLinkName = (String) uri.getParentIdentifier();
			JSONObject inputJSON = resourceObject.toJSONObject();
			String environmentLinkName = inputJSON.getString("environment_link_name");
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			Long prodID = MMB.getApplication(productionAppLinkName).getApplicationId();
			AppEnvironmentsMeta appEnvMeta = MMB.getAppEnvironmentsMeta(prodID);
			EnvironmentsMeta envMeta = MMB.getEnvironments();
			Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(environmentLinkName);
			Long envAppID = appEnvMeta.getAppIdForEnvironment(environment);
			List<Long> importOrderAppIds = new ArrayList<>();
			if (inputJSON.has("app_import_order")) {
				List<String> importOrderAppLinkNames = new ArrayList<>();
				JSONArray importOrderAppLinkNamesArr = inputJSON.getJSONArray("app_import_order");
				for (Object importOrderAppLinkName : importOrderAppLinkNamesArr) {
					importOrderAppLinkNames.add((String) importOrderAppLinkName);
				}
				// All link names are resolved in one lookup and then read back in input order, so
				// importOrderAppIds follows the order the client sent.
				BidiMap<Long, String> appIdsVsLinkNames = AppCreatorUtil.getAppIds(importOrderAppLinkNames);
				for (String importOrderAppLinkName : importOrderAppLinkNames) {
					importOrderAppIds.add(appIdsVsLinkNames.getKey(importOrderAppLinkName));
				}
			} else {
				importOrderAppIds.add(prodID);
			}
			// The caller must be an account admin, an admin of the production app, or have access
			// to this environment app. The environment app must also not be a blocked privately
			// shared install.
			Long loginUserID = AppCreatorAuthUtil
					.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isApplicationAdmin = ApplicationAdminProcessorImpl.getInstance()
					.isApplicationAdmin(prodID, loginUserID);
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || isApplicationAdmin
					|| EnvironmentPermissionUtil.has_Access_Permission_For_Env_App(envAppID, loginUserID);
			boolean isBlockedApp = DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(envAppID);
			boolean canCreateEnv = isPermitted && !isBlockedApp;
			if (!canCreateEnv) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			// Limits the request to the production app and the apps in its dependency set, which
			// is the same set fetchAll orders. An empty app_import_order passes, because
			// containsAll of an empty list is true.
			if (!isWithinDependencySet(prodID, importOrderAppIds)) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			// A null progress or ABORTED schedules a new creation of both the development and
			// stage environments from the import order. Any other state retries creation for this
			// environment's type on the production app.
			EnvironmentUtil.ProgressInfo envAppProgress = CreateEnvAppUtil.validateEnvCreation(envAppID);
			if (envAppProgress == null) {
				CreateEnvAppUtil.scheduleEnvironmentCreation(importOrderAppIds, Set.of(EnvironmentUtil.EnvironmentType.DEVELOPMENT, EnvironmentUtil.EnvironmentType.STAGE));
			} else if (envAppProgress == EnvironmentUtil.ProgressInfo.ABORTED) {
				CreateEnvAppUtil.scheduleEnvironmentCreation(importOrderAppIds, Set.of(EnvironmentUtil.EnvironmentType.DEVELOPMENT, EnvironmentUtil.EnvironmentType.STAGE));
			} else {
				CreateEnvAppUtil.retryEnvironmentCreation(prodID, environment.getType());
			}
			// The reply reports scheduled in every branch, including the retry branch.
			JSONObject result = new JSONObject();
			result.put("status", "scheduled");
			ResourceObject resObj = new DefaultResourceObject(result);
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			writeResObj.setResourceObject(resObj);
			return writeResObj;
		} catch (ICRESTException ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw ex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Rebuilds the dependency set from the metadata on each call, independent of the client's
	 * list, and checks that every requested ID is in it.
	 */
	private static boolean isWithinDependencySet(Long prodAppId, List<Long> importOrderAppIds) throws Exception {
		AppDependencyOrder appDependencyOrder = new AppDependencyOrder(Set.of(prodAppId), DependentAppsMetaImpl.getInstance());
		Set<Long> dependencyAppIds = new HashSet<>(appDependencyOrder.getMissingAppIds());
		dependencyAppIds.add(prodAppId);
		return dependencyAppIds.containsAll(importOrderAppIds);
	}
}
