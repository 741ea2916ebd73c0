/*
 * Orders the background schedules that run after an app publish and inserts status updater
 * schedules between them. execute has each post-process component populate its schedules, then
 * reads back every schedule row of the affected apps with its task name. It ranks those rows by
 * the sequenceOrder of the matching Config constant, deletes the apps' sequence rows, and rewrites
 * them in groups: visible schedules that need live mode locked, an updater that unlocks live mode,
 * visible schedules that don't need the lock, an environment unlock updater, and then parallel
 * schedules. The updaters exist only when a finisher schedule is configured, and their id is
 * carried between steps in AppScriptUtil.adlmPublishScheduleId. A failure calls the context's
 * revert handler before the exception is rethrown.
 */
package com.zoho.creator.AtomicAPI;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.App_Publish_System_Schedule;
import com.zoho.creator.entitymodel.appcreator.Form_System_Schedule_Sequence;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ADLMPublishStatusUpdateTask;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;

public class ScheduleLayer extends AAPIChain {
    private static Logger logger = Logger.getLogger(ScheduleLayer.class.getName());

    /**
     * Marker placed after the installation post-process prefix in each of this class's error log
     * lines.
     */
    private static final String FEATURE_TAG = "_SCHEDULE_LAYER_";
    public static final boolean POPULATE_DM_SCHEDULES_USING_NEW_MODEL = true;

