/*
 * Scheduled system task that passes its own schedule id to BackupUtil to schedule a split app
 * backup, and does nothing else.
 */
package com.zoho.creator.dmo.task;

import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

public class AppBackupSchedulerTask extends ZCSystemTask {

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        BackupUtil.scheduleAppSplitBackup(zcSystemSchedule.getScheduleId());        
    }
}
