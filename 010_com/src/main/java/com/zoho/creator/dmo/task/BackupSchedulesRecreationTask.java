/*
 * Recreates all backup schedules in one scheduled run, logging the schedule id at the start. Any
 * exception is logged with its stack trace and rethrown so the scheduler sees the failure, while
 * the finally block still deletes the task input.
 */
package com.zoho.creator.dmo.task;

import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.exception.ExceptionUtils;

public class BackupSchedulesRecreationTask extends ZCSystemTask {

  private static final Logger LOGGER = Logger.getLogger(BackupSchedulesRecreationTask.class.getName());

  @Override
  public void execute(SystemScheduler zcSystemSchedule) throws Exception {

    Long scheduleId = zcSystemSchedule.getScheduleId();

    LOGGER.log(Level.SEVERE, "[BackupSchedulesRecreationTask] - Start, schedule id: {0}", new Object[] { scheduleId });
    
    try {
      BackupUtil.recreateAllBackupSchedules();
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[BackupSchedulesRecreationTask] - Exception while recreating backup schedules, schedule id: {0}, Exception: {1}", new Object[] { scheduleId, ExceptionUtils.getStackTrace(e) });
      throw e;
    } finally {
      try {
        // Errors here are caught and logged so they cannot replace the exception rethrown from the
        // catch block.
        zcSystemSchedule.deleteTaskInput();
      } catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[BackupSchedulesRecreationTask] - Error while deleting task input, schedule_id: {0}, error: {1}", new Object[] { scheduleId, ExceptionUtils.getStackTrace(e) });
      }
    }

  }

}
