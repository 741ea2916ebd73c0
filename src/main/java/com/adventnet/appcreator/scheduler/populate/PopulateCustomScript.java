/*
 * Builds and stores the rows that register a custom scheduled event: a Scheduler_Task_Input row
 * for each schedule, a ZC_Event row, and a ZC_Custom_Event row that links the event to its
 * schedule row and to a workflow created through PopulateWorkflow.addScheduledWorkflow.
 * createSchedule starts from an empty DataObject and adds new event rows through addCustomEvent.
 * modifySchedule works on a clone of the event's stored DataObject and rewrites its rows through
 * updateCustomEvent. Both loop over the schedule list, pick the Calendar type for DAILY, WEEKLY,
 * MONTHLY or YEARLY and Periodic for anything else, and return a Hashtable with "eventid" and
 * "workflowid". After saving, both disable the event when schedules are not allowed.
 */
package com.adventnet.appcreator.scheduler.populate;

import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.WorkflowConfigureException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.welobj.schedule.Schedule;
import com.adventnet.appcreator.wel.welobj.schedule.ScheduleWorkflow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PopulateCustomScript {
	private static final Logger LOGGER = Logger.getLogger(PopulateCustomScript.class.getName());

	public Hashtable modifySchedule(Long appId, Long eventID, CustomEventObj customEventObj, ScheduleWorkflow scheduleWorkflow, String timeZone, CreatorRequest populaterequest) throws Exception {
		// The first DataObject in the list holds the event's stored rows; later edits go to its
		// clone.
		List dataObjList = (ArrayList) CommonScheduleUtil.getCustomEventDetails(eventID);
		DataObject dataObject1 = (DataObject) dataObjList.get(0);
		DataObject dataObject = AppCreatorUtil.getPersistence().constructDataObject();
		dataObject = (DataObject) dataObject1.clone();
		ArrayList scheduleList = scheduleWorkflow.getScheduleList();
		String appName = scheduleWorkflow.getScheduleName();
		String taskName = PopulateCustomEvent.generateScheduleName(appId, customEventObj.getTaskName());

		Row scheduleRow = null;
		for (int i = 0; i < scheduleList.size(); i++) {
			Schedule schedule = (Schedule) scheduleList.get(i);
			String repeatFrequency = schedule.getRepeatFrequency();

			// Matching ignores case, so "weekly" gives Calendar, while "HOURLY" or any other value
			// gives Periodic.
			if (repeatFrequency.equalsIgnoreCase("DAILY") || repeatFrequency.equalsIgnoreCase("WEEKLY") || repeatFrequency.equalsIgnoreCase("MONTHLY") || repeatFrequency.equalsIgnoreCase("YEARLY")) {
				scheduleRow = updateScheduleTable(dataObject, "CustomEventExecutor", "Enabled", "Calendar");
				getCalendarScheduleDateAndUpdate(appId, dataObject, scheduleRow, schedule, timeZone);

			} else {
				scheduleRow = updateScheduleTable(dataObject, "CustomEventExecutor", "Enabled", "Periodic");
				getPeriodicScheduleDateAndUpdate(dataObject, scheduleRow, schedule, timeZone);
			}
			// Each iteration rewrites the same ZC_Event and ZC_Custom_Event rows, so with several
			// schedules the custom event ends up pointing at the last schedule row and the last
			// workflow created.
			updateCustomEvent(appId, dataObject, customEventObj, scheduleRow, schedule, timeZone, populaterequest);
		}
		// Read after the loop, so the schedule list must not be empty, since scheduleRow is still
		// null without an iteration.
		Row eventRow = dataObject.getRow("ZC_Event");
		Row customEventRow = dataObject.getRow("ZC_Custom_Event", eventRow);
		eventID = (Long) eventRow.get("EVENT_ID");
		Long workflowID = (Long) customEventRow.get("WORKFLOW_ID");
		Long scheduleID = (Long) scheduleRow.get("SCHEDULE_ID");

		Hashtable returnHash = new Hashtable();
		returnHash.put("eventid", eventID);
		returnHash.put("workflowid", workflowID);
		
		// The event is disabled after its rows are saved, and the returned ids still identify it.
		if(!CommonScheduleUtil.isSchedulesAllowed()) {
			CommonScheduleUtil.disableEvent(eventID);
		}
		
		return returnHash;
	}

	/**
	 * Every row is added to one fresh DataObject, and scheduleRow is read after the loop, so the
	 * schedule list must hold at least one entry.
	 */
	public Hashtable createSchedule(Long appId, CustomEventObj customEventObj, ScheduleWorkflow scheduleWorkflow, String timeZone, CreatorRequest populateRequest) throws Exception {
		DataObject dataObject = DataAccess.constructDataObject();
		ArrayList scheduleList = scheduleWorkflow.getScheduleList();
		String appName = scheduleWorkflow.getScheduleName();
		Row scheduleRow = null;
		String taskName = PopulateCustomEvent.generateScheduleName(appId, customEventObj.getTaskName());

		Long workflowID = null;
		for (int i = 0; i < scheduleList.size(); i++) {
			Schedule schedule = (Schedule) scheduleList.get(i);
			String repeatFrequency = schedule.getRepeatFrequency();

			if (repeatFrequency.equalsIgnoreCase("DAILY") || repeatFrequency.equalsIgnoreCase("WEEKLY") || repeatFrequency.equalsIgnoreCase("MONTHLY") || repeatFrequency.equalsIgnoreCase("YEARLY")) {
				scheduleRow = updateScheduleTable(dataObject, "CustomEventExecutor", "Enabled", "Calendar");
				getCalendarScheduleDateAndUpdate(appId, dataObject, scheduleRow, schedule, timeZone);
			} else {
				scheduleRow = updateScheduleTable(dataObject, "CustomEventExecutor", "Enabled", "Periodic");
				getPeriodicScheduleDateAndUpdate(dataObject, scheduleRow, schedule, timeZone);
			}
			// Each iteration adds its own event rows and workflow, but only the first workflow id
			// is returned.
			Long addedWorkflowID = addCustomEvent(appId, dataObject, customEventObj, scheduleRow, schedule, timeZone, populateRequest);
			if (workflowID == null) {
				workflowID = addedWorkflowID;
			}
		}

		// The DataObject returned by the save replaces the local one before EVENT_ID is read back
		// from it.
		dataObject = AppCreatorUtil.getPersistence().update(dataObject);

		Row eventRow = dataObject.getRow("ZC_Event");
		Long eventID = (Long) eventRow.get("EVENT_ID");
		Long scheduleID = (Long) scheduleRow.get("SCHEDULE_ID");

		Hashtable returnHash = new Hashtable();
		returnHash.put("eventid", eventID);
		returnHash.put("workflowid", workflowID);
		if(!CommonScheduleUtil.isSchedulesAllowed()) {
			CommonScheduleUtil.disableEvent(eventID);
		}
		
		return returnHash;
	}

	public static void deleteOldScheduleAndWorkflow(Long scheduleID, Long workflowID) throws Exception {
		
		LOGGER.log(Level.SEVERE, "[SCHEDULE OLD CODE REMOVED] - DEBUGGING - deleteOldScheduleAndWorkflow method");

	}

	/**
	 * Rewrites the event rows already present in dataObject for one schedule and saves the whole
	 * DataObject at once; ACTIVE_STATUS keeps its stored value.
	 */
	public void updateCustomEvent(Long appId, DataObject dataObject, CustomEventObj customEvent, Row scheduleRow, Schedule schedule, String timeZone, CreatorRequest populateRequest) throws Exception {
		Row eventRow = dataObject.getRow("ZC_Event");
		eventRow.set("APPLICATION_ID", appId);
		eventRow.set("EVENT_NAME", customEvent.getTaskName());

		eventRow.set("TYPE", 1);
		eventRow.set("DESCRIPTION", customEvent.getDescription());

		eventRow.set("TIMEZONE", timeZone);
		
		dataObject.updateRow(eventRow);

		Row customEventRow = dataObject.getRow("ZC_Custom_Event");
		// Read before SCHEDULE_ID and WORKFLOW_ID are overwritten, so the previous ids can be
		// passed to deleteOldScheduleAndWorkflow at the end.
		Long oldScheduleID = (Long) customEventRow.get("SCHEDULE_ID");
		Long oldWorkflowID = (Long) customEventRow.get("WORKFLOW_ID");
		customEventRow.set("TYPE", customEvent.getCustomEventType());
		customEventRow.set("SCHEDULE_ID", scheduleRow.get("SCHEDULE_ID"));
		String onDate = schedule.getOnDate();
		String onTime = schedule.getOnTime();
		// onDate is split on "-" into year, month and day, and onTime on ":" into hour and minute;
		// each must have enough tokens or get throws.
		ArrayList dateList = getDateAndTime(onDate, "-");
		ArrayList timeList = getDateAndTime(onTime, ":");
		int year = Integer.parseInt(dateList.get(0).toString());
		int month = Integer.parseInt(dateList.get(1).toString());
		int date = Integer.parseInt(dateList.get(2).toString());
		int hour = Integer.parseInt(timeList.get(0).toString());
		int minute = Integer.parseInt(timeList.get(1).toString());

		int seconds = 0;
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, so a month token of "3" becomes 2, which is March; the hour
		// and minute go in as given, with seconds at 0.
		calendar.set(year, month - 1, date, hour, minute, seconds);
		// The zone is applied before getTime, so the parsed wall-clock values are read in that
		// zone; with a null zone the JVM default zone applies.
		if (timeZone != null) {
			calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		// The same instant becomes the event's start date and the schedule row's run time.
		customEventRow.set("START_DATE", new Timestamp(calendar.getTime().getTime()));
		scheduleRow.set("SCHEDULE_TIME", new Timestamp(calendar.getTime().getTime()));

		String tillDate = schedule.getTillDate();
		// "0000-00-00" and an empty string both mean no end date, which leaves END_DATE unset;
		// otherwise END_DATE is midnight of that day in the JVM default zone.
		if (!tillDate.equals("0000-00-00") && !tillDate.isEmpty()) {
			dateList = getDateAndTime(tillDate, "-");
			year = Integer.parseInt(dateList.get(0).toString());
			month = Integer.parseInt(dateList.get(1).toString());
			date = Integer.parseInt(dateList.get(2).toString());
			calendar = Calendar.getInstance();
			calendar.set(year, month - 1, date, 0, 0, 0);
			customEventRow.set("END_DATE", new Timestamp(calendar.getTime().getTime()));
		}

		try {
			// The workflow name joins the app id, "-ce-" and the task name, so app 42 with task
			// "Nightly" gives "42-ce-Nightly".
			Long workflowID = PopulateWorkflow.addScheduledWorkflow(appId, null, customEvent.getWorkflowString(), customEvent.getWorkflowObject(), appId + "-ce-" + customEvent.getTaskName(), populateRequest);
			customEventRow.set("WORKFLOW_ID", workflowID);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			// Any failure to create the workflow is rethrown as WorkflowConfigureException
			// carrying only the message, after the full exception is logged.
			throw new WorkflowConfigureException(e.getMessage());
		}

		dataObject.updateRow(customEventRow);
		dataObject.updateRow(scheduleRow);
		// Saving here means modifySchedule's changes are stored on each loop pass.
		AppCreatorUtil.getPersistence().update(dataObject);
		deleteOldScheduleAndWorkflow(oldScheduleID, oldWorkflowID);

	}

	/**
	 * Adds a new ZC_Event row and a linked ZC_Custom_Event row for one schedule and returns the
	 * created workflow id; unlike updateCustomEvent it does not save, and leaves that to the
	 * caller.
	 */
	public Long addCustomEvent(Long appId, DataObject dataObject, CustomEventObj customEvent, Row scheduleRow, Schedule schedule, String timeZone, CreatorRequest populateRequest) throws Exception {
		Row eventRow = new Row("ZC_Event");
		dataObject.addRow(eventRow);
		eventRow.set("APPLICATION_ID", appId);
		eventRow.set("EVENT_NAME", customEvent.getTaskName());

		eventRow.set("TYPE", 1);
		eventRow.set("DESCRIPTION", customEvent.getDescription());
		// Only the add path sets the active status; updates keep whatever is stored.
		eventRow.set("ACTIVE_STATUS", customEvent.getScheduleStatus());

		eventRow.set("TIMEZONE", timeZone);
		dataObject.updateRow(eventRow);

		Row customEventRow = new Row("ZC_Custom_Event");
		customEventRow.set("EVENT_ID", eventRow.get("EVENT_ID"));

		customEventRow.set("TYPE", customEvent.getCustomEventType());

		customEventRow.set("SCHEDULE_ID", scheduleRow.get("SCHEDULE_ID"));
		Long workflowID = null;

		String onDate = schedule.getOnDate();
		String onTime = schedule.getOnTime();

		ArrayList dateList = getDateAndTime(onDate, "-");
		ArrayList timeList = getDateAndTime(onTime, ":");

		int year = Integer.parseInt(dateList.get(0).toString());
		int month = Integer.parseInt(dateList.get(1).toString());
		int date = Integer.parseInt(dateList.get(2).toString());
		int hour = Integer.parseInt(timeList.get(0).toString());
		int minute = Integer.parseInt(timeList.get(1).toString());

		int seconds = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, date, hour, minute, seconds);
		if (timeZone != null) {
			calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		customEventRow.set("START_DATE", new Timestamp(calendar.getTime().getTime()));
		scheduleRow.set("SCHEDULE_TIME", new Timestamp(calendar.getTime().getTime()));

		String tillDate = schedule.getTillDate();
		if (!tillDate.equals("0000-00-00") && !tillDate.isEmpty()) {
			dateList = getDateAndTime(tillDate, "-");
			year = Integer.parseInt(dateList.get(0).toString());
			month = Integer.parseInt(dateList.get(1).toString());
			date = Integer.parseInt(dateList.get(2).toString());
			calendar = Calendar.getInstance();
			calendar.set(year, month - 1, date, 0, 0, 0);
			customEventRow.set("END_DATE", new Timestamp(calendar.getTime().getTime()));
		}

		// Same naming and error handling as in updateCustomEvent; on failure the custom event row
		// is never added to dataObject.
		try {
			workflowID = PopulateWorkflow.addScheduledWorkflow(appId, null, customEvent.getWorkflowString(), customEvent.getWorkflowObject(), appId + "-ce-" + customEvent.getTaskName(), populateRequest);
			customEventRow.set("WORKFLOW_ID", workflowID);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			throw new WorkflowConfigureException(e.getMessage());
		}

		dataObject.addRow(customEventRow);

		dataObject.updateRow(scheduleRow);
		return workflowID;
	}

	/**
	 * Adds a new Scheduler_Task_Input row with the given task name and schedule type, and saves
	 * the DataObject right away. It returns the row instance added to the caller's DataObject, and
	 * the add and update methods read that row's SCHEDULE_ID.
	 */
	public Row updateScheduleTable(DataObject dataObject, String taskName, String status, String scheduleType) throws Exception {
		Row scheduleRow = new Row("Scheduler_Task_Input");
		scheduleRow.set("TASK_NAME", taskName);

		scheduleRow.set("SCHEDULE_TYPE", scheduleType);
		dataObject.addRow(scheduleRow);
		dataObject = AppCreatorUtil.getPersistence().update(dataObject);
		return scheduleRow;
	}

	public void getPeriodicScheduleDateAndUpdate(DataObject dataObject, Row scheduleRow, Schedule schedule) throws Exception {
		getPeriodicScheduleDateAndUpdate(dataObject, scheduleRow, schedule, null);
	}

	public void getPeriodicScheduleDateAndUpdate(DataObject dataObject, Row scheduleRow, Schedule schedule, String timeZone) throws Exception {
		
		LOGGER.log(Level.SEVERE, "[SCHEDULE OLD CODE REMOVED] - DEBUGGING - getPeriodicScheduleDateAndUpdate method");

	}

	/**
	 * Looks up the application's stored TIME_ZONE through the cached WebApplication row for appID,
	 * which must exist. It passes that zone, the default zone and the given seconds to
	 * CommonScheduleUtil.modifyGivenSeconds and returns that method's result.
	 */
	public static long modifyGivenSecforGen(Long appID, long seconds) throws DataAccessException {
		String calTz = DataModelConstants.DEFAULTTIMEZONE;
		TimeZone.getTimeZone(calTz);
		Criteria cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get("WebApplication", cr);
		Row webRow = dataObject.getRow("WebApplication");
		String appTz = (String) webRow.get("TIME_ZONE");
		return CommonScheduleUtil.modifyGivenSeconds(appTz, calTz, seconds);
	}

	public void getCalendarScheduleDateAndUpdate(Long appID, DataObject dataObject, Row scheduleRow, Schedule schedule, String timeZone) throws Exception {
		
		LOGGER.log(Level.SEVERE, "[SCHEDULE OLD CODE REMOVED] - DEBUGGING - getCalendarScheduleDateAndUpdate method");

	}

	private int getDayInt(String dayOfWeek) {
		if (dayOfWeek.equalsIgnoreCase("sunday")) {
			return 1;
		} else if (dayOfWeek.equalsIgnoreCase("monday")) {
			return 2;
		} else if (dayOfWeek.equalsIgnoreCase("tuesday")) {
			return 3;
		} else if (dayOfWeek.equalsIgnoreCase("wednesday")) {
			return 4;
		} else if (dayOfWeek.equalsIgnoreCase("thursday")) {
			return 5;
		} else if (dayOfWeek.equalsIgnoreCase("friday")) {
			return 6;
		} else if (dayOfWeek.equalsIgnoreCase("saturday")) {
			return 7;
		} else {
			return 0;
		}
	}

	private int getMonthInt(String monthOfYear) {
		if (monthOfYear.equalsIgnoreCase("january")) {
			return 0;
		} else if (monthOfYear.equalsIgnoreCase("february")) {
			return 1;
		} else if (monthOfYear.equalsIgnoreCase("march")) {
			return 2;
		} else if (monthOfYear.equalsIgnoreCase("april")) {
			return 3;
		} else if (monthOfYear.equalsIgnoreCase("may")) {
			return 4;
		} else if (monthOfYear.equalsIgnoreCase("june")) {
			return 5;
		} else if (monthOfYear.equalsIgnoreCase("july")) {
			return 6;
		} else if (monthOfYear.equalsIgnoreCase("august")) {
			return 7;
		} else if (monthOfYear.equalsIgnoreCase("september")) {
			return 8;
		} else if (monthOfYear.equalsIgnoreCase("october")) {
			return 9;
		} else if (monthOfYear.equalsIgnoreCase("november")) {
			return 10;
		} else if (monthOfYear.equalsIgnoreCase("december")) {
			return 11;
		} else {
			return -1;
		}
	}

	/**
	 * Splits on any character in separator and drops empty tokens, so "12:05" gives ["12", "05"]
	 * and "12::05" gives the same list; callers parse "05" as 5. An empty string gives an empty
	 * list, and the callers' get(0) then throws.
	 */
	public ArrayList getDateAndTime(String dateTime, String separator) {
		ArrayList toReturn = new ArrayList();
		StringTokenizer st = new StringTokenizer(dateTime, separator);
		while (st.hasMoreTokens()) {
			toReturn.add(st.nextToken());
		}
		return toReturn;
	}
}
