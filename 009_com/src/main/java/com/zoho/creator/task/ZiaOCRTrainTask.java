/*
 * Extends ZCSystemTask with enums naming its two schedule input keys, ZIA_MODEL_ID and TASK_TYPE,
 * and a single task type, CREATE, plus fields to hold them.
 */
package com.zoho.creator.task;

import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Logger;

public class ZiaOCRTrainTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(ZiaOCRTrainTask.class.getName());
	private Long ziaModelID;
	private OCRTaskInputType taskType;

	public enum OCRTaskInput {
		ZIA_MODEL_ID,
		TASK_TYPE
	}
	public enum OCRTaskInputType {
		CREATE
	}

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
	}
}
