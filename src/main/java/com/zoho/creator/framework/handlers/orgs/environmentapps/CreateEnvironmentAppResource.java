/*
 * Starts the creation of an environment's copy of a production app in the background and returns
 * at once with status "scheduled". It finds the app's ID in the target environment and allows only
 * account admins or users with access to that environment app. It then runs CreateEnvAppUtil's
 * check before handing the app and environment link names to the scheduling bean. No outcome of
 * the scheduled task shows up in this response.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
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
		String productionAppLinkName = (String) uri.getParentIdentifier();
		JSONObject inputJSON = resourceObject.toJSONObject();
		// This read sits outside the try, so a missing "environment_link_name" throws org.json's
		// JSONException directly, without being logged or turned into GENERAL_ERROR.
		String environmentLinkName = inputJSON.getString("environment_link_name");
		try {
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			Long prodID = MMB.getApplication(productionAppLinkName).getApplicationId();
			AppEnvironmentsMeta appEnvMeta = MMB.getAppEnvironmentsMeta(prodID);
			EnvironmentsMeta envMeta = MMB.getEnvironments();
			Long envAppID = appEnvMeta.getAppIdForEnvironment(envMeta.getEnvironmentwithEnvironmentLinkName(environmentLinkName));
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			// Access is checked on the environment app's ID, not on the production app's.
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Access_Permission_For_Env_App(envAppID, loginUserID);
			if (!isPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			// This check runs before the bean lookup, so a failing check schedules nothing.
			CreateEnvAppUtil.validateDevAppCreation(envAppID);

			// The bean is looked up by name on every request.
			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			sandboxBean.scheduleDevelopmentCreationTask(productionAppLinkName, environmentLinkName);
			JSONObject result = new JSONObject();
			result.put("status", "scheduled");

			ResourceObject resObj = new DefaultResourceObject(result);
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			writeResObj.setResourceObject(resObj);
			return writeResObj;
		}
		catch (ICRESTException ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw ex;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}
}
