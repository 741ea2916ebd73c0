/*
 * Base class for scheduled system tasks that form one step of a multi-step app publish. execute
 * first checks that the schedule has task-input rows. If it has none, it queues a retry task two
 * minutes out. Otherwise it builds an ADLMTaskInput (app IDs, sharer, login user, sequence number)
 * from the publish schedule that this schedule points to. Building it also sets thread-local flags
 * that mark the thread as an ADLM publish. It then marks the status IN_PROGRESS and runs the
 * subclass's executeTask. Finally it reads the status left behind to either trigger the next step
 * or record a data-migration error. Subclasses supply executeTask and getCurrentModule.
 */
package com.zoho.creator.packages.v2.installation.schedule;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ADLMPublishStatusUpdateTask;
import com.zoho.creator.task.ZCSystemTask;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ADLMScheduleTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(ADLMScheduleTask.class.getName());
    /**
     * Set by checkAndInitializeADLMData inside execute before executeTask runs. It stays null
     * before that, and also when the schedule carries no ADLMPUBLISHID row.
     */
    private ADLMTaskInput adlmTaskInput;

    /**
     * Fields are package-private so getADLMTaskInputFromADLMSchedule can fill them directly; the
     * public getters are read-only.
     */
    public static class ADLMTaskInput {
        Set<Long> appIds = new HashSet<>();
        String sharedBy = null;
        String loginUserZuid = null;
        /**
         * Set only when isNewDMScheduleModel is true; otherwise it keeps the int default 0.
         */
        int currentSequenceNo;
        boolean isNewDMScheduleModel = false;

        public Set<Long> getAppIds() {
            return appIds;
        }

        public String getSharedBy() {
            return sharedBy;
        }

        public String getLoginUserZuid() {
            return loginUserZuid;
        }

        public int getCurrentSequenceNo() {
            return currentSequenceNo;
        }

        public boolean isNewDMScheduleModel() {
            return isNewDMScheduleModel;
        }
    }

    /**
     * Scans this schedule's input rows for KEY ADLMPUBLISHID, whose VALUE is the ID of the publish
     * schedule that holds the real input. It returns null when no such row exists, and in that
     * case the thread-local flags are not touched.
     */
    public static ADLMTaskInput getADLMTaskInput(Long scheduleId) throws Exception {
        SystemScheduler modSchedule = SystemScheduler.getInstance();
        modSchedule.setJobDetail(scheduleId);
        Iterator<Map<String, String>> modSchInputItr = modSchedule.getTaskInput();
        Long adlmScheduleId = null;
        while (modSchInputItr.hasNext()) {
            Map<String, String> ipRow = modSchInputItr.next();
            if (ipRow.get("KEY").equals("ADLMPUBLISHID")) {
                adlmScheduleId = Long.valueOf(ipRow.get("VALUE"));
                break;
            }
        }

        if (adlmScheduleId == null) {
            return null;
        }
        SystemScheduler adlmSchedule = SystemScheduler.getInstance();
        adlmSchedule.setJobDetail(adlmScheduleId);

        // The input is read from the publish schedule, but the sequence number is looked up with
        // the original scheduleId, so each step gets its own position.
        return getADLMTaskInputFromADLMSchedule(adlmSchedule, scheduleId);
    }

    /**
     * Returns true as soon as one Scheduler_Task_Input row matches the schedule ID. execute treats
     * false as input that is not yet available.
     */
    public static boolean isScheduleInputPresent(Long scheduleId) throws Exception {
        SelectQuery scheduleQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
        scheduleQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0));
        DataObject scheduleDataObj = DataAccess.get(scheduleQuery);
        Iterator<Row> schedulerTaskInputRows = scheduleDataObj.getRows("Scheduler_Task_Input");
        if(schedulerTaskInputRows.hasNext()) {
            return true;
        }
        return false;
    }

    public static void createDataMigrationRetryTask(Long scheduleId) throws Exception {
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(300);
        // 120000 ms puts the retry two minutes after now. The schedule ID is passed as a LONG
        // input named SCHEDULEID so the retry task can find this schedule again.
        long executionTime = System.currentTimeMillis() + 120000;
        zcSystemSchedule.addScheduleInput("SCHEDULEID", "LONG", scheduleId.toString());
        zcSystemSchedule.create("DataMigrationRetryTask", "com.zoho.creator.task.DataMigrationRetryTask", executionTime);
    }

    /**
     * Here the same ID serves both as the schedule whose input is read and as the key for the
     * sequence lookup.
     */
    public static ADLMTaskInput getADLMTaskInputFromADLMSchedule(Long adlmScheduleId) throws Exception {
        SystemScheduler adlmSchedule = SystemScheduler.getInstance();
        adlmSchedule.setJobDetail(adlmScheduleId);

        return getADLMTaskInputFromADLMSchedule(adlmSchedule,adlmScheduleId);
    }

    /**
     * Every key starting with APP_ adds one app ID. For example, APP_1=10 and APP_2=10 leave the
     * single ID 10, because the set drops duplicates. Any ACTION row switches on the new model,
     * whatever its value.
     */
    private static ADLMTaskInput getADLMTaskInputFromADLMSchedule(SystemScheduler adlmSchedule,long currentScheduleId) throws Exception {
        ADLMTaskInput inputHolder = new ADLMTaskInput();

        Iterator<Map<String, String>> adlmSchInputItr = adlmSchedule.getTaskInput();
        while (adlmSchInputItr.hasNext()) {
            Map<String, String> ipRow = adlmSchInputItr.next();
            if (ipRow.get("KEY").startsWith("APP_")) {
                inputHolder.appIds.add(Long.valueOf(ipRow.get("VALUE")));
            } else if (ipRow.get("KEY").equals("SHAREDBY")) {
                inputHolder.sharedBy = ipRow.get("VALUE");
            } else if (ipRow.get("KEY").equals("LOGINUSERZUID")) {
                inputHolder.loginUserZuid = ipRow.get("VALUE");
            } else if ( ipRow.get("KEY").equals("ACTION")) {
                inputHolder.isNewDMScheduleModel = true;
            }
        }
        if(inputHolder.isNewDMScheduleModel) {
            inputHolder.currentSequenceNo = ADLMScheduleUtil.getScheduleSequence(currentScheduleId);
        }

        // These thread-locals are set on every successful call. execute and
        // checkAndInitializeADLMData then use isADLMPublish to decide whether status tracking
        // applies.
        AppScriptUtil.isADLMPublish.set(true);
        AppScriptUtil.adlmPublishScheduleId.set(adlmSchedule.getScheduleId());
        return inputHolder;
    }

    private void checkAndInitializeADLMData(SystemScheduler zcSystemSchedule) throws Exception {
        // A status-update task runs on the publish schedule itself, so it reads its own input.
        // Other tasks follow the ADLMPUBLISHID link.
        if (this instanceof ADLMPublishStatusUpdateTask) {
            adlmTaskInput = getADLMTaskInputFromADLMSchedule(zcSystemSchedule,zcSystemSchedule.getScheduleId());
        } else {
            adlmTaskInput = getADLMTaskInput(zcSystemSchedule.getScheduleId());
        }
        // The status is marked IN_PROGRESS and persisted only in publish mode. This lets the catch
        // in execute tell a failure during the step from one after it.
        if (AppScriptUtil.isADLMPublish.get()) {
            zcSystemSchedule.setAppScheduleStatus(AppPublishSystemSchedule.Status.IN_PROGRESS.getValue());
            ADLMScheduleUtil.updateAppPublishScheduleStatus(zcSystemSchedule);
        }
    }

    public abstract PostProcessModule getCurrentModule() throws Exception;

    public abstract void executeTask(SystemScheduler zcSystemSchedule) throws Exception;

    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        try {
            if (isScheduleInputPresent(zcSystemSchedule.getScheduleId())) {
                checkAndInitializeADLMData(zcSystemSchedule);
                executeTask(zcSystemSchedule);
                if (AppScriptUtil.isADLMPublish.get()) {

                    LOGGER.log(Level.SEVERE,"ADLM_SCHEDULE_TASK Post Process :: Module = {0} - ScheduleStatus = {1}", new Object[]{getCurrentModule().name(), zcSystemSchedule.getAppScheduleStatus()});
                    // executeTask leaves the final status on the scheduler. On SUCCESS the next
                    // step is triggered, by sequence number in the new model and by module in the
                    // old one. On ERROR the error is recorded. Any other status triggers nothing.
                    if (zcSystemSchedule.getAppScheduleStatus() == AppPublishSystemSchedule.Status.SUCCESS.getValue()) {
                        if(adlmTaskInput.isNewDMScheduleModel) {
                            ADLMScheduleUtil.triggerNextSchedule(adlmTaskInput.getAppIds(), adlmTaskInput.getCurrentSequenceNo());
                        }
                        else {
                            ADLMScheduleUtil.triggerNextSchedule(getCurrentModule(), adlmTaskInput.getAppIds());
                        }
                    } else if (zcSystemSchedule.getAppScheduleStatus() == AppPublishSystemSchedule.Status.ERROR.getValue()) {
                        ADLMScheduleUtil.updateDataMigrationError(adlmTaskInput);
                    }
                }
            }
            else {
                // No input rows yet, so this run does no work and a retry is queued instead.
                createDataMigrationRetryTask(zcSystemSchedule.getScheduleId());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, String.format("ADLM_SCHEDULE_TASK Exception :: isADLMPublish = %b - Module = %s - ScheduleStatus = %d", AppScriptUtil.isADLMPublish.get(), getCurrentModule().name(), zcSystemSchedule.getAppScheduleStatus()), e);
            // Outside a publish, the exception is rethrown unchanged with no status handling.
            if(!AppScriptUtil.isADLMPublish.get()){
                throw e;
            }
            else if(zcSystemSchedule.getAppScheduleStatus() == AppPublishSystemSchedule.Status.IN_PROGRESS.getValue() || zcSystemSchedule.getAppScheduleStatus() == AppPublishSystemSchedule.Status.YET_TO_START.getValue()){
                zcSystemSchedule.setAppScheduleStatus(AppPublishSystemSchedule.Status.ERROR.getValue());
                ADLMScheduleUtil.updateAppPublishScheduleStatus(zcSystemSchedule);
                ADLMScheduleUtil.updateDataMigrationError(adlmTaskInput);
                throw e;
            }
            else if(zcSystemSchedule.getAppScheduleStatus() == AppPublishSystemSchedule.Status.ERROR.getValue()){
                LOGGER.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Error in module - {0}", getCurrentModule().name());
                ADLMScheduleUtil.updateDataMigrationError(adlmTaskInput);
                throw e;
            }
            else if(zcSystemSchedule.getAppScheduleStatus() == AppPublishSystemSchedule.Status.SUCCESS.getValue()){
                LOGGER.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Error in Next Schedule - Current Schedule {0}", getCurrentModule().name());
                ADLMScheduleUtil.updateDataMigrationError(adlmTaskInput);
            }
        }
    }

    /**
     * Valid only after execute has initialised adlmTaskInput; otherwise this throws
     * NullPointerException.
     */
    public Set<Long> getAppIds(){
        return adlmTaskInput.getAppIds();
    }
}
