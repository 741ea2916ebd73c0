/*
 * Runs as a scheduled system task that sends the final failure notification for a deployment run
 * and releases the locks that run held. execute reads key/value task inputs, loads a JSON publish
 * record from the given file path and picks a logging operation from it. It then builds an app
 * map, a package/version list and a template input map through the private helpers. For operations
 * other than dev creation and service publish it restores backed-up app statuses and unlocks the
 * environment before notifying. A logger tool set to FAILURE sends the notification, and the task
 * input is deleted in the finally block whether the run succeeded or not.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import freemarker.template.DefaultObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no instance state, so each run works only from its scheduler task input and the publish
 * record that input points to.
 */
public class UpdateFinaFailureNotification extends ZCSystemTask {
    private static final Logger LOGGER = Logger.getLogger(UpdateFinaFailureNotification.class.getName());
    
    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        String sharedBy = null;
        Long sharedByLong = null;
        Long loginUserZuid = null;
        String filePath = "";
        // Filled from keys of the form APPID_<id>; for example key "APPID_123" with value "2"
        // stores 123 -> 2.
        HashMap<Long,Integer> appID_Vs_previousStatus = new HashMap<>();
        // Filled from DEVID_ keys; only the value is parsed, and the key suffix is ignored.
        Set<Long> devAppIds = new HashSet<>();
        boolean isStageCreation = false;
        Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
        try {
            while (taskInputIt.hasNext()) {
                Map<String,String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                // SHAREDBY must be numeric, because Long.valueOf throws NumberFormatException
                // otherwise, and that reaches the catch below and aborts the run. Because of the
                // else-if, LOGINUSERZUID is checked only for rows that are not SHAREDBY, and a
                // null value leaves loginUserZuid null.
                if (varName.equals("SHAREDBY")) {
                    sharedBy = varValue;
                    sharedByLong = Long.valueOf(sharedBy);
                }
                else if (varName.equals("LOGINUSERZUID") && varValue != null) {
                    loginUserZuid = Long.valueOf(varValue);
                }
                if (varName.equals("FILEPATH")) {
                    filePath = varValue;
                }
                // The id is the second token after splitting on "_", so "APPID_12_x" still yields
                // 12.
                if(varName.startsWith("APPID_")){
                    String[] words = varName.split("_");
                    String appID = words[1];
                    appID_Vs_previousStatus.put(Long.parseLong(appID), Integer.parseInt(varValue));
                }
                if (varName.startsWith("DEVID_")) {
                    devAppIds.add(Long.parseLong(varValue));
                }
                // Boolean.parseBoolean gives true only for "true" in any case, and false for
                // anything else including null.
                if(varName.equals("STAGE_CREATION")){
                    isStageCreation = Boolean.parseBoolean(varValue);
                }
            }
            LOGGER.log(Level.SEVERE, "EXECUTING FINAL NOTIFICATION STARTS sharedBy -- {0}", new Object[]{sharedBy});
            // filePath stays "" when no FILEPATH row was given.
            JSONObject zfsContent = ADLMLogUtil.fetchPublishInfo(filePath);
            JSONObject appsMapJSON = zfsContent.getJSONObject("appsMap");
            boolean isSpecificBlocking = zfsContent.getBoolean("adlmstatus");
            JSONArray pkgJArray = zfsContent.getJSONArray("packages");
            // The record stores the target environment as a sequence number, which is turned into
            // an Environment here.
            int targetEnvType = zfsContent.getInt("targetEnvironment");
            EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
            Environment targetEnvironment = envMeta.getEnvironmentwithSequenceNumber(targetEnvType);
            boolean isDevCreation = targetEnvironment.isDevelopmentEnvironment();
            LoggingEngine.Operation operation;
            // An explicit operation in the record wins, then a development target, then the stage
            // flag, and DEFAULT otherwise. For example, a record without "operation" whose target
            // is a dev environment gives DEV_CREATION even when STAGE_CREATION was true.
            if (zfsContent.has("operation")) {
                operation = LoggingEngine.Operation.get(zfsContent.getInt("operation"));
            }
            else if (isDevCreation) {
                operation = LoggingEngine.Operation.DEV_CREATION;
            }
            else if (isStageCreation) {
                operation = LoggingEngine.Operation.STAGE_CREATION;
            }
            else {
                operation = LoggingEngine.Operation.DEFAULT;
            }
            Map<Long, Map<String, Object>> appsMap = constructAppsMap(appsMapJSON);
            List<HashMap<String,Object>> pkgDataHash = constructPackageDataMap(pkgJArray);
            String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
            Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
            String notificationEmail;
            HashMap<String,Object> ftlInputHash;
            // For service publish the mail goes to the address of devScopeId instead of the super
            // admin, and the private-share post-processing runs before the notification.
            if(operation == LoggingEngine.Operation.SERVICE_PUBLISH) {
                Long devScopeId = zfsContent.getLong("devScopeId");
                Long targetScopeId = zfsContent.getLong("targetScopeId");
                notificationEmail = AppCreatorUtil.getEmailFromZuid(devScopeId);
                ftlInputHash = constructFTLInputMap(sharedBy, superAdminEmail, targetEnvironment, zfsContent, pkgDataHash);

                handleOnFinalFailureUpdateForServicePublish(devScopeId, targetScopeId, pkgDataHash, appsMap);                
            }
            else {
                notificationEmail = superAdminEmail;
                ftlInputHash = constructFTLInputMap(sharedBy, superAdminEmail, targetEnvironment, zfsContent, pkgDataHash);
            }
            ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
            ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginUserId, notificationEmail, String.valueOf(loginUserZuid));
            // The builder is configured with target host, grid, notifier and operation before
            // initialize; the console is read only from the initialized tool.
            LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(sharedByLong, targetEnvironment)).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(operation).initialize();
            ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
            // The status is set to FAILURE before any unlock or notify step, so the console
            // reports a failed run.
            logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
            // Dev creation and service publish skip status restoration and every unlock step.
            if(operation != LoggingEngine.Operation.DEV_CREATION && operation != LoggingEngine.Operation.SERVICE_PUBLISH){
                if (!appID_Vs_previousStatus.isEmpty()) {
                    EnvironmentLockAPI.restoreBackedUpStatuses(appID_Vs_previousStatus);
                    for(Long appId:appID_Vs_previousStatus.keySet()){
                        // Each backed-up app id is expected to be a key of appsMap; the flag tells
                        // the notification that the app is no longer locked in live mode.
                        appsMap.get(appId).put("is_live_mode_locked", false);
                    }
                }
                EnvironmentLockAPI.getInstance(String.valueOf(loginUserZuid), Long.parseLong(sharedBy), targetEnvironment).unlockEnvironment();
                if (targetEnvironment.isStageEnvironment()) {
                    EnvironmentLockAPI.unlockAppEditMode(sharedByLong, devAppIds, true, null);
                }
            }
            // blockingID is optional and is passed as null when the record lacks it.
            logConsole.failureFinalNotify(appsMap, filePath, zfsContent.has("blockingID") ? Long.valueOf(zfsContent.getLong("blockingID")) : null, isSpecificBlocking, ftlInputHash);
            LOGGER.log(Level.SEVERE, "EXECUTING FINAL NOTIFICATION ENDS sharedBy -- {0}", new Object[]{sharedBy});
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "EXCEPTION IN UPDATE FINAL FAILURE NOTIFICATION", e);
            // Wrapping keeps the original exception as the cause, so the scheduler still sees the
            // run fail.
            throw new Exception(e);
        }
        finally {
            // A failure to delete the input is only logged, so it cannot replace an exception
            // already thrown from the try block.
            try {
                zcSystemSchedule.deleteTaskInput();
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }
    
    /**
     * Turns the keyed JSON object into a map keyed by the parsed app id, copying each app's fields
     * one level deep, so nested values stay JSON objects. For example
     * {"101":{"is_live_mode_locked":true}} becomes {101=is_live_mode_locked=true}. Every key must
     * parse as a long.
     */
    private static Map<Long, Map<String, Object>> constructAppsMap(JSONObject appsMapJSON) {
        Map<Long, Map<String, Object>> appsMap = new HashMap<Long,Map<String, Object>>();
        for(String appID : appsMapJSON.keySet()){
            Map<String, Object> appMap =  new HashMap<String, Object>();
            JSONObject appJSON = appsMapJSON.getJSONObject(appID);
            appJSON.keySet().forEach(key -> {
                appMap.put(key,appJSON.get(key));
            });
            appsMap.put(Long.parseLong(appID), appMap);
        }
        return appsMap;
    }

    /**
     * Builds one map per package, holding PKG_NAME and an APP_VERSION list of APP_NAME/VERSION_NO
     * maps, in JSON array order. A LinkedList is used because the service-publish handler casts to
     * LinkedList and calls getLast. Packages without an "appversions" array are left out, and one
     * with an empty array is kept without APP_VERSION.
     */
    private static List<HashMap<String,Object>> constructPackageDataMap(JSONArray pkgJArray) throws Exception {
        List<HashMap<String,Object>> pkgDataHash = new LinkedList<HashMap<String, Object>>();
        if (pkgJArray != null) {
            for (int pkgIndex = 0; pkgIndex < pkgJArray.length(); ++pkgIndex) {
                JSONObject eachPkgObj = pkgJArray.getJSONObject(pkgIndex);
                HashMap<String, Object> eachPkgHash = new HashMap<String, Object>();
                eachPkgHash.put("PKG_NAME", eachPkgObj.get("title"));
                List<HashMap<String, Object>> appVersionList = new LinkedList<HashMap<String, Object>>();
                JSONArray appVersionJArray = eachPkgObj.has("appversions") ? eachPkgObj.getJSONArray("appversions") : null;
                if (appVersionJArray != null) {
                    for (int appVersionIndex = 0; appVersionIndex < appVersionJArray.length(); ++appVersionIndex) {
                        HashMap<String, Object> eachAppVersionHash = new HashMap<String, Object>();
                        JSONObject eachAppVer = appVersionJArray.getJSONObject(appVersionIndex);
                        Long appID = eachAppVer.getLong("appid");
                        // The display value comes from application metadata for the id, while the
                        // version string is copied as given.
                        String appName = MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationName();
                        String version_no = eachAppVer.getString("version");
                        eachAppVersionHash.put("APP_NAME", appName);
                        eachAppVersionHash.put("VERSION_NO", version_no);
                        appVersionList.add(eachAppVersionHash);
                    }
                    if (!appVersionList.isEmpty()) {
                        eachPkgHash.put("APP_VERSION", appVersionList);
                    }
                    if (!eachPkgHash.isEmpty()) {
                        pkgDataHash.add(eachPkgHash);
                    }
                }
            }
        }
        return pkgDataHash;
    }
    
    /**
     * Collects the common template values, formatting the initiation time with the pattern "dd MMM
     * yyyy HH:mm z" in the super admin's time zone. Lookups before the try block throw to the
     * caller. Failures inside it are logged, and the partly filled map is still returned.
     */
    private static HashMap<String, Object> fillFTLInputHash(JSONObject zfsContent, String superAdminEmail, String envName, String sharedBy, Locale locale) throws Exception {
        CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(superAdminEmail);
        
        Long initiatedMillis = zfsContent.getLong("initiated_date_time");
        Long initiatedByZUID = zfsContent.getLong("initiated_by");
        Date date = new Date(initiatedMillis);
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
        df.setTimeZone(TimeZone.getTimeZone(superAdminUserObj.getTimezone()));
        HashMap<String, Object> ftlInputHash = new HashMap<String, Object>();
        try {
            ftlInputHash.put("ENV_NAME", envName);
            ftlInputHash.put("SCOPE_NAME", sharedBy);
            ftlInputHash.put("SCOPE_NAME_DISP", superAdminUserObj.getDisplayName());
            ftlInputHash.put("MAIL_ID", superAdminEmail);
            ftlInputHash.put("INITIATED_TIME", df.format(date));
            // Exposes the FreeMarker wrapper's static models so the template can call static
            // methods.
            ftlInputHash.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
            ftlInputHash.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
            ftlInputHash.put("ZC_LOCALE", locale);
            CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(initiatedByZUID);
            ftlInputHash.put("INITIATED_BY", userObj.getPrimaryEmail());
        } catch(Exception ex) {
            LOGGER.log(Level.SEVERE, "Error While loading the Template initial values", ex);
        }
        return ftlInputHash;
    }
    
    /**
     * Acts only when adlmstatus is true, adding ERROR_MSG and, when the error summary names an
     * app, ERROR_APP_NAME. Any Throwable, such as a missing error_summary, is logged, and those
     * keys are then left unset.
     */
    private static void handleIsSpecificBlocking(HashMap<String, Object> ftlInputHash, JSONObject zfsContent) throws Exception {
        boolean isSpecificBlocking = zfsContent.getBoolean("adlmstatus");
        if (isSpecificBlocking) {
            try {
                JSONObject error_summary = zfsContent.getJSONObject("error_summary");
                String excepMsg = error_summary.getString("error_msg");
                if (error_summary.has("appid")) {
                    long exceptionAppID = error_summary.getLong("appid");
                    // For an environment-enabled app the link name is taken from its base app id
                    // rather than the id in the summary.
                    if (EnvironmentUtil.isEnvironmentEnabledForApp(exceptionAppID)) {
                        exceptionAppID = EnvironmentUtil.getBaseAppID(exceptionAppID);
                    }
                    String appLinkName = AppCreatorUtil.getAppLinkName(exceptionAppID);
                    ftlInputHash.put("ERROR_APP_NAME", appLinkName);
                }
                ftlInputHash.put("ERROR_MSG", excepMsg);
            } catch(Throwable ex) {
                LOGGER.log(Level.SEVERE, "Error while fetching the applinkname", ex);
            }
        }
    }
    
    /**
     * Uses the current request's locale for both the environment name and the template. For a
     * development target it reads the first app of the first package, so pkgDataHash must then
     * hold one package with APP_VERSION. It stores the production link name under DEV_APP_NAME and
     * ERROR_APP_NAME, overwriting any ERROR_APP_NAME set earlier. Other targets get the whole
     * package list as PKG_VERSIONS.
     */
    private static HashMap<String, Object> constructFTLInputMap(String sharedBy, String superAdminEmail, Environment targetEnvironment, JSONObject zfsContent,List<HashMap<String,Object>> pkgDataHash) throws Exception {
        Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
        HashMap<String, Object> ftlInputHash = fillFTLInputHash(zfsContent, superAdminEmail, EnvironmentUtil.getLocalisedEnvironmentName(targetEnvironment.getType(), locale), sharedBy, locale);
        handleIsSpecificBlocking(ftlInputHash, zfsContent);
        boolean isDevCreation = targetEnvironment.isDevelopmentEnvironment();
        if (isDevCreation) {
            ftlInputHash.put("IS_DEV_APP_CREATION", true);
            List<HashMap<String, Object>> appVersionList = (List<HashMap<String, Object>>)pkgDataHash.get(0).get("APP_VERSION");
            String devAppLinkName = String.valueOf(appVersionList.get(0).get("APP_NAME"));
            if (devAppLinkName != null) {
                String prodAppLinkName = null;
                try {
                    // If this lookup fails, prodAppLinkName stays null and null is stored in both
                    // keys.
                    prodAppLinkName = EnvironmentUtil.getProductionAppLinkName(devAppLinkName);
                }
                catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Error While getting Production app name", e);
                }
                ftlInputHash.put("DEV_APP_NAME", prodAppLinkName);
                ftlInputHash.put("ERROR_APP_NAME", prodAppLinkName);
            }
        }
        else {
            ftlInputHash.put("PKG_VERSIONS", pkgDataHash);
        }
        ftlInputHash.put("ENV_PAGE_URL", EnvironmentUtil.getEnvironmentsPageFullUrl(sharedBy));
        return ftlInputHash;
    }
    
    /**
     * Picks any one key of appsMap as the target app, so with several apps the choice is
     * unspecified, and reads its installed-app row. Only PRIVATE_SHARE_APP installs get
     * post-processed, with the version number of the last version of the last package. Every
     * exception, including NoSuchElementException for an empty appsMap, is logged and swallowed so
     * the notification is still sent.
     */
    private static void handleOnFinalFailureUpdateForServicePublish(Long devScopeId, Long targetScopeId, List<HashMap<String,Object>> pkgDataHash, Map<Long, Map<String, Object>> appsMap) throws Exception {
        try {
            long targetAppId = appsMap.keySet().stream().findAny().get();
            Row installedAppRow = PackageUtil.getInstalledAppRow(targetAppId);
            long devAppId = installedAppRow.getLong("DEVELOPER_APPLICATION_ID");
            int installationSource = installedAppRow.getInt("INSTALLATION_SOURCE");
            if (installationSource == EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal()) {
                // The last package and its last app version are the ones this deployment was initiated for
                HashMap<String, Object> initiatedPackage = ((LinkedList<HashMap<String, Object>>) pkgDataHash).getLast();        
                // The initiated package must carry APP_VERSION, and the cast matches the
                // LinkedList built in constructPackageDataMap.
                HashMap<String, Object> initiatedVersion = ((LinkedList<HashMap<String, Object>>)initiatedPackage.get("APP_VERSION")).getLast();
                String versionNo = (String) initiatedVersion.get("VERSION_NO");
                ServiceADLMUtil.handlePrivateShareAppDeploymentPostProcess(devScopeId, targetScopeId, devAppId, versionNo, false);
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in SERVICE_PUBLISH OnFinalFailureUpdate handler", e);
        }
    }
}