    @Override
    public boolean execute(Context inputContext) throws ADLMEngineException {
        // The cast throws ClassCastException for any other Context type.
        ADLMPublishContext popContext = (ADLMPublishContext) inputContext;
        // The post-process queue decides whether any of this runs and supplies the set of app ids
        // whose schedule rows are read and rewritten.
        PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();
        try {
            if (ppQ.hasSchedules()) {
                // The status updater schedule is needed only when there are visible schedules and a finisher schedule is configured.
                if (ppQ.hasVisibleSchedules() && popContext.isFinisherScheduleConfigured()) {
                    // Created without an action, because the action depends on whether any
                    // schedules without live mode locking exist, which is only known further down.
                    Long scheduleId = createADLMStatusUpdaterSchedule(popContext);
                    AppScriptUtil.adlmPublishScheduleId.set(scheduleId);
                } else {
                    // Cleared so that a value left in the holder is not treated as this run's
                    // updater by the null check below.
                    AppScriptUtil.adlmPublishScheduleId.set(null);
                }

                // Populate the schedules of each post-process component.
                ppQ.getPostProcessData().forEach((comp, metaObj) -> {
                    try {
                        // Runs before the select below, so the schedules populated here are part
                        // of what is read back and sequenced.
                        comp.getPostInsProcessor().populateSchedules(metaObj);
                    } catch (Exception e1) {
                        logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::Error in Installation ScheduleLayer populateSchedules for Comptype " + comp.name() + ":::", e1.getMessage());
                        // Checked exceptions cannot leave the lambda, so each failure is logged
                        // and wrapped here; the outer catch then reverts and wraps it again.
                        throw new RuntimeException(e1);
                    }
                });

                // Sort all schedules of these apps by their configured order and renumber them.
                DataObject populatedSchedulesDataObject = getPopulatedSchedulesDataObject(ppQ.getAppIdswithSchedule());
                // Throws IllegalArgumentException if a row's task name has no Config constant,
                // which the outer catch turns into a revert.
                List<ScheduleData> scheduleData = getScheduleData(populatedSchedulesDataObject);
                // After this, sequenceNo is each schedule's 1-based rank across the whole list,
                // not within its group; the offsets added later depend on that.
                sortAndUpdateScheduleSequence(scheduleData);

                // Clear the existing sequence numbers of these apps before repopulating them.
                DeleteQuery deleteQuery = new DeleteQueryImpl("Form_System_Schedule_Sequence");
                // Removes every sequence row of these apps after they were read, so only the
                // groups written below carry sequence numbers afterwards.
                deleteQuery.setCriteria(ZCCriteria.get(new Column("Form_System_Schedule_Sequence", "APPLICATION_ID"), ppQ.getAppIdswithSchedule().toArray(), 8));
                DataAccess.delete(deleteQuery);

                // The count tracks how many schedules have been written so far; the offset counts
                // the updater schedules inserted between groups and shifts each later global rank
                // by one per updater.
                int populatedSchedulesCount = 0;
                int sequenceOffset = 0;
                boolean hasVisibleSchedules = scheduleData.stream().anyMatch(sd -> ((ScheduleData) sd).config.scheduleType == PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE);
                boolean hasParallelSchedules = scheduleData.stream().anyMatch(sd -> ((ScheduleData) sd).config.triggerType == PostProcessScheduleConfig.TriggerType.PARALLEL);
                if (hasVisibleSchedules) {
                    List<ScheduleData> visibleScheduleData = scheduleData.stream().filter(sd -> ((ScheduleData) sd).config.scheduleType == PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE).collect(Collectors.toList());
                    // Covers the case where the queue reported no visible schedules but the stored
                    // rows include some, so no updater was created above.
                    if (popContext.isFinisherScheduleConfigured() && AppScriptUtil.adlmPublishScheduleId.get() == null) {
                        AppScriptUtil.adlmPublishScheduleId.set(createADLMStatusUpdaterSchedule(popContext));
                    }
                    boolean hasLiveLockedSchedules = visibleScheduleData.stream().anyMatch(sd -> ((ScheduleData) sd).config.needsLiveModeLocking);
                    boolean hasLiveUnlockedSchedules = visibleScheduleData.stream().anyMatch(sd -> !((ScheduleData) sd).config.needsLiveModeLocking);

                    if (hasLiveLockedSchedules) {
                        List<ScheduleData> liveModeLockedSchedules = visibleScheduleData.stream().filter(sd -> ((ScheduleData) sd).config.needsLiveModeLocking).collect(Collectors.toList());
                        // The offset is still 0 here, so these keep their global ranks; in the
                        // Config order, lock-needing visible tasks (orders 1 to 8) sort before the
                        // unlocked visible ones (9 and 10).
                        populateSequenceNoInDB(liveModeLockedSchedules, sequenceOffset);
                        populatedSchedulesCount += liveModeLockedSchedules.size();
                    }

                   // The status updater unlocks live mode before the schedules that don't need live mode locking.
                    if (hasLiveUnlockedSchedules) {
                        if (popContext.isFinisherScheduleConfigured()) {
                            // The updater is placed right after the locked group: with 3 locked
                            // schedules, count 3 plus offset 0 plus 1 gives sequence 4, and the
                            // post-increment then raises the offset to 1.
                            setADLMStatusUpdaterScheduleAction(AppScriptUtil.adlmPublishScheduleId.get(), ADLMPublishStatusUpdateTask.Action.UNLOCK_LIVE_MODE);
                            // Update the finisher schedule record, to update table with the seq no
                            populateADLMStatusUpdaterSchedule(AppScriptUtil.adlmPublishScheduleId.get(), ppQ, populatedSchedulesCount + sequenceOffset++ + 1);
                        }

                        List<ScheduleData> liveModeUnlockedSchedules = visibleScheduleData.stream().filter(sd -> !((ScheduleData) sd).config.needsLiveModeLocking).collect(Collectors.toList());
                        // In that example the unlocked schedules have global ranks 4 and 5, which
                        // the offset of 1 turns into 5 and 6, right after the updater.
                        populateSequenceNoInDB(liveModeUnlockedSchedules, sequenceOffset);
                        populatedSchedulesCount += liveModeUnlockedSchedules.size();

                        // A separate schedule unlocks the environment after the live-unlocked schedules.
                        if (popContext.isFinisherScheduleConfigured()) {
                            // Unlike the first updater, this one gets its action when it is
                            // created, so no separate action write is needed.
                            Long envUnlockScheduleId = createADLMStatusUpdaterSchedule(popContext, ADLMPublishStatusUpdateTask.Action.UNLOCK_ENVIRONMENT);
                            // Continuing the example, count 5 plus offset 1 plus 1 gives sequence
                            // 7, and the offset becomes 2.
                            populateADLMStatusUpdaterSchedule(envUnlockScheduleId, ppQ, populatedSchedulesCount + sequenceOffset++ + 1);
                        }
                    }

                    // Without live-unlocked schedules, the status updater unlocks both live mode and environment at the end.
                    else if (popContext.isFinisherScheduleConfigured()) {
                        // With 3 locked schedules and no unlocked ones, the sequence written next
                        // is 3 plus 0 plus 1, which is 4, so this single updater runs last among
                        // the visible schedules.
                        setADLMStatusUpdaterScheduleAction(AppScriptUtil.adlmPublishScheduleId.get(), ADLMPublishStatusUpdateTask.Action.UNLOCK_LIVE_MODE_AND_ENVIRONMENT);

                        // Update the finisher schedule record, to update table with the seq no
                        populateADLMStatusUpdaterSchedule(AppScriptUtil.adlmPublishScheduleId.get(), ppQ, populatedSchedulesCount + sequenceOffset++ + 1);
                    }
                }

                if (hasParallelSchedules) {
                    List<ScheduleData> parallelSchedules = scheduleData.stream().filter(sd -> ((ScheduleData) sd).config.triggerType == PostProcessScheduleConfig.TriggerType.PARALLEL).collect(Collectors.toList());
                    // Parallel schedules take whatever offset the updaters left; in the running
                    // example, PIVOT_REPORT_SYNC with global rank 6 is stored as 8.
                    populateSequenceNoInDB(parallelSchedules, sequenceOffset);
                }

            }
            // Returns false on every successful path, whether or not the queue had schedules.
            return false;
        } catch (InstallationException e) {
            // The revert handler is called with the context's data loader before the exception
            // leaves; InstallationException keeps its type, while anything else is wrapped in a
            // RuntimeException.
            popContext.getRevertHandler().revert(popContext.getDataLoader());
            logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::InstallationException in ScheduleLayer :::", e.getMessage());
            throw e;
        } catch (Exception e) {
            popContext.getRevertHandler().revert(popContext.getDataLoader());
            logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::Error in Installation ScheduleLayer :::", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    // Creates the publish status updater schedule without an action.
    private static Long createADLMStatusUpdaterSchedule(ADLMPublishContext popContext) throws Exception {
        return createADLMStatusUpdaterSchedule(popContext, null);
    }

    /**
     * Builds an ADLMPublishStatusUpdateTask system schedule that starts one second from now with a
     * 1800-second transaction timeout, the same timeout as ADLM_PUBLISH_STATUS_UPDATE in Config.
     * Its inputs hold the developer scope, the login user, the publish log's start time, the
     * optional integer action code and one entry per app with schedules.
     */
    private static Long createADLMStatusUpdaterSchedule(ADLMPublishContext popContext, ADLMPublishStatusUpdateTask.Action action) throws Exception {
        InstallBatch installBatch = popContext.getInstallBatch();

        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setADLMScheduleTask(true);
        zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", String.valueOf(installBatch.getDeveloperScopeId()));
        zcSystemSchedule.addScheduleInput("LOGINUSERZUID", "LONG", String.valueOf(installBatch.getLoginUserZUID()));
        zcSystemSchedule.addScheduleInput("INITIATED_MILLIS", "LONG", String.valueOf(popContext.getAdlmLogger().getInitiatedTime()));

        if (action != null) {
            zcSystemSchedule.addScheduleInput("ACTION", "INTEGER", String.valueOf(action.getValue()));
        }

        // Pass all the app ids with schedules to the status updater schedule.
        PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();
        for (Long appId : ppQ.getAppIdswithSchedule()) {
            // Each app gets its own input name, so names don't collide; for example, app 1001
            // becomes APP_1001 with the value 1001.
            String pkgVarName = "APP_" + appId;
            zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(appId));
        }

        zcSystemSchedule.setTxnTimeOut(1800);
        // execute stores the returned id and later hands it to the action and sequence helpers.
        return zcSystemSchedule.createScheduleTaskInput("ADLMPublishStatusUpdateTask", System.currentTimeMillis() + 1000L);
    }

    /**
     * Writes the ACTION input for an updater that was created without one, as a
     * Scheduler_Def_Task_Input row keyed by schedule id and variable name; the value is the
     * action's integer code as a string, which matches how the creation path encodes it.
     */
    private static void setADLMStatusUpdaterScheduleAction(Long scheduleId, ADLMPublishStatusUpdateTask.Action action) throws DataAccessException {
        DataObject dataObject = DataAccess.constructDataObject();
        Row sdtiRow = new Row("Scheduler_Def_Task_Input");
        sdtiRow.set("SCHEDULE_ID", scheduleId);
        sdtiRow.set("VARIABLE_NAME", "ACTION");
        sdtiRow.set("VARIABLE_TYPE", "INTEGER");
        sdtiRow.set("VARIABLE_VALUE", String.valueOf(action.getValue()));
        dataObject.addRow(sdtiRow);
        DataAccess.update(dataObject);
    }

    /**
     * Registers an updater in the publish schedule table as an ADLM module with status
     * YET_TO_START and gives it a sequence number; both rows use the same app id and are written
     * in one update. The long parameter unboxes the stored Long, so the holder must already be
     * set.
     */
    private static void populateADLMStatusUpdaterSchedule(long scheduleId, PostProcessQueue ppQ, int sequenceNo) throws DataAccessException {
        // With several apps, which app id is used depends on the set's iteration order.
        long firstAppId = ppQ.getAppIdswithSchedule().stream().findFirst().get();
        DataObject dataObject = DataAccess.constructDataObject();
        Row apssRow = new Row("App_Publish_System_Schedule");
        apssRow.set("SCHEDULE_ID", scheduleId);
        apssRow.set("APPLICATION_ID", firstAppId);
        apssRow.set("MODULE_TYPE", AppPublishSystemSchedule.ModuleType.ADLM.getValue());
        apssRow.set("SCHEDULE_STATUS", AppPublishSystemSchedule.Status.YET_TO_START.getValue());
        dataObject.addRow(apssRow);
        Row fsssRow = new Row("Form_System_Schedule_Sequence");
        fsssRow.set("SCHEDULE_ID", scheduleId);
        fsssRow.set("APPLICATION_ID", firstAppId);
        fsssRow.set("SEQUENCE_NUMBER", sequenceNo);
        dataObject.addRow(fsssRow);
        DataAccess.update(dataObject);
    }

    /**
     * A single joined query fetches each publish schedule row of the given apps, its sequence row
     * and the task input row that holds TASK_NAME, so getScheduleData can reach all three from one
     * DataObject.
     */
    private static DataObject getPopulatedSchedulesDataObject(Set<Long> appIds) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Publish_System_Schedule"));
        selectQuery.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("App_Publish_System_Schedule", "APPLICATION_ID"));

