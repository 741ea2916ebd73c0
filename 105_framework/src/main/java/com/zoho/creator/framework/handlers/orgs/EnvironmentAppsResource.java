/*
 * Serves a REST resource for apps enabled for environments: fetchAll lists them, fetch returns one
 * by link name, and createAll and create validate or add production apps, with create also able to
 * remove one. Reads are allowed for account admins or environment developers, while writes need an
 * account admin. Each method first resolves the logged-in user and checks permission, then calls
 * EnvironmentUtil, CreateEnvAppUtil and the SandboxBean. Any ICRESTException is passed through
 * unchanged, while other exceptions are logged and turned into GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.DevCreationInitiationStatus;
import com.zoho.creator.edit.util.EnvironmentUtil.EnvironmentKeys;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EnvironmentAppsResource extends ICRESTResourceHandler 
{
	private static final Logger LOGGER = Logger.getLogger(EnvironmentAppsResource.class.getName());

	/**
	 * Prefix added after the API error prefix on every log line from this handler.
	 */
	private static final String FEATURE_TAG = "_ENV_APPS_";
	/**
	 * Request-body key and values that select which write operation createAll or create performs.
	 */
	private static final String ACTION = "action";
	private static final String VALIDATE = "validate";
	private static final String ADD = "add";
	private static final String REMOVE = "remove";
	/**
	 * Request-body key for the environment link name that is kept when an app is removed.
	 */
	private static final String RETAIN_ENVIRONMENT = "retainEnvironment";

	/**
	 * Builds one resource per environment-enabled app, holding only the requested fields.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException 
	{
		try
		{
			// Converts the login user's ZUID to a string and looks up the user ID used by the
			// permission checks.
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if(!isPermitted)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}

			List<ResourceObject> appresources = new ArrayList<>();
			List<EnvironmentKeys> keys = new ArrayList<>();

			// With no fields parameter, the response defaults to each app's link name and app
			// name.
			if (restURI.getFields() == null)
	        {
				keys.add(EnvironmentKeys.APPLINKNAME);
				keys.add(EnvironmentKeys.APPNAME);
	        }
	        else
	        {
	            for (String field : restURI.getFields())
	            {
	            	// Each requested field name is mapped to an EnvironmentKeys constant, in
	            	// request order.
	            	keys.add(EnvironmentKeys.getEnvironmentKey(field));
	            }
	        }

			for(JSONObject obj: EnvironmentUtil.getEnvironmentApps(keys, true))
			{
				ResourceObject envObj = new DefaultResourceObject(obj);
				appresources.add(envObj);
			}

			return appresources;
		}
		catch(ICRESTException e)
		{
			// Rethrown as is so UNAUTHORIZED is not replaced by the GENERAL_ERROR of the next
			// catch.
			throw e;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Returns the requested fields of one app, where identifier is its link name.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException
	{
		try
		{
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if(!isPermitted)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}

			List<EnvironmentKeys> keys = new ArrayList<>();

			if (restURI.getFields() == null)
	        {
				keys.add(EnvironmentKeys.APPLINKNAME);
				keys.add(EnvironmentKeys.APPNAME);
	        }
	        else
	        {
	            for (String field : restURI.getFields())
	            {
	            	keys.add(EnvironmentKeys.getEnvironmentKey(field));
	            }
	        }

			// The permission check runs first, so an unauthorized caller gets UNAUTHORIZED whether
			// or not the app exists. An app not enabled for environments is reported as
			// RESOURCE_NOT_FOUND.
			boolean isEnvEnabledApp = EnvironmentUtil.isEnvironmentEnabledForApp(identifier);
			if(!isEnvEnabledApp)
			{
				throw new ICRESTException(ICRESTErrorCode.RESOURCE_NOT_FOUND);
			}
			JSONObject obj = EnvironmentUtil.getEnvironmentAppJSON(identifier , keys);
			ResourceObject envObj = new DefaultResourceObject(obj);
			return envObj;
		}
		catch(ICRESTException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Batch form of create for validate or add. Validate returns null, and add returns one write
	 * resource per added app.
	 */
	public List<WriteResourceObject> createAll(ICRESTUri uri, List<ResourceObject> resourceObjects) throws ICRESTException { 
		try {
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
			if(isPermitted) {
				Set<String> appLinkNames = new HashSet<> ();
				String action = null;
				String prevAction = null;
				// All entries must share the same action; removal is only supported for a single app
				for(ResourceObject resourceObject : resourceObjects) {
					// The cast makes String.valueOf take the Object overload, so a missing action
					// becomes the text "null" rather than throwing.
					action = String.valueOf((Object) resourceObject.get(ACTION));
					// For example, entries with actions add then validate fail on the second
					// entry. UnsupportedOperationException is not an ICRESTException, so the
					// caller receives GENERAL_ERROR.
					if(prevAction != null && !prevAction.equals(action)) {
						throw new UnsupportedOperationException("Multiple action combinations are not supported");
					}
					if(VALIDATE.equals(action) || ADD.equals(action)) {
						String appLinkName = (String) resourceObject.get("applinkname");
						// The set drops duplicate link names, so an app listed twice is validated
						// and added once.
						appLinkNames.add(appLinkName);
					}
					else if(REMOVE.equals(action)) {
						throw new UnsupportedOperationException("Multiple app removal is not supported");
					}
					prevAction = action;
				}
				// After the loop, action holds the one action shared by all entries. An empty list
				// or any other action reaches the UNAUTHORIZED throw below.
				if(VALIDATE.equals(action))
				{
					CreateEnvAppUtil.validateAppAddition(appLinkNames);
					return null;
				}
				else if(ADD.equals(action))
				{
					// Validation runs again before creation, so an add request is checked the same
					// way as a validate request.
					CreateEnvAppUtil.validateAppAddition(appLinkNames);
					SandboxBean sandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBean");
					DevCreationInitiationStatus devCreationInitiationStatus = sandboxBean.createEnvAppforExistingProductionApp(appLinkNames,
							true);
					List<WriteResourceObject> resourceList = new ArrayList<>();
					// After creation the apps are re-read with all keys. Each result gets the same
					// initiation status as an int, because one status covers the whole batch.
					Map<String , JSONObject> appVsJson = EnvironmentUtil.getEnvironmentApps(appLinkNames, EnvironmentKeys.getAllKeys());
					for(Entry<String,JSONObject> entry : appVsJson.entrySet()) {
						JSONObject result = entry.getValue();
						result.put("isDevCreationInitiated", devCreationInitiationStatus.getIntValue());
						ResourceObject resObj = new DefaultResourceObject(result);
						WriteResourceObject writeResObj = new WriteResourceObject(uri);
						writeResObj.setResourceObject(resObj);
						resourceList.add(writeResObj);
					}
					return resourceList;
				}
			}
			throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
		}
		catch (ICRESTException e) {
			throw e;
		}
		catch(java.lang.Exception e){
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Handles one app, with validate and add working as in createAll and remove also supported.
	 * Validate returns null, and remove returns a write resource with no body.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isAdmin  = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
			if(isAdmin) {
				String action = (String) resourceObject.get(ACTION);
				String prodAppLinkName = (String) resourceObject.get("applinkname");
				SandboxBean sandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBean");
				if(VALIDATE.equals(action)) {
					Set<String> appLinkNames = new HashSet<> ();
					appLinkNames.add(prodAppLinkName);
					CreateEnvAppUtil.validateAppAddition(appLinkNames);
					return null;
				}
				else if(ADD.equals(action)) {
					Set<String> appLinkNames = new HashSet<> ();
					appLinkNames.add(prodAppLinkName);
					CreateEnvAppUtil.validateAppAddition(appLinkNames);
					DevCreationInitiationStatus devCreationInitiationStatus = sandboxBean.createEnvAppforExistingProductionApp(appLinkNames,
							true);
					Map<String , JSONObject> appVsJson = EnvironmentUtil.getEnvironmentApps(appLinkNames, EnvironmentKeys.getAllKeys());
					JSONObject appJSON = appVsJson.get(prodAppLinkName);
					appJSON.put("isDevCreationInitiated", devCreationInitiationStatus.getIntValue());
					ResourceObject resObj = new DefaultResourceObject(appJSON);
					WriteResourceObject writeResObj = new WriteResourceObject(uri);
					writeResObj.setResourceObject(resObj);
					return writeResObj;

				}
				else if(REMOVE.equals(action)) {
					// Remove looks up the environment to keep by its link name and the app ID from
					// the production link name. It then validates the removal before the
					// SandboxBean removes the app.
					String envLinkName = (String) resourceObject.get(RETAIN_ENVIRONMENT);
					Environment envToBeRetained = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentLinkName(envLinkName);
					Long appId = MetaManagerBeanImpl.getInstance().getApplication(prodAppLinkName).getApplicationId();
					CreateEnvAppUtil.validateAppRemoval(appId, envToBeRetained);
					sandboxBean.removeAppFromEnvironment(prodAppLinkName, envToBeRetained);
					return new WriteResourceObject(uri);
				}
			}
			throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
		}
		catch (ICRESTException e) {
			// Unlike the other methods, this one also logs ICRESTException, including UNAUTHORIZED
			// rejections, before rethrowing it.
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ",e);
			throw e;
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
