/*
 * Returns the data-source diff content for one published component of an app, as a REST fetch
 * whose parent identifier is the app link name. The caller must be an account admin or hold
 * publish access to that app in the deployable environment. Next the publish status is validated,
 * and for a host user the environment lock and app edit mode are renewed. Only then is the
 * component identifier parsed and the diff generated, and guest users also get the pending publish
 * progress.
 */
package com.zoho.creator.framework.handlers.orgs.changeset;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ContentResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(ContentResource.class.getName());
	private static final String FEATURE_TAG = "_DIFF_GEN_";
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		try
		{
			String appName = (String) uri.getParentIdentifier();
			String zuid = AppCreatorUtil.getLoginUserZuid();
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(zuid));
			List<String> appsToBeCheckedForPermission = new ArrayList<>();
			appsToBeCheckedForPermission.add(appName);
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = MMB.getEnvironments();
			Environment environment = envMeta.getDeployableEnvironment();
			Long stageEnvId = environment.getEnvironmnetID();
			// The admin check short-circuits, so the per-app publish check runs only for
			// non-admins, and the list holds just the app from the URI.
			boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(appsToBeCheckedForPermission, loginUserID, stageEnvId);
			if(!isOperationPermitted){
				// Thrown inside the try, so the first catch below logs it and rethrows it
				// unchanged.
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			EnvironmentLockAPI envLockAPI = EnvironmentLockAPI.getInstance(zuid, AppCreatorUtil.getZohoSpaceId(), environment);
			// Runs before any lock work, so a failing status stops the request before the lock or
			// edit-mode TTL is touched.
			envLockAPI.validatePublishStatus(true);
			/**
			* Setting the Apps lock TTL to 5mins.
			*/
			if(envLockAPI.getPublishStatus().getUserType() == EnvironmentLockAPI.UserType.HOST)
			{ 
				envLockAPI.validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER).blindlyLockEnvironment(300);
				EnvironmentLockAPI.updateAppEditModeTTL(AppCreatorUtil.getZohoSpaceId(), EnvironmentUtil.getDevAppIdFromProdAppLinkName(appName), Long.valueOf(zuid), 300, true);
			}	
            // The identifier is "type-id" split at the first hyphen: "5-1234" gives componentType
            // 5 and compId 1234. Without a hyphen, indexOf returns -1 and substring(0, -1) throws,
            // so the request ends as GENERAL_ERROR.
            int index = identifier.indexOf("-");
            Integer componentType = Integer.parseInt(identifier.substring(0, index));
            Long compId = Long.parseLong(identifier.substring(index + 1));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appName);
			// Published components and the diff use the development app ID derived from this app's
			// ID, not the app named in the URI.
			Long currentAppID = EnvironmentUtil.getDevelopmentAppID(zcapp.getApplicationId());
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID);
			JSONObject json = PackageUtil.generateDSDiffContent(componentType, compId, appName, zcPub, currentAppID);
			if(envLockAPI.getPublishStatus().getUserType() == EnvironmentLockAPI.UserType.GUEST){
				json.put("pendingPublishStatus", envLockAPI.getPublishStatus().getProgressInfo().getValue());
			}
			ResourceObject response = new DefaultResourceObject(json);
			return response;
		} 
		catch (ICRESTException ex) 
		{
			LOGGER.log(Level.SEVERE, new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET).append(FEATURE_TAG).append("Error Occured").toString(), ex);
			throw ex;
		}
		catch(Exception ex)
		{
			// Any other failure, such as a non-numeric component ID, is logged with the same
			// prefix and reported only as GENERAL_ERROR.
			LOGGER.log(Level.SEVERE, new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET).append(FEATURE_TAG).append("Error Occured").toString(), ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
