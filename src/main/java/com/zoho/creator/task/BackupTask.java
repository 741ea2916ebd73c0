/*
 * Does no backup work: each run only logs its schedule id under a deprecated-task tag and leaves
 * the task input in place.
 */
package com.zoho.creator.task;

import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupTask extends ZCSystemTask{
    private static Logger out = Logger.getLogger(BackupTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception{
    	Long scheduleID = zcSystemSchedule.getScheduleId();
		out.log(Level.SEVERE, "[DEPRECATED_BACKUP_TASK][{0}]", scheduleID);
	}
}
