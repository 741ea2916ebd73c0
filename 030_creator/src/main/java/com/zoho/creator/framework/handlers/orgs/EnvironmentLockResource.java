/*
 * Manages the lock on one environment, addressed by its link name, through two REST operations.
 * update takes the current user's environment lock and, for a stage environment, locks or unlocks
 * edit mode on the development copies of the named apps. delete releases the environment lock and,
 * for a stage environment, releases edit mode on every development app. Both accept an account
 * admin or a user with publish access to that environment. Exceptions other than ICRESTException
 * are logged at SEVERE and turned into a general error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnvironmentLockResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(EnvironmentLockResource.class.getName());
	
	private static final String FEATURE_TAG = "_ENV_LOCK_";

	/**
	 * Shape of the update body: an appdata object holding optional tobelocked and tobeunlocked
	 * arrays of app link names.
	 */
	private static final String APP_DATA = "appdata";
	private static final String APPS_TO_BE_LOCKED = "tobelocked";
	private static final String APPS_TO_BE_UNLOCKED = "tobeunlocked";
	
	@Override
    public WriteResourceObject update(ICRESTUri uri, String envLinkName, ResourceObject resourceObject) throws ICRESTException {
		try {
			Environment targetEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentLinkName(envLinkName);
			Long environmentId = targetEnvironment.getEnvironmnetID();
			Long loginUserID = com.adventnet.appcreator.security.AppCreatorAuthUtil.getUserID(String.valueOf(com.adventnet.appcreator.util.AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_Environment(environmentId, loginUserID);

			if (!isPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			
			Long scopeId = com.adventnet.appcreator.util.AppCreatorUtil.getZohoSpaceId();
			String zuid = com.adventnet.appcreator.util.AppCreatorUtil.getLoginUserZuid();
			// The status check against LOCKED_BY_CURR_USER comes first in the chain, and
			// blindlyLockEnvironment is called on its result with 300, the same value later passed
			// to lockAppEditMode.
			EnvironmentLockAPI.getInstance(zuid, scopeId, targetEnvironment).validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER).blindlyLockEnvironment(300);
			JSONObject responseJson = null;
			
			// App lists are applied only when a body is present and the environment is a stage
			// one; otherwise the body is ignored and success is still reported. A body without
			// appdata makes getJSONObject throw a JSONException, which ends as the general error.
			if(resourceObject != null && targetEnvironment.isStageEnvironment()) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				JSONObject appdata = resourceObject.toJSONObject().getJSONObject(APP_DATA);
				
				// Starts empty, so the unlock step receives an empty set when the request locks
				// nothing.
				Set<Long> lockedAppIds = new HashSet<>();
				if(appdata.has(APPS_TO_BE_LOCKED)) {
					JSONArray appsToBeLocked = appdata.getJSONArray(APPS_TO_BE_LOCKED);
					Set<Long> appIdsToBeLocked = new HashSet<>();
					for(int i=0; i<appsToBeLocked.length(); i++) {
						String appName = appsToBeLocked.getString(i);
						Long baseAppID = mmb.getApplication(appName).getApplicationId();
						// The link name resolves to the base app, and the development app id
						// derived from it is the one that is locked.
						appIdsToBeLocked.add(EnvironmentUtil.getDevelopmentAppID(baseAppID));
					}
					
					// The ids returned here are passed on to unlockAppEditMode, so within one
					// request the locking must run before the unlocking.
					lockedAppIds = EnvironmentLockAPI.lockAppEditMode(scopeId, appIdsToBeLocked, Long.valueOf(zuid), 300, true);
				}
				
				if(appdata.has(APPS_TO_BE_UNLOCKED)) {
					JSONArray appsToBeUnlocked = appdata.getJSONArray(APPS_TO_BE_UNLOCKED);
					Set<Long> appIdsToBeUnlocked = new HashSet<>();
					for(int i=0; i<appsToBeUnlocked.length(); i++) {
						String appName = appsToBeUnlocked.getString(i);
						Long baseAppID = mmb.getApplication(appName).getApplicationId();
						appIdsToBeUnlocked.add(EnvironmentUtil.getDevelopmentAppID(baseAppID));
					}
					EnvironmentLockAPI.unlockAppEditMode(scopeId, appIdsToBeUnlocked, true, lockedAppIds);
				}
			}
			
			// The body is always {"status":"success"} once the steps above finish without an
			// exception.
			responseJson = new JSONObject();
			responseJson.put("status", "success");
			ResourceObject resObj = new DefaultResourceObject(responseJson);
			
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			writeResObj.setResourceObject(resObj);
			return writeResObj;
		} catch (ICRESTException icrestException) {
			throw icrestException;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception while resetting idle timer - {0}", e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
    }

	/**
	 * The environment lock is released before the edit-mode cleanup; for a stage environment every
	 * development app id is passed with false and null, whereas update passes true and the ids it
	 * has just locked.
	 */
	@Override
    public boolean delete(ICRESTUri uri, String envLinkName) throws ICRESTException
	{

		try {
			Environment targetEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentLinkName(envLinkName);
			Long environmentId = targetEnvironment.getEnvironmnetID();
			Long loginUserID = com.adventnet.appcreator.security.AppCreatorAuthUtil.getUserID(String.valueOf(com.adventnet.appcreator.util.AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_Environment(environmentId, loginUserID);

			if (!isPermitted)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}

			EnvironmentLockAPI.getInstance(com.adventnet.appcreator.util.AppCreatorUtil.getLoginUserZuid(), com.adventnet.appcreator.util.AppCreatorUtil.getZohoSpaceId(), targetEnvironment).unlockEnvironment();
			
			if(targetEnvironment.isStageEnvironment())
			{
				EnvironmentLockAPI.unlockAppEditMode(com.adventnet.appcreator.util.AppCreatorUtil.getZohoSpaceId(), EnvironmentUtil.getAllDevelopmentAppIds(), false, null);
			}
			
			return true;
		}
		catch (ICRESTException icrestException)
		{
			throw icrestException;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception while unlocking environment - {0}", e);
			ICRESTCustomException.throwGeneralError();
		}
		return false;
	}
}
