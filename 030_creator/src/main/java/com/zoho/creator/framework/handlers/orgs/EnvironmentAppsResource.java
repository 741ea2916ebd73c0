/*
 * Serves the apps that have environments enabled over REST: listing them, reading one, adding
 * production apps to environments singly or in a batch, and removing one. Each method first
 * converts the login ZUID to the internal user id and checks permission. Reads accept account
 * admins or environment developers; writes accept account admins only. Creation validates the link
 * names, asks the SandboxBean to build the environment apps, then re-reads every key to build the
 * response. ICRESTExceptions propagate as thrown; any other exception is logged at WARNING and
 * reported as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EnvironmentAppsResource  extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(EnvironmentAppsResource.class.getName());
	
	/**
	 * Appended to the API error prefix in every log line written by this handler.
	 */
	private static final String FEATURE_TAG = "_ENV_APPS_";

	@Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			// The permission checks take the internal user id, not the ZUID, so the login ZUID is
			// resolved first.
			Long loginUserID = com.adventnet.appcreator.security.AppCreatorAuthUtil.getUserID(String.valueOf(com.adventnet.appcreator.util.AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if (!isPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}

			List<ResourceObject> appresources = new ArrayList<ResourceObject>();
			List<EnvironmentUtil.EnvironmentKeys> keys = new ArrayList<EnvironmentUtil.EnvironmentKeys>();
			// With no fields parameter only the link name and app name keys are returned;
			// otherwise each requested field name is mapped through getEnvironmentKey, in request
			// order.
			if (restURI.getFields() == null) {
				keys.add(EnvironmentUtil.EnvironmentKeys.APPLINKNAME);
				keys.add(EnvironmentUtil.EnvironmentKeys.APPNAME);
			} else {
				for (String field : restURI.getFields()) {
					keys.add(EnvironmentUtil.EnvironmentKeys.getEnvironmentKey(field));
				}
			}
			List<JSONObject> data = EnvironmentUtil.getEnvironmentApps(keys);
			for (JSONObject obj : data) {
				ResourceObject envObj = new DefaultResourceObject(obj);
				appresources.add(envObj);
			}
			return appresources;
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * The permission check runs before the app lookup, so an unpermitted caller gets UNAUTHORIZED
	 * whether or not the app exists; a permitted caller asking for an app without environments
	 * enabled gets RESOURCE_NOT_FOUND.
	 */
	@Override
    public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		try {
			Long loginUserID = com.adventnet.appcreator.security.AppCreatorAuthUtil.getUserID(String.valueOf(com.adventnet.appcreator.util.AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if (!isPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			List<EnvironmentUtil.EnvironmentKeys> keys = new ArrayList<EnvironmentUtil.EnvironmentKeys>();
			if (restURI.getFields() == null) {
				keys.add(EnvironmentUtil.EnvironmentKeys.APPLINKNAME);
				keys.add(EnvironmentUtil.EnvironmentKeys.APPNAME);
			} else {
				for (String field : restURI.getFields()) {
					keys.add(EnvironmentUtil.EnvironmentKeys.getEnvironmentKey(field));
				}
			}

			boolean isEnvEnabledApp = EnvironmentUtil.isEnvironmentEnabledForApp(identifier);
			if (!isEnvEnabledApp) {
				throw new ICRESTException(ICRESTErrorCode.RESOURCE_NOT_FOUND);
			}
			JSONObject obj = EnvironmentUtil.getEnvironmentAppJSON(identifier, keys);
			ResourceObject envObj = new DefaultResourceObject(obj);
			return envObj;
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * All link names are validated together before any environment app is created, and each entry
	 * of the map read back afterwards becomes one write result carrying every key.
	 */
	@Override
    public List<WriteResourceObject> createAll(ICRESTUri uri, List<ResourceObject> resourceObjects) throws ICRESTException {
		try {
			Long loginUserID = com.adventnet.appcreator.security.AppCreatorAuthUtil.getUserID(String.valueOf(com.adventnet.appcreator.util.AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
			if (!isPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}

			List<String> appLinkNames = new ArrayList<String>();
			for (ResourceObject resourceObject : resourceObjects) {
				String appLinkName = (String) resourceObject.get("applinkname");
				appLinkNames.add(appLinkName);
			}

			EnvironmentUtil.validateAppCreation(appLinkNames);
			
			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			sandboxBean.createEnvAppforExistingProductionApp(appLinkNames);
			List<WriteResourceObject> resourceList = new ArrayList<WriteResourceObject>();

			Map<String,JSONObject> appVsJson = EnvironmentUtil.getEnvironmentApps(appLinkNames, EnvironmentUtil.EnvironmentKeys.getAllKeys());
			for(Map.Entry<String, JSONObject> entry : appVsJson.entrySet())
			{
				ResourceObject resObj = new DefaultResourceObject(entry.getValue());
				WriteResourceObject writeResObj = new WriteResourceObject(uri);
				writeResObj.setResourceObject(resObj);
				resourceList.add(writeResObj);
			}
			return resourceList;
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Single-app form of createAll with the same admin check, validation and creation; unlike the
	 * read methods it also logs an ICRESTException before rethrowing it.
	 */
	@Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			Long loginUserID = com.adventnet.appcreator.security.AppCreatorAuthUtil.getUserID(String.valueOf(com.adventnet.appcreator.util.AppCreatorUtil.getLoginUserZuid()));
			boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
			if (!isAdmin) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}

			String appLinkName = (String) resourceObject.get("applinkname");
			List<String> appLinkNames = new ArrayList<String>();
			appLinkNames.add(appLinkName);
			EnvironmentUtil.validateAppCreation(appLinkNames);

			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			sandboxBean.createEnvAppforExistingProductionApp(appLinkNames);

			Map<String,JSONObject> appVsJson = EnvironmentUtil.getEnvironmentApps(appLinkNames, EnvironmentUtil.EnvironmentKeys.getAllKeys());
			// The map is queried with the same link name that was passed to getEnvironmentApps in
			// appLinkNames.
			JSONObject appJSON = appVsJson.get(appLinkName);
			ResourceObject resObj = new DefaultResourceObject(appJSON);

			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			writeResObj.setResourceObject(resObj);
			return writeResObj;
		} catch (ICRESTException e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}

	/**
	 * Here the user id comes from the current IAM user's ZUID rather than from the login-ZUID
	 * helper that the other methods use.
	 */
	@Override
    public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {

		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			Long loginUserZuid = user.getZUID();
			Long loginUserID = com.adventnet.appcreator.security.AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
			boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
			if (!isAdmin) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			} else {
				Long appId = com.zoho.creator.metaobject.MetaManagerBeanImpl.getInstance().getApplication(identifier).getApplicationId();

				// A non-null result lists what still refers to the app; it goes back as
				// UNSUPPORTED_OPERATION with custom code 534 and the list under the references
				// key, and nothing is removed.
				JSONObject appRefDep = CreateEnvAppUtil.validateAppDeletion(appId);
				if (appRefDep != null) {
					ICRESTException appValidationExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					appValidationExp.setCustomErrorCode("534");
					appValidationExp.setCustomErrorMessage("534");
					appValidationExp.addCustomData("references", appRefDep);
					throw appValidationExp;
				}
				// Removal is by link name, the same identifier resolved to appId above; true is
				// returned only once it completes without an exception.
				SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
				sandboxBean.removeAppFromEnvironment(identifier);
				return true;
			}
		} catch (ICRESTException e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	private static final String REFERENCES = "references";
}
