/*
 * Keeps at most one status-change task per installed app, as the upsert branches show.
 * upsertInstalledAppChangeStatusTask reads any existing task through DevZoneScheduleTaskDAOUtil.
 * With none, it stages the inputs on the shared SystemScheduler instance and then creates the
 * task. Otherwise it rewrites the stored status value in place and reschedules only when the time
 * has changed. deleteInstalledAppChangeStatusTask resolves the schedule id and deletes the task
 * only when one exists.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

public class DevZoneScheduleUtil {

	/**
	 * executionTime is epoch milliseconds, since it is compared with the stored SCHEDULE_TIME's
	 * getTime(). The status is stored as its int value in string form.
	 */
	public static void upsertInstalledAppChangeStatusTask(long appId, DataModelConstants.WebApplicationStatus appStatus, long executionTime) throws Exception {

		SystemScheduler systemScheduler = SystemScheduler.getInstance();
		DataObject dataObject = DevZoneScheduleTaskDAOUtil.getInstalledAppChangeStatusTaskDO(appId);

		if (dataObject.isEmpty()) {

			// This array and the value array below are paired by index, so a new variable must go
			// at the same position in both.
			DevZoneConstants.DevZoneScheduleVariable[] scheduleVariables = new DevZoneConstants.DevZoneScheduleVariable[] {
														DevZoneConstants.DevZoneScheduleVariable.APP_ID,
														DevZoneConstants.DevZoneScheduleVariable.APP_STATUS
													};

			Object[] scheduleVariableValues = new Object[] {
												appId,
												appStatus.getIntValue()
											};

			for (int i = 0; i < scheduleVariableValues.length; i++) {
				DevZoneConstants.DevZoneScheduleVariable variable = scheduleVariables[i];
				Object value = scheduleVariableValues[i];
				// Inputs are added to the scheduler instance before create, so they attach to the
				// task created next. The type string is the Java type's simple name in upper case;
				// for example, a Long type gives "LONG".
				systemScheduler.addScheduleInput(variable.getVariableName(), variable.getVariableType().getSimpleName().toUpperCase(),
												String.valueOf(value));
			}

			DevZoneConstants.DevZoneSchedule installedAppChangeStatusTask =
						DevZoneConstants.DevZoneSchedule.INSTALLED_APP_CHANGE_STATUS_TASK;
			systemScheduler.create(
						installedAppChangeStatusTask.getTaskName(),
						installedAppChangeStatusTask.getExecutorClass().getName(),
						executionTime);

		}
		else {
			// Present because the non-empty DataObject came from the joined query, which always
			// contains the Scheduler_Task_Input row.
			Row schedulerTaskInputRow = dataObject.getRow("Scheduler_Task_Input");
			long scheduleId = schedulerTaskInputRow.getLong("SCHEDULE_ID");

			// Only the APP_STATUS variable row of this schedule is changed, so the app-id row that
			// the lookup depends on stays as it was.
			UpdateQuery updateQuery = new UpdateQueryImpl("Scheduler_Def_Task_Input");
			updateQuery.setUpdateColumn("VARIABLE_VALUE", String.valueOf(appStatus.getIntValue()));

			Criteria criteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL);
			criteria = criteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"),
						DevZoneConstants.DevZoneScheduleVariable.APP_STATUS.getVariableName(), QueryConstants.EQUAL));
			updateQuery.setCriteria(criteria);

			DevZonePersistenceUtil.getPersistence().update(updateQuery);

			// Example: stored time 5000 and new time 5000 means only the status value is
			// rewritten. Any other time sets the new time and status true on the shared instance,
			// then applies them with update for this schedule id.
			if (schedulerTaskInputRow.getTimestamp("SCHEDULE_TIME").getTime() != executionTime) {
				systemScheduler.setExecutionTime(executionTime);
				systemScheduler.setStatus(true);
				systemScheduler.update(scheduleId);
			}

		}

	}

	public static void deleteInstalledAppChangeStatusTask(long appId) throws Exception {

		// Null when the app has no such task, which makes deletion a no-op for that app.
		Long scheduleId = DevZoneScheduleTaskDAOUtil.getInstalledAppChangeStatusTaskScheduleId(appId);

		if (scheduleId != null) {
			SystemScheduler systemScheduler = SystemScheduler.getInstance();
			systemScheduler.delete(scheduleId);
		}

	}

}
