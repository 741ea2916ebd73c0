/*
 * Drives logging, locking and notification for an installation whose target is an environment.
 * Locks are taken first, the database and WMS channel get the initial state, and at the end the
 * inherited status picks a success, halfway or failure path across the database, WMS and mail
 * notifiers. The inherited fields (grid, notifiers, operation, initiator, status) are shared by
 * all steps, and lock() stores the apps' previous live-mode status for the failure schedule.
 * Halfway, failure and scheduled outcomes write a publish summary JSON to file storage, and the
 * file path goes to the database notifier or the sandbox bean.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.DevAppStatus;
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;

import freemarker.template.DefaultObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

// Conducts ADLM entity logging and notification
public class ADLMLoggingEngine extends LoggingEngine {
    private final static Logger LOGGER = Logger.getLogger(ADLMLoggingEngine.class.getName());
    /**
     * Resolved once in the constructor and used for lock scope, stage checks, the WMS message type
     * and the summary file name.
     */
    private final Environment targetEnvironment;
    /**
     * Set only by lock() from the live-mode lock result, so it is still null in the failure
     * schedule input if lock() never ran.
     */
    private Map<Long, Integer> appId_vs_prevStatus;

    /**
     * @param scopeName             name of the scope for which logging engine is initiated
     * @param targetEnvironmentHost target environment for which logging engine is initiated
     * @param datagrid              the ADLMLogGrid instance to use for storing variables
     * @param config                the ADLMLogNotifierConfig instance which will define notifier types
     * @param operation             type of the operation
     */
    ADLMLoggingEngine(String scopeName, TargetEnvironment targetEnvironmentHost, ADLMLogGrid datagrid, ADLMLogNotifierConfig config, Operation operation) {
        super(scopeName, targetEnvironmentHost, datagrid, config, operation);
        try {
            // The checked MissingMetaObjectException is rethrown unchecked, so a missing
            // environment makes construction fail instead of leaving the final field unset.
            this.targetEnvironment = targetEnvironmentHost.getEnvironment();
        } catch (MissingMetaObjectException e){
            LOGGER.log(Level.SEVERE, "ADLM ALERT :: Error fetching environment from TargetHost", e);
            throw new RuntimeException("ADLM ALERT :: Error fetching environment from TargetHost");
        }
    }

    // Static function to get the instance of ADLMLoggingEngine
    static ADLMLoggingEngine getInstance(TargetEnvironment targetEnvironment, ADLMLogGridConfig gridConfig, ADLMLogNotifierConfig config, Operation operation) throws Exception {
        // The grid is built before the engine because the constructor needs it; both take the
        // scope name from the notifier config.
        ADLMLogGrid datagrid = ADLMLogGrid.getInstance(config.getScopeName(), targetEnvironment, gridConfig, operation);
        return new ADLMLoggingEngine(config.getScopeName(), targetEnvironment, datagrid, config, operation);
    }

    // locks the source apps in edit mode (in case of stage environment), the target environment itself and the target apps in live mode
    @Override
    void lock() throws MissingMetaObjectException, DataAccessException {
        // Only stage targets lock their source apps in edit mode, using the keys of the
        // dev-to-target map; scopeName must parse as a long or NumberFormatException is thrown.
        if(this.targetEnvironment.isStageEnvironment()){
            EnvironmentLockAPI.lockAppEditMode(Long.parseLong(scopeName), datagrid.getDevAppIdVsTargetAppId().keySet(), initiatedByZUID, 30*60, true);
        }
        // The environment lock gets the same 30 * 60 = 1800 duration value as the edit-mode lock
        // and is keyed by the initiator ZUID and the numeric scope.
        EnvironmentLockAPI.getInstance(String.valueOf(initiatedByZUID), Long.parseLong(scopeName), targetEnvironment).blindlyLockEnvironment(30 * 60);
        // Target apps are the keys of the target-to-dev map; the returned previous statuses are
        // kept for the failure path of sendFinalNotification.
        this.appId_vs_prevStatus = EnvironmentLockAPI.lockAppLiveMode(datagrid.getTargetAppIdVsDevAppId().keySet());
    }

    // releases locks acquired by ADLMLoggingEngine
    @Override
    void releaseLocks(Set<Long> liveModeLockedAppIds) {
        try {
            // Creation operations release nothing here; for the others, an exception stops the
            // rest of the unlock sequence and is only logged.
            if(!(operation == Operation.DEV_CREATION || operation == Operation.STAGE_CREATION)) {
                EnvironmentLockAPI.getInstance(String.valueOf(initiatedByZUID), Long.parseLong(scopeName), targetEnvironment).unlockEnvironment();
                if (this.targetEnvironment.isStageEnvironment()) {
                    EnvironmentLockAPI.unlockAppEditMode(Long.valueOf(scopeName), datagrid.getDevAppIdVsTargetAppId().keySet(), true, null);
                }
                // Only the ids the caller passes are released from live mode, which lets the
                // halfway path keep migrating apps locked.
                EnvironmentLockAPI.unlockAppLiveMode(liveModeLockedAppIds);
            }
        }
        catch (Exception e){
            LOGGER.log(Level.SEVERE, "ADLM ALERT ::: Exception in releasing locks", e);
        }
    }

    // Stores initial values in db and sends the initial WMS notification
    @Override
    void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException {
        // The database is updated before the WMS message, and the message's "apps" array carries
        // each app's first version info.
        dbNotifier.notifyInitialState(datagrid.getQueuedApps(), clearOldZFSEntries);

        JSONObject messageJson = getWMSMessageTemplateJSON();
        JSONArray appJson = datagrid.getFirstVersionInfoofAllApps();
        messageJson.put("apps", appJson);
        wmsNotifier.updateProgress(messageJson);
    }

    // Records the final status of the apps and sends the notifications corresponding to that status
    @Override
    void sendFinalNotification() {
        LOGGER.log(Level.SEVERE, "sendFinalNotification :: STARTS");
        long startTime = System.currentTimeMillis();
        // Pending buffered entries are dropped before the final notifications are sent.
        bufferedQueue.clear();
        if(this.status.equals(ADLMLoggingEngineStatus.SUCCESS)) {
            Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
            dbNotifier.onFinalSuccessUpdate(appsMap);
            wmsNotifier.onFinalSuccessUpdate(getWMSMessageTemplateJSON(), appsMap);
            mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(false));
            eventTimeLogger.onSuccessUpdate();
            // On full success every app in the final status map is released from live mode.
            releaseLocks(appsMap.keySet());
        } else if (this.status.equals(ADLMLoggingEngineStatus.HALFWAY)) {
            // The summary is written with MIGRATIONINPROGRESS, which makes constructPublishInfo
            // list the still-migrating app ids instead of an error summary.
            Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
            Map<String, Object> status = new HashMap<>();
            status.put("status", ProgressInfo.MIGRATIONINPROGRESS);
            String filePath = writeLogsToFile(status);
            dbNotifier.onHalfWaySuccessUpdate(appsMap, filePath);
            wmsNotifier.onFinalSuccessUpdate(getWMSMessageTemplateJSON(), appsMap);
            mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(true));
            eventTimeLogger.onSuccessAndMigrationUpdate();
            Set<Long> appIDs = new HashSet<>();
            // Only PUBLISHED apps are unlocked: for {1: PUBLISHED, 2: MIGRATIONINPROGRESS}, only
            // app 1 is released and app 2 stays locked in live mode.
            for(Map.Entry<Long,Map<String,Object>> entry : appsMap.entrySet()){
                ProgressInfo progressInfo = ProgressInfo.getProgressInfo((Integer) entry.getValue().get("progress_code"));
                if(progressInfo.equals(ProgressInfo.PUBLISHED)){
                    appIDs.add(entry.getKey());
                }
            }
            releaseLocks(appIDs);
        } else if (this.status.equals(ADLMLoggingEngineStatus.FAILURE)) {
            // The failure path releases no locks itself; it passes the previous live-mode statuses
            // and the dev app ids on to the sandbox bean.
            Map<String, Object> failureScheduleInput = new HashMap<>();
            failureScheduleInput.put("appID_Vs_previousStatus",appId_vs_prevStatus);
            failureScheduleInput.put("devAppIDS",datagrid.getDevAppIdVsTargetAppId().keySet());
            Map<String, Object> status = new HashMap<>();
            // The status type must follow the same DEV_CREATION check as constructPublishInfo,
            // which casts the value to DevAppStatus or ProgressInfo accordingly.
            if(operation == Operation.DEV_CREATION){
                status.put("status",DevAppStatus.ERROR);
            } else {
                status.put("status",ProgressInfo.ERROR);
            }
            String filePath = writeLogsToFile(status);
            eventTimeLogger.onfinalFailureUpdate();
            // hands the failure details over to the sandbox bean for the final notification schedule
            try{
                // By this point the summary file is written and the failure timing is recorded, so
                // a lookup or scheduling error is only logged.
                SandboxBean sandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBeanNoTrans");
                failureScheduleInput.put("sharedBy",this.scopeName);
                failureScheduleInput.put("loginuserzuid",this.initiatedByZUID);
                sandboxBean.updateFinalNotifySchedule(failureScheduleInput,filePath);
            }catch(Exception e){
                LOGGER.log(Level.SEVERE, "Error while Connecting Bean", e);
            }
        }
        LOGGER.log(Level.SEVERE, "sendFinalNotification :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
    }

    // Stores the status of the apps as "SCHEDULED" along with the publish summary file
    @Override
    void sendScheduleNotification() {
        Map<Long, ADLMLogAppdata> queuedApps = datagrid.getQueuedApps();
        Map<Long, Map<String, Object>> appsMap = new HashMap<>();
        // Each queued app maps to {version, progress_code = SCHEDULED value}, e.g. app 7 at
        // version "2" becomes {version: "2", progress_code: SCHEDULED}.
        queuedApps.forEach((appId,eachAppData)->{
            Map<String, Object> versionMap = new HashMap<>();
            versionMap.put("version",eachAppData.getVersionNo());
            versionMap.put("progress_code",ProgressInfo.SCHEDULED.getValue());
            appsMap.put(appId, versionMap);
        });
        Map<String, Object> status = new HashMap<>();
        // The SCHEDULED status makes the summary carry schedule id, time and the selected package
        // list rather than failure details.
        status.put("status",ProgressInfo.SCHEDULED);
        String filePath = writeLogsToFile(status);
        dbNotifier.schedulePublishUpdate(appsMap, filePath);
    }

    // removes the installation entries of scheduled apps from the db
    @Override
    void sendScheduleCancelNotification() {
        Map<Long, ADLMLogAppdata> queuedApps = datagrid.getQueuedApps();
        Set<Long> installedAppSet = queuedApps.keySet();
        // The true flag tells the database notifier that these entries are removed because the
        // schedule was cancelled.
        dbNotifier.clearInstallationStatusEntries(installedAppSet, true);
    }

    // stores packages in the db on successful completion
    @Override
    void closeEngineWithSuccess() throws ADLMDBNotifierException {
        // Passes everything the database notifier needs to store packages, with ADLM as the
        // installation source; an ADLMDBNotifierException propagates to the caller.
        dbNotifier.onSuccessClose(scopeName, targetEnvironment.getEnvironmnetID(),datagrid.getAllPackgeData(), EnvironmentUtil.InstallationSource.ADLM, datagrid.getTargetAppIdVsDevAppId(),datagrid.getFinalSuccessStatus());
    }

    // deletes files from file system
    @Override
    public void clearFilesFromFS() {
        Map<Long, ADLMLogAppdata> appMap = datagrid.getQueuedApps();
        // The publish info files are removed before the error info entries, both for the same
        // queued app ids.
        ADLMLogDBNotifier.clearPublishInfoZFSFiles(appMap.keySet().toArray());
        dbNotifier.clearInstallation_Error_Info_Entry(appMap.keySet());
    }

    /**
     * ENV_NAME and SCOPE_NAME are set before the try; any later failure is logged and the partly
     * filled map is still returned, so the template must tolerate missing keys.
     */
    @Override
    HashMap<String, Object> prepareInitialMailValues() {
        Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());

        HashMap<String, Object> toRet = new HashMap<>();
        toRet.put("ENV_NAME", EnvironmentUtil.getLocalisedEnvironmentName(targetEnvironment.getType(), locale));
        toRet.put("SCOPE_NAME", scopeName);
        try {
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(scopeName);
            toRet.put("MAIL_ID", zcBean.getSuperAdminEmail());

            CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminEmail());

            Date date = new Date(initiatedMillis);
            // The start time is shown as day, short month, year, 24-hour time and zone, in the
            // super admin's timezone rather than the server's.
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
            df.setTimeZone(TimeZone.getTimeZone(superAdminUserObj.getTimezone()));
            toRet.put("INITIATED_TIME", df.format(date));

            CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(initiatedByZUID);
            toRet.put("INITIATED_BY", userObj.getPrimaryEmail());
            // Exposes FreeMarker static models to the mail template under "statics".
            toRet.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
            toRet.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
            toRet.put("ZC_LOCALE", locale);
            toRet.put("SCOPE_NAME_DISP", superAdminUserObj.getDisplayName());
            toRet.put("ENV_PAGE_URL", EnvironmentUtil.getEnvironmentsPageFullUrl(scopeName));
        } catch (Exception ex){
            LOGGER.log(Level.SEVERE, "Error While loading the Template initial values", ex);
        }
       return toRet;
    }

    // returns the generic WMS json object for all types of messages/notifications
    private JSONObject getWMSMessageTemplateJSON(){
        JSONObject messageJson = new JSONObject();
        // The type depends on a case-sensitive match of the link name with "development": a match
        // gives "environmentapps_status", anything else gives "environmentapps_progress".
        messageJson.put("type", targetEnvironment.getLinkName().equals("Development".toLowerCase()) ? "environmentapps_status" : "environmentapps_progress");
        messageJson.put("environment_link_name", targetEnvironment.getLinkName());
        return messageJson;
    }

    // constructs publish info json to be stored in zfs
    private JSONObject constructPublishInfo(Map<String,Object> mapStatus) {
        LOGGER.log(Level.SEVERE, "constructPublishInfo :: STARTS");
        long startTime = System.currentTimeMillis();
        Integer status;
        // The status map holds a DevAppStatus only for DEV_CREATION; for any other operation, a
        // value of another type throws ClassCastException.
        if(operation == Operation.DEV_CREATION){
            DevAppStatus devStatus = (DevAppStatus) mapStatus.get("status");
            status = devStatus.getValue();
        }else {
            ProgressInfo progressInfo = (EnvironmentUtil.ProgressInfo) mapStatus.get("status");
            status = progressInfo.getValue();
        }
        JSONObject toRet;
        // Any status other than SCHEDULED or MIGRATIONINPROGRESS, such as ERROR, builds the full
        // failure summary.
        if(status != ProgressInfo.SCHEDULED.getValue() && status != ProgressInfo.MIGRATIONINPROGRESS.getValue()) {
            Map<Long, Map<String, Object>> appsMap;
            if(operation == Operation.DEV_CREATION){
                // The failure status map comes from the dev-creation variant or the general one,
                // depending on the operation.
                appsMap = datagrid.getFinalFailureStatusOnDevCreation();
            }else {
                appsMap = datagrid.getFinalFailureStatus();
            }
            JSONObject errorSummary = new JSONObject();;
            // Requires getADLMToolException() to be non-null on this path; the error summary takes
            // its target app id, version and operation-specific message.
            Long exceptionAppID = getADLMToolException().getTargetAppId();
            String appVersionNo = getADLMToolException().getVersionNo();
            String excepMsg = getADLMToolException().getDetailedErrorMessage(operation);
            errorSummary.put("appid",exceptionAppID).put("version",appVersionNo).put("error_msg",excepMsg);
            JSONArray packagesJSONArr = datagrid.getFinalFailureVersionStatus();
            JSONObject eventTimingJson = eventTimeLogger.getEventTimingAsJson();
            // The failure summary adds the blocking flags, target environment type, operation
            // code, per-app status and event timings to the common fields.
            toRet = new JSONObject()
                    .put("initiated_by", initiatedByZUID)
                    .put("initiated_date_time", initiatedMillis)
                    .put("status_type", status)
                    .put("packages", packagesJSONArr)
                    .put("error_summary", errorSummary)
                    .put("adlmstatus",datagrid.isSpecificBlocking())
                    .put("blockingID",datagrid.getBlockingAppID())
                    .put("targetEnvironment", targetEnvironment.getType().getValue())
                    .put("operation", operation.getIntValue())
                    .put("appsMap", new JSONObject(appsMap))
                    .put("event_timing", eventTimingJson);
            LOGGER.log(Level.SEVERE, "constructPublishInfo :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
            return toRet;
        }

        // in case of SCHEDULED/MIGRATIONINPROGRESS status
        toRet = new JSONObject();
        JSONArray packagesJSONArr = new JSONArray();
        JSONArray selectedPackagesIdArray = new JSONArray();
        // Every package adds title, description and type, plus appversions only when it has app
        // data; its id also goes into the selected list as a string.
        for (ADLMLogPackagedata eachPkgdata : datagrid.getAllPackgeData()) {
            JSONObject eachPkgJSON = new JSONObject()
                    .put("title", eachPkgdata.getPkgName())
                    .put("description", eachPkgdata.getPkgDesc())
                    .put("type", eachPkgdata.getVersionType().getIntValue());
            Map<Long, ADLMLogAppdata> appIdVsLogAppData = eachPkgdata.getAppData();
            if (appIdVsLogAppData != null && !appIdVsLogAppData.isEmpty()) {
                JSONArray pkgAppVersion = new JSONArray();
                for (Map.Entry<Long, ADLMLogAppdata> eachAppVersionLongEntry : appIdVsLogAppData.entrySet()) {
                    Long appID = eachAppVersionLongEntry.getKey();
                    ADLMLogAppdata eachAppVersion = eachAppVersionLongEntry.getValue();
                    JSONObject eachAppVerJSON = new JSONObject()
                            .put("appid", appID)
                            .put("version", eachAppVersion.getVersionNo());
                    pkgAppVersion.put(eachAppVerJSON);
                }
                eachPkgJSON.put("appversions", pkgAppVersion);
            }
            packagesJSONArr.put(eachPkgJSON);
            selectedPackagesIdArray.put(eachPkgdata.getPackageID().toString());
        }

        toRet.put("initiated_by", initiatedByZUID)
                .put("packages", packagesJSONArr)
                .put("status_type", status);
        // Scheduled summaries need scheduleId to be non-null, because it is converted with
        // toString.
        if(status == ProgressInfo.SCHEDULED.getValue()){
            toRet.put("schedule_id", scheduleId.toString());
            toRet.put("scheduled_date_time", scheduleTime);
            toRet.put("selectedpackagelist", selectedPackagesIdArray);
            toRet.put("selectedpackagelistcode", selectedPackagesListCode);
        } else {
            JSONArray migrationAppIds = new JSONArray();
            Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
            // For the halfway case, only apps whose final progress is MIGRATIONINPROGRESS are
            // listed under app_id_list.
            for(Map.Entry<Long,Map<String,Object>> entry : appsMap.entrySet()){
                ProgressInfo progressInfo = ProgressInfo.getProgressInfo((Integer) entry.getValue().get("progress_code"));
                if(progressInfo.equals(ProgressInfo.MIGRATIONINPROGRESS)){
                    migrationAppIds.put(entry.getKey());
                }
            }
            toRet.put("app_id_list", migrationAppIds);
        }
        LOGGER.log(Level.SEVERE, "constructPublishInfo :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
        return toRet;
    }

    // writes logs to file system
    private String writeLogsToFile(Map<String, Object> status) {
        LOGGER.log(Level.SEVERE, "writeLogsToFile :: STARTS");
        long startTime = System.currentTimeMillis();
        JSONObject publishInfoJson = constructPublishInfo(status);
        // The path depends only on the environment type name and initiatedMillis, so repeated
        // writes on the same engine target the same file.
        String filePath = ADLMFileStorageUtil.VersionFileNames.PUBLISH_SUMMARY.getFileName(this.targetEnvironment.getType().toString(), initiatedMillis);
        try {
            // A storage error is only logged and the path is still returned, so callers may record
            // a path whose file was not written.
            ADLMLogUtil.persistPublishInfo(creatorFileAPI, publishInfoJson, filePath);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "error while populating the package info json", e);
        }
        LOGGER.log(Level.SEVERE, "writeLogsToFile :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
        return filePath;
    }

}
