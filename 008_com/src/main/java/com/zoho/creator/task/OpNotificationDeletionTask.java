/*
 * Scheduled task whose execute method has an empty body, so each run returns without doing any
 * work.
 */
package com.zoho.creator.task;

import com.zoho.creator.scheduler.common.ZCScheduler;

import java.util.logging.Logger;

public class OpNotificationDeletionTask extends ZCScheduleTask {

	private static final Logger LOGGER = Logger.getLogger(OpNotificationDeletionTask.class.getName());

	@Override
	public void execute(ZCScheduler zcScheduler) {
	}

	
}
