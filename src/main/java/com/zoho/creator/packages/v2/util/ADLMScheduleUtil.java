/*
 * Runs the chain of ADLM post-installation scheduled tasks after an app migration and reports when
 * a migration fails. Two chaining models exist. In the module model, triggerNextSchedule(module,
 * appIds) and triggerNextModule walk PostProcessModule.getNextModule(). In the sequence model,
 * triggerFirstSchedule and triggerNextSchedule(appIds, seqNo) read pending
 * App_Publish_System_Schedule rows ordered by Form_System_Schedule_Sequence. The task callbacks
 * mark a schedule SUCCESS and advance the chain, or mark it ERROR and run
 * updateDataMigrationError. That failure path records the failure, unlocks live mode, and sends a
 * WMS push and a mail built from the publish info JSON.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.AtomicAPI.PostProcessScheduleConfig;
import com.zoho.creator.AtomicAPI.ScheduleLayer;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Publish_System_Schedule;
import com.zoho.creator.entitymodel.appcreator.Form_System_Schedule_Sequence;
import com.zoho.creator.entitymodel.appcreator.Installation_App_Progress;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogDBNotifier;
import com.zoho.creator.packages.v2.Logging.ADLMLogMailNotifier;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogWMSNotifier;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.postProcess.PostInstallationProcessor;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.scheduler.system.ZCTaskScheduler;

import freemarker.template.DefaultObjectWrapper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods. The SystemScheduler obtained from getInstance is configured through
 * setters before each call, so calls on it depend on the order in which they are made.
 */
public class ADLMScheduleUtil {
    private static Logger logger = Logger.getLogger(ADLMScheduleUtil.class.getName());

    /**
     * The login ZUID is turned into the current user id for the DB notifier. The failure is then
     * recorded for every app id and live mode is unlocked. sendFailureWMS and sendFailureMail
     * catch and log their own exceptions, so only the user lookup, the DB update and the unlock
     * can make this method throw.
     */
    public static void updateDataMigrationError(ADLMScheduleTask.ADLMTaskInput adlmTaskInput) throws Exception {
        Long loginuserid=AppCreatorUtil.getCurrentUserId(Long.valueOf(adlmTaskInput.getLoginUserZuid()));


        ADLMLogDBNotifier dbNotifier = new ADLMLogDBNotifier(loginuserid);
        dbNotifier.onMigrationFailureUpdate(adlmTaskInput.getAppIds());
        EnvironmentLockAPI.unlockAppLiveMode(adlmTaskInput.getAppIds());
        sendFailureWMS(adlmTaskInput.getSharedBy(), adlmTaskInput.getLoginUserZuid(), adlmTaskInput.getAppIds());
        sendFailureMail(adlmTaskInput.getAppIds(), adlmTaskInput.getSharedBy(), adlmTaskInput.getLoginUserZuid());
    }

    /**
     * Expects the map built by loadMigrationStatusMailInitialValues, whose MAILLIST entry holds
     * the recipients. PUBLISH_STATUS is written into the caller's map before the notifier reads
     * it. Exceptions are logged, not rethrown, so a mail failure never fails the caller.
     */
    public static void sendSuccessMail(HashMap<String, Object> values) {
        try {
            List<String> toAddressList = (List) values.get("MAILLIST");
            ADLMLogMailNotifier mailNotifier = new ADLMLogMailNotifier(toAddressList);
            values.put("PUBLISH_STATUS", EnvironmentUtil.ProgressInfo.MIGRATIONSUCCESS.getValue());
            mailNotifier.onFinalSuccessUpdate(values);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in sending mail update post migration", e);
        }
    }

