/*
 * Schedules creation of the environment app for a production app, named by the parent URI
 * identifier, in the environment named by "environment_link_name" in the request body. It first
 * checks the development app creation limit. It then requires the caller to be an account admin or
 * to have access to that environment's app. Only after both checks does it hand off to
 * CreateEnvAppUtil, and a successful hand-off answers with status "scheduled".
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CreateEnvironmentAppResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(CreateEnvironmentAppResource.class.getName());

	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		ResourceObject resObj = null;
		JSONObject result = new JSONObject();
		String productionAppLinkName = (String) uri.getParentIdentifier();
		JSONObject inputJSON = resourceObject.toJSONObject();
		String environmentLinkName = inputJSON.getString("environment_link_name");

		// Built up front so that the limit check and its catch block throw the same object. The
		// custom code 569 and its message are set only when the limit is actually exceeded.
		ICRESTException compLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);

		try {
			Boolean isAppCountExceeded = PackageUtil.isDevelopmentAppCreationLimitExceeded(PackageConstants.MAXIMUMAPPCOUNT);
			if (isAppCountExceeded) {
				compLimitExceedExp.setCustomErrorCode("569");
				compLimitExceedExp.setCustomErrorMessage("Maximum App Limit Reached");
				throw compLimitExceedExp;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
			throw compLimitExceedExp;
		}
		
		try {
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			Long prodID = MMB.getApplication(productionAppLinkName).getApplicationId();
			AppEnvironmentsMeta appEnvMeta = MMB.getAppEnvironmentsMeta(prodID);
			EnvironmentsMeta envMeta = MMB.getEnvironments();
			// Resolves the environment by link name, then the app ID that the production app has
			// in that environment. The non-admin permission check uses this ID.
			Long envAppID = appEnvMeta.getAppIdForEnvironment(envMeta.getEnvironmentwithEnvironmentLinkName(environmentLinkName));
			
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Access_Permission_For_Env_App(envAppID, loginUserID);
			if (! isPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}			

			
			// A false result means no task was scheduled. Like UNAUTHORIZED, that error passes
			// through the ICRESTException catch unchanged after being logged.
			boolean isSchedule = CreateEnvAppUtil.developmentCreationTask(productionAppLinkName, environmentLinkName);
			if (!isSchedule) {
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
			result.put("status", "scheduled");
			resObj = new DefaultResourceObject(result);
			WriteResourceObject writeResObj =  new WriteResourceObject(uri);
            writeResObj.setResourceObject(resObj);
			return writeResObj;
		} catch (ICRESTException ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw ex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