        selectQuery.addJoin(Form_System_Schedule_Sequence.getScheduleIdJoin(1));
        selectQuery.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"));

        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Publish_System_Schedule", "APPLICATION_ID"), appIds.toArray(), 8));

        selectQuery.addJoin(App_Publish_System_Schedule.getReversedScheduleIdJoin(1));
        selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));

        return DataAccess.get(selectQuery);
    }

    /**
     * Turns each publish schedule row into a ScheduleData by following the DataObject's links to
     * the related rows. A missing sequence row gives -1, which the sort replaces anyway.
     */
    private static List<ScheduleData> getScheduleData(DataObject dataObject) throws DataAccessException {
        List<ScheduleData> scheduleDataList = new ArrayList<>();
        Iterator<Row> rows = dataObject.getRows("App_Publish_System_Schedule");
        while (rows.hasNext()) {
            Row apssRow = rows.next();
            long scheduleId = (long) apssRow.get("SCHEDULE_ID");
            long applicationId = (long) apssRow.get("APPLICATION_ID");
            Row fsssRow = dataObject.getRow("Form_System_Schedule_Sequence", apssRow);
            int sequenceNo = fsssRow == null ? -1 : (int) fsssRow.get("SEQUENCE_NUMBER");
            String taskName = dataObject.getRow("Scheduler_Task_Input", apssRow).getString("TASK_NAME");
            scheduleDataList.add(new ScheduleData(scheduleId, applicationId, sequenceNo, taskName));
        }
        return scheduleDataList;
    }

    /**
     * List.sort is stable, so schedules that share a Config keep their read order; for example,
     * FIELD_DELETION for apps A and B and BLUEPRINT for A have orders 2, 2 and 7 and get ranks 1,
     * 2 and 3.
     */
    private static void sortAndUpdateScheduleSequence(List<ScheduleData> scheduleDataList) {
        scheduleDataList.sort(Comparator.comparingInt(sd -> ((ScheduleData) sd).config.sequenceOrder));
        for (int i = 0; i < scheduleDataList.size(); i++) {
            ScheduleData sd = scheduleDataList.get(i);
            sd.sequenceNo = i + 1;
        }
    }

    /**
     * Writes one sequence row per schedule in a single update, adding the offset to each global
     * rank so the updaters inserted earlier fit between the groups.
     */
    private static void populateSequenceNoInDB(List<ScheduleData> scheduleDataList, int sequenceOffset) throws DataAccessException {
        DataObject dataObject = DataAccess.constructDataObject();
        for (ScheduleData sd : scheduleDataList) {
            Row row = new Row("Form_System_Schedule_Sequence");
            row.set("SCHEDULE_ID", sd.scheduleId);
            row.set("APPLICATION_ID", sd.applicationId);
            row.set("SEQUENCE_NUMBER", sd.sequenceNo + sequenceOffset);
            dataObject.addRow(row);
        }
        DataAccess.update(dataObject);
    }

    /**
     * Fixed settings for each task, looked up by the task name stored with a schedule.
     * sequenceOrder drives the global sort, scheduleType and triggerType pick the group in
     * execute, and needsLiveModeLocking places a visible schedule before or after the live mode
     * unlock.
     */
    public enum Config {
        ADLM_PUBLISH_STATUS_UPDATE(0, "ADLMPublishStatusUpdateTask", 1800, AppPublishSystemSchedule.ModuleType.ADLM, PostProcessScheduleConfig.TriggerType.SERIES, PostProcessScheduleConfig.ScheduleType.HIDDEN_SCHEDULE, true),
        REL_TABLES_DROP(1, "RelTableDropTask", 300, AppPublishSystemSchedule.ModuleType.FORM, PostProcessScheduleConfig.TriggerType.SERIES, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, true),
        FIELD_DELETION(2, "FieldDeletionTask", -1, AppPublishSystemSchedule.ModuleType.FORM, PostProcessScheduleConfig.TriggerType.SERIES, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, true),
        ENCRYPT_DECRYPT_RECORD_UPDATE(3, "EncryptionTask", -1, AppPublishSystemSchedule.ModuleType.FORM, PostProcessScheduleConfig.TriggerType.SERIES, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, true),
        AUTONUMBER_RECORD_UPDATE(4, "AutoNumberRecordsUpdate", 300, AppPublishSystemSchedule.ModuleType.FORM, PostProcessScheduleConfig.TriggerType.SERIES, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, true),
        SUBFORM_POSITION_INITIALIZATION(5, "SubFormPositionInitializationTask", 1800, AppPublishSystemSchedule.ModuleType.FORM, PostProcessScheduleConfig.TriggerType.SERIES, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, true),
        SCHEDULE_WF_SYNC(6, "ScheduleTask", 300, AppPublishSystemSchedule.ModuleType.SCHEDULE, PostProcessScheduleConfig.TriggerType.SERIES, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, true),
        BLUEPRINT(7, "BlueprintScheduleTask", 300, AppPublishSystemSchedule.ModuleType.BLUEPRINT, PostProcessScheduleConfig.TriggerType.SERIES, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, true),
        APPROVAL(8, "ApprovalScheduleTask", 300, AppPublishSystemSchedule.ModuleType.APPROVAL, PostProcessScheduleConfig.TriggerType.SERIES, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, true),
        FORMULA_RECORD_UPDATE(9, "FormulaUpdationTask", 300, AppPublishSystemSchedule.ModuleType.FORM, PostProcessScheduleConfig.TriggerType.SERIES, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, false),
        BARCODE_TASK(10, "FieldCalculationTask", 300, AppPublishSystemSchedule.ModuleType.FORM, PostProcessScheduleConfig.TriggerType.SERIES, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, false),
        PIVOT_REPORT_SYNC(11, "ReportsIntegTask", 300, AppPublishSystemSchedule.ModuleType.REPORT, PostProcessScheduleConfig.TriggerType.PARALLEL, PostProcessScheduleConfig.ScheduleType.HIDDEN_SCHEDULE, false),;

        private final int sequenceOrder;
        private final String taskName;
        private final int txnTimeout;
        private final AppPublishSystemSchedule.ModuleType moduleType;
        private final PostProcessScheduleConfig.TriggerType triggerType;
        private final PostProcessScheduleConfig.ScheduleType scheduleType;
        private final boolean needsLiveModeLocking;

        Config(int sequenceOrder, String taskName, int txnTimeout, AppPublishSystemSchedule.ModuleType moduleType, PostProcessScheduleConfig.TriggerType triggerType, PostProcessScheduleConfig.ScheduleType scheduleType, boolean needsLiveModeLocking) {
            this.sequenceOrder = sequenceOrder;
            this.taskName = taskName;
            this.txnTimeout = txnTimeout;
            this.moduleType = moduleType;
            this.triggerType = triggerType;
            this.scheduleType = scheduleType;
            this.needsLiveModeLocking = needsLiveModeLocking;
        }

        /**
         * Linear search on the exact, case-sensitive task name; an unknown name throws instead of
         * returning null, so every ScheduleData built here has a Config.
         */
        public static Config getConfig(String taskName) {
            for (Config c : Config.values()) {
                if (c.taskName.equals(taskName)) {
                    return c;
                }
            }
            throw new IllegalArgumentException("Config doesn't exist for task name: " + taskName);
        }

        public String getTaskName() {
            return taskName;
        }

        public int getTxnTimeout() {
            return txnTimeout;
        }

        public AppPublishSystemSchedule.ModuleType getModuleType() {
            return moduleType;
        }

        public PostProcessScheduleConfig.TriggerType getTriggerType() {
            return triggerType;
        }
    }

    /**
     * One publish schedule row of an affected app; sequenceNo is the only mutable field, because
     * the sort replaces the stored number with the global rank.
     */
    public static class ScheduleData {
        private final long scheduleId;
        private final long applicationId;
        private int sequenceNo;
        private final Config config;

        public ScheduleData(long scheduleId, long applicationId, int sequenceNo, String taskName) {
            this.scheduleId = scheduleId;
            this.applicationId = applicationId;
            this.sequenceNo = sequenceNo;
            // An unknown task name makes the constructor throw, so the schedule is never added to
            // the list.
            this.config = Config.getConfig(taskName);
        }

        public Config getConfig() {
            return config;
        }

        public long getScheduleId() {
            return scheduleId;
        }

        public int getSequenceNo() {
            return sequenceNo;
        }
    }

}
