/*
 * Scheduler task whose execute and stopTask methods both do nothing when called.
 */
package com.zoho.creator.task;

import com.zoho.creator.scheduler.system.SystemScheduler;

public class EmailExecutionTask extends ZCSystemTask {

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
	}

	@Override
	public void stopTask() {
	}
}
