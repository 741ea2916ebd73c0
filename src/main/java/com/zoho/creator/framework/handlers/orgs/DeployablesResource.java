/*
 * Serves a REST fetch that takes an environment link name and returns JSON describing what can be
 * deployed to that environment. The handler resolves the environment, requires the caller to be an
 * account admin or to hold publish access on it, and validates the environment lock before it
 * builds the response. Stage environments get the apps available for deployment plus package
 * limits, while other environments get deployable package resources plus a component limit. Lock
 * owner, guest publish progress and the environment's names are added last.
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
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DeployablesResource extends ICRESTResourceHandler{
  

  private static final Logger LOGGER = Logger.getLogger(DeployablesResource.class.getName());
  
  
  @Override
  public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
    try {

      EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
      // The identifier from the URI is the environment's link name, not its numeric id.
      Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(identifier);
      Long environmentId = environment.getEnvironmnetID();
      String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
      Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
      // Short-circuit order means the publish-access lookup runs only for users who are not
      // account admins.
      boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID)
          || EnvironmentPermissionUtil.has_Publish_Access_For_Environment(environmentId, loginUserID);

      if (!isPermitted) {
        throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
      }
      EnvironmentLockAPI envLockAPI = EnvironmentLockAPI.getInstance(loginUserZuid, AppCreatorUtil.getZohoSpaceId(), environment);
      // The lock is validated after the permission check and before any deployment data is read.
      envLockAPI.validate(true, EnvironmentLockAPI.LockStatus.OPEN);
      
      JSONObject responseJson;

      if (environment.isStageEnvironment()) {//For stage env

        responseJson = EnvironmentUtil.getAppsForDeployment();
        responseJson.put("maxAppsPerPackage", ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_APPS_PER_PACKAGE));

        // Platform developer accounts skip the stacked-package check, so they never get the count
        // flags.
        if (!PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId())) {
          long stackedPkgsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES);
          int stackedPkgsCount = PackageUtil.getStackedPackagesCount();

          // With a limit of 5, a count of 5 adds both keys and a count of 4 adds neither, so
          // callers must treat a missing key as not exceeded.
          if(stackedPkgsCount >= stackedPkgsLimit) {
            responseJson.put("pkgCountLimit", stackedPkgsLimit);
            responseJson.put("pkgCountExceeded", true);
          }
        }
        
      } else {//For production environment
        
        responseJson = PackageUtil.getPackageDeployableResources(environmentId, true);
        responseJson.put("maxcomponent_count", ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS));
      }

      EnvironmentLockAPI.LockStatus lockStatus = envLockAPI.getLockStatus();

      // envLockedByEmail is present only while the environment is locked, and lockedBySelf is true
      // only when the status is exactly LOCKED_BY_CURR_USER.
      if (lockStatus.isLocked()) {

        responseJson.put("envLockedByEmail", AppCreatorUtil.getEmailFromZuid(lockStatus.lockerZuid));
        responseJson.put("lockedBySelf", lockStatus == EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
      }

      // Only guest users get the progress value of the pending publish.
      if (envLockAPI.getUserType() == EnvironmentLockAPI.UserType.GUEST) {

        responseJson.put("pendingPublishStatus", envLockAPI.getPublishStatus().getProgressInfo().getValue());
      }

      responseJson.put("environment_name", environment.getDisplayName());
      responseJson.put("environment_link_name", environment.getLinkName());

      ResourceObject response = new DefaultResourceObject(responseJson);
      return response;

    } catch (ICRESTException ex) {
      // REST exceptions, including the UNAUTHORIZED thrown above, are rethrown unchanged so their
      // codes reach the client. Any other exception is collapsed to GENERAL_ERROR below.
      LOGGER.log(Level.SEVERE, "Error Occured", ex);
      throw ex;
    } catch (Exception e) {
      LOGGER.log(Level.WARNING, "Error occured while fetching ", e);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    }
  }
  
}
