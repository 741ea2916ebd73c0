/*
 * Creates, updates and deletes the DevZone scheduler jobs that change an installed app's status or
 * send a DevZone mail, finding existing schedules through DevZoneScheduleTaskDAOUtil and acting on
 * them through SystemScheduler. Each upsert looks up a matching schedule first. If none exists, it
 * adds the input variables to the shared SystemScheduler instance and then calls create. If one
 * exists, it rewrites stored input values through DevZonePersistenceUtil and reschedules only when
 * the stored time differs. Execution times are epoch milliseconds, compared with the stored
 * timestamp's getTime value.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.DataModelConstants.WebApplicationStatus;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.constant.DevZoneConstants.DevZoneSchedule;
import com.zoho.creator.devzone.constant.DevZoneConstants.DevZoneScheduleVariable;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Iterator;

public class DevZoneScheduleUtil {

	public static void upsertInstalledAppChangeStatusTask(long appId, String type, long executionTime,
			WebApplicationStatus appStatus) throws Exception {
		// Convenience form that never asks to notify the developer and client.
		upsertInstalledAppChangeStatusTask(appId, type, false, executionTime, appStatus);
	}

	public static void upsertInstalledAppChangeStatusTask(long appId, String type, boolean notifyDevAndClient,
			long executionTime, WebApplicationStatus appStatus) throws Exception {
		SystemScheduler systemScheduler = SystemScheduler.getInstance();
		// The lookup is by type, including the MANDATORY_UPDATE_EXPIRY fallback, so the else
		// branch may update a schedule found by app id alone.
		DataObject dataObject = DevZoneScheduleTaskDAOUtil.getInstalledAppChangeStatusTaskDO(appId, type);
		if (dataObject.isEmpty()) {
			// The two arrays pair by index and must keep the same order; the loop runs over the
			// values, so an extra value would throw ArrayIndexOutOfBoundsException.
			DevZoneScheduleVariable[] scheduleVariables = { DevZoneScheduleVariable.APP_ID,
					DevZoneScheduleVariable.APP_STATUS, DevZoneScheduleVariable.NOTIFY_DEV_AND_CLIENT,
					DevZoneScheduleVariable.TYPE };
			Object[] scheduleVariableValues = { appId, appStatus.getIntValue(), notifyDevAndClient, type };

			for (int i = 0; i < scheduleVariableValues.length; i++) {
				DevZoneScheduleVariable variable = scheduleVariables[i];
				Object value = scheduleVariableValues[i];
				// Each input is stored as a string with a type name from the variable's Java type,
				// for example a Long-typed variable gives LONG; all inputs are added before create
				// is called on the same instance.
				systemScheduler.addScheduleInput(variable.getVariableName(),
						variable.getVariableType().getSimpleName().toUpperCase(), String.valueOf(value));
			}

			DevZoneSchedule installedAppChangeStatusTask = DevZoneSchedule.INSTALLED_APP_CHANGE_STATUS_TASK;
			systemScheduler.create(installedAppChangeStatusTask.getTaskName(),
					installedAppChangeStatusTask.getExecutorClass().getName(), executionTime);
		} else {
			Row schedulerTaskInputRow = dataObject.getRow("Scheduler_Task_Input");
			long scheduleId = schedulerTaskInputRow.getLong("SCHEDULE_ID");
			// Only APP_STATUS is rewritten; stored APP_ID, NOTIFY_DEV_AND_CLIENT and TYPE stay, so
			// notifyDevAndClient takes effect only when a schedule is created.
			UpdateQuery updateQuery = new UpdateQueryImpl("Scheduler_Def_Task_Input");
			updateQuery.setUpdateColumn("VARIABLE_VALUE", String.valueOf(appStatus.getIntValue()));

			Criteria criteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleId, 0)
					.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"),
							DevZoneScheduleVariable.APP_STATUS.getVariableName(), 0));

			updateQuery.setCriteria(criteria);
			DevZonePersistenceUtil.getPersistence().update(updateQuery);

			// Equal times skip rescheduling; otherwise the scheduler gets the new time and active
			// status before update.
			if (schedulerTaskInputRow.getTimestamp("SCHEDULE_TIME").getTime() != executionTime) {
				systemScheduler.setExecutionTime(executionTime);
				systemScheduler.setStatus(true);
				systemScheduler.update(scheduleId);
			}
		}
	}

	public static void deleteInstalledAppChangeStatusTask(long appId, String type) throws Exception {
		// Does nothing when no schedule of that type exists for the app.
		Long scheduleId = DevZoneScheduleTaskDAOUtil.getInstalledAppChangeStatusTaskScheduleId(appId, type);
		if (scheduleId != null) {
			SystemScheduler systemScheduler = SystemScheduler.getInstance();
			systemScheduler.delete(scheduleId);
		}
	}

	
	public static void deleteInstalledAppChangeStatusTasks(long appId) throws Exception {
		// Removes every change-status schedule bound to the app, of any type.
		Iterator<Long> scheduleIds = DevZoneScheduleTaskDAOUtil.getInstalledAppChangeStatusTaskScheduleIds(appId);
		while (scheduleIds.hasNext()) {
			long scheduleId = scheduleIds.next();
			SystemScheduler systemScheduler = SystemScheduler.getInstance();
			systemScheduler.delete(scheduleId);
		}
	}
	
	public static void upsertDevZoneSendMailTask(long appId, String appName, String mailTemplate, long clientSpaceId, long devSpaceId, long executionTime) throws Exception {
		SystemScheduler systemScheduler = SystemScheduler.getInstance();
		// A schedule matches only if one of its inputs already holds this mail template, so a new
		// template creates a separate schedule rather than updating one.
		DataObject dataObject = DevZoneScheduleTaskDAOUtil.getDevZoneSendMailTaskDO(appId, mailTemplate);
		if (dataObject.isEmpty()) {
			DevZoneScheduleVariable[] scheduleVariables = { DevZoneScheduleVariable.APP_ID, DevZoneScheduleVariable.APP_NAME,
					DevZoneScheduleVariable.MAIL_TEMPLATE, DevZoneScheduleVariable.CLIENT_SPACE_ID, DevZoneScheduleVariable.DEV_SPACE_ID };
			Object[] scheduleVariableValues = { appId, appName, mailTemplate, clientSpaceId, devSpaceId };

			for (int i = 0; i < scheduleVariableValues.length; i++) {
				DevZoneScheduleVariable variable = scheduleVariables[i];
				Object value = scheduleVariableValues[i];
				systemScheduler.addScheduleInput(variable.getVariableName(),
						variable.getVariableType().getSimpleName().toUpperCase(), String.valueOf(value));
			}

			DevZoneSchedule devZoneSendMailTask = DevZoneSchedule.DEV_ZONE_SEND_MAIL_TASK;
			systemScheduler.create(devZoneSendMailTask.getTaskName(), devZoneSendMailTask.getExecutorClass().getName(),
					executionTime);
		} else {
			Row schedulerTaskInputRow = dataObject.getRow("Scheduler_Task_Input");
			long scheduleId = schedulerTaskInputRow.getLong("SCHEDULE_ID");
			
			// Reloads every input row of the found schedule so values can be edited in place and
			// written back in one update.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
			selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
			selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
			selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleId, 0));
			
			DataObject scheduleInputDO = DevZonePersistenceUtil.getPersistence().get(selectQuery);
			Iterator<Row> iterator = scheduleInputDO.getRows("Scheduler_Def_Task_Input");
			while(iterator.hasNext()) {
				Row row = iterator.next();
				String variableName = row.getString("VARIABLE_NAME");
				// APP_ID is left unchanged; space ids are set as long values here, whereas
				// creation stores every value through String.valueOf.
				if (DevZoneScheduleVariable.MAIL_TEMPLATE.getVariableName().equals(variableName)) {
					row.set("VARIABLE_VALUE", mailTemplate);
				} else if (DevZoneScheduleVariable.APP_NAME.getVariableName().equals(variableName)) {
					row.set("VARIABLE_VALUE", appName);
				} else if (DevZoneScheduleVariable.CLIENT_SPACE_ID.getVariableName().equals(variableName)) {
					row.set("VARIABLE_VALUE", clientSpaceId);
				} else if (DevZoneScheduleVariable.DEV_SPACE_ID.getVariableName().equals(variableName)) {
					row.set("VARIABLE_VALUE", devSpaceId);
				}
				// updateRow is called for every row, including ones left unchanged.
				scheduleInputDO.updateRow(row);
			}
			DevZonePersistenceUtil.getPersistence().update(scheduleInputDO);

			// Unlike the change-status upsert, the new time is also written to SCHEDULE_TIME,
			// converted from epoch milliseconds to a LocalDateTime in the JVM default zone, before
			// SystemScheduler is updated.
			if (schedulerTaskInputRow.getTimestamp("SCHEDULE_TIME").getTime() != executionTime) {
				LocalDateTime executionDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(executionTime), ZoneId.systemDefault());
				schedulerTaskInputRow.set("SCHEDULE_TIME", executionDateTime);
				dataObject.updateRow(schedulerTaskInputRow);
				DevZonePersistenceUtil.getPersistence().update(dataObject);
				systemScheduler.setExecutionTime(executionTime);
				systemScheduler.setStatus(true);
				systemScheduler.update(scheduleId);
			}
		}
	}
	
	public static void deleteDevZoneSendMailTasks(long appId) throws Exception {
		// Removes every send-mail schedule bound to the app, whatever its template.
		Iterator<Long> scheduleIds = DevZoneScheduleTaskDAOUtil.getDevZoneSendMailTaskScheduleIds(appId);
		while (scheduleIds.hasNext()) {
			long scheduleId = scheduleIds.next();
			SystemScheduler systemScheduler = SystemScheduler.getInstance();
			systemScheduler.delete(scheduleId);
		}
	}
}
