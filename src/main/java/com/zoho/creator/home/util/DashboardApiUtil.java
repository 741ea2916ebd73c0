/*
 * Implements application lifecycle operations: creating, duplicating, deleting, enabling and
 * disabling apps, and importing app definition scripts. It also checks limits, permissions and
 * cross-app references before those actions. Every method is static, and the only shared state is
 * the logger and the admin processor, so callers chain them, for example a permission or limit
 * check followed by createAppCore or duplicateAppCore. Script import takes two steps:
 * getDSFileDetailsMap reads and size-checks the source into a map, and importDSCore turns that map
 * into a population request. Deletion pairs getAppReferencesForDeletion, which reports dependents
 * per category or per environment, with deleteApp, which removes package rows and then runs the
 * cleanup.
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
import com.adventnet.mfw.bean.BeanUtil;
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
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.ApplicationAdminProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.deluge.exception.DSGenericValidationException;
import com.zoho.creator.deluge.populate.ImportScriptBeanAPI;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.TriConsumer;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.extension.util.ExtensionUtil;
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
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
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

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Arrays;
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

public class DashboardApiUtil 
{
	private static final Logger LOGGER = Logger.getLogger(DashboardApiUtil.class.getName());
	/**
	 * Shared processor that createAppCore uses to validate the creating user and insert them as
	 * application admin in C6 accounts.
	 */
	private static ApplicationAdminProcessor applicationAdminProcessor = ApplicationAdminProcessorImpl.getInstance();
	/**
	 * Keys for the reference categories in the JSON built by getAppReferencesForDeletion and
	 * getEnvironmentAppReferences; MICROSERVICES_REF is public so other code can read the same
	 * key.
	 */
	private static final String FORM_REF = "FormsAndFields";
	private static final String PAGES_REF = "ReportsAndPages";
	private static final String FUNCTIONS_REF = "WorkFlowsAndFunctions";
	public static final String MICROSERVICES_REF = "Microservices";
	/**
	 * Action values matched by changeAppStatus; any other action leaves its result at the default
	 * error text.
	 */
	private static final String ENABLE_APP = "enable";
	private static final String DISABLE_APP = "disable";
	

	/**
	 * Overload that always runs the default team, role and owner population by passing false for
	 * skipProfileRolePopulation.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap createAppCore(String appName, String sharedBy, Long loginUserZuid,String formOption, String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive,boolean notifyZohoOne, boolean isSandBoxApp) throws Exception {
		return createAppCore(appName, sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne, isSandBoxApp, Boolean.FALSE);
	}
	
	/**
	 * Creates an application and finishes its setup in a fixed order: resolve time zone and
	 * layout, build the app, optionally link a document, set app properties, assign admin, roles
	 * and owner, drop cached metadata, queue an icon recommendation, mark sandbox type, enable
	 * section icons, then notify the org. Returns the bean's result map, whose appLinkName entry
	 * is used to load the new app. sharedBy must be a numeric space id, since it is parsed before
	 * any other work.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap createAppCore(String appName, String sharedBy, Long loginUserZuid,String formOption, String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive,boolean notifyZohoOne, boolean isSandBoxApp, boolean skipProfileRolePopulation) throws Exception
	{
		HashMap returnHash;
		LOGGER.log(Level.SEVERE, "CREATE_APP_PARAMS :: appName - {0}, sharedBy - {1}, loginUserZuid - {2}", new Object[]{appName,sharedBy,loginUserZuid});
		// The space admin's zuid supplies the fallback time zone below.
		Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(sharedBy));
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
		String appAccess = isPublic ? "public" : "private";
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		
		// A missing time zone falls back first to the admin user's time zone, then to
		// DEFAULTTIMEZONE when that user or their zone is absent.
		if(timeZone==null)
		{
			timeZone = DataModelConstants.DEFAULTTIMEZONE;
			if(sharedBy != null) {
				CreatorUser user = CreatorIAMUtil.getUserByZuid(adminZuid);
				if(user != null) {
					timeZone = user.getTimezone() != null ? user.getTimezone() : DataModelConstants.DEFAULTTIMEZONE;
				}
			}
		}	
		// An unparsable or null layout string leaves -1; for example, "abc" or null makes parseInt
		// throw NumberFormatException, which is only logged.
		int layoutType = -1;
		try
		{
			layoutType = Integer.parseInt(layoutTypeParam);
		}
		catch (NumberFormatException nfe)
		{
			LOGGER.log(Level.INFO, nfe.getMessage());
		}
		
		Locale locale = AppCreatorUtil.getLocale(request);
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
		
		// The bean creates the app together with its initial form, and all later steps depend on
		// the appLinkName it returns.
		returnHash = zohoBean.createAppFromFormAddition(request, String.valueOf(loginUserZuid), appName, isPublic, initialFormName, formTemplateID, formOption, appAccess, layoutType, locale, sharedBy, timeZone);
		
		// The app is reloaded by link name to get the id that the property writes and role setup
		// below need.
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((String)returnHash.get("appLinkName"));
		Long appid = zcApp.getApplicationId();
		// When requested, posts to the integration gadgets service to create a linked document
		// named after the URL-encoded app name plus .zcreator, and stores the returned gdocId as
		// an app property; any failure is logged and creation continues.
		if(isFromGdrive)
		{
			String serviceUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationGadgetsUrl")+"/gdrive";
			String ticket=IAMUtil.getCurrentTicket();
			Map<String, String> paramsMap=new HashMap<String, String>();
			paramsMap.put("mode","writeDoc");
			paramsMap.put("zservice","zcreator");
			paramsMap.put("fname",URLEncoder.encode(appName, "UTF-8")+".zcreator");
			paramsMap.put("ticket",ticket);
			
			HttpClientResponse httpResp = null;
			
			try 
			{
				HttpClientFactory requestObj = HttpClientFactory.getInstance(serviceUrl,HttpClientFactory.HttpMethod.POST, paramsMap);
				
				httpResp = requestObj.execute();
				
				String responseString = httpResp.getResponse();
				JSONObject object = new JSONObject(responseString);
				
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 602, String.valueOf(object.get("gdocId")));
			}
			catch (HttpClientException hce)
			{
				LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Error",e);
			}
			finally
			{
				// The response is closed in every case, including when the request or the JSON
				// parsing failed.
				HttpClientFactory.closeResource(new Closeable[]{httpResp});
			}
		}
		// Per-app properties and beta features are applied only when the new app has an id.
		if(appid!=null) {
		ZohoCreatorUtil.generateCreator5ForApplication(appid,Long.valueOf(sharedBy));
		ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 18,Boolean.TRUE.toString());
		
		BusinessUtil.updateAppBetaFeature(appid, Long.valueOf(sharedBy));
		
		if(BlueprintUtil.isBlueprintV2Enabled()) {
			ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 569, Boolean.TRUE.toString());
		}
		if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MULTI_LANGUAGE)) {
			ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 1005, "browser");

		}
		}
		LOGGER.log(Level.SEVERE, "CREATE_APP_PARAMS :: appid - {0}, loginUserId - {1}", new Object[]{appid,loginUserId});
		boolean isC6Account = SpaceUtil.isC6Account(Long.valueOf(sharedBy));
		// Admin insertion needs all three: a C6 account, create-app permission for the user in it,
		// and the processor accepting the user; otherwise the default path adds the user as an
		// ordinary app user.
		boolean isValidAppAdminInsert = isC6Account && UserHelperImpl.getInstance().hasCreateAppPermissionInZohoOneC6(Long.valueOf(sharedBy), loginUserId)
				&& applicationAdminProcessor.isValidAppAdminInsert(loginUserId);
		
		if (isValidAppAdminInsert) 
		{
			applicationAdminProcessor.insertApplicationAdmin(appid, loginUserId, loginUserZuid);
		}	
		// The default path populates teams and roles and makes the login user owner. The skip path
		// instead sets an app property, creates only the Administrator profile and root role, and
		// adds the super admin, not the login user, under the primary role.
		if(!skipProfileRolePopulation) 
		{
			OrgUtil.populateDefaultTeamsAndRoles(appid, loginUserId);
			if(!isValidAppAdminInsert)
			{
				OrgUtil.addAppUser(loginUserId, appid, appName, "CEO", "Administrator", "Active");
			}
			OrgUtil.addOrUpdateOrgAppOwner(appid, loginUserId);
		}
		else
		{
			ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 520, "true");
			OrgUtil.populateAdministratorProfile(appid, loginUserId);
			OrgUtil.populateRootRole(appid, loginUserId);
			ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getApplication(appid).getResource();
			OrgUtil.addAppUser(zohoBean.getUserIdFromZuid(zohoBean.getSuperAdminZuid()), appid, appName, appResource.getPrimaryRole().getName(), "Administrator", "Active");
		}
		// The application's meta object, read while its first form was made, holds none of its owner, profiles and roles.
		com.adventnet.appcreator.persistence.CCDIUtil.invalidate("CreatorMetaData");
		// Queues an asynchronous icon recommendation; it does nothing unless the icon module is on
		// and the app is Creator 5.
		populateAppIcon(appName, Long.valueOf(sharedBy), appid);
		// Sandbox apps have their WebApplication APP_TYPE overwritten after creation.
		if(isSandBoxApp){
			UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
			updQry.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appid,0));
			updQry.setUpdateColumn("APP_TYPE", 6);
			ZohoCreatorUtil.getPersistence().update(updQry);
		}
		if (ZohoCreatorUtil.isCreator5App(appid))
		{
			LOGGER.log(Level.SEVERE,"[ML-INFO]-|-{0}-|-{1}-|-{2}-|-CREATE_APP",new Object[]{String.valueOf(System.currentTimeMillis()),sharedBy,String.valueOf(appid)});
		}
		
		// Section icon setup is best-effort: a failure is logged and does not abort creation.
		try {
			if (ZohoCreatorUtil.isAccountCreator5() && appid != null) {
				CustomThemeUtil.enableIconsByDefault(appid, sharedBy);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while setting Application Section Icons :: " + e.getMessage(), e);
		}
		
		// The org notification is sent only when the current context has an org and the caller
		// asked for it; it carries the new app id as department_id.
		ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
		if (org != null && notifyZohoOne) {
			LOGGER.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE :: notification sent for org_id ::  {0}", new String[] { String.valueOf(org.getOrgId()) });

			JSONObject object = new JSONObject();
			object.put("department_id", appid + "");
			object.put("custom_action", "custom_app_installation_complete_notification");
			object.put("status", "success");
			object.put("installer_zuid", loginUserZuid);
			object.put("installed_app_name", appName);
			ZohoOneAPIUtil.sendServiceNotification(org, AppCreatorUtil.getZohoSpaceId(), "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE, object, null);
		}
		
		return returnHash;
	}
	
	/**
	 * Deletes an application, its package bookkeeping and, through CleanupManager, its data.
	 * Deployment-package rows for hybrid apps and Installed_Packages rows for client packages are
	 * removed before the cleanup; C6-managed connections and install references are removed after
	 * it. It returns true once the cleanup succeeds; any exception is logged and rethrown, so it
	 * either returns true or throws.
	 */
	public static boolean deleteApp(String loginZuid, String sharedBy, String appLinkName, boolean isOrg, HttpServletRequest request) throws Exception {
		boolean status=false;
		try	{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(appLinkName);
			Long applicationId = zcapp.getApplicationId();
			ZohoCreatorBean zohoBean =  AppCreatorUtil.getZohoCreatorBean(sharedBy);
			
			if(ZipInstallationUtil.isOPHybridApp(applicationId)) {
				List<Long> deploymentPackageIds = PackageUtil.getDeploymentPackageIdsToDeleteWithAppId(applicationId);
				if(deploymentPackageIds.size() > 0) {
					// Bulk delete of the Installed_Package rows whose deployment package id is in
					// the list; skipped when the list is empty.
					ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Installed_Package","DEPLOYMENT_PACKAGE_ID"),deploymentPackageIds.toArray(),8));
				}
			}
			
			Long appId = zcapp.getApplicationId();
			// Client package handling runs only for accounts with client packages and an installed
			// package for this app.
			AccountClientPackageMeta zcClientPackages = zohoBean.getAccount().getClientAccountPackages();
			if(zcClientPackages != null){
				Installed_Packages pkg =zohoBean.getAccount().getInstalledPackageEntityByAppId(appId);
				if(pkg != null){
					Long packageId = pkg.getPackageId();
					ZCClientApplication zcClientApp= zohoBean.getZCClientApplication(appId);
					// Only the first installed package of the client app is passed to the deletion
					// handler before the package row is removed.
					if(zcClientApp != null && zcClientApp.getInstalledPackages().hasNext()){
						com.zoho.creator.packages.util.PackageUtil.handleInstallPkgDeletion((Installed_Packages)zcClientApp.getInstalledPackages().next(),zcapp,sharedBy,loginZuid,request);
					}
					AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Installed_Packages","PACKAGE_ID"),packageId,0));
				}
			}


			DeleteAppParams params = new DeleteAppParams();
			params.setAppId(applicationId);
			params.setLinkName(appLinkName);
			params.setAppOwnerZuid(sharedBy);
			params.setLoginZuid(loginZuid);
			params.setUpdateRecordCount(Boolean.TRUE);
			CleanupManager.doAppDeletion(params);
			status=true;
			if(ServiceADLMUtil.isC6ManagedApp(applicationId)) {
				ConnectionUtil.deleteManagedConnections(applicationId);
				CustomAppBeanUtil.getCustomAppBean().deleteC6InstalledAppRef(applicationId);
			}
			// The org notification is best-effort; its failure is logged and the deletion still
			// reports success.
			try {
				ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
				if (org != null && ZohoOneAPIUtil.isCustomAppPublishedInZO(org,String.valueOf(applicationId))) {
					LOGGER.log(Level.SEVERE, "APP_DELETION_ZOHO_ONE_NOTIFICATION Exception for orgId :: {0}  appId : {1}", new Object[] { org.getOrgId(), applicationId});
					JSONObject resourceObject = new JSONObject();
					resourceObject.put("customapp_id",applicationId);	
					resourceObject.put("custom_action", "delete_custom_app");
					ZohoOneAPIUtil.sendServiceNotification(org, AppCreatorUtil.getZohoSpaceId(), "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.UPDATE, resourceObject, null);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "APP_DELETION_ZOHO_ONE_NOTIFICATION Exception for spaceId :: {0}  appId : {1}", new Object[] { AppCreatorUtil.getZohoSpaceId().toString(), applicationId });
			}
			
			return status;
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "[HOMEPAGE] Exception during delete application",ex);
			throw ex;
		}
	}
	
	/**
	 * Builds a unique link name from linkName, or from appName when linkName is null, after
	 * AppCreatorUtil.replaceAppName normalises it. Numeric suffixes from 1 upward are tried until
	 * the result is absent from AppCreatorUtil.getLinkNames; for example, a normalised "Sales"
	 * with "Sales" and "Sales1" taken returns "Sales2".
	 */
	public static String generateAppLinkName(String linkName, String appName) {
		int index=1;
		if(linkName == null){
			linkName = AppCreatorUtil.replaceAppName(appName);
		}
		else{
			linkName = AppCreatorUtil.replaceAppName(linkName);
		}
		List linknames = AppCreatorUtil.getLinkNames();
		String newAppLinkName= linkName;
		// Each pass rebuilds from the base name, so suffixes replace rather than stack: Sales1,
		// then Sales2, never Sales12.
		while(linknames.contains(newAppLinkName)){
			newAppLinkName=linkName;
			newAppLinkName=newAppLinkName + index;
			index++;
		}
		return newAppLinkName;
	}

	/**
	 * Reads an application definition script from one of three sources. A URL feed reads the first
	 * uploaded file, and a cloud source reads a JSON descriptor from inputStream whose service
	 * entry picks the document integration to download from. Otherwise inputStream itself is the
	 * script. A DSGenericValidationException from the size check leaves only
	 * fileSizeExceeded=true, with no script or sendScriptToClient entry.
	 */
	public static Map<String,Object> getDSFileDetailsMap(List<UploadedFileItem> uploadedFilesList, InputStream inputStream, boolean isUrlFeed, boolean isCloud, String sharedBy) throws Exception {
		Map<String,Object> responseMap = new HashMap<String,Object>();
		try {
			if(isUrlFeed) {
                if(uploadedFilesList != null) {
                    UploadedFileItem fileItem = uploadedFilesList.get(0);
                    // Size is checked from the upload metadata before the file is opened.
                    ImportScriptBeanAPI.validateLimit(fileItem.getFileSize());
                    try(InputStream fileStream = new FileInputStream(fileItem.getUploadedFile())) {
                        responseMap.put("script", new String(AppCreatorUtil.readStream(fileStream)));
                    }
                }
            }
            else {
				byte[] bytes = null;
				if(isCloud) {
					JSONObject cloudDetailsJSON = new JSONObject(IOUtils.toString(inputStream));
					DocsIntegration doc = DocsIntegration.getDocFromServiceName(cloudDetailsJSON.getString("service"), sharedBy);
					InputStream docresponse = doc.downloadDocument(cloudDetailsJSON);
					bytes = IOUtils.toByteArray(docresponse);
					// Both the descriptor stream and the downloaded document are closed once their
					// bytes are in memory.
					AppCreatorUtil.closeResource(new Closeable[]{inputStream,docresponse});
				}
				else {
					bytes = IOUtils.toByteArray(inputStream);
					AppCreatorUtil.closeResource(new Closeable[]{inputStream});
				}
				// For streamed sources the limit is checked on the bytes already read, so the
				// whole content is loaded before it can be rejected.
				ImportScriptBeanAPI.validateLimit(bytes.length);
				responseMap.put("script", IOUtils.toString(bytes, "UTF-8"));
			}
			responseMap.put("fileSizeExceeded", false);

			// Only cloud and URL-feed scripts are echoed back by importDSCore under appds; direct
			// uploads are not.
			if(isCloud || isUrlFeed) {
                responseMap.put("sendScriptToClient", true);
			}
			else {
			    responseMap.put("sendScriptToClient", false);
            }

			// Solution developer accounts tag the script as coming from the platform service, and
			// importDSCore forwards this tag.
			if(DevZoneWorkspaceUtil.isC6SolutionDeveloperAccount(AppCreatorUtil.getZohoSpaceId())) {
				responseMap.put("appDSFromService", ServiceUtil.SERVICE_TYPE_PLATFORM);
			}
		} catch (DSGenericValidationException e) {
			responseMap.put("fileSizeExceeded", true);
		}
		return responseMap;
	}

	/**
	 * Consumes the map from getDSFileDetailsMap. It must hold fileSizeExceeded and, when that is
	 * false, sendScriptToClient, since both are unboxed to boolean and a missing entry throws
	 * NullPointerException. Builds the population request from the caller, scope, request address
	 * and language and returns ImportScriptBeanAPI's response, adding the script under appds when
	 * asked. An oversized file returns a failure object without calling the importer.
	 */
	public static JSONObject importDSCore(Map<String,Object> responseMap, Long loginUserZuid, Long scopeId, boolean isDSCompatiblityAccepted, HttpServletRequest request) throws Exception {
		JSONObject populationJSON =  new JSONObject();
		JSONObject responseJSON;
		if(!(boolean)responseMap.get("fileSizeExceeded")) {
			populationJSON.put("loginZUID", loginUserZuid);
			populationJSON.put("scopeID", scopeId);
			populationJSON.put("setFromAppImportDS", true);
			populationJSON.put("script",responseMap.get("script"));
			populationJSON.put("IPAddress", request.getRemoteAddr());
			populationJSON.put("locale", request.getLocale().getLanguage());
			populationJSON.put("isDSCompatiblityAccepted", isDSCompatiblityAccepted);
			populationJSON.put("requestType", PopulateData.ActionContext.IMPORT_DS);
			populationJSON.put("autoLinkNameRequired", true);
			populationJSON.put("appDSFromService",responseMap.get("appDSFromService"));

			responseJSON = new ImportScriptBeanAPI(populationJSON).getAppDSResponse();
			
			if((boolean)responseMap.get("sendScriptToClient")) {
                responseJSON.put("appds",populationJSON.get("script"));
			}
		}
		else {
			responseJSON = new JSONObject();
			responseJSON.put("status", "failure");
			responseJSON.put("filesizeexceeded", true);
		}
		return responseJSON;
	}

	/**
	 * Returns true when validation fails: the name is longer than 50 characters or blank after
	 * trimming, so "   " fails and a 50-character name passes. Both branches apply the same rule,
	 * so isAppName does not change the result; name must be non-null.
	 */
	public static boolean lengthValidation(String name,boolean isAppName)
	{
		boolean lengthValidationFails=false;
		if(isAppName)
		{
			if(name.length() > 50 || name.trim().length()==0)
			{
				lengthValidationFails=true;
			}
		}
		else
		{
			if(name.length() > 50 || name.trim().length()==0)
			{
				lengthValidationFails=true;
			}
		}
		return lengthValidationFails;
	}

	/**
	 * Copies an application under newappName for the login user and returns the copy's link name.
	 * Any slash in appLinkName is removed first, so "/sales" becomes "sales". The copy also gets
	 * an environment when the space is a platform developer account with the new sandbox enabled.
	 * In Creator 5 accounts an app property is set on it under appOwner's id.
	 */
	public static String duplicateAppCore(String appOwner, String loginUser,String appLinkName, String newappName) throws Exception
	{
		Long loginZUID = Long.parseLong(loginUser);
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginZUID);
		boolean createEnvironment = false;
		
		if(appLinkName.indexOf("/") != -1) {
			appLinkName = AppCreatorUtil.findReplace(appLinkName, "/", "");
		}
		
		if(PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()) && FeatureStatusUtil.isNewSandboxEnabled()){
			createEnvironment = true;
		}
		ZCApplication newZCApp = BackupUtil.duplicateApplication(appLinkName, loginUserId, newappName, createEnvironment);	
		String newLinkName = newZCApp.getApplicationLinkName();
		Long appId = newZCApp.getApplicationId();
		if(ZohoCreatorUtil.isAccountCreator5()) {
			Long sharedById = Long.parseLong(appOwner);
			ApplicationProperties.addOrUpdateAppProperty(sharedById, appId, 555, Boolean.TRUE.toString());
		}
		return newLinkName;
	}

	/**
	 * Recreates an app in the target scope from a stored deployment version. The sandbox bean
	 * fetches that version's data, a unique link name is generated from newAppName, and the full
	 * definition is imported. In C6 DevZone accounts the app becomes a development environment app
	 * and a default 1.0 package stage is scheduled. Returns the link name read back from the new
	 * id.
	 */
	public static String duplicateAppByVersion(String targetScopeId, String oldAppLinkName, Long deploymentAppVersionId, String newAppName, Long loginUserZuid) throws Exception {
		SandboxBean sdxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", targetScopeId);
		HashMap resp = sdxBean.getDepAppVerDataFromVersionId(oldAppLinkName, deploymentAppVersionId);
		String newAppLinkName = ExtensionUtil.generateUniqueAppLinkName(newAppName, targetScopeId);
		ServiceADLMUtil.importFullAppDS(Long.valueOf(targetScopeId), newAppLinkName, newAppName, loginUserZuid, resp);
		Long newAppId = AppCreatorUtil.getZohoCreatorBean().getApplicationId(newAppLinkName);
		if(DevZoneWorkspaceUtil.isC6DevZoneAccount(Long.valueOf(Long.parseLong(targetScopeId)))) {
			CreateEnvAppUtil.moveAsDevEnvironmentApp(newAppId, loginUserZuid);
			CreateEnvAppUtil.scheduleStageCreationForDevzone(newAppId, targetScopeId, loginUserZuid, "1.0", "Default Package 1.0", "Package published by default.");	
		}
		
		return AppCreatorUtil.getAppLinkName(newAppId);
	}
	
	/**
	 * Returns an empty string when another app is allowed, otherwise a localised upgrade message.
	 * Create flows read the limit for the given space, other flows read the current plan's limit,
	 * and -1 skips the check. With a limit of 5 and 5 counted apps, the create flow returns the
	 * createapplimit message with 5 filled in and other flows return the copy-app message.
	 */
	public static String isAppLimitReached(HttpServletRequest request, String spaceId, boolean isCreateAppFlow) throws Exception {
		String upgradeMsg = "";
		long maxNoOfApps = isCreateAppFlow ? UpdatePlanImpl.getInstance(spaceId).getMaxLimit(Limit.APPS) : ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
		int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(spaceId, null);
		if(maxNoOfApps != -1 && noOfApplications >= maxNoOfApps) {
			if(isCreateAppFlow) {
				upgradeMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.createapplimit", new String[] { (maxNoOfApps + "") });
			} 
			else {
				upgradeMsg =  AccountProfile.getCopyAppMessage(maxNoOfApps, AppCreatorUtil.getLocale(request));
			}
		}
		return upgradeMsg;
	}
	
	
	/**
	 * Decides whether the login user may create an app (isCreateApp) or edit the named app.
	 * Editing needs create permission, active maintainer status on the app and an app that is not
	 * managed. Creating needs create permission and the org-level create check. The zuid -100 is
	 * always refused before any app is looked up; loginZuid must parse as a Long.
	 */
	public static boolean permissionCheck(String loginZuid, String appLinkName, boolean isCreateApp, Long scopeId) throws Exception {
		boolean isPermitted=Boolean.FALSE;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long loginZUID = Long.parseLong(loginZuid);
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginZUID);
		boolean isCreateAppAllowed = UserPermissionsProcessorImpl.getInstance().isCreateApplicationPermitted(loginUserId);
		if(loginZUID.equals(-100L)){
			return Boolean.FALSE;
		}
		if(!isCreateApp) {
			ZCApplication app = mmb.getApplication(appLinkName);
			ZCAppResource zcAppResource=app.getResource();
			// Checks whether the user is an active maintainer of the application
			boolean isEditModeAccessible = AppUserHelperImpl.getInstance().isActiveAppMaintainer(zcAppResource.getApplicationId(), loginUserId, AppUser.APP_MAINTAINER);
			if(isCreateAppAllowed && isEditModeAccessible && !app.isManagedApp()) {
				isPermitted=Boolean.TRUE;
			}
		}
		else {
			if(isCreateAppAllowed && ZohoOneCreatorUtil.canCreateCreatorApplication(loginZUID, scopeId)) {
				isPermitted=Boolean.TRUE;				
			}
		}
		return isPermitted;
	}
	
	/**
	 * Returns "Permission Denied" when the DAO reports any restriction status other than -1, and
	 * an empty string otherwise.
	 */
	public static String checkAppSourceStatus(String appOwner, String loginUser,String appLinkName) throws Exception
	{
		String appStatusMsg="";
		ApplicationDao dao = ApplicationDao.getInstance();
		int appStatus = dao.getInstalledAppSourceRestrictionStatus(appOwner,loginUser,appLinkName);
		if(appStatus != -1)
		{
			appStatusMsg="Permission Denied";
		}
		return appStatusMsg;
	}
	/**
	 * Allows deletion by the app owner and, in C6 accounts, also by a super admin, an account
	 * administrator or an app maintainer with APP_ADMIN permission. A zuid with no user id is
	 * refused.
	 */
	public static boolean isPermittedToDeleteApp(Long appId, Long loginZuid) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long appOwnerUserId = mmb.getApplication(appId).getResource().getApplicationOwner().getUserId();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserID = zcAccountUsers.getUserIdFromZuid(loginZuid);
		if(loginUserID != null && (loginUserID.equals(appOwnerUserId) || (SpaceUtil.isC6Account() && (zcAccountUsers.isSuperAdmin(loginUserID) || zcAccountUsers.isAccountAdministrator(loginUserID)
				|| AppUserHelperImpl.getInstance().isAppMaintainer(appId, loginUserID, Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN)))))) {
			return true;	
		}
		return false;
	}

	/**
	 * Collects references from other apps to this app. With the new sandbox and environments on,
	 * it delegates to getEnvironmentAppReferences over every environment and adds stacked package
	 * dependencies under dependentPackages, creating the object if there were no references.
	 * Otherwise it gathers lookups, reports and pages with related blocks, and workflows split
	 * from microservices. It returns null when all are empty, else an object holding only the
	 * non-empty categories.
	 */
	public static JSONObject getAppReferencesForDeletion(Long appId) throws Exception {

		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Iterator<Environment> environmentIterator = mmb.getEnvironments().getEnvironments();
			JSONObject respObj = getEnvironmentAppReferences(appId, environmentIterator);
			JSONObject stackedPkgDep = PackageUtil.getStackedPackageDependencies(appId);
			if(stackedPkgDep != null) {
				respObj = respObj == null ? new JSONObject() : respObj;
				respObj.put("dependentPackages", stackedPkgDep);
			}
			return respObj;
		}

		JSONArray otherAppLookupReferences;
		JSONArray otherAppReportAndPageReferences;
		JSONArray otherAppRelatedBlockReferences;
		JSONArray combinedOtherAppFunctionsReferences;
		JSONArray functionReferences;
		JSONArray microServicesReferences;

		otherAppLookupReferences = FormFieldReferences.getOtherAppLookupReferences(appId);
		otherAppReportAndPageReferences = PageQueryUtil.getAppDeletionReferencesC6(new JSONArray(), appId);
		otherAppRelatedBlockReferences = ReferencesCheckUtil.getC6OtherAppRelatedBlockReferences(appId);
		// Related-block references are reported in the same category as reports and pages.
		otherAppReportAndPageReferences.putAll(otherAppRelatedBlockReferences);
		combinedOtherAppFunctionsReferences = ReferencesCheckUtil.getWorkflowAndFunctionReferencesForC6(appId);
		functionReferences = new JSONArray();
		microServicesReferences = new JSONArray();
		// The helper fills the two empty arrays passed in, separating workflows from microservices
		// in the combined list.
		ReferencesCheckUtil.splitCombinedArrayToWorkflowAndMicroservice(combinedOtherAppFunctionsReferences, functionReferences, microServicesReferences);

		if(otherAppLookupReferences.length() <= 0 && otherAppReportAndPageReferences.length() <= 0 && functionReferences.length() <= 0 && microServicesReferences.length() <= 0) {
			return null;
		}

        JSONObject respObj = new JSONObject();
        if (otherAppLookupReferences.length() > 0) {
            respObj.put(FORM_REF, otherAppLookupReferences);
        }
        if (otherAppReportAndPageReferences.length() > 0) {
            respObj.put(PAGES_REF, otherAppReportAndPageReferences);
        }
        if (functionReferences.length() > 0) {
            respObj.put(FUNCTIONS_REF, functionReferences);
        }
        if (microServicesReferences.length() > 0) {
            respObj.put(MICROSERVICES_REF, microServicesReferences);
        }
        return respObj;
	}



	/**
	 * Works like the non-environment path of getAppReferencesForDeletion, but each category maps
	 * an environment's link name to that environment's references, using the app id prodAppId has
	 * there. For example, if only an environment "dev" has a lookup, the result is
	 * {FormsAndFields:{dev:[...]}}. Empty arrays are not added, null is returned when no category
	 * has entries, and the iterator is consumed.
	 */
	public static JSONObject getEnvironmentAppReferences(long prodAppId, Iterator<Environment> environmentsIterator) throws Exception {

		// Adds a non-empty array under the environment key; a JSONException is rethrown unchecked.
		TriConsumer<JSONObject, JSONArray, String> addReference = (refObj, refArray, envType) -> {
			if(!refArray.isEmpty()) {
				try {
					refObj.put(envType, refArray);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		};
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppId);
		JSONObject lookupRefObj = new JSONObject();
		JSONObject pageRefObj = new JSONObject();
		JSONObject functionsRefObj = new JSONObject();
		JSONObject microserviceRefObj = new JSONObject();
		while(environmentsIterator.hasNext()) {
			Environment envObj = environmentsIterator.next();

			addReference.accept(lookupRefObj, FormFieldReferences.getOtherAppLookupReferences(appEnvMeta.getAppIdForEnvironment(envObj)), envObj.getLinkName());
			JSONArray reportsAndPagesRefArray = PageQueryUtil.getAppDeletionReferencesC6(new JSONArray(), appEnvMeta.getAppIdForEnvironment(envObj));
			reportsAndPagesRefArray.putAll(ReferencesCheckUtil.getC6OtherAppRelatedBlockReferences(appEnvMeta.getAppIdForEnvironment(envObj)));
			addReference.accept(pageRefObj, reportsAndPagesRefArray, envObj.getLinkName());
			JSONArray functionsAndCustomApiCombinedArray = ReferencesCheckUtil.getWorkflowAndFunctionReferencesForC6(appEnvMeta.getAppIdForEnvironment(envObj));
			JSONArray functionArray = new JSONArray();
			JSONArray microserviceArray = new JSONArray();
			ReferencesCheckUtil.splitCombinedArrayToWorkflowAndMicroservice(functionsAndCustomApiCombinedArray, functionArray, microserviceArray);
			addReference.accept(functionsRefObj, functionArray, envObj.getLinkName());
			addReference.accept(microserviceRefObj, microserviceArray, envObj.getLinkName());

		}

		JSONObject respObj = null;
		if(!lookupRefObj.isEmpty() || !pageRefObj.isEmpty() || !functionsRefObj.isEmpty() || !microserviceRefObj.isEmpty()) {
		    respObj = new JSONObject();
		    if (!lookupRefObj.isEmpty()) {
		        respObj.put(FORM_REF, lookupRefObj);
		    }
		    if (!pageRefObj.isEmpty()) {
		        respObj.put(PAGES_REF, pageRefObj);
		    }
		    if (!functionsRefObj.isEmpty()) {
		        respObj.put(FUNCTIONS_REF, functionsRefObj);
		    }
		    if (!microserviceRefObj.isEmpty()) {
		        respObj.put(MICROSERVICES_REF, microserviceRefObj);
		    }
		}

		return respObj;
	}

	/**
	 * Asks the icon recommender for an icon for appName in an executor task. It stores the first
	 * suggestion, the default icon type and a colour derived from the name's alphabet icon. It
	 * runs only when the app icon module is enabled and the app is Creator 5. Failures inside the
	 * task are logged and leave the icon unset.
	 */
	public static void populateAppIcon(String appName, Long sharedByZUID, Long appId) throws Exception {
	    if (MLUtils.IS_APP_ICON_MODULE_ENABLED && ZohoCreatorUtil.isCreator5App(appId)) {
	    	AsyncMethod appIconAsync = new AsyncMethod() {

				@Override
				public void execute() {
	    	
	    			try {
	    				Map<String, List<String>> recommendationsMap = Zia.getAppIconRecommender().getIconRecommendation(Collections.singletonList(appName));
	    				// An empty map means no recommendation; any exception while reading the
	    				// entry is caught and logged below.
	    				if(recommendationsMap.size() > 0) {
	    					String suggestedIcon = recommendationsMap.get(appName).get(0);
	    					if(Objects.nonNull(suggestedIcon)) {
	    						String appIconDefaultType = "1";
	    						String appIconAlphaName   = ZohoCreatorUtil.getAlphabetIcon(appName);
	    						String appIconTheme       = ZohoCreatorUtil.getDefaultIconColor(appIconAlphaName);
	    						ApplicationProperties.addOrUpdateAppProperty(sharedByZUID, appId, 16, suggestedIcon);
	    						ApplicationProperties.addOrUpdateAppProperty(sharedByZUID, appId, 15, appIconDefaultType);
	    						ApplicationProperties.addOrUpdateAppProperty(sharedByZUID, appId, 17, appIconTheme);
	    						LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [APP-ICON-RECOMMENDATION-STATUS] : : : App Icon set for Application ::: {0} ::: {1}",new Object[] { appName, suggestedIcon });
	    					}
	    				}
	    				else {
	    					LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [APP-ICON-RECOMMENDATION-STATUS] : : : App Icon not set!");
	    				}
	    	
	    			} catch(Exception e) {
	    				LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [APP-ICON-RECOMMENDATION-ALERT] : : : " + e.getMessage(), e);
	    			
	    			}
	    		}

				@Override
				public long getTimeout() {
	   			 return 3000L;
	    		}

	    	};
	    	try {
	    		// The status is set before submission; the switch in the catch reads it to decide
	    		// whether to run the task on the calling thread.
	    		appIconAsync.setStatus(AsyncTask.Status.INSTANTIATED);	 
	    		if (!appIconAsync.isSubmitted()) {
	    			TaskExecutor.getExecutor("AsyncTaskExecutor").submit(appIconAsync);
	    			// SUCCESS here marks the submission, not completion of the recommendation.
	    			appIconAsync.setStatus(AsyncTask.Status.SUCCESS);
	    			LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [APP-ICON-RECOMMENDATION-STATUS] : : : AsyncTask status is set to SUCCESS");
	    		}
	    	}
	    	catch(Exception e){
	    		LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [APP-ICON-RECOMMENDATION-ALERT] : : : Exception in AsyncTaskExecution ::: " + e.getMessage(), e);  
	    		
	    		// Run the recommendation inline when submission to the executor failed
	    		switch(appIconAsync.status) {
					case INSTANTIATED:
					case FAILURE:
					case SUBMITTED:
					case ROLLINGBACK:
					case ROLLEDBACK:  
						appIconAsync.execute();	
						break;
					// Any status not listed above skips the inline run.
					default:
						break;
	    		}
			}

		}
	} 

	
	/**
	 * Checks whether the current login user may enable or disable the named app. In C6 accounts a
	 * super admin, account administrator or APP_ADMIN maintainer is allowed. Elsewhere a super
	 * admin by zuid or the app owner is allowed, and a user with no id is refused unless a super
	 * admin.
	 */
	public static boolean isPermittedToChangeStatus(String linkname)throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		String loginZuid = AppCreatorUtil.getLoginUserZuid();
		ZCApplication app=mmb.getApplication(linkname);
		ZCAppResource zcAppResource=app.getResource();
		Long appOwerId=zcAppResource.getApplicationOwner().getUserId();
		Long loginUserId=zcAccountUsers.getUserIdFromZuid(Long.valueOf(loginZuid));
		if(SpaceUtil.isC6Account()) {
			if(!zcAccountUsers.isSuperAdmin(loginUserId) && !zcAccountUsers.isAccountAdministrator(loginUserId) 
					&& !AppUserHelperImpl.getInstance().isAppMaintainer(app.getApplicationId(), loginUserId, Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN))) {
				return false;
			}
		}
		else if(!zcAccountUsers.isSuperAdmin(Long.valueOf(loginZuid),true) && ((loginUserId==null) || (!(loginUserId.equals(appOwerId))))) {
			return false;
		}
		return true;
	}

	/**
	 * Applies an enable or disable action and returns "success" or a reason string; with
	 * throwICRESTException set, blocked and expired cases throw instead. Disabling is refused for
	 * blocked installed private-share apps (code 2009). Enabling is refused when the app's first
	 * installed package has expired, with a renewal link (code 2006). Otherwise the result is
	 * deferred to BusinessUtil.isEnableApp, and any other action returns "Error Occured."
	 * unchanged.
	 */
	public static String changeAppStatus(String linkName, String appStatusAction, HttpServletRequest request, boolean throwICRESTException) throws Exception {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(linkName);
		String toRet = "Error Occured.";
		if(DISABLE_APP.equals(appStatusAction)){
			if(DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(zcApp.getApplicationId())) {
				if(throwICRESTException) {
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorCode("2009");
				}
				else {
					return "INSTALLED_APP_BLOCKED";
				}
			}
			BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), linkName);
			toRet = "success";
		} else if(ENABLE_APP.equals(appStatusAction)){
			boolean isEnableApp = false;
			boolean isSubscriptionExpiredApp = false;
			if(linkName != null){
				long appId = zcApp.getApplicationId();
				ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(appId);
				if(zcclientapp != null && zcclientapp.getInstalledPackages().hasNext()){
					Installed_Packages installedPackage = (Installed_Packages)zcclientapp.getInstalledPackages().next();
					isSubscriptionExpiredApp = DeveloperUtil.isInstalledPackageExpired(installedPackage.getPackageId(), installedPackage.getDeveloperAccount());
				}
			}
			
			if(isSubscriptionExpiredApp) {
				// The renewal link is the marketplace custom apps URL plus the link name and
				// #pricing.
				String renewalURL = DataModelConstants.MARKETPLACE_CUSTOM_APPS_URL + linkName +"#pricing";
				if(throwICRESTException) {
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorCode("2006").addCustomData("renewal_url", renewalURL);
				}
				else {
					toRet = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.marketplace.install.trialexpired", new String[]{renewalURL});
				}
				
			}
			else {
				String appTotal = Integer.toString(3); 
				toRet = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.home.enablemsg",new String[] { appTotal });
				// A non-null message from isEnableApp becomes the result and the status is left
				// unchanged; null allows the enable.
				String msg = BusinessUtil.isEnableApp(request, linkName, throwICRESTException);
				if(msg!=null) {
					toRet = msg;
				} else {
					isEnableApp = true;
				}
				if(isEnableApp) {
					BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), linkName);	
					toRet = "success";
				}
			}
			
		}
		return toRet;
	}
	
	
	/**
	 * Counts enabled apps in the current space's read persistence.
	 */
	public static int getEnabledAppsCount(){
		return getEnabledAppsCount(null);
	}
	
	
	/**
	 * Counts WebApplication rows filtered on evaluation status and app type against fixed value
	 * lists, on status against ENABLE and LOCKED, and by filterAllExcludableAppsCriteria. Reads
	 * the given space's persistence when sharedBy is set. A query failure is logged and 0 is
	 * returned, as it is for an empty result.
	 */
	public static int getEnabledAppsCount(String sharedBy){
		Integer noOfApplications = 0;
		Persistence pers;
		if(sharedBy!= null) {
			pers = AppCreatorUtil.getReadPersistence(sharedBy);
		} else {
			pers = (Persistence) AppCreatorUtil.getReadPersistence();
		}
		
		try {
			SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
			selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			Criteria evalCrit = new Criteria(new Column("WebApplication", "EVALUATION_STATUS"), new Integer[] { Integer.valueOf(1), Integer.valueOf(2) }, 9);
			evalCrit=evalCrit.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
			evalCrit = evalCrit.and(new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[] { Integer.valueOf(4), Integer.valueOf(6) }, 9));
			evalCrit = evalCrit.and(new Column("WebApplication", "STATUS"), new Integer[]{DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(),DataModelConstants.WebApplicationStatus.LOCKED.getIntValue()}, 8);		
			selQuery.setCriteria(evalCrit);
			DataObject dobj = pers.get(selQuery);
			if(dobj!=null && dobj.size("WebApplication")>0)
			{
				noOfApplications = dobj.size("WebApplication");
			} 
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "EXCEPTION :: APPS COUNT FETCH :: ", ex);
		}
		return noOfApplications;
	}
}
