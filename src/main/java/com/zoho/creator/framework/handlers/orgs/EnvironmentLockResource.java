/*
 * Serves REST calls that refresh or release the current user's lock on an environment, looked up
 * by its link name. Both update and delete first require the caller to be an account admin or to
 * have publish access to that environment, then act on the environment lock through
 * EnvironmentLockAPI. For stage environments they also lock or unlock app edit mode on development
 * app IDs derived from app link names. An ICRESTException is rethrown unchanged; any other
 * exception is logged and turned into a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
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

public class EnvironmentLockResource extends ICRESTResourceHandler{
	
	private static final Logger LOGGER = Logger.getLogger(EnvironmentLockResource.class.getName());
    /**
     * Placed after the API error prefix in every log line so this handler's failures can be told
     * apart.
     */
    private static final String FEATURE_TAG = "_ENV_LOCK_";

	 /**
	  * This URI is used to refresh the idle timer of the environment
     */
	@Override
	public WriteResourceObject update(ICRESTUri restURI, String envLinkName, ResourceObject resourceObj) throws ICRESTException {
        try
        {
//             @Check: Account admin or user with publish access only can refresh
            Environment targetEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentLinkName(envLinkName);
            // A failure while resolving the environment is not an ICRESTException, so it is logged
            // and surfaces as a general error.
            Long environmentId = targetEnvironment.getEnvironmnetID();

            // The login zuid is turned into the internal user id, which is what both permission
            // checks take.
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            // The publish-access check runs only when the caller is not an account admin, because
            // the OR short-circuits.
            boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) ||
                                  EnvironmentPermissionUtil.has_Publish_Access_For_Environment(environmentId, loginUserID);
            if(!isPermitted)
            {
                // This is thrown inside the try, but the first catch rethrows it, so the caller
                // sees UNAUTHORIZED rather than a general error.
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }

            // The scope id and the string zuid are what EnvironmentLockAPI needs; the lock chain
            // below renews the environment lock with a value of 300 after validating that the
            // current user holds it.
            Long scopeId          = AppCreatorUtil.getZohoSpaceId();
            String zuid = AppCreatorUtil.getLoginUserZuid();
            
//             refreshing the lock idle timer
            EnvironmentLockAPI.getInstance(zuid, scopeId, targetEnvironment)
                        .validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER)
                        .blindlyLockEnvironment(300); 
            // App edit locks are handled only when a request body was sent and the environment is
            // a stage environment, and only after the environment lock refresh returned without
            // exception.
            if(resourceObj != null && targetEnvironment.isStageEnvironment())
            {
            	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                // org.json throws JSONException when "appdata" is missing, which ends in the
                // general error path.
                JSONObject appdata = ((ResourceObject)resourceObj).toJSONObject().getJSONObject(APP_DATA);
                
                // This stays empty when no "tobelocked" key is present, and that empty set is then
                // passed to the unlock call.
                Set<Long> lockedAppIds = new HashSet<Long>();
                if(appdata.has(APPS_TO_BE_LOCKED)) 
                {
                	JSONArray appsToBeLocked = appdata.getJSONArray(APPS_TO_BE_LOCKED);
                	Set<Long> appIdsToBeLocked = new HashSet<Long>();
                	for(int i=0; i<appsToBeLocked.length(); i++)
                	{
                		// Each link name maps to its base application id and then to the
                		// development app id; the HashSet drops duplicates, so ["a","a"] yields
                		// one id.
                		String appName = appsToBeLocked.getString(i);
                		Long baseAppID = mmb.getApplication(appName).getApplicationId();
                		appIdsToBeLocked.add(EnvironmentUtil.getDevelopmentAppID(baseAppID));
                	}
                	// The same value of 300 is used here as for the environment lock, and the
                	// returned set records the app ids locked in this request.
                	lockedAppIds = EnvironmentLockAPI.lockAppEditMode(scopeId,
                													  appIdsToBeLocked,
                													  Long.valueOf(zuid),
                													  300,
                													  true);
                }
                if(appdata.has(APPS_TO_BE_UNLOCKED))
                {
                	JSONArray appsToBeUnlocked = appdata.getJSONArray(APPS_TO_BE_UNLOCKED);
                	Set<Long> appIdsToBeUnlocked = new HashSet<Long>();
                	for(int i=0; i<appsToBeUnlocked.length(); i++)
                	{
                		String appName = appsToBeUnlocked.getString(i);
                		Long baseAppID = mmb.getApplication(appName).getApplicationId();
                		appIdsToBeUnlocked.add(EnvironmentUtil.getDevelopmentAppID(baseAppID));
                	}
                	// Locking runs before unlocking, so the ids just locked can be passed along;
                	// for example, tobelocked ["a"] and tobeunlocked ["b"] unlock dev(b) with
                	// {dev(a)} supplied.
                	EnvironmentLockAPI.unlockAppEditMode(scopeId, appIdsToBeUnlocked, true, lockedAppIds);
                }
            }

            // The response only reports success and carries no lock details.
            JSONObject responseJson = new JSONObject();
            responseJson.put("status", "success");
            
            ResourceObject resObj  = new DefaultResourceObject(responseJson);
            WriteResourceObject writeResObj = new WriteResourceObject(restURI);
            writeResObj.setResourceObject(resObj);
            return writeResObj;
        }
        catch(ICRESTException icrestException)
        {
            throw icrestException;
        }
        catch(Exception e)
        {
            // The return after throwGeneralError only satisfies the method's return type.
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.API+FEATURE_TAG+"Exception while resetting idle timer - {0}", e);
            ICRESTCustomException.throwGeneralError();
            return null;
        }
	}
	
	/**
	 * This URI is used to unlock an environment
	 */
	@Override
    public boolean delete(ICRESTUri restURI, String environmentLinkName) throws ICRESTException {
        try  
        {
//               @check: Account admin or user with publish access
            Environment targetEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments()
                        .getEnvironmentwithEnvironmentLinkName(environmentLinkName);
            Long environmentId = targetEnvironment.getEnvironmnetID();
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            // Uses the same admin-or-publish-access rule as update, so anyone who may refresh a
            // lock may also release it.
            boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) ||
                                  EnvironmentPermissionUtil.has_Publish_Access_For_Environment(environmentId, loginUserID);
            if(!isPermitted)
            {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }
            
            // The environment lock is released before any app edit locks are touched.
            EnvironmentLockAPI.getInstance(AppCreatorUtil.getLoginUserZuid(),AppCreatorUtil.getZohoSpaceId(), targetEnvironment)
            						.unlockEnvironment();
            
            if(targetEnvironment.isStageEnvironment())
            {
            	// "apps" is a comma-separated list of app link names, e.g. "a,b" gives two
            	// development ids; parts are not trimmed, so "a, b" looks up " b".
            	String appLinkNamesCSV = SecurityUtil.getCurrentRequest().getParameter("apps");
            	if(appLinkNamesCSV != null)
            	{
            		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            		Set<Long> devAppIdsToBeUnlocked = new HashSet<Long>();
            		for(String appLinkName : appLinkNamesCSV.split(","))
            		{
            			Long baseAppID = mmb.getApplication(appLinkName).getApplicationId();
                		devAppIdsToBeUnlocked.add(EnvironmentUtil.getDevelopmentAppID(baseAppID));
            		}
            		EnvironmentLockAPI.unlockAppEditMode(AppCreatorUtil.getZohoSpaceId(),
																		 devAppIdsToBeUnlocked,
																		 true,
																		 null);
            	}
            	else
            	{
            		// With no "apps" parameter, every development app id is unlocked, and false is
            		// passed where the named-app branch passes true.
            		EnvironmentLockAPI.unlockAppEditMode(AppCreatorUtil.getZohoSpaceId(),
						 EnvironmentUtil.getAllDevelopmentAppIds(),
						 false,
						 null);
            	}
            }
            // True is returned only after the environment and, for stage environments, the app
            // edit locks have been released.
            return true;
        }
        catch(ICRESTException icrestException)
        {
            throw icrestException;
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.API+FEATURE_TAG+"Exception while unlocking environment - {0}", e);
            ICRESTCustomException.throwGeneralError();
            return false; 
        }
	
	}
	
	/**
	 * JSON keys read from the update request body; the two lists hold app link names.
	 */
	private static final String APP_DATA = "appdata";
	private static final String APPS_TO_BE_LOCKED = "tobelocked";
	private static final String APPS_TO_BE_UNLOCKED = "tobeunlocked";
}
