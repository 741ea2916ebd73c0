/*
 * Finishes a failed environment deployment or environment creation when run as a scheduled system
 * task. It reads key/value task input, loads the stored publish record from a file path, and turns
 * its packages, apps and error summary into a template data map. That map goes to the ADLM logging
 * console's failure notification. Afterwards it restores application statuses and unlocks the
 * environment, with separate paths for development creation, stage creation and ordinary
 * deployments. The task input is deleted at the end whether the run succeeds or fails.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants.WebApplicationStatus;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.AppEnvStatus;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLoggerTool;
import com.zoho.creator.packages.v2.Logging.ADLMLoggingEngine.ADLMLoggingEngineStatus;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.scheduler.system.SystemScheduler;

import freemarker.template.DefaultObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * The scheduler passes itself to execute, and execute reads its input rows and deletes them when
 * done.
 */
public class UpdateFinaFailureNotification extends ZCSystemTask {
    
    
    private static Logger logger = Logger.getLogger(UpdateFinaFailureNotification.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {

        String sharedBy = null;
        Long loginUserZuid = null;
        // Holds the publish record location from the FILEPATH row, and is later handed to the
        // failure notifier.
        String filePath = "";
        // Holds the status each app had before the run, built from rows keyed APPID_<appId>, so it
        // can be put back after the failure.
        HashMap<Long, Integer> appID_Vs_previousStatus = new HashMap<>();
        boolean isAppEnvStatus = false;
        boolean isStageCreation = false;
        Long stageAppId = null;

        // Kept so the environment can be looked up again by ID when deciding whether to release
        // edit mode.
        Long deployableEnvironmentID = null;

        // Filled from DEVID_ rows and used only to release edit mode when the target is a stage
        // environment.
        Set<Long> devAppIds = new HashSet<>();

        Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
        try {
            // Each row must carry a non-null KEY, since varName.equals would throw on null and the
            // outer catch rethrows that.
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                if (varName.equals("SHAREDBY")) {
                    sharedBy = varValue;
                } else if (varName.equals("LOGINUSERZUID")) {
                    // A missing LOGINUSERZUID leaves this null, and the toString call when
                    // building the notifier config then throws.
                    loginUserZuid = Long.valueOf(varValue);
                }
                if (varName.equals("FILEPATH")) {
                    filePath = varValue;
                }
                // The app ID is the text after the first underscore and the status is the value,
                // so APPID_1234 with value 3 stores 1234 -> 3.
                if (varName.startsWith("APPID_")) {
                    String[] words = varName.split("_");
                    String appID = words[1];
                    appID_Vs_previousStatus.put(Long.parseLong(appID), Integer.parseInt(varValue));
                }

                if (varName.startsWith("DEVID_")) {
                    // The app ID comes from the value, not from the key's suffix.
                    devAppIds.add(Long.parseLong(varValue));
                }

                if (varName.equals("APP_ENV_STATUS")) {
                    // Boolean.parseBoolean yields true only for "true" in any case, so any other
                    // value, or a missing row, means false.
                    isAppEnvStatus = Boolean.parseBoolean(varValue);
                }

                if (varName.equals("STAGE_CREATION")) {
                    isStageCreation = Boolean.parseBoolean(varValue);
                }
            }

            logger.log(Level.SEVERE, "EXECUTING FINAL NOTIFICATION STARTS sharedBy -- {0}", sharedBy);

            Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
            // The org.json getters below throw if a key is absent, so appsMap, adlmstatus,
            // packages, error_summary and targetEnvironment must all be present in the record.
            JSONObject zfsContent = ADLMLogUtil.fetchPublishInfo(filePath);
            JSONObject appsMapJSON = zfsContent.getJSONObject("appsMap");

            boolean blockingStatus = zfsContent.getBoolean("adlmstatus");
            JSONArray pkgJArray = zfsContent.getJSONArray("packages");

            JSONObject error_summary = zfsContent.getJSONObject("error_summary");

            // The record stores the target as a sequence number, which is resolved to an
            // Environment.
            Integer targetEnvType = zfsContent.getInt("targetEnvironment");

            EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
            Environment environment = meta.getEnvironmentwithSequenceNumber(targetEnvType);

            deployableEnvironmentID = environment.getEnvironmnetID();

            // Development creation is decided by the target environment, while stage creation
            // comes only from the STAGE_CREATION input flag.
            boolean isDevCreation = environment.isDevelopmentEnvironment();
            List<HashMap<String, Object>> pkgDataHash = new LinkedList<>();

            Map<Long, Map<String, Object>> appsMap = new HashMap<>();

            // Copies appsMap into a Java map keyed by the parsed app ID, with nested JSON values
            // kept as they are, so {"42":{"a":1}} becomes 42 -> {a=1}.
            Iterator<String> appsMapJSONIterator = appsMapJSON.keySet().iterator();

            while (appsMapJSONIterator.hasNext()) {
                Map<String, Object> appMap = new HashMap<>();
                String appID = appsMapJSONIterator.next();
                JSONObject appJSON = appsMapJSON.getJSONObject(appID);
                Iterator<String> appJSONIterator = appJSON.keySet().iterator();
                while (appJSONIterator.hasNext()) {
                    String key = appJSONIterator.next();
                    appMap.put(key, appJSON.get(key));
                }
                appsMap.put(Long.parseLong(appID), appMap);
            }

            String devAppEnvLinkName = null;

            if (pkgJArray != null) {
                for (int pkgIndex = 0; pkgIndex < pkgJArray.length(); pkgIndex++) {
                    JSONObject eachPkgObj = pkgJArray.getJSONObject(pkgIndex);
                    HashMap<String, Object> eachPkgHash = new HashMap<>();
                    eachPkgHash.put("PKG_NAME", eachPkgObj.get("title"));
                    List<HashMap<String, Object>> appVersionList = new LinkedList<>();

                    JSONArray appVersionJArray = null;
                    // A package without an appversions array is left out of pkgDataHash entirely.
                    if (eachPkgObj.has("appversions")) {
                        appVersionJArray = eachPkgObj.getJSONArray("appversions");
                    }
                    if (appVersionJArray != null) {
                        for (int appVersionIndex = 0; appVersionIndex < appVersionJArray.length(); appVersionIndex++) {
                            HashMap<String, Object> eachAppVersionHash = new HashMap<>();
                            JSONObject eachAppVer = appVersionJArray.getJSONObject(appVersionIndex);
                            Long appID = eachAppVer.getLong("appid");
                            String appName = MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationLinkName();
                            // With several app versions, each one overwrites stageAppId or
                            // devAppEnvLinkName, so the last one listed across all packages wins.
                            if (isStageCreation) {
                                stageAppId = appID;
                            } else if (isDevCreation) {
                                devAppEnvLinkName = appName;
                            }
                            String version_no = eachAppVer.getString("version");
                            eachAppVersionHash.put("APP_NAME", appName);
                            eachAppVersionHash.put("VERSION_NO", version_no);
                            appVersionList.add(eachAppVersionHash);
                        }
                        // A package whose appversions array is empty is still added, carrying only
                        // PKG_NAME.
                        if (!appVersionList.isEmpty()) {
                            eachPkgHash.put("APP_VERSION", appVersionList);
                        }
                        if (!eachPkgHash.isEmpty()) {
                            pkgDataHash.add(eachPkgHash);
                        }
                    }
                }
            }

            String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
            CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(superAdminEmail);
            Long initiatedMillis = zfsContent.getLong("initiated_date_time");
            Long initiatedByZUID = zfsContent.getLong("initiated_by");
            Date date = new Date(initiatedMillis);
            // Formats as day, short month name, year, 24-hour time and zone abbreviation, in the
            // super admin's time zone.
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
            df.setTimeZone(TimeZone.getTimeZone(superAdminUserObj.getTimezone()));
            Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
            
            HashMap<String, Object> ftlInputHash = new HashMap<>();
            ftlInputHash.put("ENV_NAME",  EnvironmentUtil.getLocalisedEnvironmentName(environment.getType(),locale));
            ftlInputHash.put("SCOPE_NAME", sharedBy);
            ftlInputHash.put("SCOPE_NAME_DISP", superAdminUserObj.getDisplayName());
            // If a lookup here throws, the keys after it stay unset, but the notification still
            // goes out.
            try {
                ftlInputHash.put("MAIL_ID", superAdminEmail);
                ftlInputHash.put("INITIATED_TIME", df.format(date));
                CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(initiatedByZUID);
                ftlInputHash.put("INITIATED_BY", userObj.getPrimaryEmail());
                // Gives the template access to static members through Freemarker's static models.
                ftlInputHash.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
                ftlInputHash.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
                ftlInputHash.put("ZC_LOCALE", locale);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Error While loading the Template initial values", ex);
            }

            // Only a blocking failure adds ERROR_MSG, plus ERROR_APP_NAME when the summary names
            // an app; any Throwable here is logged and skipped.
            if (blockingStatus) {
                try {
                    String excepMsg = error_summary.getString("error_msg");
                    if (error_summary.has("appid")) {
                        long exceptionAppID = error_summary.getLong("appid");
                        // The error's app ID is mapped to its base app before the link name is
                        // looked up.
                        exceptionAppID = EnvironmentUtil.getBaseAppID(exceptionAppID);
                        String appLinkName = AppCreatorUtil.getAppLinkName(exceptionAppID);
                        ftlInputHash.put("ERROR_APP_NAME", appLinkName);
                    }
                    ftlInputHash.put("ERROR_MSG", excepMsg);
                } catch (Throwable ex) {
                    logger.log(Level.SEVERE, "Error while fetching the applinkname", ex);
                }
            }

            // A deployment lists package versions, while a development creation instead names its
            // production app and sets the dev flag.
            if (!isDevCreation) {
                ftlInputHash.put("PKG_VERSIONS", pkgDataHash);
            } else {
                ftlInputHash.put("IS_DEV_APP_CREATION", true);
                // This stays null when no app version was found in the packages, so no app name
                // keys are added.
                if (devAppEnvLinkName != null) {
                    String prodAppLinkName = null;
                    try {
                        prodAppLinkName = EnvironmentUtil.getProductionAppLinkName(devAppEnvLinkName);
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Error While getting Production app name", e);
                    }
                    // This is null if the production name lookup failed.
                    ftlInputHash.put("DEV_APP_NAME", prodAppLinkName);
                    ftlInputHash.put("ERROR_APP_NAME", prodAppLinkName);     // the production app name is also passed as ERROR_APP_NAME
                }   
            }
            // Called for its effect on ftlInputHash; its return value is not used.
            EnvironmentUtil.getEnvironmentDashboardURL(ftlInputHash);

            ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
            ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginUserId, superAdminEmail, loginUserZuid.toString());

            // The logging tool is set up for the target environment with the grid and notifier
            // configs before initialize is called.
            ADLMLoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
                    .setEnvironment(environment)
                    .setGridConfig(gridConfig)
                    .setNotifierConfig(config)
                    .initialize();

            ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
            logConsole.setIsDevelopmentCreation(isDevCreation);
            // The development flag and the FAILURE status are set on the console before
            // failureFinalNotify runs.
            logConsole.setStatus(ADLMLoggingEngineStatus.FAILURE);
            logConsole = loggerTool.getLogEngineConsole();
            // blockingID is passed only when the record has it, otherwise null.
            logConsole.failureFinalNotify(appsMap, filePath, zfsContent.has("blockingID") ? zfsContent.getLong("blockingID") : null, blockingStatus, ftlInputHash);


            // Restoring statuses and unlocking run only for ordinary deployments; development and
            // stage creation each restore their single app below instead.
            if(!isDevCreation && !isStageCreation)
            {
                if (!appID_Vs_previousStatus.isEmpty()) {
    
                    // The APP_ENV_STATUS flag chooses between restoring the saved statuses
                    // directly and the older path that splits out setup-required apps.
                    if (isAppEnvStatus) {
                        EnvironmentLockAPI.restoreBackedUpStatuses(appID_Vs_previousStatus);
                    } else {
                        List<Long> appsInSetupReqStatus = new ArrayList<>();
                        HashMap<Long, Integer> appID_Vs_previousStatus_new = new HashMap<>();
    
                        for (Map.Entry<Long, Integer> appId_status : appID_Vs_previousStatus.entrySet()) {                                                                   // apps backed up as ENVIRONMENT_SETUP_REQUIRED are restored as LOCKED and later get the SETUP_REQUIRED env status
                            // For example, app 7 saved as ENVIRONMENT_SETUP_REQUIRED is restored
                            // as LOCKED and listed for the SETUP_REQUIRED env status, while app 8
                            // saved with any other status is restored unchanged.
                            if (appId_status.getValue().equals(WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED.getIntValue())) {
                                appsInSetupReqStatus.add(appId_status.getKey());
                                appID_Vs_previousStatus_new.put(appId_status.getKey(), WebApplicationStatus.LOCKED.getIntValue());
                            } else {
                                appID_Vs_previousStatus_new.put(appId_status.getKey(), appId_status.getValue());
                            }
                        }
    
                        EnvironmentLockAPI.restoreBackedUpStatuses_old(appID_Vs_previousStatus_new);
    
                        if (!appsInSetupReqStatus.isEmpty()) {
                            // Runs only if at least one app was saved in the setup-required state.
                            EnvironmentLockAPI.setAppEnvStatus_temp(AppEnvStatus.SETUP_REQUIRED.getIntValue(), appsInSetupReqStatus.toArray(new Long[0]));
                        }
                    }
                }
            
                // The environment is unlocked even when no statuses were saved; sharedBy must
                // parse as a long here.
                EnvironmentLockAPI.getInstance(String.valueOf(loginUserZuid), Long.parseLong(sharedBy), environment).unlockEnvironment();
                
                // Looks the target up again by ID, and for a stage target also releases edit mode
                // on the DEVID_ apps.
                if (meta.getEnvironmentwithEnvironmentID(deployableEnvironmentID).isStageEnvironment()) {
                    EnvironmentLockAPI.unlockAppEditMode(Long.valueOf(sharedBy), devAppIds, true, null);
                }
            }
        
            if(isDevCreation)
            {
                try{
                    // The development app is enabled and marked SETUP_REQUIRED; any failure is
                    // logged rather than rethrown, so the finally cleanup still runs normally.
                    Long devAppId = MetaManagerBeanImpl.getInstance().getApplication(devAppEnvLinkName).getApplicationId();
                    EnvironmentLockAPI.setWebAppStatus_temp(WebApplicationStatus.ENABLE.getIntValue(), devAppId);
                    EnvironmentLockAPI.setAppEnvStatus_temp(AppEnvStatus.SETUP_REQUIRED.getIntValue(), devAppId);
                }
                catch(Exception ex)
                {
                    logger.log(Level.SEVERE, "ADLM ALERT: Error in Dev creation app status restoration for devAppLinkName " + devAppEnvLinkName, ex);
                }
            }
            else if(isStageCreation)
            {
                try{
                    // stageAppId is null when the publish record listed no app version.
                    if(stageAppId == null)
                    {
                        logger.log(Level.SEVERE, "ADLM ALERT: Stage creation app ID was null");
                    }
                    else
                    {
                        // A stage app is left LOCKED, unlike a development app, which is enabled.
                        EnvironmentLockAPI.setWebAppStatus_temp(WebApplicationStatus.LOCKED.getIntValue(), stageAppId);
                        EnvironmentLockAPI.setAppEnvStatus_temp(AppEnvStatus.SETUP_REQUIRED.getIntValue(), stageAppId);
                    }
                }
                catch(Exception ex)
                {
                    logger.log(Level.SEVERE, "ADLM ALERT: Error in Stage creation app status restoration for stageAppId " + stageAppId, ex);
                }
            }

            logger.log(Level.SEVERE, "EXECUTING FINAL NOTIFICATION ENDS sharedBy -- {0}", sharedBy);

        } catch (Exception e) {
            // Any failure reaches the scheduler wrapped, with the original exception as its cause.
            throw new Exception(e);
        } finally {
            try {
                // The task input is deleted on success and on failure; an error while deleting is
                // only logged, so it does not replace an exception already being thrown.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

}
