/*
 * Switches scheduled workflows on or off one at a time: each run takes the first id from the
 * comma-separated WORKFLOW_IDS input and re-creates or deletes that workflow's scheduled jobs
 * according to STATUS. The remaining ids are handed to a new status-switch job with the same app
 * id and status, so the chain goes on until the list is empty. Exceptions are logged and not
 * rethrown, and the task input is always deleted in finally.
 */
package com.zoho.creator.task;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ScheduleWFStatusSwitchTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(ScheduleWFStatusSwitchTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {

		String scheduleWFListStr = null;
		Long scheduleWfID = null;
		// When no STATUS row is present, status stays false, so the workflow's jobs are only
		// deleted.
		boolean status = Boolean.FALSE;
		Long applicationId = null;

		zcSystemSchedule.getScheduleId();
		Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
		while (taskInputIt.hasNext()) {
			Map<String, String> inputRow = taskInputIt.next();
			String varName = inputRow.get("KEY");
			String varValue = inputRow.get("VALUE");

			if (varName.equals("WORKFLOW_IDS")) {
				scheduleWFListStr = varValue;
			} else if (varName.equals("APP_ID")) {
				applicationId = Long.parseLong(varValue);
			} else if (varName.equals("STATUS")) {
				status = Boolean.parseBoolean(varValue);
			}

		}

		LOGGER.log(Level.SEVERE, "[SCHEDULE_WF_STATUS_SWITCH] - ALL WORKFLOW_IDs :: {0}", scheduleWFListStr);

		try {

			if (scheduleWFListStr != null) {

				// For example, "11,22,33" yields three entries: 11 is handled in this run and
				// ["22","33"] is passed on to the next job.
				List<String> scheduleWfList = Stream.of(scheduleWFListStr.split(",", -1)).collect(Collectors.toList());

				if (scheduleWfList.size() > 0) {
					String targetSchedWF = scheduleWfList.remove(0);
					scheduleWfID = Long.parseLong(targetSchedWF);
				}

				LOGGER.log(Level.SEVERE, "[SCHEDULE_WF_STATUS_SWITCH] - START, WORKFLOW_ID :: {0}", scheduleWfID);

				if (scheduleWfID != null) {
					ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(scheduleWfID);

					// An id with no workflow is skipped without logging, and the remaining ids are
					// still rescheduled.
					if (zcWorkflow != null) {

						ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(zcWorkflow);

						// Record-event and non-record-event workflows use separate job calls.
						// Status true deletes and then recreates the jobs, while false only
						// deletes them.
						if (zcWorkflow.isRecordEvent()) {
							if (status) {
								schedJobProcessor.deleteRecordEventJobs();
								schedJobProcessor.createRecordEventJobs();
							} else {
								schedJobProcessor.deleteRecordEventJobs();
							}
						} else {
							if (status) {
								schedJobProcessor.deleteNonRecEventJob();
								schedJobProcessor.createNonRecEventJob();
							} else {
								schedJobProcessor.deleteNonRecEventJob();
							}
						}
					}

				}

				if (scheduleWfList.size() > 0) {
					// The string is reassigned so that the catch log shows only the ids still
					// pending.
					scheduleWFListStr = String.join(",", scheduleWfList);
					ScheduleWorkflowUtil.createScheduleStatusSwitchJob(applicationId, status, scheduleWfList);
				}
			}

		} catch (Exception ex) {
			// Because the exception is swallowed, a failure before the rescheduling call leaves
			// the remaining ids unprocessed.
			LOGGER.log(Level.SEVERE, "EXCEPTION IN SCHEDULED JOBS OPERATION FOR WORKFLOW_IDs :::"+scheduleWFListStr+" ::: "+ex.getMessage(), ex);
		} finally {
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}

	}

}
