/*
 * Static helpers for schedules: they convert recurrence, day, month and delay codes between
 * integers and strings, map user-facing values to stored integer constants, read an application's
 * date format and time zone, delete custom and form events after moving their workflow script to a
 * draft, load a form event's rows with its scheduler components, and run the Deluge script behind
 * a schedule. deleteFormEventAndSaveDraft depends on getFormEventDetails, which gathers component
 * IDs and hands them to getFormEventCompObjects. executeFormSchedule builds a detail map and
 * delegates to executeSchedule. The class keeps no mutable state of its own; everything else is
 * read from or written through the persistence layer.
 */
package com.zoho.creator.edit.schedule;

import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowReferenceUtil;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.configuration.JobConfiguration;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleUtil {

	/**
	 * Logger is named after CommonScheduleUtil, so records from this class appear under that
	 * logger's name.
	 */
	private static Logger out = Logger.getLogger(CommonScheduleUtil.class.getName());

	public static final String REPEAT_NONE = "NONE";
	public static final String EXECUTE_ONCE = "ONCE";
	/**
	 * getScheduleRecurssiveTypeString returns these capitalised values, but
	 * getScheduleRecurssiveType compares its input against their lowercase forms.
	 */
	public static final String REPEAT_DAILY = "Daily";
	public static final String REPEAT_WEEKLY = "Weekly";
	public static final String REPEAT_MONTHLY = "Monthly";
	public static final String REPEAT_YEARLY = "Yearly";
	
	public static final String REPEAT_HOURS = "hours";
	public static final String REPEAT_MINUTES = "minutes";
	public static final String REPEAT_SECONDS = "seconds";

	/**
	 * Same text that getDBConstant matches case-insensitively to produce 4000.
	 */
	public static final String USEDUEDATE = "duedate";
	public static final String END_DATE_NONE = "NONE";

	/**
	 * getDelayConstant maps these strings to the matching *_INT codes below; any other string maps
	 * to 0.
	 */
	public static final String DELAY_WHEN_NONE = "none";
	public static final String DELAY_WHEN_BEFORE = "before";
	public static final String DELAY_WHEN_AFTER = "after";
	public static final String DELAY_WHEN_BEFORE_FIELD = "before_field";
	public static final String DELAY_WHEN_AFTER_FIELD = "after_field";

	public static final String TIME_NONE = "NONE";
	public static final String TIME_LAPSE_NONE = "NONE";

	public static final int DELAY_WHEN_NONE_INT = 0;
	public static final int DELAY_WHEN_BEFORE_INT = 1;
	public static final int DELAY_WHEN_AFTER_INT = 2;
	public static final int DELAY_WHEN_BEFORE_FIELD_INT = 3;
	public static final int DELAY_WHEN_AFTER_FIELD_INT = 4;

	public static final int CUSTOM_NORMAL_EVENT = 1;
	public static final int CUSTOM_REPORT_EVENT = 2;

	public static final Integer ENABLE_SCHEDULE_OP = 1;
	public static final Integer DISABLE_SCHEDULE_OP = 0;

	public static final String ENABLE_SCHEDULE = "enable";
	public static final String DISABLE_SCHEDULE = "disable";

	public static final int SCHEDULER_ENABLE = 3;
	public static final int SCHEDULER_DISABLE = 4;

	public static final String ONETIME_JOB = "OneTimeJob";
	public static final String PERIODIC_JOB = "Periodic";
	public static final String CALENDAR_JOB = "Calendar";

	/**
	 * Returned by getDayString, where 1 is Sunday and 7 is Saturday.
	 */
	public static final String SUNDAY_STR = "sunday";
	public static final String MONDAY_STR = "monday";
	public static final String TUESDAY_STR = "tuesday";
	public static final String WEDNESDAY_STR = "wednesday";
	public static final String THURSDAY_STR = "thursday";
	public static final String FRIDAY_STR = "friday";
	public static final String SATURDAY_STR = "saturday";
	
	public static final String MONTH_STR = "monthly";
	public static final String WEEK_STR = "weekly";
	public static final String YEAR_STR = "yearly";

	/**
	 * Returned by getMonthString, which uses zero-based month numbers, so 0 is January and 11 is
	 * December.
	 */
	public static final String JANUARY_STR = "january";
	public static final String FEBRUARY_STR = "february";
	public static final String MARCH_STR = "march";
	public static final String APRIL_STR = "april";
	public static final String MAY_STR = "may";
	public static final String JUNE_STR = "june";
	public static final String JULY_STR = "july";
	public static final String AUGUST_STR = "august";
	public static final String SEPTEMBER_STR = "september";
	public static final String OCTOBER_STR = "october";
	public static final String NOVEMBER_STR = "november";
	public static final String DECEMBER_STR = "december";

	/**
	 * Only 1, 2 and 3 get special suffixes; every other value, including 0 and negatives, gets
	 * "th" appended, so 4 gives "4th".
	 */
	public static String getDateString(int value) {

		switch (value) {
		case 1:
			return "1st";
		case 2:
			return "2nd";
		case 3:
			return "3rd";
		default:
			return value + "th";
		}
	}

	/**
	 * 
	 * Gets the string constant of input recurssiveType
	 * 
	 * @param recurssiveType
	 * @return String @see ScheduleUtil#REPEAT_DAILY, ScheduleUtil#REPEAT_WEEKLY, ScheduleUtil#REPEAT_MONTHLY,
	 * ScheduleUtil#REPEAT_YEARLY
	 */
	public static String getScheduleRecurssiveTypeString(int recurssiveType) {

		// Codes 1 to 4 match the values getScheduleRecurssiveType returns; any other code,
		// including 0, yields "ONCE".
		switch (recurssiveType) {
		case 1:
			return REPEAT_DAILY;
		case 2:
			return REPEAT_WEEKLY;
		case 3:
			return REPEAT_MONTHLY;
		case 4:
			return REPEAT_YEARLY;
		default:
			return EXECUTE_ONCE;
		}
	}

	/**
	 * 
	 * Gets the recurssiveType of the given string
	 * 
	 * @param recurssiveTypeStr
	 *            @see ScheduleUtil#REPEAT_DAILY, ScheduleUtil#REPEAT_WEEKLY, ScheduleUtil#REPEAT_MONTHLY,
	 *            ScheduleUtil#REPEAT_YEARLY
	 * 
	 * @return int
	 */
	public static int getScheduleRecurssiveType(String recurssiveTypeStr) {
		// Only lowercase input matches, so "daily" gives 1 while "Daily" gives 0; null also gives
		// 0 because equals(null) is false.
		if (REPEAT_DAILY.toLowerCase().equals(recurssiveTypeStr)) {
			return 1;
		} else if (REPEAT_WEEKLY.toLowerCase().equals(recurssiveTypeStr)) {
			return 2;
		} else if (REPEAT_MONTHLY.toLowerCase().equals(recurssiveTypeStr)) {
			return 3;
		} else if (REPEAT_YEARLY.toLowerCase().equals(recurssiveTypeStr)) {
			return 4;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the constant string value of the given day
	 * 
	 * @param day
	 * @return String day string in small letters
	 */
	public static String getDayString(int day) {
		// Values outside 1 to 7 fall past the switch and return an empty string.
		switch (day) {
		case 1:
			return SUNDAY_STR;
		case 2:
			return MONDAY_STR;
		case 3:
			return TUESDAY_STR;
		case 4:
			return WEDNESDAY_STR;
		case 5:
			return THURSDAY_STR;
		case 6:
			return FRIDAY_STR;
		case 7:
			return SATURDAY_STR;
		}

		return "";
	}

	/**
	 * Returns the constant string value of the given month
	 * 
	 * @param month
	 * @return String month string in small letters
	 */
	public static String getMonthString(int month) {
		// Values outside 0 to 11 return an empty string.
		switch (month) {
		case 0:
			return JANUARY_STR;
		case 1:
			return FEBRUARY_STR;
		case 2:
			return MARCH_STR;
		case 3:
			return APRIL_STR;
		case 4:
			return MAY_STR;
		case 5:
			return JUNE_STR;
		case 6:
			return JULY_STR;
		case 7:
			return AUGUST_STR;
		case 8:
			return SEPTEMBER_STR;
		case 9:
			return OCTOBER_STR;
		case 10:
			return NOVEMBER_STR;
		case 11:
			return DECEMBER_STR;
		}

		return "";
	}

	/**
	 * Constructs the time value.
	 * 
	 * 
	 * @param formScheduleBean
	 * @param isStart
	 * @return String
	 */
	public static String constructTime(FormScheduleBean formScheduleBean, boolean isStart) {
		String timeVal = null;
		if (isStart) {
			// Each one-character delay part gets a leading zero, so hour "5", minute "3", second
			// "0" become "05:03:00"; the getters must not return null because length() is called
			// on them.
			String delayHour = formScheduleBean.getDelayHour().length() < 2 ? "0" + formScheduleBean.getDelayHour()
					: formScheduleBean.getDelayHour();
			String delayMin = formScheduleBean.getDelayMin().length() < 2 ? "0" + formScheduleBean.getDelayMin()
					: formScheduleBean.getDelayMin();
			String delaySec = formScheduleBean.getDelaySec().length() < 2 ? "0" + formScheduleBean.getDelaySec()
					: formScheduleBean.getDelaySec();
			if (delayHour != null) {
				timeVal = delayHour + ":" + delayMin + ":" + delaySec;

			}
		} else {
			// Finish parts are joined without padding, so "9", "5", "0" give "9:5:0"; a null
			// finish hour makes the method return null.
			String finishHr = formScheduleBean.getFinishHour();
			if (finishHr != null) {
				timeVal = finishHr + ":" + formScheduleBean.getFinishMin() + ":" + formScheduleBean.getFinishSec();
			}
		}
		return timeVal;
	}

	/**
	 * Converts the given value (number, boolean or string) to the
	 * corresponding integer constant stored in the database.
	 * 
	 */

	public static Integer getDBConstant(Object value) {
		if (value == null) {
			return null;
		}
		// A Long is narrowed to int before the range check; only 1 to 31 is returned, anything
		// else falls through to null.
		if (value instanceof Integer || value instanceof Long) {
			Integer constant = null;
			if (value instanceof Integer) {
				constant = (Integer) (value);
			} else {
				constant = (int) (long) (Long) value;
			}

			if (constant > 0 && constant < 32) {
				return constant;
			}
		} else if (value instanceof Boolean) {
			Boolean constant = (Boolean) value;
			// Booleans map to 3000 for true and 3001 for false.
			if (constant) {
				return 3000;
			} else {
				return 3001;
			}
		} else if (value instanceof String) {
			String constant = (String) value;

			// Strings map to blocks: weekdays 1001 to 1007, months 2001 to 2012, "duedate" 4000,
			// ordinals 5001 to 5005, and recurrence names 6000 to 6004. Only "duedate" ignores
			// case, so "monday" yields null while "Monday" yields 1002.
			if (constant.equalsIgnoreCase("duedate")) {
				return 4000;
			} else if (constant.equals("Sunday")) {
				return 1001;
			} else if (constant.equals("Monday")) {
				return 1002;
			} else if (constant.equals("Tuesday")) {
				return 1003;
			} else if (constant.equals("Wednesday")) {
				return 1004;
			} else if (constant.equals("Thursday")) {
				return 1005;
			} else if (constant.equals("Friday")) {
				return 1006;
			} else if (constant.equals("Saturday")) {
				return 1007;
			} else if (constant.equals("Sunday")) {
				return 1001;
			} else if (constant.equals("First")) {
				return 5001;
			} else if (constant.equals("Second")) {
				return 5002;
			} else if (constant.equals("Third")) {
				return 5003;
			} else if (constant.equals("Fourth")) {
				return 5004;
			} else if (constant.equals("Fifth")) {
				return 5005;
			} else if (constant.equals("January")) {
				return 2001;
			} else if (constant.equals("February")) {
				return 2002;
			} else if (constant.equals("March")) {
				return 2003;
			} else if (constant.equals("April")) {
				return 2004;
			} else if (constant.equals("May")) {
				return 2005;
			} else if (constant.equals("June")) {
				return 2006;
			} else if (constant.equals("July")) {
				return 2007;
			} else if (constant.equals("August")) {
				return 2008;
			} else if (constant.equals("September")) {
				return 2009;
			} else if (constant.equals("October")) {
				return 2010;
			} else if (constant.equals("November")) {
				return 2011;
			} else if (constant.equals("December")) {
				return 2012;
			} else if (constant.equals("NONE")) {
				return 6000;
			} else if (constant.equals("Yearly")) {
				return 6001;
			} else if (constant.equals("Monthly")) {
				return 6002;
			} else if (constant.equals("Weekly")) {
				return 6003;
			} else if (constant.equals("Daily")) {
				return 6004;
			}
		}
		// Any other type, such as a Double, and any unmatched string return null.
		return null;
	}

	/**
	 * Reads DATE_FORMAT from the WebApplication row selected by appid; a DataAccessException is
	 * logged and null is returned.
	 */
	public static String getDateFormat(Long appid) {
		String dateFormat = null;
		try {
			Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0);
			DataObject result = PopulationUtil.getPersistence().get("WebApplication", ct);
			dateFormat = (String) result.getFirstRow("WebApplication").get("DATE_FORMAT");
		} catch (DataAccessException dae) {
			out.log(Level.SEVERE, "Exception", dae);
		}
		return dateFormat;
	}

	/**
	 * "WEEKLY" becomes "Weekly", the form the REPEAT_ constants and getDBConstant expect; an empty
	 * string throws StringIndexOutOfBoundsException because substring(0, 1) needs one character.
	 */
	public static String toSentenceCase(String inputString) {
		return inputString.substring(0, 1).toUpperCase() + inputString.substring(1).toLowerCase();
	}

	/**
	 * Null, "none" and any unrecognised string all return DELAY_WHEN_NONE_INT (0).
	 */
	public static int getDelayConstant(String constant) {
		if (ScheduleUtil.DELAY_WHEN_BEFORE.equals(constant)) {
			return ScheduleUtil.DELAY_WHEN_BEFORE_INT;
		} else if (ScheduleUtil.DELAY_WHEN_AFTER.equals(constant)) {
			return ScheduleUtil.DELAY_WHEN_AFTER_INT;
		} else if (ScheduleUtil.DELAY_WHEN_BEFORE_FIELD.equals(constant)) {
			return ScheduleUtil.DELAY_WHEN_BEFORE_FIELD_INT;
		} else if (ScheduleUtil.DELAY_WHEN_AFTER_FIELD.equals(constant)) {
			return ScheduleUtil.DELAY_WHEN_AFTER_FIELD_INT;
		}
		return ScheduleUtil.DELAY_WHEN_NONE_INT;
	}

	/**
	 * When no WebApplication row exists for appid, the table is absent from the result and the
	 * default time zone from DataModelConstants is returned.
	 */
	public static String getAppTimeZone(Long appid) throws DataAccessException {
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));
		DataObject dataObject = PopulationUtil.getPersistence().get(selectQuery);
		if (dataObject.containsTable("WebApplication")) {
			Row appRow = dataObject.getRow("WebApplication", new Criteria(new Column("WebApplication",
					"APPLICATION_ID"), appid, 0));
			return (String) appRow.get("TIME_ZONE");
		}
		return DataModelConstants.DEFAULTTIMEZONE;
	}

	/**
	 * Returns the event's ACTIVE_STATUS, or -1 when no ZC_Event row matches eventID.
	 */
	public static Integer getStatus(Long eventID) throws DataAccessException {
		Table tab = new Table("ZC_Event");
		SelectQuery query = new SelectQueryImpl(tab);
		query.addSelectColumn(new Column(null, "*"));
		Criteria cri = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);
		query.setCriteria(cri);
		DataObject dataObject = PopulationUtil.getPersistence().get(query);
		Row zcEventRow = dataObject.getFirstRow("ZC_Event");
		if (zcEventRow != null) {
			return (Integer) zcEventRow.get("ACTIVE_STATUS");
		}
		return -1;
	}

	/**
	 * Removes a custom event and its scheduled job, saving the workflow script to a draft first,
	 * and returns the old workflow ID. Any exception is logged and rethrown as
	 * ScheduleConfigureException with only the message.
	 */
	public static Long deleteCustomEventAndSaveDraft(CustomScheduleBean customScheduleBean, Long eventID)
			throws ScheduleConfigureException {
		try {
			List tableList = new ArrayList();
			tableList.add("ZC_Event");
			tableList.add("ZC_Custom_Event");
			Criteria cr = new Criteria(new Column("ZC_Custom_Event", "EVENT_ID"), eventID, 0);
			DataObject dataObject = PopulationUtil.getPersistence().get(tableList, cr);
			// If no ZC_Custom_Event row matches, zcCustomEventRow is null and the next line fails;
			// the catch wraps that failure.
			Row zcCustomEventRow = dataObject.getRow("ZC_Custom_Event");
			Long oldWorkFlowID = (Long) zcCustomEventRow.get("WORKFLOW_ID");
			// The bean's script is saved as a draft under the old and new workflow IDs before the
			// event rows are deleted.
			if (oldWorkFlowID != null) {
				Long workflowID = customScheduleBean.getWorkflowID();
				ScriptDraftUtil.addScriptToDraft(customScheduleBean.getWorkflowString(), oldWorkFlowID, workflowID);
			}
			Long scheduleID = (Long) zcCustomEventRow.get("SCHEDULE_ID");
			int repeat = 1;
			// Frequency must be non-null. "Weekly", "Monthly" and "Yearly" give 2, 3 and 4,
			// following getScheduleRecurssiveType's numbering; any other value, such as "Daily",
			// keeps 1.
			if (customScheduleBean.getFrequency().equalsIgnoreCase("Weekly")) {
				repeat = 2;
			} else if (customScheduleBean.getFrequency().equalsIgnoreCase("Monthly")) {
				repeat = 3;
			} else if (customScheduleBean.getFrequency().equalsIgnoreCase("Yearly")) {
				repeat = 4;
			}
			ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
			// The repeat is set on the shared scheduler's job configuration before the job for
			// scheduleID is deleted.
			zcUserScheduler.getJobConfig().setRepeat(repeat);
			zcUserScheduler.delete(scheduleID);
			// Task input rows for the schedule are deleted directly, independent of the data
			// object update below.
			Criteria crit = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
			PopulationUtil.getPersistence().delete(crit);
			// Rows are deleted in the fetched data object; the update call then persists the
			// deletions of both tables.
			dataObject.deleteRows("ZC_Custom_Event", (Criteria) null);
			dataObject.deleteRows("ZC_Event", (Criteria) null);
			PopulationUtil.getPersistence().update(dataObject);
			return oldWorkFlowID;
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
			throw new ScheduleConfigureException(e.getMessage());
		}
	}

	/**
	 * Builds a job configuration with repeat fixed at 0, the given executor class and the
	 * transaction timeout.
	 */
	public static JobConfiguration constructJobConfig(Object schId, String executorClassName, int txtTimeOut) {
		JobConfiguration newObj = new JobConfiguration();

		newObj.setJobDetail(schId);

		newObj.setClassName(executorClassName);
		newObj.setRepeat(0);
		newObj.setTxnTimeOut(txtTimeOut);

		return newObj;
	}

	/**
	 * Removes a form event with its record schedules, scheduler components and draft script, and
	 * returns the old workflow ID.
	 */
	public static Long deleteFormEventAndSaveDraft(FormScheduleBean formScheduleBean, Long eventID)
			throws DataAccessException, MetaDataException, ScheduleConfigureException {
		// fetchExecutionObjects must be true, because index 2 below reads the execution data
		// object, which is only added in that case.
		List objectList = getFormEventDetails(eventID, true);

		// Merging the event, component and execution objects into one data object lets all
		// deletions be written in the single update at the end.
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.merge((DataObject) objectList.get(0));
		dataObject.merge((DataObject) objectList.get(1));
		dataObject.merge((DataObject) objectList.get(2));

		Row dEventRow = dataObject.getRow("ZC_Data_Event");

		Row formEventRow = dataObject.getRow("ZC_Form_Event");
		Long oldWorkflowID = (Long) formEventRow.get("WORKFLOW_ID");
		if (oldWorkflowID != null) {
			Long workflowID = formScheduleBean.getWorkflowID();
			ScriptDraftUtil.addScriptToDraft(formScheduleBean.getWorkflowString(), oldWorkflowID, workflowID);
		}

		// Both PopulateFormEvent deletions use DEVENT_ID while the ZC_Data_Event row is still
		// present; a failure in the second is logged and rethrown as DataAccessException.
		PopulateFormEvent.deleteRecordSchedules((Long) dEventRow.get("DEVENT_ID"));

		try {
			PopulateFormEvent.deleteFormSchedulesType1((Long) dEventRow.get("DEVENT_ID"));
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
			throw new DataAccessException(e);
		}

		// Only these tables are cleared; rows loaded from Form, Page_Component and Form_Component
		// stay untouched in the data object.
		dataObject.deleteRows("ZC_Event", (Criteria) null);
		dataObject.deleteRows("ZC_Form_Event", (Criteria) null);
		dataObject.deleteRows("ZC_Data_Event", (Criteria) null);
		dataObject.deleteRows("ZC_Periodic_DEvent", (Criteria) null);
		dataObject.deleteRows("ZC_Calendar_DEvent", (Criteria) null);
		dataObject.deleteRows("ZC_Scheduler_Components", (Criteria) null);
		dataObject.deleteRows("ZC_Scheduler_Comp_FC", (Criteria) null);
		dataObject.deleteRows("ZC_Scheduler_Comp_Const", (Criteria) null);

		PopulationUtil.getPersistence().update(dataObject);

		return oldWorkflowID;
	}

	/**
	 * Returns a list with the event data object at index 0, the scheduler component data object at
	 * index 1 and, only when fetchExecutionObjects is true, the execution parameter data object at
	 * index 2.
	 */
	public static List getFormEventDetails(Long eventID, boolean fetchExecutionObjects) throws DataAccessException,
			MetaDataException {
		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Form_Event");
		tableList.add("ZC_Data_Event");
		tableList.add("ZC_Periodic_DEvent");
		tableList.add("ZC_Calendar_DEvent");
		tableList.add("Form");
		tableList.add("Page_Component");

		// These tables are passed as the optional list, unlike ZC_Event, ZC_Form_Event and
		// ZC_Data_Event.
		List optTableList = new ArrayList();
		optTableList.add("ZC_Periodic_DEvent");
		optTableList.add("ZC_Calendar_DEvent");
		optTableList.add("Form");
		optTableList.add("Page_Component");

		Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);

		DataObject dataObject = PopulationUtil.getPersistence().get(tableList, optTableList, cr);

		DataObject execObject = null;
		if (fetchExecutionObjects) {
			List execTableList = new ArrayList();
			execTableList.add("ZC_Data_Event");
			execTableList.add("ZC_DEvent_ExecParams1");
			execTableList.add("ZC_DEvent_ExecParams2");

			List optExecTableList = new ArrayList();
			optExecTableList.add("ZC_DEvent_ExecParams1");
			optExecTableList.add("ZC_DEvent_ExecParams2");

			Criteria execCr = new Criteria(new Column("ZC_Form_Event", "EVENT_ID"), eventID, 0);
			execObject = PopulationUtil.getPersistence().get(execTableList, optExecTableList, execCr);
		}

		// dataEventRow is used without a null check, so an event without a ZC_Data_Event row fails
		// in the loop below whenever a foreign key exists.
		Row dataEventRow = dataObject.getRow("ZC_Data_Event");
		Row periodicRow = dataObject.getRow("ZC_Periodic_DEvent");
		Row calendarRow = dataObject.getRow("ZC_Calendar_DEvent");
		// Each foreign key from ZC_Data_Event to ZC_Scheduler_Components contributes the value of
		// its first column, so a table with two such keys adds two component IDs; null values are
		// added as well.
		List<ForeignKeyDefinition> fkList = MetaDataUtil.getForeignKeys("ZC_Data_Event", "ZC_Scheduler_Components");
		List componentList = new ArrayList();
		for (int i = 0; i < fkList.size(); i++) {
			ForeignKeyDefinition fkd = (ForeignKeyDefinition) fkList.get(i);
			componentList.add(dataEventRow.get((String) fkd.getFkColumns().get(0)));
		}

		// Periodic and calendar rows add their component IDs only when present.
		if (periodicRow != null) {
			fkList = MetaDataUtil.getForeignKeys("ZC_Periodic_DEvent", "ZC_Scheduler_Components");
			for (int i = 0; i < fkList.size(); i++) {
				ForeignKeyDefinition fkd = (ForeignKeyDefinition) fkList.get(i);
				componentList.add(periodicRow.get((String) fkd.getFkColumns().get(0)));
			}
		}

		if (calendarRow != null) {
			fkList = MetaDataUtil.getForeignKeys("ZC_Calendar_DEvent", "ZC_Scheduler_Components");
			for (int i = 0; i < fkList.size(); i++) {
				ForeignKeyDefinition fkd = (ForeignKeyDefinition) fkList.get(i);
				componentList.add(calendarRow.get((String) fkd.getFkColumns().get(0)));
			}
		}

		DataObject compObject = getFormEventCompObjects(componentList);

		List returnList = new ArrayList();
		returnList.add(dataObject);
		returnList.add(compObject);
		if (execObject != null) {
			returnList.add(execObject);
		}

		return returnList;
	}

	/**
	 * Loads the scheduler component rows for componentList, then adds the Form_Component rows
	 * referenced by any date components.
	 */
	public static DataObject getFormEventCompObjects(List componentList) throws DataAccessException {
		// componentList is passed as an array, so all listed IDs are fetched in one query.
		Criteria compCr = new Criteria(new Column("ZC_Scheduler_Components", "COMPONENT_ID"), componentList.toArray(),
				8);

		List tableList = new ArrayList();
		tableList.add("ZC_Scheduler_Components");
		tableList.add("ZC_Scheduler_Comp_SeqNo");
		tableList.add("ZC_Scheduler_Comp_Const");
		tableList.add("ZC_Scheduler_CDate");
		tableList.add("Form_Component");

		List optTableList = new ArrayList();
		optTableList.add("ZC_Scheduler_Comp_Const");
		optTableList.add("ZC_Scheduler_CDate");
		optTableList.add("Form_Component");

		DataObject combinedObject = DataAccess.constructDataObject();
		DataObject compObject = PopulationUtil.getPersistence().get(tableList, optTableList, compCr);

		combinedObject.merge(compObject);

		Iterator<Row> itr = compObject.getRows("ZC_Scheduler_CDate");
		// The second query runs only when at least one ZC_Scheduler_CDate row was loaded.
		if (itr.hasNext()) {
			List formComponentList = new ArrayList();
			while (itr.hasNext()) {
				Row row = itr.next();
				// Both DATE and LAPSE_TIME_FIELD hold form component IDs; each date row adds two
				// entries.
				formComponentList.add(row.get("DATE"));
				formComponentList.add(row.get("LAPSE_TIME_FIELD"));
			}
			Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentList.toArray(),
					8);
			combinedObject.merge(PopulationUtil.getPersistence().get("Form_Component", cr));
		}

		return combinedObject;
	}

	/**
	 * Looks up the date row in the given data object only, with no database read; a null
	 * componentID returns null.
	 */
	public static Row getCDateRow(DataObject dataObject, Long componentID) throws DataAccessException {
		if (componentID == null) {
			return null;
		}
		Criteria compCr = new Criteria(new Column("ZC_Scheduler_CDate", "COMPONENT_ID"), componentID, 0);
		Row zcCDateRow = dataObject.getRow("ZC_Scheduler_CDate", compCr);
		return zcCDateRow;
	}

	// input time format 1:30:20 Hour:MM:SS
	public static Hashtable splitTimeForHash(String time) {
		Hashtable returnHash = new Hashtable();
		// A part equal to "-" is left out, so "1:-:20" gives hours "1" and seconds "20" and no
		// minutes key. Values from the split are strings, while null or "NONE" input puts Integer
		// zeros instead. Input with fewer than three parts throws ArrayIndexOutOfBoundsException.
		if (time != null && !time.equals(ScheduleUtil.TIME_LAPSE_NONE)) {
			String[] comps = time.split(":");
			if (!comps[0].equals("-")) {
				returnHash.put(REPEAT_HOURS, comps[0]);
			}
			if (!comps[1].equals("-")) {
				returnHash.put(REPEAT_MINUTES, comps[1]);
			}
			if (!comps[2].equals("-")) {
				returnHash.put(REPEAT_SECONDS, comps[2]);
			}
		} else {
			returnHash.put(REPEAT_HOURS, 0);
			returnHash.put(REPEAT_MINUTES, 0);
			returnHash.put(REPEAT_SECONDS, 0);
		}
		return returnHash;
	}

	public static Timestamp getDateAndTimeObject(String dataVal, String dateFormat, String timeZone) {
		return DateTimeUtil.getDateAndTimeObject(dataVal, dateFormat, timeZone);
	}

	/**
	 * systemProps must hold "System.adminZUID", parsed as the owner's Long ZUID, and
	 * "System.appname". A custom schedule runs its generated script with no form and no record
	 * set. A form schedule builds an EntitySet from "recID".
	 */
	public static Resultant executeSchedule(HashMap scheduleDetail, HashMap<String, Object> systemProps,
			DelugeAppBean appBean, Long eventID, boolean isCustomSchedule) throws Exception {

		String sharedBy = systemProps.get("System.adminZUID").toString();
		String appLinkName = (String) systemProps.get("System.appname");
		Long ownerZUID = Long.valueOf(sharedBy);
		if (isCustomSchedule) {
			Long fileID = FilePopulationUtil.getFileIDForCustomEvent(ownerZUID, eventID);
			String script = FilePopulationUtil.generateFileContent(fileID, ownerZUID, true, true);
			Resultant resultant = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(ownerZUID, null,
					appLinkName, systemProps, fileID, script, null, null, 0);
			return resultant;
		}
		String formLinkName = (String) scheduleDetail.get("formLinkName");
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);

		EntitySet entitySet = null;
		// "recID" may already be an EntitySet, an ArrayList of IDs or a Long array; when null, the
		// script runs with a null entity set.
		if (scheduleDetail.get("recID") instanceof EntitySet) {
			entitySet = (EntitySet) scheduleDetail.get("recID");
		} else if (scheduleDetail.get("recID") instanceof ArrayList) {
			entitySet = ExecutionUtil.getScheduleEntitySet(formBean, ((List) scheduleDetail.get("recID")).toArray());
		} else if (scheduleDetail.get("recID") != null) {
			entitySet = ExecutionUtil.getScheduleEntitySet(formBean, (Long[]) (Long[]) scheduleDetail.get("recID"));
		}

		Long fileID = FilePopulationUtil.getFileIDForFormEvent(ownerZUID, eventID);
		String script = FilePopulationUtil.generateFileContent(fileID, ownerZUID, true, true);
		Resultant resultant = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(ownerZUID, null,
				appLinkName, systemProps, fileID, script, formLinkName, entitySet, 0);
		return resultant;
	}

	/**
	 * Resolves the event ID from the Form_Event_Workflow row and the form link name from FORM_ID,
	 * then runs the form script for the records in pkList.
	 */
	public static Resultant executeFormSchedule(DataObject dataObject, HashMap<String, Object> systemProps, Long appID,
			Long[] pkList) throws Exception {
		Row formEventRow = dataObject.getRow("ZC_Form_Event");
		Row formEventWFRow = dataObject.getRow("Form_Event_Workflow");
		Long eventID = (Long) formEventWFRow.get("EVENT_ID");
		String appLinkName = (String) systemProps.get("System.appname");
		String adminUserZuid = systemProps.get("System.adminZUID").toString();
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(adminUserZuid, appLinkName);
		Long formId = (Long) formEventRow.get("FORM_ID");
		HashMap scheduleDet = new HashMap();
		scheduleDet.put("formLinkName", appBean.getNView(formId).getFormLinkName());
		// pkList is stored as a Long array, so executeSchedule takes its Long array branch, or its
		// null branch when pkList is null.
		scheduleDet.put("recID", pkList);
		return executeSchedule(scheduleDet, systemProps, appBean, eventID, false);
	}

	/**
	 * True only when the workflow's form event has a criteria ID; getScheduleCriteria generates
	 * that criteria's script text for the owner and application.
	 */
	public static boolean isScheduleCriteria(ZCWorkflows workflow) {
		return workflow.getFormEventEntity().getCriteriaId() != null;
	}

	public static String getScheduleCriteria(ZCWorkflows workflow) throws Exception {
		return FilePopulationUtil.generateScript(workflow.getFormEventEntity().getCriteriaId(),
				AppCreatorUtil.getOwnerZuid(), workflow.getAppId());

	}

	/**
	 * Delegates schedule dependency filling to WorkflowReferenceUtil.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		WorkflowReferenceUtil.fillScheduleDependencies(dependencyHolderObj);
	}
}