    /**
     * Reads Installation_App_Progress for the given app ids, joined to Installation_Error_Info,
     * and uses only the first progress row returned. It returns the JSON loaded from the linked
     * ZFS_ERROR_FILE_PATH. It returns null when there is no progress row, no linked error row or a
     * null path, and callers treat null as "no publish info".
     */
    public static JSONObject getPublishInfo(Set<Long> appIds) throws Exception {
        SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
        Column selectColumn = null;
        selectColumn = new Column("Installation_App_Progress", "APPLICATION_ID");
        selQuery.addSelectColumn(selectColumn);
        selectColumn = new Column("Installation_App_Progress", "STATUS");
        selQuery.addSelectColumn(selectColumn);
        selectColumn = new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID");
        selQuery.addSelectColumn(selectColumn);
        selectColumn = new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID");
        selQuery.addSelectColumn(selectColumn);
        selectColumn = new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH");
        selQuery.addSelectColumn(selectColumn);
        selQuery.addJoin(Installation_App_Progress.getReversedBlockingApplicationIdJoin(1));
        selQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appIds.toArray(), 8));
        DataObject dataObject = DataAccess.get(selQuery);
        Row appProgressRow = dataObject.getRow("Installation_App_Progress");
        JSONObject responseJson = null;
        if (appProgressRow != null) {
            int status = ((Integer) appProgressRow.get("STATUS"));
            // The error row is fetched as the one linked to this progress row through the join,
            // not by a separate query.
            Row installationErrorInfoRow = dataObject.getRow("Installation_Error_Info", appProgressRow);
            String zfsFilePath = null;
            if (installationErrorInfoRow != null) {
                zfsFilePath = (String) installationErrorInfoRow.get("ZFS_ERROR_FILE_PATH");
            }
            if (zfsFilePath != null) {
                responseJson = ADLMLogUtil.fetchPublishInfo(zfsFilePath);
            }

        }
        return responseJson;
    }

    /**
     * Builds the model for the migration status mail. The first app id from the set picks the
     * environment name, so the ids are expected to share one environment, and an empty set makes
     * next() throw. When responseJson is null, nothing is built: the method logs and returns null,
     * which sendFailureMail treats as "skip the mail".
     */
    public static HashMap<String, Object> loadMigrationStatusMailInitialValues(Set<Long> appIds, String sharedBy, JSONObject responseJson) throws Exception {
        long firstAppid =appIds.iterator().next();
        if (responseJson != null) {
            HashMap<String, Object> values = new HashMap<>();
            Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
            values.put("ZC_LOCALE", locale);
            values.put("ENV_NAME", EnvironmentUtil.getLocalisedEnvironmentName(EnvironmentUtil.getEnvironmentType(firstAppid), locale));
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
            values.put("MAIL_ID", zcBean.getSuperAdminEmail());
            CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminZuid());
            // initiated_by holds a ZUID that is resolved to the user's primary email; email_list
            // becomes MAILLIST, which the mail senders read back as the recipients.
            Long zuid = responseJson.getLong("initiated_by");
            JSONArray mailIDS = responseJson.getJSONArray("email_list");
            CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(zuid);
            values.put("INITIATED_BY", userObj.getPrimaryEmail());
            values.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
            values.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
            // The super admin display name is HTML-encoded because it is placed into the mail
            // template.
            values.put("SCOPE_NAME_DISP", IAMEncoder.encodeHTML(superAdminUserObj.getDisplayName())); //No I18N
            values.put("ENV_PAGE_URL",EnvironmentUtil.getEnvironmentsPageFullUrl(sharedBy));
            values.put("MAILLIST", mailIDS.toList());
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            List<HashMap<String, Object>> pkgDataHash = new LinkedList <HashMap<String, Object>> ();
            // packages and appversions are optional. Example: packages [{title:"P",
            // appversions:[{appid:5, version:"2"}]}] gives PKG_VERSIONS [{PKG_NAME:"P",
            // APP_VERSION:[{APP_NAME:<name of app 5>, VERSION_NO:"2"}]}]. A package with no
            // versions keeps only PKG_NAME.
            JSONArray pkgJArray = responseJson.has("packages") ? responseJson.getJSONArray("packages") : null;
            if (pkgJArray != null) {
                for (int pkgIndex = 0; pkgIndex < pkgJArray.length(); pkgIndex++) {
                    JSONObject eachPkgObj = pkgJArray.getJSONObject(pkgIndex);
                    HashMap<String, Object> eachPkgHash = new HashMap<>();
                    eachPkgHash.put("PKG_NAME", eachPkgObj.get("title"));
                    JSONArray appVersionJArray = eachPkgObj.has("appversions") ? eachPkgObj.getJSONArray("appversions") : null;
                    List<HashMap<String, Object>> appVersionList = new LinkedList <HashMap<String, Object>> ();
                    if (appVersionJArray != null) {
                        for (int appVersionIndex = 0; appVersionIndex < appVersionJArray.length(); appVersionIndex++) {
                            JSONObject eachAppVer = appVersionJArray.getJSONObject(appVersionIndex);
                            HashMap<String, Object> eachAppVersionHash = new HashMap<>();
                            Long appID = eachAppVer.getLong("appid");
                            // The app name comes from the meta manager by appid, so every appid in
                            // the JSON must resolve to an existing application.
                            eachAppVersionHash.put("APP_NAME", mmb.getApplication(appID).getApplicationName());
                            eachAppVersionHash.put("VERSION_NO", eachAppVer.getString("version"));
                            appVersionList.add(eachAppVersionHash);
                        }
                    }
                    if (!appVersionList.isEmpty()) {
                        eachPkgHash.put("APP_VERSION", appVersionList);
                    }
                    if (!eachPkgHash.isEmpty()) {
                        pkgDataHash.add(eachPkgHash);
                    }
                }
            }
            values.put("PKG_VERSIONS", pkgDataHash);
            return values;
        }
        // Reached only when no publish info JSON was found; the first app id fills the {0}
        // placeholder of the message.
        String loggerMsgbuf = ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "Exception Occurred Application {0} entry is missing in Installation App Progress Table";
        logger.log(Level.SEVERE, loggerMsgbuf, firstAppid);
        return null;
    }

    /**
     * Header for the WMS progress message. Its environment link name is taken from the first app
     * id only.
     */
    public static JSONObject getMessageTemplateJSON(Set<Long> appIds) {
        Long firstAppId=appIds.iterator().next();
        EnvironmentUtil.EnvironmentType environmentType = EnvironmentUtil.getEnvironmentType(firstAppId);
        JSONObject messageJson = new JSONObject();
        messageJson.put("type","environmentapps_progress");
        messageJson.put("environment_link_name", environmentType.getEnvLinkName());
        return messageJson;
    }

    /**
     * For each app id, the base (production) app id is resolved, then its counterpart in the
     * development environment. The latest package of that development app supplies the package id,
     * the version and the creation time, formatted with the pattern "MMM dd, yyyy". Name and link
     * name come from the production app. The result is keyed by the original app id, with the
     * given progress code.
     */
    public static Map<Long, Map<String, Object>> getAppsMap(Set<Long> appIds, EnvironmentUtil.ProgressInfo prgsInfo) throws Exception {
        Map<Long, Map<String, Object>> appsMap = new HashMap<Long, Map<String, Object>>();
        SimpleDateFormat dfm = new SimpleDateFormat("MMM dd, yyyy");
        Environment devEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments().getDevelopmentEnvironment();
        for (Long appId : appIds) {
            Map<String, Object> map = new HashMap<String, Object>();
            long prodAppId = EnvironmentUtil.getBaseAppID(appId);
            AppEnvironmentsMeta appEnvironmentsMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(prodAppId);
            // Requires the development app to have at least one package, because the returned rows
            // are read without null checks.
            DataObject latestPackageDataObject = PackageUtil.getLatestPackageDataObject(appEnvironmentsMeta.getAppIdForEnvironment(devEnvironment));
            Row latestDeploymentAppVersionRow = latestPackageDataObject.getRow("Deployment_App_Version");
            Row latestDeploymentPackageRow = latestPackageDataObject.getRow("Deployment_Package");
            map.put("packageid", latestDeploymentAppVersionRow.get("DEPLOYMENT_PACKAGE_ID"));
            map.put("version", latestDeploymentAppVersionRow.get("VERSION_NO"));
            long createdTime = (Long) latestDeploymentPackageRow.get("CREATED_DATETIME");
            map.put("time", dfm.format(new Date(createdTime)));
            ZCApplication prodApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppId);
            map.put("appname", prodApp.getApplicationDisplayName());
            map.put("applinkname", prodApp.getApplicationLinkName());
            map.put("progress_code", prgsInfo.getValue());
            // Always false. In updateDataMigrationError the live mode unlock runs before this map
            // is built for the WMS push.
            map.put("is_live_mode_locked", false);
            appsMap.put(appId, map);
        }
        return appsMap;
    }

    /**
     * Module model step. The ADLMSCHEDULE module goes straight to the next module without using
     * its own processor. Any other module first triggers its own next pending schedule, 2000 ms
     * ahead, while it still has one. Only when none are left does the chain move on.
     */
    public static void triggerNextSchedule(PostProcessModule currentModule, Set<Long> appIds) throws Exception {
        if(currentModule == NewPackageModelConstants.ADLMPostProcessModules.ADLMSCHEDULE) {
            triggerNextModule(currentModule, appIds);
        }
        else {
            PostInstallationProcessor currentModulePostInsProcessor = currentModule.getPostInsProcessor();
            if(currentModulePostInsProcessor.hasSchedules(appIds)) {
                currentModulePostInsProcessor.triggerSchedule(appIds, 2000L);
            }
            else {
                triggerNextModule(currentModule, appIds);
            }
        }
    }

    /**
     * Walks the module chain recursively. A module without schedules is skipped. A module whose
     * trigger type is not PARALLEL triggers one schedule and returns; the chain resumes when
     * adlmTaskPostSuccessCallback runs for it. A PARALLEL module triggers all its schedules, and
     * recursion continues at once to the next module. Recursion ends when getNextModule is empty.
     */
    public static void triggerNextModule(PostProcessModule ppModule, Set<Long> appIds) throws Exception {
        Optional<PostProcessModule> nextModule = ppModule.getNextModule();
        if(nextModule.isPresent()) {
            if(nextModule.get().getPostInsProcessor().hasSchedules(appIds)) {
                if(nextModule.get().getPostProcessScheduleConfig().getScheduleTriggerType() != PostProcessScheduleConfig.TriggerType.PARALLEL) {
                    nextModule.get().getPostInsProcessor().triggerSchedule(appIds, 2000L);
                    return;
                }
                else {
                    nextModule.get().getPostInsProcessor().triggerAllSchedules(appIds, 2000L);
                }
            }
            triggerNextModule(nextModule.get(), appIds);
        }
    }

    /**
     * The schedule is marked SUCCESS before advancing, so later lookups no longer see it as
     * pending. The stored task input decides the model: new DM inputs advance by their current
     * sequence number, the others by module.
     */
    public static void adlmTaskPostSuccessCallback(PostProcessModule currentModule, Long scheduleId) throws Exception {
        updateAppScheduleStatus(scheduleId, AppPublishSystemSchedule.Status.SUCCESS.getValue());
        ADLMScheduleTask.ADLMTaskInput inputHolder=ADLMScheduleTask.getADLMTaskInput(scheduleId);
        if(inputHolder.isNewDMScheduleModel()) {
            triggerNextSchedule(inputHolder.getAppIds(), inputHolder.getCurrentSequenceNo());
        }else {
            triggerNextSchedule(currentModule, inputHolder.getAppIds());
        }

    }

    /**
     * Marks the schedule ERROR and runs the full failure path. No further schedules are triggered,
     * so the chain stops here.
     */
    public static void adlmTaskPostFailureCallback(PostProcessModule currentModule, Long scheduleId) throws Exception {
        logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Error in module - {0}", currentModule);
        updateAppScheduleStatus(scheduleId, AppPublishSystemSchedule.Status.ERROR.getValue());
        ADLMScheduleTask.ADLMTaskInput inputHolder=ADLMScheduleTask.getADLMTaskInput(scheduleId);
        updateDataMigrationError(inputHolder);
    }
    /**
     * Passes 0 as the current sequence number, so the pending schedules are compared against 0
     * when the first one is chosen.
     */
    public static void triggerFirstSchedule(Set<Long> appIds) throws Exception {
        triggerNextSchedule(appIds, 0);
    }

    /**
     * Looks at the single next pending schedule first. If its trigger type is SERIES, only that
     * one is started. Otherwise every YET_TO_START schedule that passes the same sequence
     * criterion is fetched, started with one shared fire time, and then removed. Returns without
     * action when nothing is pending, which ends the chain.
     */
    public static void triggerNextSchedule(Set<Long> appIds, int currentSeqNo) throws Exception {
        ScheduleLayer.ScheduleData nextScheduleData = fetchOneNextSchedule(appIds, currentSeqNo);
        if(nextScheduleData == null) {
            return;
        }
        if(nextScheduleData.getConfig().getTriggerType() == PostProcessScheduleConfig.TriggerType.SERIES) {
            triggerSchedule(nextScheduleData);
        }
        else {
            List<ScheduleLayer.ScheduleData> scheduleDataList = fetchAllNextSchedules(appIds, currentSeqNo);
            triggerSchedules(scheduleDataList);
            // Deleting these App_Publish_System_Schedule rows keeps them out of later
            // fetchNextSchedules calls, which read only rows from that table.
            deleteScheduleAPSSAndSequenceData(scheduleDataList);
        }
    }

    /**
     * Returns null when nothing matches; triggerNextSchedule treats that null as the end of the
     * chain.
     */
    private static ScheduleLayer.ScheduleData fetchOneNextSchedule(Set<Long> appIds, int currentSeqNo) throws DataAccessException {
        List<ScheduleLayer.ScheduleData> scheduleDataList = fetchNextSchedules(appIds, currentSeqNo, true);
        if(scheduleDataList.isEmpty()) {
            return null;
        }
        return scheduleDataList.get(0);
    }

    private static List<ScheduleLayer.ScheduleData> fetchAllNextSchedules(Set<Long> appIds, int currentSeqNo) throws DataAccessException {
        return fetchNextSchedules(appIds, currentSeqNo, false);
    }

    /**
     * Joins each schedule row to its Form_System_Schedule_Sequence row for the sequence number and
     * to its Scheduler_Task_Input row for the task name. Rows are filtered on the app ids, on
     * schedule status YET_TO_START and on sequence number against currentSeqNo. They are sorted on
     * SEQUENCE_NUMBER, so with limitToOneSchedule the range of one row keeps only the first row in
     * that order.
     */
    private static List<ScheduleLayer.ScheduleData> fetchNextSchedules(Set<Long> appIds, int currentSeqNo, boolean limitToOneSchedule) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Publish_System_Schedule"));
        selectQuery.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("App_Publish_System_Schedule", "APPLICATION_ID"));

        selectQuery.addJoin(Form_System_Schedule_Sequence.getScheduleIdJoin(1));
        selectQuery.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"));

        selectQuery.addJoin(App_Publish_System_Schedule.getReversedScheduleIdJoin(1));
        selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));


        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Publish_System_Schedule", "APPLICATION_ID"),appIds.toArray(), 8)
                .and(ZCCriteria.get(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"), Integer.valueOf(AppPublishSystemSchedule.Status.YET_TO_START.getValue()), 0))
                .and(ZCCriteria.get(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"), Integer.valueOf(currentSeqNo), 5)));
        selectQuery.addSortColumn(new SortColumn(new Column("Form_System_Schedule_Sequence",  "SEQUENCE_NUMBER"), true));
        if (limitToOneSchedule) {
            selectQuery.setRange(new Range(0, 1));
        }
        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> apssRows = dataObject.getRows("App_Publish_System_Schedule");
        List<ScheduleLayer.ScheduleData> scheduleDataList = new ArrayList<>();
        while (apssRows.hasNext()) {
            Row apssRow = apssRows.next();
            long scheduleId = apssRow.getLong("SCHEDULE_ID");
            long appId = apssRow.getLong("APPLICATION_ID");
            // Every returned schedule row needs a linked sequence row and task input row, since
            // both are read without a null check.
            int seqNo = dataObject.getRow("Form_System_Schedule_Sequence", apssRow).getInt("SEQUENCE_NUMBER");
            String taskName = dataObject.getRow("Scheduler_Task_Input", apssRow).getString("TASK_NAME");
            scheduleDataList.add(new ScheduleLayer.ScheduleData(scheduleId, appId, seqNo, taskName));
        }
        return scheduleDataList;
    }

    /**
     * Deletes only the App_Publish_System_Schedule rows, matched by the schedule ids of the given
     * list.
     */
    private static void deleteScheduleAPSSAndSequenceData(List<ScheduleLayer.ScheduleData> scheduleDataList) throws DataAccessException {
        Set<Long> scheduleIds = scheduleDataList.stream().map(ScheduleLayer.ScheduleData::getScheduleId).collect(Collectors.toSet());
        DeleteQuery deleteQuery = new DeleteQueryImpl("App_Publish_System_Schedule");
        deleteQuery.setCriteria(ZCCriteria.get(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"), scheduleIds.toArray(), 8));
        DataAccess.delete(deleteQuery);
    }

    /**
     * Needs at least one element, since scheduleData[0] is read; triggerNextSchedule calls it only
     * after a non-null lookup. All given schedules share one fire time, and the offset is chosen
     * by the first element's sequence number.
     */
    private static void triggerSchedule(ScheduleLayer.ScheduleData... scheduleData) throws Exception {
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();

        // the first schedule in the sequence gets a longer offset than the following ones
        long scheduleOffSet = scheduleData[0].getSequenceNo() == 1 ? 20000 : 2000;
        // Example: a first element with sequence 1 fires 20000 ms from now; a first element with
        // sequence 4 fires 2000 ms from now, and so do the rest.
        long timeForSchedule = System.currentTimeMillis() + scheduleOffSet;
        List<Long> scheduleIds = new ArrayList<>();
        try {
            for (ScheduleLayer.ScheduleData schedule : scheduleData) {
                // The shared SystemScheduler is reconfigured for each schedule before its
                // createJob call, because these setters change the one instance through which
                // every job is created.
                zcSystemSchedule.setADLMScheduleTask(true);
                zcSystemSchedule.setModuleType(schedule.getConfig().getModuleType().getValue());
                zcSystemSchedule.setTxnTimeOut(schedule.getConfig().getTxnTimeout());
                String taskName = schedule.getConfig().getTaskName();
                try {

                    zcSystemSchedule.createJob(schedule.getScheduleId(), taskName, ScheduleConstants.getTask(taskName), timeForSchedule);
                }
                catch (Exception e){
                    // A createJob failure is passed to handleScheduleException together with the
                    // offset. Unless that call throws, the id is still collected and its
                    // SCHEDULE_TIME is updated below.
                    ZCTaskScheduler.handleScheduleException(e, zcSystemSchedule, schedule, scheduleOffSet);
                }
                scheduleIds.add(schedule.getScheduleId());
            }
            // One update, run after the loop, writes the shared fire time into the
            // Scheduler_Task_Input rows of all collected schedule ids.
            UpdateQuery uq = new UpdateQueryImpl("Scheduler_Task_Input");
            uq.setUpdateColumn("SCHEDULE_TIME", new Timestamp(timeForSchedule));
            uq.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleIds.toArray(), 8));
            ZohoCreatorUtil.getPersistenceLite().update(uq);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while getting/creating next schedule -", ex);
            throw ex;
        }
    }

    private static void triggerSchedules(List<ScheduleLayer.ScheduleData> scheduleDataList) throws Exception {
        triggerSchedule(scheduleDataList.toArray(new ScheduleLayer.ScheduleData[0]));
    }

    /**
     * Returns the sequence number of one schedule. A linked Form_System_Schedule_Sequence row must
     * exist, since the row is read without a null check.
     */
    public static int getScheduleSequence(Long scheduleId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Publish_System_Schedule"));
        selectQuery.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("App_Publish_System_Schedule", "APPLICATION_ID"));

        selectQuery.addJoin(Form_System_Schedule_Sequence.getScheduleIdJoin(2));
        selectQuery.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"), scheduleId, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        Row row = dataObject.getRow("Form_System_Schedule_Sequence");
        return row.getInt("SEQUENCE_NUMBER");
    }
    /**
     * No mail is sent for a SERVICE_PUBLISH operation, or when no mail values could be built
     * because the publish info was missing. Any exception is logged, so the failure path in
     * updateDataMigrationError always completes.
     */
    private static void sendFailureMail(Set<Long> appIds, String sharedBy, String loginUserZuidString) {
        try {
            JSONObject publishInfoJson = getPublishInfo(appIds);
            if (publishInfoJson != null && publishInfoJson.has("operation") && publishInfoJson.getInt("operation") == LoggingEngine.Operation.SERVICE_PUBLISH.getIntValue()){
                return;
            }
            HashMap<String, Object> values = loadMigrationStatusMailInitialValues(appIds, sharedBy, publishInfoJson);
            if (values == null) {
                return;
            }
            values.put("PUBLISH_STATUS", EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue());
            List<String> mailList = (List)values.get("MAILLIST");
            ADLMLogMailNotifier mailNotifier = new ADLMLogMailNotifier(mailList);
            mailNotifier.onFinalFailureUpdate(values);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in sending mail update post migration", e);
        }
    }

    /**
     * The app map carries the MIGRATIONERROR progress code, so the failure state travels in the
     * payload passed to onFinalSuccessUpdate. Exceptions are logged, not rethrown.
     */
    private static void sendFailureWMS(String scopeName, String zuid, Set<Long> appIds) {
        try {
            ADLMLogWMSNotifier wmsNotifier = new ADLMLogWMSNotifier(scopeName, zuid);
            wmsNotifier.onFinalSuccessUpdate(getMessageTemplateJSON(appIds), getAppsMap(appIds, EnvironmentUtil.ProgressInfo.MIGRATIONERROR));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in sending WMS update post migration", e);
        }
    }

    /**
     * Loads the job detail for the schedule id into the shared scheduler before setting the
     * status. The final update call uses both values, so this order is required.
     */
    private static void updateAppScheduleStatus(Long scheduleId, int status) throws Exception {
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setJobDetail(scheduleId);
        zcSystemSchedule.setAppScheduleStatus(status);
        zcSystemSchedule.updateAppScheduleStatus();
    }

    /**
     * Delegates to the bean registered as "SandboxBeanNoTrans", which is looked up by name on
     * every call; the scheduler passed in must already hold the job detail and status.
     */
    public static void updateAppPublishScheduleStatus (SystemScheduler systemScheduler) throws Exception {
        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanNoTrans");
        sandboxBean.updateAppScheduleStatus(systemScheduler);
    }
}
