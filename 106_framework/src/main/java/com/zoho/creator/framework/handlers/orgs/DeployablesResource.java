/*
 * Answers a fetch for one environment, named by its link name, with what can be deployed from it.
 * The caller must be an account admin or have publish access. EnvironmentLockAPI must also accept
 * the current publish and lock state before any data is gathered. A stage environment reports its
 * deployable apps, the per-package and stacked-package limits; any other environment reports its
 * package's deployable resources and the component limit. Lock owner, pending publish progress and
 * the environment's names are then added to the same JSON.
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
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * REST handler returning the resources that can be deployed from an environment,
 * together with the relevant plan limits and lock state.
 */
public class DeployablesResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(DeployablesResource.class.getName());

	
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		try {

			// Only account admins or users with publish access to the environment may proceed
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(identifier);
			Long environmentId = environment.getEnvironmnetID();
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID)
					|| EnvironmentPermissionUtil.has_Publish_Access_For_Environment(environmentId, loginUserID) ;
			if(isPermitted==false)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);

			}
			
			EnvironmentLockAPI envLockAPI = EnvironmentLockAPI.getInstance(loginUserZuid, AppCreatorUtil.getZohoSpaceId(), environment);
			// Publish-state validation runs first. When the current user is the host of the
			// publish, the environment must also have an OPEN lock status.
			envLockAPI.validatePublishStatus(true);
			if (envLockAPI.getPublishStatus().getUserType() == EnvironmentLockAPI.UserType.HOST) {
				envLockAPI.validateLockStatus(EnvironmentLockAPI.LockStatus.OPEN);
			}
			
			JSONObject responseJson;
			if (environment.isStageEnvironment()) {
				responseJson = EnvironmentUtil.getAppsForDeployment();
				responseJson.put("maxAppsPerPackage", ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_APPS_PER_PACKAGE));
				long stackedPkgsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES);
				int stackedPkgsCount = PackageUtil.getStackedPackagesCount();
				
				// Flags the stacked-package limit as soon as the count reaches it: with a limit of
				// 5, a count of 5 already sets pkgCountExceeded.
				if (stackedPkgsCount >= stackedPkgsLimit) {
					responseJson.put("pkgCountLimit", stackedPkgsLimit);
					responseJson.put("pkgCountExceeded", true);
				}
				
			} else {
				responseJson = PackageUtil.getPackageDeployableResources(environmentId, true);
				responseJson.put("maxcomponent_count", ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS));
			}
			EnvironmentLockAPI.LockStatus lockStatus = envLockAPI.getLockStatus();
			
			// Lock details are added only when the environment is locked: the locker's email, and
			// whether the locker is the current user.
			if(lockStatus.isLocked()) {
				responseJson.put("envLockedByEmail", AppCreatorUtil.getEmailFromZuid(lockStatus.lockerZuid));
				responseJson.put("lockedBySelf", lockStatus == EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
			}
			
			// A guest of the publish also receives its progress value.
			if(envLockAPI.getPublishStatus().getUserType() == EnvironmentLockAPI.UserType.GUEST) {
				responseJson.put("pendingPublishStatus", envLockAPI.getPublishStatus().getProgressInfo().getValue());
			}
			responseJson.put("environment_name", environment.getDisplayName());
			responseJson.put("environment_link_name", environment.getLinkName());
			
			ResourceObject response = new DefaultResourceObject(responseJson);
			return response;
		} catch (ICRESTException ex) {
			// Permission and lock errors are logged and rethrown with their own code; any other
			// exception becomes GENERAL_ERROR.
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw ex;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error occured while fetching ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
}
