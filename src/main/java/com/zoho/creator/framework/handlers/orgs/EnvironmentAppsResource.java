/*
 * Exposes the account's environment-enabled applications as a REST resource and lets admins add
 * production apps to environments or remove them. Reads go through fetchAll and fetch, which are
 * open to account admins and environment developers. They return only the requested fields, or the
 * app link name and app name by default. Writes go through createAll and create, which are open to
 * account admins only. A write's "action" chooses its path. "validate" only checks the apps. "add"
 * validates, sends a "devAppInitiated" notification and asks SandboxBean to create the environment
 * apps. "remove", in create only, validates and detaches one app while keeping a named
 * environment. Every method passes REST errors through unchanged and turns anything else into
 * GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBean;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EnvironmentAppsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(EnvironmentAppsResource.class.getName());
	
	/**
	 * Put between the ADLM API log prefix and the message so that log lines from this resource can
	 * be grouped.
	 */
	private static final String FEATURE_TAG="_ENV_APPS_";
	private static final String ACTION="action";
	private static final String VALIDATE = "validate";
	private static final String ADD = "add";
	private static final String REMOVE="remove";
	private static final String RETAIN_ENVIRONMENT="retainEnvironment";
	
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try
		{
			Long loginUserID=AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			// Reading is allowed to either role; the write methods below check for account admin
			// only.
			boolean isPermitted=EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if(isPermitted){
				List<ResourceObject> appresources=new ArrayList<ResourceObject>();
				List<EnvironmentUtil.EnvironmentKeys> keys=new ArrayList<EnvironmentUtil.EnvironmentKeys>();
				// When no fields are requested, only the link name and app name are returned.
				// Otherwise each requested field is mapped to its key by name.
				if(restURI.getFields()==null)
				{
					keys.add(EnvironmentUtil.EnvironmentKeys.APPLINKNAME);
					keys.add(EnvironmentUtil.EnvironmentKeys.APPNAME);
				}
				else
				{
					for(String field:restURI.getFields())
						keys.add(EnvironmentUtil.EnvironmentKeys.getEnvironmentKey(field));
				}
				List<JSONObject> obJSONs=EnvironmentUtil.getEnvironmentApps(keys,true);
				for(JSONObject obj:obJSONs)
				{
					ResourceObject envObj=new DefaultResourceObject(obj);
					appresources.add(envObj);
				}
				return appresources;
			}
			else
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			
		} catch (ICRESTException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API+FEATURE_TAG+"Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
	}
	
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		try
		{
			Long loginUserID=AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted=EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
			if(isPermitted){
				List<EnvironmentUtil.EnvironmentKeys> keys=new ArrayList<EnvironmentUtil.EnvironmentKeys>();
				if(restURI.getFields()==null)
				{
					keys.add(EnvironmentUtil.EnvironmentKeys.APPLINKNAME);
					keys.add(EnvironmentUtil.EnvironmentKeys.APPNAME);
				}
				else
				{
					for(String field:restURI.getFields())
						keys.add(EnvironmentUtil.EnvironmentKeys.getEnvironmentKey(field));
				}
				// Apps that are not environment-enabled are reported as not found before any JSON
				// is built for them.
				boolean isEnvEnabledApp=EnvironmentUtil.isEnvironmentEnabledForApp(identifier);
				if(!isEnvEnabledApp){
					throw new ICRESTException(ICRESTErrorCode.RESOURCE_NOT_FOUND);
				}
				JSONObject obj=EnvironmentUtil.getEnvironmentAppJSON(identifier,keys);
				ResourceObject envObj=new DefaultResourceObject(obj);
				return envObj;
			}
			else
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			
		}catch (ICRESTException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API+FEATURE_TAG+"Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
	}
	
	/**
	 * Bulk version of create. Every object must carry the same action, and only "validate" and
	 * "add" are accepted. Link names go into a set, so a repeated app is handled once. A mix such
	 * as ["validate", "add"] fails on the second object, and any "remove" fails at once. Both
	 * cases throw UnsupportedOperationException, which the general handler reports as
	 * GENERAL_ERROR.
	 */
	public List<WriteResourceObject> createAll(ICRESTUri uri, List<ResourceObject> resourceObjects) throws ICRESTException {
		try
		{
			Long loginUserID=AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted=EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
			if(isPermitted){
				Set<String> appLinkNames = new HashSet<String>();
				String action=null;
				String prevAction=null;
				for(ResourceObject resourceObject:resourceObjects){
					// String.valueOf turns a missing action into the text "null", which matches no
					// known action.
					action=String.valueOf(resourceObject.get(ACTION));
					if(prevAction!=null && !prevAction.equals(action)){
						throw new UnsupportedOperationException("Multiple action combinations are not supported");
					}
					if(VALIDATE.equals(action) || ADD.equals(action)){
						String appLinkName=(String) resourceObject.get("applinkname");
						appLinkNames.add(appLinkName);
					}else if(REMOVE.equals(action)){
						throw new UnsupportedOperationException("Multiple app removal is not supported");
					}
					
					prevAction=action;
				}
				// After the loop, action holds the one action shared by all objects. For an empty
				// list it stays null, so neither branch runs and the request ends as UNAUTHORIZED.
				if(VALIDATE.equals(action)){
					CreateEnvAppUtil.validateAppAddition(appLinkNames);
					// A successful validation returns null and no resources; a failed validation
					// is expected to surface as an exception.
					return null;
				}else if(ADD.equals(action)){
					CreateEnvAppUtil.validateAppAddition(appLinkNames);
					SandboxBean sandboxBean=(SandboxBean) BeanUtil.lookup("SandboxBean");
					List<Long> appIDList=new ArrayList<>();
					MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
					for (String appLinkname : appLinkNames) 
					{
						Long appId = mmb.getApplication(appLinkname).getApplicationId();
						appIDList.add(appId);
					}
					// The notification for all the apps goes out before the environment apps are
					// created.
					EnvironmentUtil.sendCustomWMSNotification(appIDList, "devAppInitiated");
					EnvironmentUtil.DevCreationInitiationStatus devCreationInitiationStatus = sandboxBean.createEnvAppforExistingProductionApp(appLinkNames, Long.valueOf(AppCreatorUtil.getLoginUserZuid()),true);
					
					List<WriteResourceObject> resourceList = new ArrayList<>();
					// The response is rebuilt from stored environment data with every key, one
					// entry per app. Each entry is tagged with the same creation status as an
					// integer.
					Map<String, JSONObject> appVsJson = EnvironmentUtil.getEnvironmentApps(appLinkNames,EnvironmentUtil.EnvironmentKeys.getAllKeys());
					for (Map.Entry<String, JSONObject> entry : appVsJson.entrySet()) 
					{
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
			
			// Reached by non-admins, and also by admins whose action is neither "validate" nor
			// "add".
			throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			
		}
		catch (ICRESTException e) {
			throw e;
		} 
		catch (Exception e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API+FEATURE_TAG+"Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
	}
	
	/**
	 * Single-app version of the write actions, which also supports "remove". Unlike the other
	 * methods, it logs REST errors before rethrowing them.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try
		{
			String zuid = AppCreatorUtil.getLoginUserZuid();
			Long loginUserID=AppCreatorAuthUtil.getUserID(zuid);
			boolean isAdmin=EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
			if(isAdmin){
				String action=(String) resourceObject.get(ACTION);
				String prodAppLinkName=(String) resourceObject.get("applinkname");
				SandboxBean sandboxBean=(SandboxBean) BeanUtil.lookup("SandboxBean");
				if(VALIDATE.equals(action)){
					Set<String> appLinkNames = new HashSet<String>();
					appLinkNames.add(prodAppLinkName);
					CreateEnvAppUtil.validateAppAddition(appLinkNames);
					return null;
				}else if(ADD.equals(action)){
					Set<String> appLinkNames = new HashSet<>();
					appLinkNames.add(prodAppLinkName);
					CreateEnvAppUtil.validateAppAddition(appLinkNames);
					Long appId = MetaManagerBeanImpl.getInstance().getApplication(prodAppLinkName).getApplicationId();
					EnvironmentUtil.sendCustomWMSNotification(Collections.singletonList(appId), "devAppInitiated");
					EnvironmentUtil.DevCreationInitiationStatus devCreationInitiationStatus = sandboxBean.createEnvAppforExistingProductionApp(appLinkNames, Long.valueOf(AppCreatorUtil.getLoginUserZuid()),true);
					Map<String, JSONObject> appVsJson = EnvironmentUtil.getEnvironmentApps(appLinkNames,EnvironmentUtil.EnvironmentKeys.getAllKeys());
					// The map from getEnvironmentApps is read with the same link name that was
					// sent, so the response is the entry for this app.
					JSONObject appJSON = appVsJson.get(prodAppLinkName);
					appJSON.put("isDevCreationInitiated", devCreationInitiationStatus.getIntValue());
					ResourceObject resObj = new DefaultResourceObject(appJSON);
					WriteResourceObject writeResObj = new WriteResourceObject(uri);
					writeResObj.setResourceObject(resObj);
					return writeResObj;
				}else if(REMOVE.equals(action)){
					
					boolean isC6AccUser = DevZoneWorkspaceUtil.isC6DevZoneAccount();

					// C6 dev-zone accounts cannot remove apps and get UNSUPPORTED_OPERATION before
					// any lookup.
					if (isC6AccUser) {
						throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					}

					// "retainEnvironment" names the environment to keep, by its link name, when
					// the app is removed.
					String envLinkName=(String) resourceObject.get(RETAIN_ENVIRONMENT);
					
					Environment envToBeRetained=MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentLinkName(envLinkName);
					Long appId = MetaManagerBeanImpl.getInstance().getApplication(prodAppLinkName).getApplicationId();
					CreateEnvAppUtil.validateAppRemoval(appId,envToBeRetained);
					
					// The notification targets the development app's ID rather than the production
					// ID, and it is sent before removeAppFromEnvironment runs.
					EnvironmentUtil.sendCustomWMSNotification(Collections.singletonList(EnvironmentUtil.getDevelopmentAppID(appId)), "appRemovalSuccessful");
					sandboxBean.removeAppFromEnvironment(prodAppLinkName,envToBeRetained);
					
					// A successful removal returns a write object with no resource attached.
					return new WriteResourceObject(uri);
				}
				
			}
			// Reached by non-admins and by admins sending an unrecognised action.
			throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
		}
		catch (ICRESTException e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API+FEATURE_TAG+"Exception ", e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API+FEATURE_TAG+"Exception ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
	}
}
