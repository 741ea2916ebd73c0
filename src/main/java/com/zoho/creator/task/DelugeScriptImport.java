/*
 * Scheduler task whose execute method does nothing with its input.
 */
package com.zoho.creator.task;

import com.zoho.creator.scheduler.system.SystemScheduler;

public class DelugeScriptImport extends ZCSystemTask {

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
	}
}
