/*
 * Handles a create request that validates a publish to the environment named by the parent URI
 * identifier, then locks that environment for the caller. The request JSON carries a "type" and a
 * "resources" array. For "app" the resources are production app link names; for any other type
 * they are deployment package IDs parsed as longs. Both paths check a count limit, then require an
 * account admin or publish access, then take the environment lock before building the response.
 * The isEnvLocked flag records whether this call holds the lock, so that a failure response or an
 * exception releases it once.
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
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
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

public class ValidationResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ValidationResource.class.getName());
	
	/**
	 * Keys of the object that addNotificationUsers nests into a non-failure response.
	 */
	private static final String NOTIFICATION = "notificationusers";
	private static final String SUPER_ADMIN = "adminuser";
	private static final String CURR_USER = "currentuser";
	
	/**
	 * Returns the response JSON wrapped for the caller. A "failure" status unlocks the environment
	 * and skips the notification users; any other outcome adds them.
	 */
	public WriteResourceObject create(ICRESTUri crestUri, ResourceObject resourceObject) throws ICRESTException {
		// Set only after a lock call has returned, so a failed lock attempt is never followed by
		// an unlock.
		boolean isEnvLocked = false;
		String zuidStr = null;
		Long spaceId = null;
		Long environmentId = null;
		Environment environment = null;
		try {
			String environmentLinkName = (String) crestUri.getParentIdentifier();
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			environment = (envMeta).getEnvironmentwithEnvironmentLinkName(environmentLinkName);
			environmentId = environment.getEnvironmnetID();
			JSONObject resourceJson = resourceObject.toJSONObject();
			String type = resourceJson.getString("type");
			JSONObject responseJson = null;
			JSONArray resourcesJSON = resourceJson.getJSONArray("resources");
			zuidStr = AppCreatorUtil.getLoginUserZuid();
			Long zuidLong = Long.valueOf(zuidStr);
			Long loginUserID =  AppCreatorAuthUtil.getUserID(zuidStr);
			spaceId = AppCreatorUtil.getZohoSpaceId();
			boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
			if (type.equals("app")) {
				List<String> appNames = new ArrayList<String>();
				for(int i=0; i<resourcesJSON.length(); i++){
					appNames.add(resourcesJSON.getString(i));
				}
				// More than three names is rejected before any permission check or lock. Four
				// names gives custom code 801; three passes.
				if(appNames.size() > 3){
					ICRESTException appLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					appLimitExceedExp.setCustomErrorCode("801");
					appLimitExceedExp.setCustomErrorMessage("App Limit Exceeded");
					throw appLimitExceedExp;
				}
				
				// Admins skip the per-app check. Other users need publish access on every listed
				// app, checked against the deployable environment's ID rather than the environment
				// from the URI.
				boolean isOperationPermitted = isAdmin || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(appNames, loginUserID, envMeta.getDeployableEnvironment().getEnvironmnetID());
				if(! isOperationPermitted){
					throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
				}
				
				responseJson = new JSONObject();
				
				EnvironmentLockAPI envLockAPI = EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment);
				envLockAPI.validatePublishStatus(true);
				
				// For a GUEST user type only the pending progress value is reported and nothing is
				// locked, so isEnvLocked stays false.
				if(envLockAPI.getPublishStatus().getUserType() == EnvironmentLockAPI.UserType.GUEST){
					responseJson.put("pendingPublishStatus", envLockAPI.getPublishStatus().getProgressInfo().getValue());
				}else{
					// Locks the environment first and then the edit mode of the development apps
					// mapped from the given production link names, both with the same 300
					// argument. If the edit-mode lock throws, the flag is already set and the
					// catch releases the environment.
					envLockAPI.blindlyLockEnvironment(300);
					isEnvLocked = true;
					
					EnvironmentLockAPI.lockAppEditMode(spaceId, EnvironmentUtil.getDevAppIdsFromProdAppLinkNames(appNames), zuidLong, 300, true);
				}
				responseJson.put("status", "success");
			} else {
				List<Long> deploymentPackageIds = new ArrayList<Long>();
				for(int i=0; i<resourcesJSON.length(); i++){
					deploymentPackageIds.add(Long.valueOf(resourcesJSON.getString(i)));
				}
	
				if (PackageUtil.isComponentsCountExceeded(deploymentPackageIds, PackageConstants.MAXIMUMCOMPONENTCOUNT)) {
					ICRESTException compLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					compLimitExceedExp.setCustomErrorCode("567");
					compLimitExceedExp.setCustomErrorMessage("Maximum Components Limit Reached");
					throw compLimitExceedExp;
				}
				
				EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
				String envLinkName = crestUri.getParentIdentifier().toString();
				Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
				
				boolean isOperationPermitted = isAdmin || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_In_Pkgs_For_Environment(deploymentPackageIds, loginUserID, targetEnvironment.getEnvironmnetID());
				if(!isOperationPermitted){
					throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
				}
				
				// The chained steps validate publish status with false, require lock status OPEN,
				// then lock. A throw from any step leaves isEnvLocked false.
				EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment).validatePublishStatus(false).validateLockStatus(EnvironmentLockAPI.LockStatus.OPEN).blindlyLockEnvironment(300);
				isEnvLocked = true;
				
				responseJson = PackageUtil.validation(deploymentPackageIds,environmentId);	
			}
			// Only PackageUtil.validation can yield "failure" here, because the app branch always
			// writes "success". The flag is cleared before unlocking so that the catch blocks do
			// not unlock a second time if unlockEnvironment throws.
			if(responseJson.has("status") && responseJson.get("status").equals("failure")){
				isEnvLocked = false;
				EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment).unlockEnvironment();
			}else{
				addNotificationUsers(responseJson, zuidLong);
			}
			
			ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
			WriteResourceObject response =  new WriteResourceObject(crestUri);
			response.setResourceObject(responseResourceObj);
			return response;
		}
		catch (ICRESTException ex)
		{
			// An ICRESTException keeps its own error code. Other exceptions are logged and become
			// GENERAL_ERROR. In both cases a lock this call holds is released first.
			if(isEnvLocked)
			{
				EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment).unlockEnvironment();
			}
			throw ex;
		}
		catch (Exception ex) {
			if(isEnvLocked)
			{
				EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment).unlockEnvironment();
			}
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * method to add the notifying user email in response(creator super admin, current user)
	 * @param responseJson
	 * @param zuid
	 * @throws Exception
	 */
	private void addNotificationUsers(JSONObject responseJson, Long zuid) throws Exception{
		JSONObject notifUsers = new JSONObject();
		
		ZCAccountUsers zcAccUsers = ZCAccountUsers.getInstance();
		notifUsers.put(SUPER_ADMIN, zcAccUsers.getSuperAdminEmail());
		notifUsers.put(CURR_USER, AppCreatorUtil.getEmailFromZuid(zuid));
		responseJson.put(NOTIFICATION, notifUsers);
		
	}
}
