/*
 * Manages demo-user access to a web app through REST calls: listing the app's demo users, sharing
 * the app with a demo user, changing that user's profile and role, and removing the sharing. Each
 * method first resolves the app ID from the webapps link name in the URI and rejects apps that
 * fail an environment check. The write methods may refuse with custom code 563 when
 * isAppCurrentlyInPTS holds for the base app. They also confirm that the user ID belongs to a demo
 * user, and create and update derive the role from the chosen profile. Exceptions other than the
 * REST errors that create and update rethrow are logged and passed to
 * ICRESTCustomException.throwGeneralError.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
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

import org.json.JSONObject;

public class AppDemoUsersResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(AppDemoUsersResource.class.getName());
	
	/**
	 * Returns one DefaultResourceObject per demo-user JSON from ShareSettingsUtil, in the order
	 * given, or null rather than an empty list when there are none. The environment rejection is
	 * thrown inside the try, so it also reaches the catch and the general error.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		
		try {
			
			String appLinkName = restURI.getResourceIdentifer("webapps").toString();
			Long appId       = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			
			if(!EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("Invalid Environment App ID");
				throw icrestException;
			}
			List<ResourceObject> resultList = new ArrayList<ResourceObject>();
			List<JSONObject> userJSONList = ShareSettingsUtil.getMyAppDemoUserList(appId,null,null);
			
			if (userJSONList.isEmpty()) {
				return null;
			}
			for (JSONObject userJSON : userJSONList) {
				ResourceObject resultJSON =  new DefaultResourceObject(userJSON);
				resultList.add(resultJSON);
			}
			return resultList;
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE," Exception occurred while fetching demo users {0} ", e);
			ICRESTCustomException.throwGeneralError();
		}
		// Reached only if throwGeneralError returns without throwing.
		return null;
	}


	/**
	 * Shares the app with the demo user named by user_id in the body, under profile_id, and
	 * returns a write response keyed by that user ID. The environment test here is
	 * isEnvironmentApp, and the publishing block is checked against the base app only when the app
	 * is a stage app.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		
		boolean success = false;
		try {
			
			String appLinkName = restURI.getResourceIdentifer("webapps").toString();
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			
			if(!EnvironmentUtil.isEnvironmentApp(appId)) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("Invalid Environment App ID");
				throw icrestException;
			}
			
			if(EnvironmentUtil.isStageApp(appId) && PackageUtil.isAppCurrentlyInPTS(EnvironmentUtil.getBaseAppID(appId))) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("563");
                icrestException.setCustomErrorMessage("Changes are currently being published.You can make further changes "
                		+ "only after this publishing process is complete.Please try again after sometime.");
                throw icrestException;
			}
			
			Long userId = resourceObject.getLong("user_id");
			
			if(!ShareSettingsUtil.isDemoUser(userId)) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("Invalid ID for a Demo User");
				throw icrestException;
			}
			
			Long profileId = resourceObject.getLong("profile_id");
			Long roleId    = null;
			

			// A type 2 profile ignores any role_id in the body and takes the role at level "1";
			// for any other profile type, the role comes from role_id.
			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
			if (resource.getProfileEntity(profileId).getType() == 2) {
				roleId = resource.getRoleEntityByLevel("1").getRoleId();
			} else {
				roleId =  resourceObject.getLong("role_id");
			}
			
			success =  ShareSettingsUtil.shareAppToDemoUser(appId, roleId, profileId,userId);
			
			// A false result from the share call is reported as an "Invalid Profile" error rather
			// than passing silently.
			if(!success) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("Invalid Profile for a Demo User");
				throw icrestException;
			}
			WriteResourceObject  wro = new WriteResourceObject(restURI,userId);			
			return wro;
		}
		catch (ICRESTException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE," Exception occurred while adding demo users to an app {0} ", e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
	}

	/**
	 * Reassigns an existing demo user's profile and role through the same sharing call as create.
	 * The user ID comes from the URI as a string and is converted with Long.valueOf, so a
	 * non-numeric ID throws NumberFormatException and ends in the general error. Unlike create,
	 * this method runs the publishing check for every app, not only stage apps.
	 */
	@Override
	public WriteResourceObject update(ICRESTUri uri,String userId, ResourceObject resourceObject) throws ICRESTException {
		
		boolean success = false;
		
		try {
			
			String appLinkName = uri.getResourceIdentifer("webapps").toString();
			Long appId         = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			
			if(!EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("Invalid Environment App ID");
				throw icrestException;
			}
			
			if (PackageUtil.isAppCurrentlyInPTS(EnvironmentUtil.getBaseAppID(appId))) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("563");
                icrestException.setCustomErrorMessage("Changes are currently being published."
                		+ "You can make further changes only after this publishing process is complete."
                		+ "Please try again after sometime.");
                throw icrestException;
            }
			
			
			if(!ShareSettingsUtil.isDemoUser(Long.valueOf(userId))) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("Invalid ID for a Demo User");
				throw icrestException;
			}
			
			Long profileId     = resourceObject.getLong("profile_id");
			Long roleId        = null;
			
			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
			if (resource.getProfileEntity(profileId).getType() == 2) {
				roleId = resource.getRoleEntityByLevel("1").getRoleId();
			} else {
				roleId =  resourceObject.getLong("role_id");
			}
			
			success   = ShareSettingsUtil.shareAppToDemoUser(appId, roleId, profileId,Long.valueOf(userId));
			
			
			if(!success) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("Invalid Profile for a Demo User");
				throw icrestException;
			}
			
			WriteResourceObject  wro = new WriteResourceObject(uri,userId);
			return wro;
			
		}
		catch (ICRESTException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE," Exception occurred while adding demo users to an app {0} ", e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
	}

	/**
	 * Removes the demo user's sharing and returns the utility's boolean. Its one catch takes every
	 * Exception, including the REST errors thrown by its own checks, and passes each one to the
	 * general error.
	 */
	@Override
	public boolean delete(ICRESTUri uri, String userId) throws ICRESTException {
		
		try {
			
			String appLinkName = uri.getResourceIdentifer("webapps").toString();
			Long appId         = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			
			if(!EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("Invalid Environment App ID");
				throw icrestException;
			}
			
			if (PackageUtil.isAppCurrentlyInPTS(EnvironmentUtil.getBaseAppID(appId))) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("563");
                icrestException.setCustomErrorMessage("Changes are currently being published."
                		+ "You can make further changes only after this publishing process is complete."
                		+ "Please try again after sometime.");
                throw icrestException;
            }
			
			
			if(!ShareSettingsUtil.isDemoUser(Long.valueOf(userId))) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("Invalid ID for a Demo User");
				throw icrestException;
			}
			return ShareSettingsUtil.removeSharingForDemoUser(appId, Long.valueOf(userId));
			
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE," Exception occurred while adding demo users to an app {0} ", e);
			ICRESTCustomException.throwGeneralError();
		}
		return false;
	}
}
