/*
 * Backs the home dashboard's application actions: creating, duplicating, deleting, enabling and
 * disabling apps, and importing an app from a script. It also runs the checks on limits,
 * permissions and cross-app references that these actions need. Most methods are static entry
 * points. Each resolves an application from its link name or id through MetaManagerBeanImpl, maps
 * the caller's zuid to a user id through ZCAccountUsers, and then calls platform utilities. The
 * check methods return a verdict without changing data, and the action methods here do not call
 * them. getDSFileDetailsMap builds the map that importDSCore reads, and createAppCore ends by
 * handing populateAppIcon an icon task to run in the background.
 */
package com.zoho.creator.home.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.taskengine.inmemory.TaskExecutor;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.asynctask.AsyncMethod;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.deluge.exception.DSGenericValidationException;
import com.zoho.creator.deluge.populate.ImportScriptBeanAPI;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.TriConsumer;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.account.AccountClientPackageMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardApiUtil {
	
	private static final Logger LOGGER = Logger.getLogger(DashboardApiUtil.class.getName());

	/**
	 * Top-level keys of the JSON built by getAppReferencesForDeletion. Each key is added only when
	 * its reference group has at least one entry.
	 */
	private static final String FORM_REF = "FormsAndFields";
	private static final String PAGES_REF = "ReportsAndPages";
	private static final String FUNCTIONS_REF = "WorkFlowsAndFunctions";
	private static final String MICROSERVICES_REF = "Microservices";

	/**
	 * The only values of appStatusAction that changeAppStatus acts on. Any other value makes it
	 * return its default "Error Occured." text without changing the app.
	 */
	private static final String ENABLE_APP = "enable";
	private static final String DISABLE_APP = "disable";

	
	/**
	 * Same as the full overload, with skipProfileRolePopulation set to false, so the default
	 * teams, roles and app owner are populated.
	 */
	public static HashMap createAppCore(String appName, String sharedBy, Long loginUserZuid, String formOption, String timeZone, String layoutTypeParam,
									String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive, boolean notifyZohoOne, boolean isSandBoxApp)
									throws Exception {
		return createAppCore(appName, sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam,
				formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne, isSandBoxApp, false);
	}

	/**
	 * Creates the app and its first form through createAppFromFormAddition. It then loads the new
	 * app by the returned appLinkName and applies default properties, users and roles, icon,
	 * sandbox type and themes, and optionally sends a notification. The map from
	 * createAppFromFormAddition is returned unchanged. sharedBy must be a numeric space id,
	 * because it is passed to Long.valueOf here and in several later steps.
	 */
	public static HashMap createAppCore(String appName, String sharedBy, Long loginUserZuid, String formOption, String timeZone, String layoutTypeParam,
									String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive, boolean notifyZohoOne, boolean isSandBoxApp, 
									boolean skipProfileRolePopulation)
									throws Exception {
		LOGGER.log(Level.SEVERE, "CREATE_APP_PARAMS :: appName - {0}, sharedBy - {1}, loginUserZuid - {2}", new Object[] {appName, sharedBy, loginUserZuid});
		Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(sharedBy));
		Long loginUserId =  ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
		// Access is derived only from isPublic: "public" when true, otherwise "private".
		String appAccess = "private";
		if (isPublic) {
			appAccess = "public";
		}
		
		HttpServletRequest request = SecurityUtil.getCurrentRequest();

		// A missing time zone falls back to the space admin's own time zone. DEFAULTTIMEZONE is
		// used when that admin user, or their time zone, is not found.
		if (timeZone == null) {
			timeZone = DataModelConstants.DEFAULTTIMEZONE;
			if (sharedBy != null) {
				CreatorUser user = CreatorIAMUtil.getUserByZuid(adminZuid);
				if (user != null) {
					timeZone = (user.getTimezone() != null) ? user.getTimezone() : DataModelConstants.DEFAULTTIMEZONE;
				}
			}
		}

		// A layoutTypeParam that is null or not an integer leaves layoutType at -1. The parse
		// failure is only logged, so app creation still goes ahead.
		int layoutType = -1;
		try {
			layoutType = Integer.parseInt(layoutTypeParam);
		} catch (NumberFormatException nfe) {
			LOGGER.log(Level.INFO, nfe.getMessage());
		}

		Locale locale = AppCreatorUtil.getLocale(request);
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
		// The returned map must carry "appLinkName". The next line uses it to load the app's
		// metadata and id, which every later step depends on.
		HashMap returnHash = zohoBean.createAppFromFormAddition(request, String.valueOf(loginUserZuid), appName, isPublic, initialFormName, formTemplateID,
				formOption, appAccess, layoutType, locale, sharedBy, timeZone);
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((String) returnHash.get("appLinkName"));
		Long appid = zcApp.getApplicationId();

		// Posts a writeDoc request to the gdrive integration service with the current ticket and a
		// file name of the URL-encoded app name plus ".zcreator". The response's gdocId is stored
		// as app property 602. Any failure in this block is logged and does not stop app creation.
		if (isFromGdrive) {
			String serviceUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationGadgetsUrl") + "/gdrive";
			String ticket = IAMUtil.getCurrentTicket();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("mode", "writeDoc");
			paramsMap.put("zservice", "zcreator");
			paramsMap.put("fname", URLEncoder.encode(appName, "UTF-8") + ".zcreator");
			paramsMap.put("ticket", ticket);
			HttpClientResponse httpResp = null;
			try {
				HttpClientFactory requestObj = HttpClientFactory.getInstance(serviceUrl, HttpClientFactory.HttpMethod.POST, paramsMap);
				httpResp = requestObj.execute();

				String responseString = httpResp.getResponse();
				JSONObject object = new JSONObject(responseString);
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 602,
						String.valueOf(object.get("gdocId")));
			} catch (HttpClientException hce) {
				LOGGER.log(Level.SEVERE, hce.getMessage(), hce);

			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error", e);
			} finally {
				// Runs whether or not the post succeeded, so the response is closed on the error
				// paths too.
				HttpClientFactory.closeResource(httpResp);
			}
		}
		// Default properties for a new app. Property 569 is set only when blueprint v2 is on, and
		// property 1005 is set to "browser" only when the plan enables MULTI_LANGUAGE.
		if (appid != null) {
			ZohoCreatorUtil.generateCreator5ForApplication(appid, Long.valueOf(sharedBy));
			ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 18, Boolean.TRUE.toString());
			BusinessUtil.updateAppBetaFeature(appid, Long.valueOf(sharedBy));
			if (BlueprintUtil.isBlueprintV2Enabled()) {
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 569, Boolean.TRUE.toString());
			}
			if (ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MULTI_LANGUAGE)) {
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 1005, "browser");
			}
		}
		LOGGER.log(Level.SEVERE, "CREATE_APP_PARAMS :: appid - {0}, loginUserId - {1}", new Object[] {appid, loginUserId});
		// Normal path: default teams and roles are populated, and the creator becomes an active
		// Administrator user and the org app owner.
		if (!skipProfileRolePopulation) {
			OrgUtil.populateDefaultTeamsAndRoles(appid, loginUserId);

			OrgUtil.addAppUser(loginUserId, appid, appName, "CEO", "Administrator", "Active");
			OrgUtil.addOrUpdateOrgAppOwner(appid, loginUserId);
		} else {
			ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 520, "true");
			OrgUtil.populateAdministratorProfile(appid, loginUserId);
			OrgUtil.populateRootRole(appid, loginUserId);
			ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getApplication(appid).getResource();
			OrgUtil.addAppUser(zohoBean.getUserIdFromZuid(zohoBean.getSuperAdminZuid()), appid, appName, appResource.getPrimaryRole().getName(), "Administrator", "Active");
		}
		// Called after users are set up. When its conditions hold, it only queues an icon
		// recommendation task and does not wait for it.
		populateAppIcon(appName, Long.valueOf(sharedBy), appid);
		
		// Sandbox apps are marked by rewriting APP_TYPE to 6 on their WebApplication row after
		// creation.
		if (isSandBoxApp) {
			UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
			updQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));
			updQry.setUpdateColumn("APP_TYPE", 6);
			ZohoCreatorUtil.getPersistence().update(updQry);
		}
		if(ZohoCreatorUtil.isCreator5App(appid))
		{
			LOGGER.log(Level.SEVERE, "[ML-INFO]-|-{0}-|-{1}-|-{2}-|-CREATE_APP", new Object[] {String.valueOf(System.currentTimeMillis()), sharedBy, String.valueOf(appid)});
		}

	    // Enabling section icons is optional. A failure here is logged and app creation still
	    // returns normally.
	    try
	    {
	        if(ZohoCreatorUtil.isAccountCreator5())
	        {
	            if(appid != null) {
	                CustomThemeUtil.enableIconsByDefault(appid, sharedBy);
	            }
	        }
	    }
	    catch (Exception e){
	        LOGGER.log(Level.SEVERE, "Exception occurred while setting Application Section Icons :: "+e.getMessage(), e);
	    }
		
		
	    // The notification is sent only when a current org exists and the caller passed
	    // notifyZohoOne. The app id is sent as department_id.
	    ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
	    if(org !=null && notifyZohoOne)
	    {
	    	LOGGER.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE :: notification sent for org_id ::  {0}", new String[] {String.valueOf(org.getOrgId())});
			JSONObject object = new JSONObject();
			object.put("department_id", "" + appid);
			object.put("custom_action", "custom_app_installation_complete_notification" );
			object.put("status", "success");
			object.put("installer_zuid", loginUserZuid);
			object.put("installed_app_name", appName);
			ZohoOneAPIUtil.sendServiceNotification(org, AppCreatorUtil.getZohoSpaceId(), "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE, object, null);
	    }
		return returnHash;
	}

    /**
     * Deletes the app named by appLinkName and returns true once CleanupManager.doAppDeletion
     * completes. Any exception from the main steps is logged and rethrown, so callers see either
     * true or an exception. Package rows are cleared before the app itself is deleted. Managed
     * connections and the notification follow the deletion.
     */
    public static boolean deleteApp(String loginZuid, String sharedBy, String appLinkName, boolean isOrg, HttpServletRequest request) throws Exception {
        boolean status = false;
        try{
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCApplication zcapp = mmb.getApplication(appLinkName);
                Long applicationId = zcapp.getApplicationId();
                ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
				// For hybrid apps, the Installed_Package rows of the app's deployment packages are
				// removed first. An empty id list skips this delete.
				if(HybridUtil.isOPHybridApp(applicationId)){
					List<Long> deploymentPackageIds = PackageUtil.getDeploymentPackageIdsToDeleteWithAppId(applicationId);
					if(deploymentPackageIds.size()>0){
						ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Installed_Package","DEPLOYMENT_PACKAGE_ID"),deploymentPackageIds.toArray(),8));
					}
				}
				/*
				 * Delete Installed_Packages
				 * If App is a Installed_App.
				 */
				Long appId = zcapp.getApplicationId();
				// For an app installed from a package, the client app's first installed package is
				// handed to the installed-package deletion handler. After that, the
				// Installed_Packages row with that package id is deleted. Apps with no
				// installed-package entity skip this block.
				AccountClientPackageMeta zcClientPackages = zohoBean.getAccount().getClientAccountPackages();
				if (zcClientPackages != null) {
					Installed_Packages pkg = zohoBean.getAccount().getInstalledPackageEntityByAppId(appId);
					if (pkg != null) {
						Long packageId = pkg.getPackageId();
						ZCClientApplication zcClientApp = zohoBean.getZCClientApplication(appId);
						if (zcClientApp != null && zcClientApp.getInstalledPackages().hasNext()) {
							com.zoho.creator.packages.util.PackageUtil.handleInstallPkgDeletion(
									(Installed_Packages) zcClientApp.getInstalledPackages().next(), zcapp, sharedBy, loginZuid, request);
						}
						AppCreatorUtil.getPersistence().delete(ZCCriteria.get(
								new Column("Installed_Packages", "PACKAGE_ID"),
								packageId, 0));
					}
				}

                // updateRecordCount is set to TRUE, and the owner and login zuids are passed as
                // strings to the cleanup manager that removes the app.
                DeleteAppParams params = new DeleteAppParams();
                params.setAppId(new Long(applicationId));
                params.setLinkName(appLinkName);
                params.setAppOwnerZuid(sharedBy);
                params.setLoginZuid(loginZuid);
                params.setUpdateRecordCount(Boolean.TRUE);
                CleanupManager.doAppDeletion(params);
                status = true;
                
                //Invalidate platform connections if any 
                if(ServiceADLMUtil.isC6ManagedApp(applicationId)){
                    ConnectionUtil.deleteManagedConnections(applicationId);
                    CustomAppBeanUtil.getCustomAppBean().deleteC6InstalledAppRef(applicationId);
                }

                // A notification failure is logged without its stack trace and does not change the
                // true result, because the app is already deleted.
                try
                {
                    ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
                    if(org!=null && ZohoOneAPIUtil.isCustomAppPublishedInZO(org,String.valueOf(applicationId))) {
                        LOGGER.log(Level.SEVERE, "APP_DELETION_ZOHO_ONE_NOTIFICATION Exception for orgId :: {0}  appId : {1}", new Object[]{org.getOrgId(), applicationId});
                        JSONObject resourceObject = new JSONObject();
                        resourceObject.put("customapp_id", applicationId);
                        resourceObject.put("custom_action", "delete_custom_app");
                        ZohoOneAPIUtil.sendServiceNotification(org, AppCreatorUtil.getZohoSpaceId(), "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.UPDATE, resourceObject, null);
                    }
                }
                catch (Exception ex)
                {
                    LOGGER.log(Level.SEVERE, "APP_DELETION_ZOHO_ONE_NOTIFICATION Exception for spaceId :: {0}  appId : {1}", new Object[] {AppCreatorUtil.getZohoSpaceId().toString(), applicationId});
                }
                return status;
        }
        catch(Exception ex) {
                LOGGER.log(Level.SEVERE, "[HOMEPAGE] Exception during delete application", ex);
                throw ex;
        }
    }

	/**
	 * Builds a unique link name from linkName, or from appName when linkName is null. Both are
	 * normalized through replaceAppName first. Numeric suffixes starting at 1 are appended until
	 * the name is not in the existing link names. Example: the base is "sales" and "sales" and
	 * "sales1" already exist. "sales1" is tried and taken, then "sales2" is free and returned.
	 */
	public static String generateAppLinkName(String linkName, String appName){
		String linkname=null;
		int index=1;
		if(linkName ==null){
			linkname = AppCreatorUtil.replaceAppName(appName);
		}
		else
		{
			linkname = AppCreatorUtil.replaceAppName(linkName);
		}
      List linknames = AppCreatorUtil.getLinkNames();
      String newAppLinkName =linkname;
      // Each pass rebuilds the name from the unsuffixed base, so suffixes never stack into values
      // like "sales12".
      while (linknames.contains(newAppLinkName))
      {
          newAppLinkName =linkname;
          newAppLinkName = newAppLinkName+ index;
          index=index+1;
        }
		return newAppLinkName;
	}

    /**
     * Reads an app script from one of three sources and returns a map with "script",
     * "fileSizeExceeded" and "sendScriptToClient". A URL feed uses the first uploaded file. A
     * cloud import reads a JSON body naming a "service" and downloads that document. Otherwise the
     * raw request stream is the script. Only a DSGenericValidationException from the size check is
     * caught; any other exception propagates to the caller.
     */
    public static Map<String, Object> getDSFileDetailsMap(List<UploadedFileItem> uploadedFilesList, InputStream inputStream, boolean isUrlFeed, boolean isCloud, String sharedBy) throws Exception {
		Map<String, Object> responseMap = new HashMap<>();
		try{
			if(isUrlFeed){
				// With a URL feed but no uploaded file list, no "script" key is set, yet the map
				// still reports fileSizeExceeded as false. get(0) assumes that a non-null list has
				// at least one item.
				if(uploadedFilesList!=null){
					UploadedFileItem fileItem = uploadedFilesList.get(0);
                    // The size is checked from the file's recorded size before it is read. The
                    // other two paths read every byte first and check the byte count afterwards.
                    ImportScriptBeanAPI.validateLimit(fileItem.getFileSize());
					try (FileInputStream fileStream = new FileInputStream(fileItem.getUploadedFile())) {
						responseMap.put("script", IOUtils.toString(fileStream));
					}

				}
			}
			else{
				byte[] bytes = null;
				if(isCloud){
					// The input stream holds JSON describing the cloud document, not the script.
					// The document's own stream is read, and then both streams are closed.
					JSONObject cloudDetailsJSON = new JSONObject(IOUtils.toString(inputStream));
                    DocsIntegration doc = DocsIntegration.getDocFromServiceName(cloudDetailsJSON.getString("service"), sharedBy);
                    InputStream docresponse = doc.downloadDocument(cloudDetailsJSON);
					bytes = IOUtils.toByteArray(docresponse);
					AppCreatorUtil.closeResource(inputStream , docresponse);
				}
				else{
					bytes = IOUtils.toByteArray(inputStream);
					AppCreatorUtil.closeResource(inputStream);
				}
				ImportScriptBeanAPI.validateLimit(bytes.length);
				// The bytes are decoded as UTF-8 whatever encoding the source used.
				responseMap.put("script", IOUtils.toString(bytes,"UTF-8"));
			}
			responseMap.put("fileSizeExceeded", Boolean.FALSE);
			// The script is echoed back to the client only for cloud and URL-feed imports, where
			// the client did not send the script text itself.
			if(isCloud || isUrlFeed)
			{
				responseMap.put("sendScriptToClient", Boolean.TRUE);
			}
			else{
				responseMap.put("sendScriptToClient", Boolean.FALSE);
			}
		}
		catch(DSGenericValidationException e){
			responseMap.put("fileSizeExceeded", Boolean.TRUE);
		}
		return responseMap;
	}

	/**
	 * Expects the map from getDSFileDetailsMap. A missing fileSizeExceeded entry fails when it is
	 * unboxed. Within the limit, it builds the population request from the script and the caller's
	 * zuid, scope, IP address and locale language, and returns the import response. Otherwise it
	 * returns a failure object with filesizeexceeded set to true.
	 */
	public static JSONObject importDSCore(Map<String, Object> responseMap, Long loginUserZuid, Long scopeId, boolean isDSCompatiblityAccepted, HttpServletRequest request) throws Exception {
		JSONObject populationJSON = new JSONObject();
		JSONObject responseJSON;
		if(!(boolean)responseMap.get("fileSizeExceeded")) {
            populationJSON.put("loginZUID", loginUserZuid);
            populationJSON.put("scopeID", scopeId);
            populationJSON.put("setFromAppImportDS", Boolean.TRUE);
            populationJSON.put("script", responseMap.get("script"));
            populationJSON.put("IPAddress", request.getRemoteAddr());
            populationJSON.put("locale", request.getLocale().getLanguage());
            populationJSON.put("isDSCompatiblityAccepted",isDSCompatiblityAccepted);
            populationJSON.put("requestType", PopulateData.ActionContext.IMPORT_DS);
			// autoLinkNameRequired is always sent as TRUE, so the import is asked to pick the link
			// name itself.
			populationJSON.put("autoLinkNameRequired", Boolean.TRUE);
            responseJSON = new ImportScriptBeanAPI(populationJSON).getAppDSResponse();
			// Adds the original script under "appds" to the import response when
			// getDSFileDetailsMap marked the source as cloud or URL feed.
			if ((boolean)responseMap.get("sendScriptToClient")) {
				responseJSON.put("appds", populationJSON.get("script"));
			}
        }
		else {
            responseJSON = new JSONObject();
            responseJSON.put("status", "failure");
            responseJSON.put("filesizeexceeded", Boolean.TRUE);
        }
		return responseJSON;
	}

	/**
	 * Returns true when validation fails: the raw name is longer than 50 characters, or it is
	 * empty after trimming. The same rule applies whether or not isAppName is set. Examples: "   "
	 * fails because its trimmed length is 0, and a 51-character name fails even when its trimmed
	 * form is shorter. A null name throws.
	 */
	public static boolean lengthValidation(String name , boolean isAppName){
        boolean lengthValidationFails = false;
	    if(isAppName){
	        if(name.length() > 50 || name.trim().length() == 0){
                lengthValidationFails =  true;
            }
        }
        else {
            if(name.length() > 50 || name.trim().length() == 0){
                lengthValidationFails = true;
            }
        }
        return lengthValidationFails;
    }

    /**
     * Copies the app named by appLinkName under newappName for the login user and returns the new
     * app's link name. Both appOwner and loginUser must be numeric strings.
     */
    public static String duplicateAppCore(String appOwner, String loginUser, String appLinkName, String newappName) throws Exception{
        Long loginZUID = Long.parseLong(loginUser);
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginZUID);
        boolean createEnvironment = false;
        // Every "/" is stripped, so a value like "/myapp" resolves to the link name "myapp".
        if(appLinkName.indexOf("/") != -1){
            appLinkName = AppCreatorUtil.findReplace(appLinkName, "/", "");
        }
        // An environment is created for the copy only in a platform developer account that also
        // has the new sandbox feature.
        if(PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()) && FeatureStatusUtil.isNewSandboxEnabled()){
            createEnvironment = true;
        }
        ZCApplication newZCApp = BackupUtil.duplicateApplication(appLinkName, loginUserId, newappName,createEnvironment);
        String newLinkName = newZCApp.getApplicationLinkName();
        Long appId = newZCApp.getApplicationId();
        if(ZohoCreatorUtil.isAccountCreator5()){
            Long sharedById = Long.parseLong(appOwner);
            ApplicationProperties.addOrUpdateAppProperty(sharedById, appId, 555, Boolean.TRUE.toString());
        }
        // In C6 accounts the login user is recorded as org owner of the copy, with the owner space
        // passed along.
        if (SpaceUtil.isC6Account(Long.valueOf(appOwner))) {
            OrgUtil.addOrUpdateOrgAppOwner(appId, loginUserId, appOwner);
        }
        return newLinkName;
    }

    /**
     * Returns an empty string when the app limit is not reached, otherwise a localized upgrade
     * message. In the create flow the limit comes from the given space's plan and the create-app
     * message is used. Otherwise it comes from the current plan meta with the copy-app message. A
     * limit of -1 skips the check. Example: limit 5 and 5 unpublished apps gives a message, while
     * 4 apps gives "".
     */
    public static String isAppLimitReached(HttpServletRequest request, String spaceId, boolean isCreateAppFlow) throws Exception{
        String upgradeMsg = "";
	    long maxNoOfApps = isCreateAppFlow? UpdatePlanImpl.getInstance(spaceId).getMaxLimit(Limit.APPS) : ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
        int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(spaceId, null);
        if (maxNoOfApps != -1 && noOfApplications >= maxNoOfApps) {
            if(isCreateAppFlow){
                upgradeMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.createapplimit", new String[] {maxNoOfApps+""});
            }
            else {
                upgradeMsg = AccountProfile.getCopyAppMessage(maxNoOfApps, AppCreatorUtil.getLocale(request));
            }
        }
        return upgradeMsg;
    }
	
	/**
	 * Returns whether the login user may create an app (isCreateApp) or edit the app named by
	 * appLinkName. Both cases require the user's create-app permission. Editing also needs an
	 * active administrator or developer on a non-managed app. Creating also needs
	 * canCreateCreatorApplication for the scope. A zuid of -100 is refused before either check,
	 * though its user id is still looked up.
	 */
	public static boolean permissionCheck(String loginZuid, String appLinkName, boolean isCreateApp, Long scopeId) throws Exception{
		boolean isPermitted = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long loginZUID = Long.parseLong(loginZuid);
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginZUID);
		boolean isCreateAppAllowed = zcAccountUsers.isCreateAppPermitted(loginUserId);
		if (loginZUID.equals(-100L)) {
			return false;
		}
		if (!isCreateApp) {
			ZCApplication app = mmb.getApplication(appLinkName);
			ZCAppResource zcAppResource = app.getResource();
			boolean isEditModeAccessible = zcAppResource.isUserActive(loginUserId) && zcAppResource.isAdministratorOrDeveloper(loginUserId);
			if (isCreateAppAllowed && isEditModeAccessible && !app.isManagedApp()) {
				isPermitted = true;
			}
		} 
		else {
			if (isCreateAppAllowed && ZohoOneCreatorUtil.canCreateCreatorApplication(loginZUID,scopeId)) {
				isPermitted = true;
			}
		}
		return isPermitted;
	}

	/**
	 * Returns "Permission Denied" whenever the installed-app source status is anything other than
	 * -1, and an empty string otherwise.
	 */
	public static String checkAppSourceStatus(String appOwner, String loginUser, String appLinkName) throws Exception{
		String appStatusMsg = "";
		ApplicationDao dao  = ApplicationDao.getInstance();
		int appStatus = dao.getInstalledAppSourceRestrictionStatus(appOwner, loginUser, appLinkName);
		if (appStatus != -1) {
			appStatusMsg = "Permission Denied";
		}
		return appStatusMsg;
	}

	/**
	 * Allows deletion for the app owner. In C6 accounts it also allows a super admin or account
	 * administrator. A zuid with no user id is always refused.
	 */
	public static boolean isPermittedToDeleteApp(Long appId, Long loginZuid) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long appOwnerUserId = mmb.getApplication(appId).getResource().getApplicationOwner().getUserId();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserID = zcAccountUsers.getUserIdFromZuid(loginZuid);
		if (loginUserID != null && 
				(loginUserID.equals(appOwnerUserId) || 
				(SpaceUtil.isC6Account() && (zcAccountUsers.isSuperAdmin(loginUserID) || zcAccountUsers.isAccountAdministrator(loginUserID))))) {
			return true;
		}
		return false;
	}

	/**
	 * Collects other apps' references that would break if this app were deleted, and returns null
	 * when there are none. With environments enabled, each group maps environment link names to
	 * that environment's copy of the app, and stacked package dependencies are added under
	 * "dependentPackages". Without environments, each group is a flat array and package
	 * dependencies are not checked. Example: if only environment "envA" has lookup references, the
	 * result is {"FormsAndFields":{"envA":[...]}}.
	 */
	public static JSONObject getAppReferencesForDeletion(Long appId) throws Exception{
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
			// Skips empty arrays, so an environment key appears only when it has references.
			// JSONException is wrapped in RuntimeException because the lambda cannot throw checked
			// exceptions.
			TriConsumer<JSONObject, JSONArray, String> addReference = (refObj, refArray, envType) -> {
				if(refArray.length() > 0) {
					try {
						refObj.put(envType, refArray);
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
				}
			};
			JSONObject lookupRefObj = new JSONObject();
			JSONObject pageRefObj = new JSONObject();
			JSONObject functionsRefObj = new JSONObject();
			JSONObject microserviceRefObj = new JSONObject();

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Iterator<Environment> envList = mmb.getEnvironments().getEnvironments();
			AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
			while (envList.hasNext()){
				Environment envObj = envList.next();
				// Each environment is checked against its own app id from appEnvMeta, not against
				// the appId argument.
				addReference.accept(lookupRefObj, FormFieldReferences.getOtherAppLookupReferences(appEnvMeta.getAppIdForEnvironment(envObj)), envObj.getLinkName());
				addReference.accept(pageRefObj, PageQueryUtil.getAppDeletionReferencesC6(new JSONArray(), appEnvMeta.getAppIdForEnvironment(envObj)), envObj.getLinkName());
				JSONArray functionsAndCustomApicombinedArray = ReferencesCheckUtil.getWorkflowAndFunctionReferencesForC6(appEnvMeta.getAppIdForEnvironment(envObj));
				JSONArray functionArray = new JSONArray();
				JSONArray microserviceArray = new JSONArray();
				// The combined array is split into workflow/function entries and microservice
				// entries, which are reported under separate keys.
				ReferencesCheckUtil.splitCombinedArrayToWorkflowAndMicroservice(functionsAndCustomApicombinedArray, functionArray, microserviceArray);
				addReference.accept(functionsRefObj, functionArray, envObj.getLinkName());
				addReference.accept(microserviceRefObj, microserviceArray, envObj.getLinkName());
			}
			JSONObject respObj = null;
			if(lookupRefObj.length() > 0 || pageRefObj.length() > 0 || functionsRefObj.length() > 0 || microserviceRefObj.length() > 0) {
				respObj = new JSONObject();
				if(lookupRefObj.length() > 0) {
					respObj.put(FORM_REF, lookupRefObj);
				}
				if(pageRefObj.length() > 0) {
					respObj.put(PAGES_REF, pageRefObj);
				}
				if(functionsRefObj.length() > 0) {
					respObj.put(FUNCTIONS_REF, functionsRefObj);
				}
				if(microserviceRefObj.length() > 0) {
					respObj.put(MICROSERVICES_REF, microserviceRefObj);
				}
			}

			JSONObject stackedPkgDep = PackageUtil.getStackedPackageDependencies(appId);
			if(stackedPkgDep != null){
				// The response object is created here when package dependencies are the only thing
				// found.
				respObj = (respObj == null) ? new JSONObject() : respObj;
				respObj.put("dependentPackages", stackedPkgDep);
			}
			return respObj;

		}
		else{
			// The flat path checks only this app id, and it returns null when all four groups are
			// empty.
			JSONArray otherAppLookupReferences = FormFieldReferences.getOtherAppLookupReferences(appId);
			JSONArray otherAppPageReferences = PageQueryUtil.getAppDeletionReferencesC6(new JSONArray(), appId);
			JSONArray combinedOtherAppFunctionsReferences = ReferencesCheckUtil.getWorkflowAndFunctionReferencesForC6(appId);
			JSONArray functionReferences = new JSONArray();
			JSONArray microServicesReferences = new JSONArray();
			ReferencesCheckUtil.splitCombinedArrayToWorkflowAndMicroservice(combinedOtherAppFunctionsReferences, functionReferences, microServicesReferences);
			if(otherAppLookupReferences.length() > 0 || otherAppPageReferences.length() > 0 || functionReferences.length() > 0 ||
					microServicesReferences.length() > 0){
				JSONObject respObj = new JSONObject();
				if(otherAppLookupReferences.length() > 0){
					respObj.put(FORM_REF, otherAppLookupReferences);
				}
				if(otherAppPageReferences.length() > 0){
					respObj.put(PAGES_REF, otherAppPageReferences);
				}
				if(functionReferences.length() > 0){
					respObj.put(FUNCTIONS_REF, functionReferences);
				}
				if(microServicesReferences.length() > 0){
					respObj.put(MICROSERVICES_REF, microServicesReferences);
				}
				return respObj;
			}
			return null;
		}
	}

	/**
	 * To check and populate app icon
	 * @param appName
	 * @param sharedByZUID
	 * @param appId
	 * @throws Exception
	 */
	public static void populateAppIcon(String appName, Long sharedByZUID, Long appId) throws Exception {
		// Does nothing unless the app-icon module is on and the app is a creator5 app.
		if (MLUtils.IS_APP_ICON_MODULE_ENABLED && ZohoCreatorUtil.isCreator5App(appId)) {
			// The task takes the first recommended icon for the app name. It stores that icon with
			// type "1" and a color theme derived from the app name's alphabet icon as properties
			// 16, 15 and 17. An empty recommendation map is only logged, and any error inside is
			// logged rather than rethrown.
			AsyncMethod appIconAsync = new AsyncMethod() {
				@Override
				public void execute() {
					try {
						Map<String, List<String>> recommendationsMap = Zia.getAppIconRecommender().getIconRecommendation(Collections.singletonList(appName));
						if (recommendationsMap.size() > 0) {
							String suggestedIcon = recommendationsMap.get(appName).get(0);
							if (Objects.nonNull(suggestedIcon)) {
								String appIconDefaultType = "1";
								String appIconAlphaName = ZohoCreatorUtil.getAlphabetIcon(appName);
								String appIconTheme = ZohoCreatorUtil.getDefaultIconColor(appIconAlphaName);
								ApplicationProperties.addOrUpdateAppProperty(sharedByZUID, appId, 16, suggestedIcon);
								ApplicationProperties.addOrUpdateAppProperty(sharedByZUID, appId, 15, appIconDefaultType);
								ApplicationProperties.addOrUpdateAppProperty(sharedByZUID, appId, 17, appIconTheme);
								LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [APP-ICON-RECOMMENDATION-STATUS] : : : App Icon set for Application ::: {0} ::: {1}", new Object[]{appName, suggestedIcon});
							}
						} else {
							LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [APP-ICON-RECOMMENDATION-STATUS] : : : App Icon not set!");
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [APP-ICON-RECOMMENDATION-ALERT] : : : " + e.getMessage(), e);
					}
				}

				@Override
				public long getTimeout() {
					// Timeout value reported to the executor for this task.
					return 3000;
				}
			};

			// The status is set to SUCCESS right after submit returns, not when the task finishes.
			// If submission throws, the task is run synchronously in the calling thread for the
			// listed statuses, and for any other status it is dropped after logging.
			try {
				appIconAsync.setStatus(AsyncTask.Status.INSTANTIATED);
				if (!appIconAsync.isSubmitted()) {
					TaskExecutor.getExecutor("AsyncTaskExecutor").submit(appIconAsync);
					appIconAsync.setStatus(AsyncTask.Status.SUCCESS);
					LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [APP-ICON-RECOMMENDATION-STATUS] : : : AsyncTask status is set to SUCCESS");
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [APP-ICON-RECOMMENDATION-ALERT] : : : Exception in AsyncTaskExecution ::: " + e.getMessage(), e);
				switch (appIconAsync.status) {
					case INSTANTIATED:
					case SUBMITTED:
					case FAILURE:
					case ROLLINGBACK:
					case ROLLEDBACK: appIconAsync.execute(); break;
				}
			}
		}
	}

	/**
	 * In C6 accounts only a super admin or account administrator may change the app status; owning
	 * the app is not enough. In other accounts, a super admin found by zuid or the app owner may
	 * change it. A zuid with no user id fails the owner test.
	 */
	public static boolean isPermittedToChangeStatus(String linkname) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		String loginZuid = AppCreatorUtil.getLoginUserZuid();
		ZCApplication app = mmb.getApplication(linkname);
		ZCAppResource zcAppResource = app.getResource();
		Long appOwerId = zcAppResource.getApplicationOwner().getUserId();
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(Long.valueOf(loginZuid));
		if (SpaceUtil.isC6Account()) {
			if (!zcAccountUsers.isSuperAdmin(loginUserId) && !zcAccountUsers.isAccountAdministrator(loginUserId)) {
				return false;
			}
		} else if (!zcAccountUsers.isSuperAdmin(Long.valueOf(loginZuid), true) && (loginUserId == null || !loginUserId.equals(appOwerId))) {
			return false;
		}
		return true;
	}

	/**
	 * Disables or enables the app and returns "success", or returns a reason text. When
	 * throwICRESTException is set, the blocked and expired cases throw ICRESTException with custom
	 * codes 2009 and 2006 instead of returning text.
	 */
	public static String changeAppStatus(String linkName, String appStatusAction, HttpServletRequest request, boolean throwICRESTException) throws Exception {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(linkName);
		String toRet = "Error Occured.";
		if (DISABLE_APP.equals(appStatusAction)) {
			// A blocked installed private-share app cannot be disabled. Its status is left
			// unchanged.
			if(DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(zcApp.getApplicationId())){
				if(throwICRESTException) {
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorCode("2009");
				}
				return "INSTALLED_APP_BLOCKED";
			}
			BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), linkName);
			toRet = "success";
		} else if (ENABLE_APP.equals(appStatusAction)) {
			boolean isEnableApp = false;
			boolean isSubscriptionExpiredApp = false;
			// Only the client app's first installed package is checked for an expired
			// subscription.
			if (linkName != null) {
				long appId = zcApp.getApplicationId();
				ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(appId);
				if (zcclientapp != null) {
					if (zcclientapp.getInstalledPackages().hasNext()) {
						Installed_Packages installedPackage = (Installed_Packages) zcclientapp.getInstalledPackages().next();
						isSubscriptionExpiredApp = DeveloperUtil.isInstalledPackageExpired(installedPackage.getPackageId(), installedPackage.getDeveloperAccount());
					}
				}
			}
			if (isSubscriptionExpiredApp) {
				// Example: link name "inventory" gives MARKETPLACE_CUSTOM_APPS_URL +
				// "inventory#pricing". The same URL goes into both the thrown error and the
				// localized message.
				String renewalURL = DataModelConstants.MARKETPLACE_CUSTOM_APPS_URL + linkName + "#pricing";
				if(throwICRESTException) {
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorCode("2006").addCustomData("renewal_url", renewalURL);
				}
				toRet = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.marketplace.install.trialexpired", new String[] { renewalURL });
			}
			else {
				String appTotal = Integer.toString(3);
				toRet = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.home.enablemsg", new String[] { appTotal });
				// A null result from isEnableApp means the app may be enabled. Any other value is
				// returned as the reason and the status is left unchanged.
				String msg = BusinessUtil.isEnableApp(request, linkName, throwICRESTException);
				if (msg != null) {
					toRet = msg;
				} else {
					isEnableApp = true;
				}
				if (isEnableApp) {
					BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), linkName);
					toRet = "success";
				}
			}
		}
		return toRet;
	}
	
	/**
	 * Counts with the default read persistence, not one chosen by owner.
	 */
	public static int getEnabledAppsCount() {
		return getEnabledAppsCount(null);
	}

	/**
	 * Counts WebApplication rows that pass the evaluation-status, excludable-app, app-type and
	 * status filters, using the owner's read persistence when sharedBy is given. Any query failure
	 * is logged and 0 is returned, so 0 can also mean the count failed.
	 */
	public static int getEnabledAppsCount(String sharedBy) {
		Integer noOfApplications = 0;
		Persistence pers;
		if (sharedBy != null) {
			pers = AppCreatorUtil.getReadPersistence(sharedBy);	
		}
		else {
			pers = (Persistence) AppCreatorUtil.getReadPersistence();
		}
		try{
		SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
		selQuery.addSelectColumn( new Column("WebApplication","APPLICATION_ID"));
		// The EVALUATION_STATUS and APP_TYPE filters use comparator code 9, while the STATUS
		// filter uses code 8 with ENABLE and LOCKED. The codes follow Criteria's own constants.
		Criteria evalCrit = new Criteria(new Column("WebApplication", "EVALUATION_STATUS"), new Integer[] { 1, 2 }, 9);
		evalCrit = evalCrit.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
		evalCrit = evalCrit.and(new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[] { 4, 6}, 9));
		evalCrit = evalCrit.and(new Column("WebApplication","STATUS") , new Integer[]{DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), DataModelConstants.WebApplicationStatus.LOCKED.getIntValue()}, 8);
		selQuery.setCriteria(evalCrit);
		DataObject dobj = pers.get(selQuery);
		if(dobj != null && dobj.size("WebApplication") > 0) {
				noOfApplications = dobj.size("WebApplication");
		}
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "EXCEPTION :: APPS COUNT FETCH :: ",ex); 
		}
		return noOfApplications;
	}
}
