/*
 * Checks whether a publish request may go ahead on an environment, and takes a time-limited lock
 * on that environment for the work that follows. The caller must be an account admin or have
 * publish access to every app involved. For type "app" the request is checked against the plan's
 * app limit; a guest gets back the pending publish progress, and any other user locks the
 * environment and the apps' edit mode. For any other type the request is checked against the
 * component limit, the environment is locked and the packages are validated. A response with
 * status "failure" unlocks the environment, and so does any exception once this call has locked
 * it.
 */
package com.zoho.creator.framework.handlers.orgs.deployables;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValidationResource extends ICRESTResourceHandler{
	
	private static  final Logger LOGGER = Logger.getLogger(ValidationResource.class.getName());
	/**
	 * Keys of the nested object that addNotificationUsers stores in the response.
	 */
	private static final String NOTIFICATION = "notificationusers";
	private static final String SUPER_ADMIN = "adminuser";
	private static final String CURR_USER = "currentuser";
	
	/**
	 * The body needs a string "type" and an array "resources". It holds app link names when type
	 * is "app" and package IDs as strings otherwise, so a non-numeric ID fails Long.valueOf and
	 * comes back as GENERAL_ERROR.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		// These are declared outside the try so both catch blocks can rebuild the lock API, and
		// isEnvLocked lets them unlock only when this call took the lock.
		boolean isEnvLocked = false;
		String zuidStr = null;
		Long spaceId = null;
		Long environmentId = null;
		Environment environment = null;
		try {
			String environmentLinkName = (String) uri.getParentIdentifier();
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			environment = envMeta.getEnvironmentwithEnvironmentLinkName(environmentLinkName);
			// If the link name lookup yields null, this dereference throws and the caller gets
			// GENERAL_ERROR.
			environmentId=environment.getEnvironmnetID();
			JSONObject resourceJson = resourceObject.toJSONObject();
			String type = resourceJson.getString("type");
			JSONObject responseJson = null;
			JSONArray resourcesJSON = resourceJson.getJSONArray("resources");
			zuidStr = AppCreatorUtil.getLoginUserZuid();
			Long zuidLong = Long.valueOf(zuidStr);
			Long loginUserID = AppCreatorAuthUtil.getUserID(zuidStr);
			spaceId = AppCreatorUtil.getZohoSpaceId();
			// Account admins skip the per-app publish access check in both branches.
			boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);			
			if (type.equals("app")) {
				List<String> appNames = new ArrayList<>();
				for (int i = 0; i < resourcesJSON.length(); i++) {
					appNames.add(resourcesJSON.getString(i));
				}
				// The test is strictly greater-than, so with a limit of 5 a request for 5 apps
				// passes and one for 6 fails with custom code 801.
				if(appNames.size() > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_APPS_PER_PACKAGE)){
					ICRESTException appLimitExceedExp = new ICRESTException(
															ICRESTErrorCode.UNSUPPORTED_OPERATION);
					appLimitExceedExp.setCustomErrorCode("801");
					appLimitExceedExp.setCustomErrorMessage("App Limit Exceeded");
					throw appLimitExceedExp;
				}
				// Access is checked against the deployable environment's ID, not against the
				// environment named in the URI.
				boolean isOperationPermitted = isAdmin || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(appNames, loginUserID,
						envMeta.getDeployableEnvironment().getEnvironmnetID());
				if (!isOperationPermitted) {
					throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
				}
				responseJson = new JSONObject();
				EnvironmentLockAPI envLockAPI = EnvironmentLockAPI.getInstance(zuidStr,spaceId,environment);
				envLockAPI.validatePublishStatus(true);
				// A guest gets no lock and receives the pending publish progress value instead.
				if(envLockAPI.getPublishStatus().getUserType() == EnvironmentLockAPI.UserType.GUEST){
					responseJson.put("pendingPublishStatus",envLockAPI.getPublishStatus().getProgressInfo().getValue());
				}
				else {
				envLockAPI.blindlyLockEnvironment(300);
				// The flag is set right after locking so that any later failure in this branch,
				// including the app edit-mode lock, unlocks the environment.
				isEnvLocked = true;
				EnvironmentLockAPI.lockAppEditMode(spaceId, EnvironmentUtil.getDevAppIdsFromProdAppLinkNames(appNames), zuidLong, 300, true);
				long stackedPkgsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES);
				int stackedPkgsCount = PackageUtil.getStackedPackagesCount();
				// Uses >=, so reaching the limit already counts: with a limit of 3 and 3 stacked
				// packages the response carries pkgCountExceeded true. The status stays "success".
				if(stackedPkgsCount >= stackedPkgsLimit){
					responseJson.put("pkgCountLimit",stackedPkgsLimit);
					responseJson.put("pkgCountExceeded", true);
					}
				}
				// Added for guests and non-guests alike, and this branch always reports "success".
				responseJson.put("maxcomponent_count",ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS));
				responseJson.put("status","success");
			}
			else {
				List<Long> deploymentPackageIds = new ArrayList<>();
				for (int i = 0; i < resourcesJSON.length(); i++) {
					deploymentPackageIds.add(Long.valueOf(resourcesJSON.getString(i)));
				}
				// Strictly greater-than again: a total equal to the plan limit passes, and one
				// more fails with custom code 567.
				if(PackageUtil.getTotalComponentsCount(deploymentPackageIds) > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS)){
					ICRESTException compLimitExceedExp = new ICRESTException(
															ICRESTErrorCode.UNSUPPORTED_OPERATION);
					compLimitExceedExp.setCustomErrorCode("567");
					compLimitExceedExp.setCustomErrorMessage("Maximum Components Limit Reached");
					throw compLimitExceedExp;
				}
				// Looks up the same link name again; this result feeds only the permission check,
				// while locking and validation use environment from above.
				EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
				String envLinkName = uri.getParentIdentifier().toString();
				Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
				boolean isOperationPermitted = isAdmin || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_In_Pkgs_For_Environment(deploymentPackageIds, loginUserID,
						targetEnvironment.getEnvironmnetID());
				if (!isOperationPermitted) {
					throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
				}
				// blindlyLockEnvironment comes last in the chain, so the lock is taken only after
				// both status checks return.
				EnvironmentLockAPI.getInstance(zuidStr,spaceId,environment).validatePublishStatus(false).validateLockStatus(EnvironmentLockAPI.LockStatus.OPEN).blindlyLockEnvironment(300);
				isEnvLocked = true;
				// The status in this result decides below whether the lock is kept.
				responseJson = PackageUtil.validation(deploymentPackageIds,environmentId);
			}
			// Only the package branch can reach "failure". The flag is cleared before unlocking so
			// that if the unlock throws, the catch does not try again.
			if(responseJson.has("status") && responseJson.get("status").equals("failure")){
				isEnvLocked = false;
				EnvironmentLockAPI.getInstance(zuidStr,spaceId,environment).unlockEnvironment();
			}else{
				addNotificationUsers(responseJson,zuidLong);
			}
			ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
			WriteResourceObject response = new WriteResourceObject(uri);
			response.setResourceObject(responseResourceObj);
			return response;
		} catch (ICRESTException ex) {
			// REST errors such as UNAUTHORIZED or the limit errors go out unchanged after the
			// unlock. Everything else is logged and turned into GENERAL_ERROR.
			if(isEnvLocked){
				EnvironmentLockAPI.getInstance(zuidStr,spaceId,environment).unlockEnvironment();
			}
			throw ex;
		} catch (Exception ex) {
			if(isEnvLocked){
				EnvironmentLockAPI.getInstance(zuidStr,spaceId,environment).unlockEnvironment();
			}
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		} 
	}
	
	/**
	 * Adds the super admin's email and the given user's email to the response as one nested
	 * object.
	 */
	private void addNotificationUsers(JSONObject responseJson,Long zuid) throws Exception{
		JSONObject notifUsers = new JSONObject();
		ZCAccountUsers zcAccUsers = ZCAccountUsers.getInstance();
		notifUsers.put(SUPER_ADMIN,zcAccUsers.getSuperAdminEmail());
		notifUsers.put(CURR_USER,AppCreatorUtil.getEmailFromZuid(zuid));
		responseJson.put(NOTIFICATION,notifUsers);
	}
}
