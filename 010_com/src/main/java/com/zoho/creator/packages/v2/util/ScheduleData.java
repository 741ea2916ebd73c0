/*
 * Describes one system-scheduler task (task name, handler class and transaction timeout) together
 * with the key/type/value inputs it runs with. A null scheduleId marks the inputs as not yet
 * persisted, and inputs may be added only in that state. persistScheduleInputs stores the inputs
 * and records the returned id. createJob persists first if needed, then creates the job.
 * setNextScheduleData chains tasks by copying an already persisted task's details into this task's
 * inputs.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class represents the schedule data
 */
public class ScheduleData {

    private final static Logger LOGGER = Logger.getLogger(ScheduleData.class.getName());

    /**
     * Null until the inputs are persisted, unless the first constructor supplies it.
     */
    private Long scheduleId;

    private final String taskName;

    private final String className;

    private final int txnTimeoutSeconds;

    /**
     * Each entry is a map with KEY, TYPE and VALUE strings, as built by addScheduleInput.
     */
    private final List<Map<String, String>> scheduleParamList = new ArrayList<>();

    /**
     * Supplying an id marks the inputs as already persisted, so addScheduleInput and
     * persistScheduleInputs throw on this object.
     */
    public ScheduleData(long scheduleId, String taskName, String className, int txnTimeoutSeconds) {
        this.scheduleId = scheduleId;
        this.taskName = taskName;
        this.className = className;
        this.txnTimeoutSeconds = txnTimeoutSeconds;
    }

    public ScheduleData(String taskName, String className,int txnTimeoutSeconds) {
        this.taskName = taskName;
        this.className = className;
        this.txnTimeoutSeconds = txnTimeoutSeconds;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getClassName() {
        return className;
    }

    public int getTxnTimeoutSeconds() {
        return txnTimeoutSeconds;
    }


    /**
     * Throws IllegalStateException once scheduleId is set, because the list has already been
     * handed to the scheduler.
     */
    public void addScheduleInput(String key, String type, String value) {
        if (areScheduleInputsPersisted()){
            throw new IllegalStateException("Can not add schedule inputs. Schedule inputs have already been persisted");
        }
        Map<String,String> valueMap = new HashMap<>();
        valueMap.put("KEY", key);
        valueMap.put("TYPE", type);
        valueMap.put("VALUE", value);

        scheduleParamList.add(valueMap);
    }

    /**
     * Requires the next task to be persisted, so that its id exists, and this task not to be,
     * because four inputs are added here. For a next task with id 42 and timeout 300, the inputs
     * include $_NEXT_SCHEDULE_ID as LONG "42" and $_NEXT_SCHEDULE_TIMEOUT as INTEGER "300".
     */
    public void setNextScheduleData(ScheduleData nextScheduleData) {
        if (!nextScheduleData.areScheduleInputsPersisted()){
            throw new IllegalArgumentException("Schedule inputs have not yet been persisted for the provided nextScheduleData");
        }
        addScheduleInput("$_NEXT_SCHEDULE_ID","LONG",nextScheduleData.getScheduleId().toString());
        addScheduleInput("$_NEXT_SCHEDULE_TASK","STRING",nextScheduleData.getTaskName());
        addScheduleInput("$_NEXT_SCHEDULE_CLASS","STRING",nextScheduleData.getClassName());
        addScheduleInput("$_NEXT_SCHEDULE_TIMEOUT", "INTEGER",String.valueOf(nextScheduleData.getTxnTimeoutSeconds()));
    }

    public boolean areScheduleInputsPersisted() {
        return scheduleId != null;
    }

    /**
     * Persists the schedule inputs and creates the schedule task input
     */
    public void persistScheduleInputs() throws Exception {
        if (areScheduleInputsPersisted()){
            throw new IllegalStateException("Schedule inputs already persisted. Can not re-persist");
        }
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        // The list is set on the shared scheduler instance before the task input is created one
        // second ahead. The returned id then marks this object as persisted.
        zcSystemSchedule.setScheduleParamList(scheduleParamList);
        scheduleId = zcSystemSchedule.createScheduleTaskInput(taskName,System.currentTimeMillis() + 1000);
    }

    /**
     * Creates a job for the current schedule data, persisting its inputs first if needed.
     */
    public void createJob() throws Exception {
        if(!areScheduleInputsPersisted()) {
            persistScheduleInputs();
        }
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        // The timeout is set on the shared scheduler instance just before createJob, which gets
        // the persisted id and a start time one second ahead.
        zcSystemSchedule.setTxnTimeOut(txnTimeoutSeconds);
        zcSystemSchedule.createJob(scheduleId, taskName, className, System.currentTimeMillis() + 1000);
    }
}
