/*
 * Rebuilds all backup schedules as a system task by calling BackupUtil.recreateAllBackupSchedules
 * once, logging the schedule id. Failures are logged with their stack trace and rethrown, and the
 * task input is deleted afterwards whether or not the rebuild succeeded.
 */
package com.zoho.creator.dmo.task;

import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class BackupSchedulesRecreationTask extends ZCSystemTask {
    private static final Logger LOGGER = Logger.getLogger(BackupSchedulesRecreationTask.class.getName());
    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        Long zcSystemScheduleId = zcSystemSchedule.getScheduleId();
        LOGGER.log(Level.SEVERE, "[BackupSchedulesRecreationTask] - Start, schedule id: {0}",
                new Object[]{zcSystemScheduleId});
        try {
            BackupUtil.recreateAllBackupSchedules();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[BackupSchedulesRecreationTask] - Exception while recreating backup schedules, " +
                            "schedule id: {0}, Exception: {1}",
                    new Object[]{zcSystemScheduleId, ExceptionUtils.getStackTrace(e)});
            // Rethrown to the caller of execute after logging; the finally block still deletes the
            // task input first.
            throw e;
        } finally {
            // A deletion error is only logged, so it cannot hide the rethrown rebuild failure.
            try {
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "[BackupSchedulesRecreationTask] - " +
                        "Error while deleting task input, schedule_id: {0}, error: {1}",
                        new Object[]{zcSystemScheduleId, ExceptionUtils.getStackTrace(exception)});
            }
        }

    }
}
