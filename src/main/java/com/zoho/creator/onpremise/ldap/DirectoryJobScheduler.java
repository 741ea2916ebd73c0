/*
 * Turns a Bean's schedule settings into ZCScheduler jobs. create registers the per-org sync job
 * and returns its ID, update changes that job, executeSyncImmediately queues a one-off sync run
 * now, and delete removes the sync job and queues a one-off DirectoryDelete run. Each method uses
 * scheduler instance 0 and a -1 transaction timeout. Any failure is logged and rethrown as
 * ERROR_IN_CONFIGURING_SCHEDULER.
 */
package com.zoho.creator.onpremise.ldap;

import com.zoho.creator.scheduler.common.ZCScheduler;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DirectoryJobScheduler {

    private static final Logger LOGGER = Logger.getLogger(DirectoryJobScheduler.class.getName());
    /**
     * The sync class is named only as a string, so renaming it breaks scheduling without a compile
     * error.
     */
    private static final String SYNC_CLASS_NAME = "com.zoho.creator.onpremise.ldap.DirectorySync";
    /**
     * create names the job after the org, e.g. "Directory_Sync_42"; one-off runs use the current
     * time in milliseconds instead.
     */
    private static final String LDAP_SCHEDULER_PREFIX = "Directory_Sync_";
    Bean bean;

    public DirectoryJobScheduler(Bean bean) {
        this.bean = bean;
    }

    public long create() throws DirectoryException {
        try {
            ZCScheduler zcScheduler = ZCScheduler.getInstance(0);
            zcScheduler.getJobConfig().setClassName(SYNC_CLASS_NAME);
            zcScheduler.getJobConfig().setTaskName(LDAP_SCHEDULER_PREFIX + bean.getOrgId());
            zcScheduler.getJobConfig().addTaskInput("org.id", "BIGINT", bean.getOrgId());
            zcScheduler.getJobConfig().setStatus(bean.getScheduleStatus());
            zcScheduler.getJobConfig().setTxnTimeOut(-1);
            // Repeat and skip frequency are set only for an enabled schedule; both strings must
            // parse as integers or the NumberFormatException becomes a DirectoryException.
            if (bean.getScheduleStatus()) {
                zcScheduler.getJobConfig().setRepeat(Integer.parseInt(bean.getTimePeriod()));
                zcScheduler.getJobConfig().setSkipFrequency(Integer.parseInt(bean.getSkipFrequency()));
            }
            // A disabled schedule gets the current time as its execution time instead of the
            // configured start date and time.
            zcScheduler.getJobConfig().setExecutionCal(bean.getScheduleStatus() ? Util.convertToCalendar(bean.getStartDate(), bean.getStartTime()) : Calendar.getInstance());
            // The returned job ID is what update and delete take later.
            return zcScheduler.create();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR CREATING SCHEDULER", e);
            throw new DirectoryException(DirectoryException.ErrorCode.ERROR_IN_CONFIGURING_SCHEDULER);
        }
    }

    public void update(long scheduleJobId) throws DirectoryException {
        try {
            ZCScheduler zcScheduler = ZCScheduler.getInstance(0);
            zcScheduler.getJobConfig().setStatus(this.bean.getScheduleStatus());
            if (this.bean.getScheduleStatus()) {
                zcScheduler.getJobConfig().setRepeat(Integer.parseInt(this.bean.getTimePeriod()));
                zcScheduler.getJobConfig().setSkipFrequency(Integer.parseInt(this.bean.getSkipFrequency()));
            }
            // Unlike create, update always uses the configured start date and time, even when the
            // schedule is disabled.
            zcScheduler.getJobConfig().setExecutionCal(Util.convertToCalendar(this.bean.getStartDate(), this.bean.getStartTime()));
            zcScheduler.update(scheduleJobId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR UPDATING SCHEDULER", e);
            throw new DirectoryException(DirectoryException.ErrorCode.ERROR_IN_CONFIGURING_SCHEDULER);
        }
    }

    public void executeSyncImmediately() throws DirectoryException {
        try {
            ZCScheduler zcScheduler = ZCScheduler.getInstance(0);
            zcScheduler.getJobConfig().setClassName(SYNC_CLASS_NAME);
            zcScheduler.getJobConfig().setTaskName(LDAP_SCHEDULER_PREFIX + System.currentTimeMillis());
            zcScheduler.getJobConfig().addTaskInput("org.id", "BIGINT", bean.getOrgId());
            zcScheduler.getJobConfig().addTaskInput("update.process.state", "BOOLEAN", "false");
            zcScheduler.getJobConfig().setExecutionCal(Calendar.getInstance());
            zcScheduler.getJobConfig().setTxnTimeOut(-1);
            zcScheduler.create();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR EXECUTING SCHEDULER", e);
            throw new DirectoryException(DirectoryException.ErrorCode.ERROR_IN_CONFIGURING_SCHEDULER);
        }
    }

    public void delete(long scheduleJobId) throws DirectoryException {
        try {
            ZCScheduler zcScheduler = ZCScheduler.getInstance(0);
            // The sync job is removed first; if that throws, no delete task is queued.
            zcScheduler.delete(scheduleJobId);
            // schedule a one-time job that removes the directory
            zcScheduler.getJobConfig().setClassName("com.zoho.creator.onpremise.ldap.DirectoryDelete");
            zcScheduler.getJobConfig().setTaskName(LDAP_SCHEDULER_PREFIX + System.currentTimeMillis());
            zcScheduler.getJobConfig().setExecutionCal(Calendar.getInstance());
            // DirectoryDelete reads this org ID from the first task input's VALUE entry.
            zcScheduler.getJobConfig().addTaskInput("org.id", "BIGINT", bean.getOrgId());
            zcScheduler.getJobConfig().setTxnTimeOut(-1);
            zcScheduler.create();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR DELETING SCHEDULER", e);
            throw new DirectoryException(DirectoryException.ErrorCode.ERROR_IN_CONFIGURING_SCHEDULER);
        }
    }
}
