/*
 * Handles the app actions behind a home dashboard: creating, duplicating, deleting, enabling and
 * disabling apps, loading and importing an app definition script, and the checks that gate those
 * actions. Every member is static, and the class keeps no mutable state of its own beyond the
 * logger and the key constants. The check methods (permissionCheck, isPermittedToDeleteApp,
 * isPermittedToChangeStatus, isAppLimitReached, lengthValidation, checkAppSourceStatus) return
 * flags or message strings for the caller to test, and none of the core methods calls them itself.
 * The script import runs in two steps: getDSFileDetailsMap reads the script and records the size
 * outcome in a map, then importDSCore reads that map, so the first must run before the second.
 * createAppCore hands icon selection to populateAppIcon, which normally runs it on a background
 * executor.
 */
package com.zoho.creator.home.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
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
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.exception.DSGenericValidationException;
import com.zoho.creator.deluge.populate.ImportScriptBeanAPI;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.TriConsumer;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.account.AccountClientPackageMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.Closeable;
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
     * Keys of the object that getAppReferencesForDeletion returns, one key for each kind of
     * cross-app reference it found.
     */
    private static final String FORM_REF      = "FormsAndFields";
    
    private static final String PAGES_REF     = "ReportsAndPages"; //Used for Page references
    
    private static final String FUNCTIONS_REF     = "WorkFlowsAndFunctions";
    
    /**
     * The only two values of appStatusAction that changeAppStatus acts on; any other value leaves
     * its "Error Occured." result unchanged.
     */
    private static final String ENABLE_APP = "enable";
    private static final String DISABLE_APP = "disable";
    
    /**
     * Passes skipProfileRolePopulation as false, so the default teams and roles, the creator's app
     * user record and the org owner entry are all written.
     */
    public static HashMap createAppCore(String appName, String sharedBy, Long loginUserZuid, String formOption, String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive, boolean notifyZohoOne, boolean isSandBoxApp) throws Exception {
        return createAppCore(appName, sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne, isSandBoxApp, false);
    }
    /**
     * Creates the app through the space's ZohoCreatorBean, then adds app properties, users, an
     * icon, an optional sandbox type and an optional org notification, and returns the bean's
     * result map. sharedBy must be a numeric space id, because Long.valueOf on the next lines
     * throws for null or non-numeric text before any work is done.
     */
    public static HashMap createAppCore(String appName, String sharedBy, Long loginUserZuid, String formOption, String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive, boolean notifyZohoOne, boolean isSandBoxApp, boolean skipProfileRolePopulation) throws Exception {
    	
        LOGGER.log(Level.SEVERE,"CREATE_APP_PARAMS :: appName - {0}, sharedBy - {1}, loginUserZuid - {2}", new Object[]{appName, sharedBy, loginUserZuid});
    	Long adminZuid =  SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(sharedBy));
    	Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
    	
        // This string goes to createAppFromFormAddition together with the isPublic flag.
        String appAccess = isPublic ? "public" : "private";
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        // User timeZone
        if (timeZone == null) {
            // The default is replaced by the space admin's timezone when that admin is found and
            // has one, so a missing user or a null timezone both leave DEFAULTTIMEZONE.
            timeZone = DataModelConstants.DEFAULTTIMEZONE;
            if (sharedBy != null) {
                CreatorUser user = CreatorUser.getUserByZuid(adminZuid);
                if (user != null) {
                    timeZone = user.getTimezone() != null ? user.getTimezone() : DataModelConstants.DEFAULTTIMEZONE;
                }
            }
        }        
        // Stays -1 when layoutTypeParam is null or not an integer, because Integer.parseInt throws
        // NumberFormatException for both and that exception is only logged.
        int layoutType = -1;
        try {
            layoutType = Integer.parseInt(layoutTypeParam);
        } catch (NumberFormatException nfe) {
            LOGGER.log(Level.INFO, nfe.getMessage());
        }
        
        Locale locale = AppCreatorUtil.getLocale(request);
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
        HashMap returnHash = zohoBean.createAppFromFormAddition(request, String.valueOf(loginUserZuid), appName, isPublic , initialFormName, formTemplateID, formOption, appAccess, layoutType, locale, sharedBy, timeZone);
        // The new app is looked up again by the "appLinkName" entry of the bean's result, so that
        // map must carry the link name.
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((String) returnHash.get("appLinkName"));
        Long appid = zcApp.getApplicationId();
        // Create the linked Google Drive document and store its id on the app
        if (isFromGdrive) {
            // The drive document step cannot stop app creation: HTTP and parsing failures,
            // including a response without gdocId, are logged and swallowed, and the response is
            // closed in finally on every path.
            String serviceUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationGadgetsUrl") + "/gdrive";
            String ticket = IAMUtil.getCurrentTicket();
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("mode", "writeDoc");
            paramsMap.put("zservice", "zcreator");
            // The app name is URL-encoded before the suffix is added; for example "My App" becomes
            // "My+App.zcreator", because URLEncoder turns a space into "+".
            paramsMap.put("fname", URLEncoder.encode(appName, "UTF-8") + ".zcreator");
            paramsMap.put("ticket", ticket);
            HttpClientResponse httpResp = null;
            try {
                HttpClientFactory requestObj = HttpClientFactory.getInstance(serviceUrl, HttpClientFactory.HttpMethod.POST, paramsMap);
                httpResp = requestObj.execute();
                String responseString = httpResp.getResponse();
                JSONObject object = new JSONObject(responseString);
                // Concatenating with "" stores whatever JSON value came back for gdocId, string or
                // number, as text.
                ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 602, object.get("gdocId") + "");
            } catch (HttpClientException hce) {
                LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error", e);
            } finally {
                HttpClientFactory.closeResource(new Closeable[]{httpResp});
            }
        }
        // These property writes and the generation step run only when the looked-up app has an id.
        if(appid!=null) {
            ZohoCreatorUtil.generateCreator5ForApplication(appid, Long.valueOf(sharedBy));
            ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy),appid,18,Boolean.TRUE.toString());
            BusinessUtil.updateAppBetaFeature(appid, Long.valueOf(sharedBy));
            if(BlueprintUtil.isBlueprintV2Enabled()) {
            	ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appid, 569,Boolean.TRUE.toString());
            }
        }
        
        LOGGER.log(Level.SEVERE,"CREATE_APP_PARAMS :: appid - {0}, loginUserId - {1}", new Object[]{appid, loginUserId});
        
        // When this is skipped, the new app gets no default teams or roles, no app user row for
        // the creator and no org owner entry from this method.
        if (!skipProfileRolePopulation) {
        	
        	OrgUtil.populateDefaultTeamsAndRoles(appid, loginUserId);
	        OrgUtil.addAppUser(loginUserId, appid, appName, "CEO", "Administrator", "Active");
	        
	        OrgUtil.addOrUpdateOrgAppOwner(appid, loginUserId);
        
        }
        

        // Returns at once unless the icon module is enabled and the app is a Creator5 app;
        // otherwise the icon work is queued, so creation does not wait for the recommendation.
        populateAppIcon(appName, Long.valueOf(sharedBy), appid);
        // Overwrites APP_TYPE after creation. getEnabledAppsCount filters on APP_TYPE values that
        // include this one, so the change affects that count.
        if (isSandBoxApp) {
            UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
            updQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));
            updQry.setUpdateColumn("APP_TYPE", 6);
            ZohoCreatorUtil.getPersistence().update(updQry);
        }
    	if(ZohoCreatorUtil.isCreator5App(appid)) {
    		LOGGER.log(Level.SEVERE, "[ML-INFO]-|-{0}-|-{1}-|-{2}-|-CREATE_APP", new Object[] { String.valueOf(System.currentTimeMillis()), sharedBy, String.valueOf(appid) });
    	}
        // A failure while enabling section icons is logged and does not abort creation.
        try {
            if (ZohoCreatorUtil.isAccountCreator5() && appid != null) {
                CustomThemeUtil.enableIconsByDefault( appid, sharedBy);
            }
        }
        catch(Exception e) {
            LOGGER.log( Level.SEVERE, "Exception occurred while setting Application Section Icons :: "+e.getMessage(), e);
        }
        /*  DO NOT CHANGE BELOW CODE */
        ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
        // Sent only when a current org exists and the caller asked for it. Unlike the earlier
        // optional steps, a failure here is not caught, so the exception reaches the caller after
        // the app already exists.
        if (org != null && notifyZohoOne) {
            LOGGER.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE :: notification sent for org_id ::  {0}", new String[] {org.getOrgId()+""});
            JSONObject object = new JSONObject();
            object.put("department_id", appid + "");
            object.put("custom_action", "custom_app_installation_complete_notification");
            object.put("status", "success");
            object.put("installer_zuid", loginUserZuid);
            object.put("installed_app_name", appName);
            ZohoOneAPIUtil.sendServiceNotification(org, AppCreatorUtil.getZohoSpaceId(), "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE, object, null);
        }
        /* DONT CHANGE TILL HERE */
        return returnHash;
    }    
    
    /**
     * Returns true only after CleanupManager finishes the deletion. Any exception in the package
     * cleanup or the deletion is logged and rethrown, so the method never returns false. A failure
     * in the later org notification is only logged.
     */
    public static boolean deleteApp(String loginZuid, String sharedBy, String appLinkName, boolean isOrg, HttpServletRequest request) throws Exception {
        
        boolean status = false;
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication zcapp = mmb.getApplication(appLinkName);

            Long applicationId =zcapp.getApplicationId();
            
            ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);

            Long appId = zcapp.getApplicationId();

            AccountClientPackageMeta zcClientPackages = zohoBean.getAccount().getClientAccountPackages();
            // Package cleanup runs only when the account has client packages and one of its
            // installed packages belongs to this app. The payment profile is cancelled and the
            // package row removed before the app itself is deleted.
            if (zcClientPackages != null) {
                Installed_Packages pkg = zohoBean.getAccount().getInstalledPackageEntityByAppId(appId);
                if (pkg != null) {
                    
                    Long packageId = pkg.getPackageId();
                    String paymentProfileId = pkg.getProfileid();
                    if (paymentProfileId != null) {
                        DeveloperUtil.cancelProfile(paymentProfileId,Long.valueOf(sharedBy));
                    }
                    ZCClientApplication zcClientApp =  zohoBean.getZCClientApplication(appId);
                    // Only the first installed package of the client app is passed on for deletion
                    // handling.
                    if (zcClientApp != null && zcClientApp.getInstalledPackages().hasNext()) {
                    PackageUtil.handleInstallPkgDeletion(zcClientApp.getInstalledPackages().next(), zcapp, sharedBy, loginZuid, request);
                    }
                    
                    // Removes the Installed_Packages row matched by the package id read above.
                    AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Installed_Packages","PACKAGE_ID"), packageId, 0));
                }
            }
            
            DeleteAppParams params = new DeleteAppParams();
            params.setAppId(new Long(applicationId.longValue()));
            params.setLinkName(appLinkName);
            params.setAppOwnerZuid(sharedBy);
            params.setLoginZuid(loginZuid);
            // Asks the cleanup to update the record count as part of the app deletion.
            params.setUpdateRecordCount(Boolean.TRUE);
            CleanupManager.doAppDeletion(params);
            status = true;
            try {
                ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
                // Notifies only when a current org exists and the app is published there. The
                // catch below logs the space and app id but not the exception itself.
                if (org != null && ZohoOneAPIUtil.isCustomAppPublishedInZO(org, String.valueOf(applicationId))) {
                    LOGGER.log(Level.SEVERE, "APP_DELETION_ZOHO_ONE_NOTIFICATION Exception for orgId :: {0}  appId : {1}", new Object[] {org.getOrgId(), applicationId});
                    JSONObject resourceObject = new JSONObject();
                    resourceObject.put("customapp_id", applicationId);
                    resourceObject.put("custom_action", "delete_custom_app");
    
                    ZohoOneAPIUtil.sendServiceNotification(org, AppCreatorUtil.getZohoSpaceId(), "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.UPDATE, resourceObject, null);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "APP_DELETION_ZOHO_ONE_NOTIFICATION Exception for spaceId :: {0}  appId : {1}", new Object[] {AppCreatorUtil.getZohoSpaceId().toString(), applicationId});
            }
            return status;
            
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[HOMEPAGE] Exception during delete application", ex);
            throw ex;
        }

    }

    /**
     * Normalizes the given link name, or the app name when linkName is null, through
     * replaceAppName, then adds the first free numeric suffix. The suffix is always added to the
     * base name and never piled on: if the base x and x1 are both taken, the loop tries x1 and
     * then x2 and returns "x2".
     */
    public static String generateAppLinkName(String linkName, String appName) {
        int index = 1;
        if (linkName == null) {// no link name given, derive it from the app name
            linkName = AppCreatorUtil.replaceAppName(appName);
        } else {
            linkName = AppCreatorUtil.replaceAppName(linkName);
        }
        // The names are read once, so the loop checks against this single list and not against
        // live data.
        java.util.List linknames = AppCreatorUtil.getLinkNames();
        String newAppLinkName = linkName;
        while (linknames.contains(newAppLinkName)) {
            newAppLinkName = linkName;
            newAppLinkName = newAppLinkName + index;
            index++;
        }
        return newAppLinkName;
    }

    /**
     * Loads an app definition script from one of three sources and reports how it went in a map
     * with the keys script, fileSizeExceeded and sendScriptToClient. A URL feed reads the first
     * uploaded file, a cloud request reads a JSON body naming a docs service and downloads the
     * document, and anything else reads the raw request stream. Only DSGenericValidationException
     * is turned into a result; other exceptions propagate.
     */
    public static Map<String, Object> getDSFileDetailsMap(List<UploadedFileItem> uploadedFilesList, InputStream inputStream, boolean isUrlFeed, boolean isCloud, String sharedBy) throws Exception {
        Map<String, Object> responseMap = new HashMap<>();
        try {
            if (isUrlFeed) {
                if (uploadedFilesList != null) {
                    // Only the first uploaded file is read; an empty list throws
                    // IndexOutOfBoundsException, which propagates because it is not the caught
                    // validation exception.
                    UploadedFileItem fileItem = uploadedFilesList.get(0);
                    // The size limit is checked against the reported file size before the file is
                    // opened. On this path the file is decoded with IOUtils.toString(InputStream),
                    // which uses the platform default charset and not UTF-8.
                    ImportScriptBeanAPI.validateLimit(fileItem.getFileSize());
                    try (InputStream fileStream = new FileInputStream(fileItem.getUploadedFile())) {
                        responseMap.put("script", IOUtils.toString(fileStream));
                    }
                }
            }
            else {
                byte[] bytes = null;
                if (isCloud) {
                    // The request body must be JSON with a "service" entry; the whole JSON object
                    // is handed to the matching integration to download the document.
                    JSONObject cloudDetailsJSON = new JSONObject(IOUtils.toString(inputStream));
                    DocsIntegration doc = DocsIntegration.getDocFromServiceName(cloudDetailsJSON.getString("service"), sharedBy);
                    InputStream docresponse = doc.downloadDocument(cloudDetailsJSON);
                    bytes = IOUtils.toByteArray(docresponse);
                    AppCreatorUtil.closeResource(new Closeable[]{inputStream, docresponse});
                }
                else {
                    bytes = IOUtils.toByteArray(inputStream);
                    AppCreatorUtil.closeResource(new Closeable[]{inputStream});
                }
                // Here the limit is checked only after the whole stream has been read into memory,
                // against its byte count.
                ImportScriptBeanAPI.validateLimit(bytes.length);
                responseMap.put("script", IOUtils.toString(bytes, "UTF-8"));
            }
            responseMap.put("fileSizeExceeded", Boolean.FALSE);
            // Cloud and URL-feed scripts are marked for return to the client; importDSCore then
            // echoes them back under "appds". Direct uploads are not echoed.
            if (isCloud || isUrlFeed) {
                responseMap.put("sendScriptToClient", Boolean.TRUE);
            }
            else {
                responseMap.put("sendScriptToClient", Boolean.FALSE);
            }
        }
        catch (DSGenericValidationException e) {
            responseMap.put("fileSizeExceeded", Boolean.TRUE);
        }
        return responseMap;
    }
    
    /**
     * Expects the map built by getDSFileDetailsMap. fileSizeExceeded is unboxed, so a map without
     * that key throws NullPointerException, and sendScriptToClient must be present whenever the
     * size check passed.
     */
    public static JSONObject importDSCore(Map<String, Object> responseMap, Long loginUserZuid, Long scopeId, boolean isDSCompatiblityAccepted, HttpServletRequest request) throws Exception {
        JSONObject populationJSON = new JSONObject();
        JSONObject responseJSON;
        if (!(Boolean) responseMap.get("fileSizeExceeded")) {
            populationJSON.put("loginZUID", loginUserZuid);
            populationJSON.put("scopeID", scopeId);
            populationJSON.put("setFromAppImportDS", Boolean.TRUE);
            populationJSON.put("script", responseMap.get("script"));
            // The caller's remote address and the language of the request locale are passed on
            // with the script, so the request must be a live servlet request.
            populationJSON.put("IPAddress", request.getRemoteAddr());
            populationJSON.put("locale", request.getLocale().getLanguage());
            populationJSON.put("isDSCompatiblityAccepted", isDSCompatiblityAccepted);
            populationJSON.put("requestType", PopulateData.ActionContext.IMPORT_DS);
            
            responseJSON = new ImportScriptBeanAPI(populationJSON).getAppDSResponse();
            if ((Boolean) responseMap.get("sendScriptToClient")) {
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
     * Returns true when the name fails validation, that is, when it is longer than 50 characters
     * or blank after trimming, and the same limit holds whether or not isAppName is set. Length is
     * measured before trimming: "a" followed by 50 spaces (51 characters) fails, while a
     * 50-character name passes. A null name throws NullPointerException.
     */
    public static boolean lengthValidation(String name, boolean isAppName){

        boolean lengthValidationFails = false;
        if (isAppName) {
            if (name.length() > 50 || name.trim().length() == 0) {
                lengthValidationFails = true;
            }
        } else {
            if (name.length() > 50 || name.trim().length() == 0) {
                lengthValidationFails = true;
            }
        }       
        return lengthValidationFails;
    }
    
    /**
     * Copies an app under a new name as the login user and returns the copy's link name, which
     * comes from BackupUtil and can differ from newappName. loginUser and appOwner must be
     * numeric, because both are parsed to long.
     */
    public static String duplicateAppCore(String appOwner, String loginUser, String appLinkName, String newappName) throws Exception{


        Long loginZUID = Long.parseLong(loginUser);
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginZUID);
        
        // Any "/" is replaced with an empty string through findReplace before the source app is
        // looked up, so a value like "/myapp" is looked up as "myapp".
        if(appLinkName.indexOf("/")!=-1){

            appLinkName = AppCreatorUtil.findReplace(appLinkName, "/", "");

        }
        ZCApplication newZCApp = BackupUtil.duplicateApplication(appLinkName, loginUserId, newappName);

        String newLinkName = newZCApp.getApplicationLinkName();
        Long appId = newZCApp.getApplicationId();
        
        // This property is set on the copy only in Creator5 accounts, keyed by the owner's space
        // id.
        if (ZohoCreatorUtil.isAccountCreator5()) {
            Long sharedById = Long.parseLong(appOwner);
            ApplicationProperties.addOrUpdateAppProperty(sharedById,appId,555,Boolean.TRUE.toString());
        }
        
        // In C6 accounts the login user is also recorded as org owner of the copy.
        if(SpaceUtil.isC6Account(Long.valueOf(appOwner))) {
        	OrgUtil.addOrUpdateOrgAppOwner(appId, loginUserId,appOwner);
        }

        return newLinkName;
    }


    
    /**
     * Returns an empty string when apps may still be created and a localized limit message when
     * they may not. A maximum of -1 means no limit. For example, with a maximum of 5 and 5
     * unpublished apps the message is returned, and with 4 it is not.
     */
    public static String isAppLimitReached(HttpServletRequest request, String spaceId, boolean isCreateAppFlow)throws Exception{

        String upgradeMsg = "";
        PlanConfig planObj = null;
        // The create flow reads the limit from the plan of the given space, while the copy flow
        // reads it from the current ZCPlanMeta instance.
        long maxNoOfApps = isCreateAppFlow ? UpdatePlanImpl.getInstance(spaceId).getMaxLimit(Limit.APPS) : ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
        int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(spaceId, null);
        if (maxNoOfApps != -1 && noOfApplications >= maxNoOfApps) {
            if(isCreateAppFlow){
                upgradeMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.createapplimit", new String[] {maxNoOfApps+""});
            }else{
                // The copy-flow message names the plan when Config has details for the current
                // plan number, and falls back to a generic message otherwise.
                int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
                planObj = Config.getPlanDetails(planNo);
                if(planObj != null){
                    upgradeMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.newpricing.copyappapplimit", new String[] {maxNoOfApps+"",planObj.getPlanName()});
                }else{
                    upgradeMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.copyappapplimit", new String[] {maxNoOfApps+""});
                }
            }

        }
        return upgradeMsg;
    
    }

    /**
     * Decides whether the login user may create an app (isCreateApp true) or work on an existing
     * one. The create permission is needed in both cases. Editing also needs the user to be active
     * and an administrator or developer of the app, with no managed components. Creating also
     * needs canCreateCreatorApplication to pass for the scope. loginZuid must be numeric.
     */
    public static boolean permissionCheck(String loginZuid, String appLinkName, boolean isCreateApp, Long scopeId) throws Exception {

        boolean isPermitted = false;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        
        Long loginZUID = Long.parseLong(loginZuid);
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginZUID);
        boolean isCreateAppAllowed = zcAccountUsers.isCreateAppPermitted(loginUserId);
        // The zuid -100 is always refused, but only after the user id and create permission have
        // already been looked up.
        if (loginZUID.equals(-100L)) {
            return false;
        }
        if (!isCreateApp) {
            ZCApplication app = mmb.getApplication(appLinkName);
            ZCAppResource zcAppResource = mmb.getResource(app.getApplicationId());
            boolean isEditModeAccessible = zcAppResource.isUserActive(loginUserId) && zcAppResource.isAdministratorOrDeveloper(loginUserId);
            ZCUniqueComponents zcUniqueComponents = mmb.getUniqueComponents(app.getApplicationId());
            boolean hasManagedComponents = false;
            // An app with no unique-components data is treated as having no managed components.
            if (zcUniqueComponents != null) {
                hasManagedComponents = zcUniqueComponents.hasManagedComponents();
            }

            if (isCreateAppAllowed && isEditModeAccessible && !hasManagedComponents) {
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
     * Returns "Permission Denied" for any restriction status other than -1, and an empty string
     * when the status is -1.
     */
    public static String checkAppSourceStatus(String appOwner, String loginUser, String appLinkName) throws Exception {

        String appStatusMsg = "";
        ApplicationDao dao = ApplicationDao.getInstance();
        int appStatus = dao.getInstalledAppSourceRestrictionStatus(appOwner, loginUser, appLinkName);
        if(appStatus!=-1){
            appStatusMsg = "Permission Denied";
        }
        return appStatusMsg;
    }
    
    /**
     * Allows deletion for the app owner and, in C6 accounts only, for super admins and account
     * administrators. A zuid with no user id is refused.
     */
    public static boolean isPermittedToDeleteApp(Long appId, Long loginZuid) throws Exception {

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long appOwnerUserId = mmb.getResource(appId).getApplicationOwner().getUserId();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        Long loginUserID = zcAccountUsers.getUserIdFromZuid(loginZuid);
        if (loginUserID != null && (loginUserID.equals(appOwnerUserId) || (SpaceUtil.isC6Account() && (zcAccountUsers.isSuperAdmin(loginUserID) || zcAccountUsers.isAccountAdministrator(loginUserID))))) {
            return true;
        }
        return false;
    }

    /**
     * Collects other apps' lookups, page queries and workflow or function calls that point at this
     * app, and returns null when there are none. When environments are enabled for the app, each
     * kind maps environment link names to the reference array found for that environment's copy of
     * the app, and stacked package dependencies are added under "dependentPackages". Otherwise
     * each kind maps straight to one array, and packages are not checked.
     */
    public static JSONObject getAppReferencesForDeletion(Long appId) throws Exception {
        if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue())) {
            // Adds an environment's array only when it is non-empty, so environments with no
            // references never appear. JSONException is rethrown as RuntimeException, so it leaves
            // the method unchecked.
            TriConsumer<JSONObject, JSONArray, String> addReference = (refObj, refArray, envType) ->{
                if (refArray.length() > 0) {
                    try {
                        refObj.put(envType, refArray);
                    } 
                    catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            JSONObject lookupRefObj = new JSONObject();
            JSONObject pageRefObj = new JSONObject();
            JSONObject functionsRefObj = new JSONObject();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            Iterator<Environment> envList = mmb.getEnvironments().getEnvironments();
            AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
            while(envList.hasNext()) {
                Environment envObj = envList.next();
                // Each lookup uses the app id mapped to this environment, not the appId argument.
                addReference.accept(lookupRefObj, FormFieldReferences.getOtherAppLookupReferences(appEnvMeta.getAppIdForEnvironment(envObj)), envObj.getLinkName());
                // A new empty JSONArray is passed on every call, so no array is shared between
                // environments.
                addReference.accept(pageRefObj, PageQueryUtil.getAppDeletionReferencesC6(new JSONArray(), appEnvMeta.getAppIdForEnvironment(envObj)), envObj.getLinkName());
                addReference.accept(functionsRefObj, ReferencesCheckUtil.getWorkflowAndFunctionReferencesForC6(appEnvMeta.getAppIdForEnvironment(envObj)), envObj.getLinkName());
            }
            JSONObject respObj = null;
            if (lookupRefObj.length() > 0 || pageRefObj.length() > 0 || functionsRefObj.length() > 0) {
                respObj = new JSONObject();
                if (lookupRefObj.length() > 0) {
                    respObj.put(FORM_REF, lookupRefObj);
                }
                if (pageRefObj.length() > 0) {
                    respObj.put(PAGES_REF, pageRefObj);
                }
                if (functionsRefObj.length() > 0) {
                    respObj.put(FUNCTIONS_REF, functionsRefObj);
                }
            }
            JSONObject stackedPkgDep = com.zoho.creator.packages.v2.util.PackageUtil.getStackedPackageDependencies(appId);
            if (stackedPkgDep != null) {
                // Package dependencies alone are enough to make the result non-null.
                respObj = respObj == null ? new JSONObject() : respObj;
                respObj.put("dependentPackages", stackedPkgDep);
            }
            return respObj;
        }
        JSONArray otherAppLookupReferences =   FormFieldReferences.getOtherAppLookupReferences(appId); 
        JSONArray otherAppPageReferences  = PageQueryUtil.getAppDeletionReferencesC6(new JSONArray(), appId);
        JSONArray otherAppFunctionsReferences = ReferencesCheckUtil.getWorkflowAndFunctionReferencesForC6(appId);
        if(otherAppLookupReferences.length() > 0 || otherAppPageReferences.length() > 0 || otherAppFunctionsReferences.length() > 0) {
            JSONObject respObj = new JSONObject();
            
            if(otherAppLookupReferences.length() > 0) {
                respObj.put(FORM_REF, otherAppLookupReferences);
            }
            
            if(otherAppPageReferences.length() > 0) {
                respObj.put(PAGES_REF, otherAppPageReferences);
            }
            
            if (otherAppFunctionsReferences.length() > 0) {
                respObj.put(FUNCTIONS_REF, otherAppFunctionsReferences);
            }
            return respObj;
        }
        return null;
    }
    
    /**
     * Asks the recommender for an icon for the app name and, when one comes back, stores it with
     * icon type "1" and a colour derived from the app's alphabet icon. The work is queued on the
     * "AsyncTaskExecutor"; if queueing throws, it runs on the calling thread depending on the task
     * status.
     */
    public static void populateAppIcon(final String appName, final Long sharedByZUID, final Long appId) throws Exception {
    	if (!MLUtils.IS_APP_ICON_MODULE_ENABLED || !ZohoCreatorUtil.isCreator5App(appId)) return;
		AsyncMethod appIconAsync = new AsyncMethod() {
			@Override
			public void execute() {
				try {
					Map<String, List<String>> recommendationsMap = Zia.getAppIconRecommender().getIconRecommendation(Collections.singletonList(appName));
					if(recommendationsMap.size() > 0) {
						// A missing entry for appName or an empty suggestion list throws here; the
						// catch below logs it and leaves the icon properties unset.
						String suggestedIcon = recommendationsMap.get(appName).get(0);
						if(Objects.nonNull(suggestedIcon)) {
							String appIconDefaultType = "1";
							String appIconAlphaName = ZohoCreatorUtil.getAlphabetIcon(appName);
							String appIconTheme = ZohoCreatorUtil.getDefaultIconColor(appIconAlphaName);
							ApplicationProperties.addOrUpdateAppProperty(sharedByZUID, appId, 16, suggestedIcon);
							ApplicationProperties.addOrUpdateAppProperty(sharedByZUID, appId, 15, appIconDefaultType);
							ApplicationProperties.addOrUpdateAppProperty(sharedByZUID, appId, 17, appIconTheme);
							LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [APP-ICON-RECOMMENDATION-STATUS] : : : App Icon set for Application ::: {0} ::: {1}", new Object[] { appName, suggestedIcon });
						}
					}
					else {
						LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [APP-ICON-RECOMMENDATION-STATUS] : : : App Icon not set!");
					}
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [APP-ICON-RECOMMENDATION-ALERT] : : : " + e.getMessage(), e);
				}
				
			}
			
			@Override
			public long getTimeout() {
				// The value the task reports through getTimeout.
				return 3000L;
			}
		};
		try {
			// The status is reset before submission, so the switch below can tell whether anything
			// moved it on.
			appIconAsync.setStatus(AsyncTask.Status.INSTANTIATED);
			if (!appIconAsync.isSubmitted()) {
				TaskExecutor.getExecutor("AsyncTaskExecutor").submit(appIconAsync);
				// SUCCESS is recorded right after submission returns, not after execute has
				// finished.
				appIconAsync.setStatus(AsyncTask.Status.SUCCESS);
				LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [APP-ICON-RECOMMENDATION-STATUS] : : : AsyncTask status is set to SUCCESS");
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [APP-ICON-RECOMMENDATION-ALERT] : : : Exception in AsyncTaskExecution ::: " + e.getMessage(), e);
			// Submission failed: run the recommendation synchronously unless it already finished
			switch (appIconAsync.status) {
			case INSTANTIATED:
			case FAILURE:
			case SUBMITTED:
			case ROLLEDBACK:
			case ROLLINGBACK:
				appIconAsync.execute();
				break;
			// SUCCESS, and any status not listed above, falls through here, so a task already
			// marked SUCCESS is not run a second time.
			default:
				break;
			}
		}
    }
    
    /**
     * Uses the current login user. Outside C6 accounts the app owner or a super admin (checked by
     * zuid) may change the status. In C6 accounts only super admins and account administrators
     * may, so being the owner is not enough there.
     */
    public static boolean isPermittedToChangeStatus(String linkname) throws Exception{

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        String loginZuid = AppCreatorUtil.getLoginUserZuid();
        ZCApplication app = mmb.getApplication(linkname);
        ZCAppResource zcAppResource = mmb.getResource(app.getApplicationId());
        Long appOwerId = zcAppResource.getApplicationOwner().getUserId();
        Long loginUserId = zcAccountUsers.getUserIdFromZuid(Long.valueOf(loginZuid));
        if (!SpaceUtil.isC6Account()) {
            if (zcAccountUsers.isSuperAdmin(Long.valueOf(loginZuid), true) || (loginUserId != null && loginUserId.equals(appOwerId))) {
                return true;
            }
        }
        else if (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns "success" after changing the status, a localized message explaining a refusal, or
     * "Error Occured." for an unknown action. Disabling is applied without any check. Enabling is
     * refused when the app's first installed package has expired, in which case the returned
     * message carries a reinstall link.
     */
    public static String changeAppStatus(String linkName, String appStatusAction, HttpServletRequest request) throws Exception{
        
        String toRet = "Error Occured."; 
        if (DISABLE_APP.equals(appStatusAction)) {
            BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), linkName);
            toRet = "success";
        } else if (ENABLE_APP.equals(appStatusAction)) {
            boolean isEnableApp = false;
            boolean isPackageTrialExpiredApp = false;
            if (linkName != null) {
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(linkName);
                ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(zcApp.getApplicationId());
                if (zcclientapp != null) {
                    Iterator<Installed_Packages> installedPackagesIter = zcclientapp.getInstalledPackages();
                    if(installedPackagesIter.hasNext()) {
                        Installed_Packages installedPackage = installedPackagesIter.next();
                        //Trial has been expired
                        if(3 == installedPackage.getStatus().intValue()) {
                            isPackageTrialExpiredApp = true;
                            String[] args = {""};
                            args[0] = request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/userhome/confirmInstall?sharedBydev="+SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId())+"&packageId="+installedPackage.getPackageId();
                            toRet = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.marketplace.install.trialexpired", args );
                        }
                    }
                }
            }
            if(!isPackageTrialExpiredApp) {
                String appTotal = Integer.toString(3);
                toRet = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.home.enablemsg", new String[] { appTotal });
                if (!isEnableApp) {
                    // A non-null message from isEnableApp blocks enabling and becomes the reply;
                    // null allows the status change.
                    String msg = BusinessUtil.isEnableApp(request, linkName);
                    if (msg != null) {
                        toRet = msg;
                    } else {
                        isEnableApp = true;
                    }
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
     * Counts apps through the default read persistence instead of a specific space's.
     */
    public static int getEnabledAppsCount() {
        return getEnabledAppsCount(null);
    }

    /**
     * Counts apps in the WebApplication table that pass filters on EVALUATION_STATUS values 1 and
     * 2, the excludable-apps criteria, APP_TYPE values 4 and 6, and STATUS ENABLE or LOCKED. The
     * matching rows are loaded and counted. It returns 0 when nothing matches and also when the
     * query fails, and the failure is only logged.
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
        try {
            SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
            selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            Criteria evalCrit = new Criteria(new Column("WebApplication", "EVALUATION_STATUS"), new Integer[] { 1, 2 }, 9);
            evalCrit = evalCrit.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
            evalCrit = evalCrit.and(new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[] { 4, 6 }, 9));
            evalCrit = evalCrit.and(new Column("WebApplication", "STATUS"), new Integer[] { DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), DataModelConstants.WebApplicationStatus.LOCKED.getIntValue() }, 8);
            selQuery.setCriteria(evalCrit);
            DataObject dobj = pers.get(selQuery);
            if (dobj != null && dobj.size("WebApplication") > 0) {
                noOfApplications = Integer.valueOf(dobj.size("WebApplication"));
            }
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "EXCEPTION :: APPS COUNT FETCH :: ", ex);
        }
        return noOfApplications;
    }
}
