/*
 * Answers a REST fetch for an environment, named by its link name, by listing what can be deployed
 * to it. The caller must be an account admin or hold publish access for that environment. The lock
 * API then checks publish status and, for a host user, that the lock is open, before any
 * deployables are read. Stage environments list apps for deployment and other environments list
 * package deployable resources. Lock and pending-publish details and the environment's name and
 * link name are added to the result.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DeployablesResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(DeployablesResource.class.getName());

	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		try {
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(identifier);
			Long environmentId = environment.getEnvironmnetID();
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
			// Publish access for this environment is consulted only when the user is not an
			// account admin.
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID)
					|| EnvironmentPermissionUtil.has_Publish_Access_For_Environment(environmentId, loginUserID);
			
			if (!isPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
	
			EnvironmentLockAPI envLockAPI = EnvironmentLockAPI.getInstance(loginUserZuid, AppCreatorUtil.getZohoSpaceId(), environment);
	
			// These checks run before the deployables are built, so a failed check ends the
			// request without querying packages; the open-lock requirement applies only to host
			// users.
			envLockAPI.validatePublishStatus(true);
			if (envLockAPI.getPublishStatus().getUserType() == EnvironmentLockAPI.UserType.HOST) {
				envLockAPI.validateLockStatus(EnvironmentLockAPI.LockStatus.OPEN);
			}
			
			JSONObject responseJson;
			if(environment.isStageEnvironment()) {
				responseJson = EnvironmentUtil.getAppsForDeployment();
			} else {
				responseJson = PackageUtil.getPackageDeployableResources(environmentId, true);
			}
			EnvironmentLockAPI.LockStatus lockStatus = envLockAPI.getLockStatus();
			// When the environment is locked, the locker's email is reported, and lockedBySelf is
			// true only when the status is the LOCKED_BY_CURR_USER constant.
			if(lockStatus.isLocked()) {
				responseJson.put("envLockedByEmail", AppCreatorUtil.getEmailFromZuid(lockStatus.lockerZuid));
				responseJson.put("lockedBySelf", lockStatus == EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
			}
			// Only guest users get the pending publish progress value in the response.
			if(envLockAPI.getPublishStatus().getUserType() == EnvironmentLockAPI.UserType.GUEST) {
				responseJson.put("pendingPublishStatus", envLockAPI.getPublishStatus().getProgressInfo().getValue());
			}
			responseJson.put("environment_name", environment.getDisplayName());
			responseJson.put("environment_link_name", environment.getLinkName());
			ResourceObject response = new DefaultResourceObject(responseJson);
			return response;
		} catch (ICRESTException ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw ex;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error occured while fetching ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
