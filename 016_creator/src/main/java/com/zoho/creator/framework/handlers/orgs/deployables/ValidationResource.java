/*
 * Validates a publish request against the environment named in the URI and, when it passes, locks
 * that environment so the publish can go ahead. The body's "type" picks the path. For "app", the
 * resources are app link names: the code checks plan limits, deployment conflicts and publish
 * rights, then takes the environment lock and, for non-guest users, the app edit-mode lock. For
 * any other type, the resources are package ids: the code checks the component total and publish
 * rights, then locks the environment. Any exception releases the locks taken so far, tracked
 * through isEnvLocked and participatingDevAppIds.
 */
package com.zoho.creator.framework.handlers.orgs.deployables;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.devzone.util.DevZoneADLMUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValidationResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ValidationResource.class.getName());
	private static final String NOTIFICATION = "notificationusers";
	private static final String SUPER_ADMIN = "adminuser";
	private static final String CURR_USER = "currentuser";

	/**
	 * The URI's parent identifier must be an environment link name. The body must hold "type" and
	 * a "resources" array; if either is missing, the JSON getters throw, and the generic catch
	 * turns that into GENERAL_ERROR.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		// These are declared outside the try so the catch blocks know which locks were taken and
		// release only those.
		boolean isEnvLocked = false;
		Set<Long> participatingDevAppIds = null;
		String zuidStr = null;
		Long spaceId = null;
		Long environmentId = null;
		Environment environment = null;

		try {

			String environmentLinkName = (String) uri.getParentIdentifier();
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			environment = envMeta.getEnvironmentwithEnvironmentLinkName(environmentLinkName);
			environmentId = environment.getEnvironmnetID();

			JSONObject resourceJson = resourceObject.toJSONObject();
			String type = resourceJson.getString("type");

			JSONObject responseJson = null;
			JSONArray resourcesJSON = resourceJson.getJSONArray("resources");

			zuidStr = AppCreatorUtil.getLoginUserZuid();
			Long zuidLong = Long.valueOf(zuidStr);
			Long loginUserID = AppCreatorAuthUtil.getUserID(zuidStr);
			spaceId = AppCreatorUtil.getZohoSpaceId();
			// An account admin skips the per-app and per-package publish-access checks in both
			// branches.
			boolean isAdmin = (EnvironmentPermissionUtil.is_Account_Admin(loginUserID));

			//Dev-Mode publish
			if (type.equals("app")) { //Though type is app, they could be any number of apps
				List<String> appNames = new ArrayList<String>();
				for (int i = 0; i < resourcesJSON.length(); i++) {
					appNames.add(resourcesJSON.getString(i));
				}

				// With a plan limit of 5, for example, six app names are rejected with code 801
				// before any lock is taken, so the catch has nothing to release.
				if (appNames.size() > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_APPS_PER_PACKAGE)) {
					ICRESTException appLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					appLimitExceedExp.setCustomErrorCode("801");//TODO:hardcoded value
					appLimitExceedExp.setCustomErrorMessage("App Limit Exceeded");//TODO:hardcoded value
					throw appLimitExceedExp;

				}

				// A non-null result is a ready-made exception explaining why the publish is
				// blocked, and it is rethrown unchanged.
				ICRESTException deploymentsExp = HybridUtil.checkIfStagePublishAllowedIfDeploymentAppPresent(appNames);
				if (deploymentsExp != null) {
					throw deploymentsExp;
				}
				//TODO: Can we shift this permission logic to EnvironmentLockAPI
				boolean isOperationPermitted = isAdmin || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(
						appNames, loginUserID,
						envMeta.getDeployableEnvironment().getEnvironmnetID());
				// In this branch, rights are checked against the environment the meta returns as
				// deployable, not the one resolved from the URI.
				if (!isOperationPermitted) {

					throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
				}

				boolean isDevZoneAccount = DevZoneWorkspaceUtil.isDevZoneAccount(spaceId);
				if (isDevZoneAccount) {
					//Only the app which is being published has to be checked.
					DevZoneADLMUtil.canPublishToEnvironment(appNames.get(0), true);
				}

				responseJson = new JSONObject();
				//Get participating app ids

				Set<Long> devAppIds = EnvironmentUtil.getDevAppIdsFromProdAppLinkNames(appNames);
				EnvironmentLockAPI envLockAPI = EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment);

				// The returned flag records whether the environment lock is held, so the catch
				// blocks unlock only in that case.
				isEnvLocked = envLockAPI.validateAndObtainEnvironmentLock(true, devAppIds, 300);

				// A guest gets the pending publish progress and no app edit-mode lock.
				// participatingDevAppIds stays null, so no edit-mode unlock is attempted on
				// failure.
				if (envLockAPI.getUserType() == EnvironmentLockAPI.UserType.GUEST) {
					responseJson.put("pendingPublishStatus",
							envLockAPI.getPublishStatus().getProgressInfo().getValue());

				}
				else {
					EnvironmentLockAPI.lockAppEditMode(spaceId, devAppIds, zuidLong, 300, !isDevZoneAccount);
					// This is assigned only after lockAppEditMode returns, so an exception thrown
					// inside it does not trigger an edit-mode unlock.
					participatingDevAppIds = devAppIds;

					if (!isDevZoneAccount) {
						long stackedPkgsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES);
						int stackedPkgsCount = PackageUtil.getStackedPackagesCount();
						// With a limit of 3 and 3 stacked packages, for example, both flags are
						// added, but the status still ends as "success" and the locks stay held.
						if (stackedPkgsCount >= stackedPkgsLimit) {
							responseJson.put("pkgCountLimit", stackedPkgsLimit);
							responseJson.put("pkgCountExceeded", true);
						}

					}

				}

				// This is added for guests and non-guests alike. Because this branch always sets
				// "success", the failure unlock below never runs for it.
				responseJson.put("maxcomponent_count", ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS));
				responseJson.put("status", "success");
			}

			//Stage
			else {
				List<Long> deploymentPackageIds = new ArrayList<>();

				for (int i = 0; i < resourcesJSON.length(); i++) {
					// Each resource must be a numeric package id; a non-numeric entry throws
					// NumberFormatException, which becomes GENERAL_ERROR.
					deploymentPackageIds.add(Long.valueOf(resourcesJSON.getString(i)));
				}

				long totalComponentCount = PackageUtil.getTotalComponentsCount(deploymentPackageIds);

				long maxComponentLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS);
				// Packages totalling 120 components against a limit of 100, for example, are
				// rejected with code 567 before any lock is taken.
				if (totalComponentCount > maxComponentLimit) {
					ICRESTException compLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					compLimitExceedExp.setCustomErrorCode("567");//TODO:hardcoded value
					compLimitExceedExp.setCustomErrorMessage("Maximum Components Limit Reached");//TODO:hardcoded value
					throw compLimitExceedExp;

				}
				//TODO: Can we shift this permission logic to EnvironmentLockAPI
				EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
				// This reads the same parent identifier as environmentLinkName, so
				// targetEnvironment resolves the environment already held in environment.
				String envLinkName = uri.getParentIdentifier().toString();
				Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);

				boolean isOperationPermitted = isAdmin || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_In_Pkgs_For_Environment(
						deploymentPackageIds, loginUserID, targetEnvironment.getEnvironmnetID());
				if (!isOperationPermitted) {

					throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
				}
				// The lock status must validate as OPEN before the environment is locked. The flag
				// is set only afterwards, so a failed validation does not trigger an unlock.
				EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment).validate(false, EnvironmentLockAPI.LockStatus.OPEN).blindlyLockEnvironment(300);
				isEnvLocked = true;

				responseJson = PackageUtil.validation(deploymentPackageIds, environmentId);
			}

			// Only the package path can return "failure". The lock is released here and the flag
			// cleared, but the response is still returned normally.
			if (responseJson.has("status") && responseJson.get("status").equals("failure")) {
				isEnvLocked = false;
				EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment).unlockEnvironment();
			}
			else {
				// Notification users are attached only to responses that did not fail.
				addNotificationUsers(responseJson, zuidLong);
			}
			ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
			WriteResourceObject response = new WriteResourceObject(uri);
			response.setResourceObject(responseResourceObj);

			return response;
		}
		catch (ICRESTException ex) {

			// The environment lock is released first, then the edit-mode lock. An edit-mode unlock
			// failure is only logged, so the original exception still reaches the caller.
			if (isEnvLocked) {
				EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment).unlockEnvironment();
			}

			try {
				if (participatingDevAppIds != null) {
					EnvironmentLockAPI.unlockAppEditMode(spaceId, participatingDevAppIds, true, null);
				}
			}
			catch (MissingMetaObjectException e) {
				LOGGER.log(Level.SEVERE, "Failed to unlock app edit mode", e);
			}

			throw ex;
		}
		catch (Exception ex) {
			// This is the same cleanup as above, after which any non-REST exception is logged and
			// reported as GENERAL_ERROR.
			if (isEnvLocked) {
				EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment).unlockEnvironment();
			}
			try {
				if (participatingDevAppIds != null) {
					EnvironmentLockAPI.unlockAppEditMode(spaceId, participatingDevAppIds, true, null);
				}
			}
			catch (MissingMetaObjectException e) {
				LOGGER.log(Level.SEVERE, "Failed to unlock app edit mode", e);
			}
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Nests the super admin's email and the requester's email under "notificationusers". Any
	 * exception here reaches create's generic catch, which releases the locks.
	 */
	private void addNotificationUsers(JSONObject responseJson, Long zuid) throws Exception {

		JSONObject notifUsers = new JSONObject();
		ZCAccountUsers zcAccUsers = ZCAccountUsers.getInstance();
		String superAdminEmail = zcAccUsers.getSuperAdminEmail();
		notifUsers.put(SUPER_ADMIN, superAdminEmail);
		String currentUserEmail = AppCreatorUtil.getEmailFromZuid(zuid);
		notifUsers.put(CURR_USER, currentUserEmail);
		responseJson.put(NOTIFICATION, notifUsers);

	}

}
