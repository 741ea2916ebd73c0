/*
 * Looks up DevZone scheduler jobs, the installed-app change-status task and the send-mail task, by
 * reading the scheduler task table joined with its per-schedule input variables. Every query comes
 * from getSelectQuery, which always filters on the task name. Lookups first collect the schedule
 * ids whose APP_ID input holds the app id, then narrow those ids to schedules where some input
 * holds a given value, a change-status type or a mail template. DevZoneScheduleUtil reads the
 * returned SCHEDULE_ID and SCHEDULE_TIME to choose between create, update and delete.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.constant.DevZoneConstants.DevZoneInstalledAppChangeStatusTaskType;
import com.zoho.creator.devzone.constant.DevZoneConstants.DevZoneSchedule;
import com.zoho.creator.devzone.constant.DevZoneConstants.DevZoneScheduleVariable;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Def_Task_Input;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DevZoneScheduleTaskDAOUtil {

	/**
	 * type must not be null, since it is dereferenced whenever the narrowed query comes back
	 * empty.
	 */
	public static DataObject getInstalledAppChangeStatusTaskDO(long appId, String type) throws DataAccessException {
		SelectQuery selectQuery = getSelectQuery(DevZoneSchedule.INSTALLED_APP_CHANGE_STATUS_TASK,
				getAppIdCriteria(appId));

		DataObject dobj = DataAccess.get(selectQuery);

		// One Scheduler_Task_Input row per change-status schedule bound to the app; their ids
		// bound the second query.
		Iterator<Row> rows = dobj.getRows("Scheduler_Task_Input");

		List<Long> scheduleIds = new ArrayList<>();

		while (rows.hasNext()) {
			Row row = rows.next();
			scheduleIds.add(row.getLong("SCHEDULE_ID"));
		}

		selectQuery = getSelectQuery(DevZoneSchedule.INSTALLED_APP_CHANGE_STATUS_TASK,
				getVariableValueInSchedulesCriteria(scheduleIds, type));

		DataObject resultantDataObject = DataAccess.get(selectQuery);
		// Entered only when the narrowed query found nothing and the type is not LICENSE_EXPIRY,
		// so resultantDataObject is known to be empty inside.
		if (resultantDataObject.isEmpty() && !type.equals(DevZoneInstalledAppChangeStatusTaskType.LICENSE_EXPIRY.getType())) {

			// Checks whether any of the app's schedules holds the LICENSE_EXPIRY type value in its
			// inputs.
			DataObject licenseTypeTaskDataObject = DataAccess.get("Scheduler_Def_Task_Input",
					ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"),
							DevZoneInstalledAppChangeStatusTaskType.LICENSE_EXPIRY.getType(), 0)
							.and(ZCCriteria.get(Column.getColumn("Scheduler_Def_Task_Input", "SCHEDULE_ID"),
									scheduleIds.toArray(), 8)));

			// For MANDATORY_UPDATE_EXPIRY with no match and no license-expiry schedule, the
			// app-wide lookup is returned. Example: the app has schedule 42 whose inputs hold
			// neither type string; a MANDATORY_UPDATE_EXPIRY lookup returns schedule 42, so
			// upserts update it, while other types get the empty result.
			return resultantDataObject.isEmpty() && licenseTypeTaskDataObject.isEmpty()
							&& type.equals(DevZoneInstalledAppChangeStatusTaskType.MANDATORY_UPDATE_EXPIRY.getType())
					? dobj : resultantDataObject;
		}

		return resultantDataObject;
	}

	public static Long getInstalledAppChangeStatusTaskScheduleId(long appId, String type) throws DataAccessException {
		// Only one row is read even if several schedules match; null means none matched.
		Row row = getInstalledAppChangeStatusTaskDO(appId, type).getRow("Scheduler_Task_Input");
		return row == null ? null : row.getLong("SCHEDULE_ID");
	}
	
	/**
	 * Ids of every change-status schedule bound to the app, whatever its type, for bulk deletion.
	 */
	public static Iterator<Long> getInstalledAppChangeStatusTaskScheduleIds(long appId) throws DataAccessException {
		SelectQuery selectQuery = getSelectQuery(DevZoneSchedule.INSTALLED_APP_CHANGE_STATUS_TASK,
				getAppIdCriteria(appId));

		DataObject dobj = DataAccess.get(selectQuery);
		List<Long> scheduleIds = new ArrayList<>();
		
		Iterator<Row> rows = dobj.getRows("Scheduler_Task_Input");
		while (rows.hasNext()) {
			Row row = rows.next();
			scheduleIds.add(row.getLong("SCHEDULE_ID"));
		}
		return (scheduleIds.iterator());
	}
	
	/**
	 * Same two-step lookup narrowed by mail template, with no fallback: no match gives an empty
	 * DataObject.
	 */
	public static DataObject getDevZoneSendMailTaskDO(long appId, String mailTemplate) throws DataAccessException {
		SelectQuery selectQuery = getSelectQuery(DevZoneSchedule.DEV_ZONE_SEND_MAIL_TASK, getAppIdCriteria(appId));
		
		DataObject dobj = DataAccess.get(selectQuery);
		Iterator<Row> rows = dobj.getRows("Scheduler_Task_Input");

		List<Long> scheduleIds = new ArrayList<>();

		while (rows.hasNext()) {
			Row row = rows.next();
			scheduleIds.add(row.getLong("SCHEDULE_ID"));
		}

		selectQuery = getSelectQuery(DevZoneSchedule.DEV_ZONE_SEND_MAIL_TASK,
				getVariableValueInSchedulesCriteria(scheduleIds, mailTemplate));
		return DataAccess.get(selectQuery);
	}

	/**
	 * Ids of every send-mail schedule bound to the app, whatever its template.
	 */
	public static Iterator<Long> getDevZoneSendMailTaskScheduleIds(long appId) throws DataAccessException {
		SelectQuery selectQuery = getSelectQuery(DevZoneSchedule.DEV_ZONE_SEND_MAIL_TASK,
				getAppIdCriteria(appId));

		DataObject dobj = DataAccess.get(selectQuery);
		List<Long> scheduleIds = new ArrayList<>();
		
		Iterator<Row> rows = dobj.getRows("Scheduler_Task_Input");
		while (rows.hasNext()) {
			Row row = rows.next();
			scheduleIds.add(row.getLong("SCHEDULE_ID"));
		}
		return (scheduleIds.iterator());
	}
	
	/**
	 * Both conditions apply to the same joined input row, so another variable holding the same
	 * number does not match.
	 */
	private static Criteria getAppIdCriteria(long appId) {
		return ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"),
				DevZoneScheduleVariable.APP_ID.getVariableName(), 0)
				.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), Long.valueOf(appId), 0));
	}

	/**
	 * Only the value is constrained, not the variable name, so any input of those schedules
	 * holding the value matches.
	 */
	private static Criteria getVariableValueInSchedulesCriteria(List<Long> scheduleIds, String variableValue) {
		return ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleIds.toArray(), 8)
				.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), variableValue, 0));
	}

	private static SelectQuery getSelectQuery(DevZoneSchedule schedule, Criteria criteria) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"));
		selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
		selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"));
		// The join exposes input variables for filtering; SCHEDULE_TIME is selected because
		// callers compare it with a new execution time.
		selectQuery.addJoin(Scheduler_Def_Task_Input.getScheduleIdJoin(2));

		Criteria selectQueryCriteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"),
				schedule.getTaskName(), 0);
		// A null criteria leaves only the task-name filter; the callers here always pass one.
		if (criteria != null) {
			selectQueryCriteria = selectQueryCriteria.and(criteria);
		}
		selectQuery.setCriteria(selectQueryCriteria);
		return selectQuery;
	}
}
