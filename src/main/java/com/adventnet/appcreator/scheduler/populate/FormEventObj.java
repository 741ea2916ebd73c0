/*
 * Holds the settings of one form-based scheduled event: the form and criteria it watches, due and
 * finish times with optional delay parts, a delay direction and delay field, a repeat mode with
 * its details, the workflow to run, and two int line values. Every property is a private field
 * behind a getter and setter that store and return the value unchanged, with no validation or
 * derivation. Unlike CustomEventObj, its weekly day flags start as the string "false", its delay
 * direction is kept as text, and a boolean tells whether the due time is ignored. The public
 * constants give the tokens and int codes for delay direction, repeat mode and "none" markers.
 */
package com.adventnet.appcreator.scheduler.populate;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.wel.welobj.WorkFlow;

/**
 * Holds the settings of a form based scheduled event.
 */
public class FormEventObj {
	
	/**
	 * The constructor does nothing; fields take their declared values, so most strings start null,
	 * the weekly days start "false", ignoreDueTime starts false, both line values start 0 and the
	 * status starts enabled.
	 */
	public FormEventObj()
	{
		
	}
	// Constants for Form Based Scheduling
	public static final  String END_DATE_NONE		= "NONE";
	/**
	 * The five delay tokens pair with the int codes below: "none" with 0, "before" with 1, "after"
	 * with 2, "before_field" with 3 and "after_field" with 4. No code here maps between them.
	 */
	public static final  String DELAY_WHEN_NONE     = "none";
	public static final  String DELAY_WHEN_BEFORE   = "before";
	public static final  String DELAY_WHEN_AFTER    = "after";
	public static final  String DELAY_WHEN_BEFORE_FIELD = "before_field";
	public static final  String DELAY_WHEN_AFTER_FIELD = "after_field";
	public static final int  DELAY_WHEN_NONE_INT 	= 0;
	public static final int  DELAY_WHEN_BEFORE_INT 	= 1;
	public static final int  DELAY_WHEN_AFTER_INT 	= 2;
	public static final int  DELAY_WHEN_BEFORE_FIELD_INT = 3;
	public static final int  DELAY_WHEN_AFTER_FIELD_INT = 4;
	/**
	 * END_DATE_NONE, REPEAT_NONE, TIME_NONE and TIME_LAPSE_NONE all equal "NONE", while
	 * DELAY_WHEN_NONE is "none". Comparisons with equals are case-sensitive, so "none" matches
	 * only the delay constant.
	 */
	public static final String REPEAT_NONE 			= "NONE";
	public static final String REPEAT_DAILY 		= "Daily";
	public static final String REPEAT_WEEKLY 		= "Weekly";
	public static final String REPEAT_MONTHLY 		= "Monthly";
	public static final String REPEAT_YEARLY 		= "Yearly";
	public static final String REPEAT_HOURS 		= "hours";
	public static final String REPEAT_MINUTES 		= "minutes";
	public static final String REPEAT_SECONDS 		= "seconds";
	/**
	 * A single USEDUEDATE token, "duedate", is shared by all repeat modes here. It has the same
	 * value as the three due-date constants in CustomEventObj.
	 */
	public static final String USEDUEDATE 			= "duedate";
	public static final String WEEKLY_SELECTDAYS 	= "selectdays";
	public static final String TIME_NONE 			= "NONE";
	public static final String TIME_LAPSE_NONE 		= "NONE";
	
	// Due date time and day
	private  String taskName			= null;
	private  String description			= null;
	private  String selectForm			= null;
	/**
	 * criteria holds the criteria as text, while criteriaExpObject holds a separate value typed as
	 * Object. Setting one does not affect the other.
	 */
	private  String criteria			= null;
	/**
	 * Because the field is typed Object, any value is accepted, and readers must cast it to the
	 * type they expect.
	 */
	private  Object criteriaExpObject = null;
	private  String dueDate				= null;
	private  String dueDateTimeHour		= null;
	private  String dueDateTimeMin		= null;
	private  String dueDateTimeSec		= null;
	/**
	 * The delay parts are strings that are never summed or parsed here. A due delay of 1 day and 2
	 * hours stays as the two strings "1" and "2".
	 */
	private String dueDelayDays 		= null;
	private String dueDelayHours 		= null;
	private String dueDelayMins 		= null;
	private String dueDelaySecs 		= null;
	private String dueDelayField 		= null;
	/**
	 * The delay direction is kept as a string. Converting it to the matching _INT code is left to
	 * callers.
	 */
	private String dueDelayWhen			= null;
	/**
	 * A primitive boolean, so it can never be null and defaults to false.
	 */
	private boolean ignoreDueTime		= false;
	private String finishTime			= null;
	private String finishTimeHour		= null;
	private String finishTimeMin		= null;
	private String finishTimeSec		= null;
	/**
	 * The finish delay fields mirror the due delay fields one for one and are equally unchecked.
	 */
	private String finishDelayDays 		= null;
	private String finishDelayHours 	= null;
	private String finishDelayMins 		= null;
	private String finishDelaySecs 		= null;
	private String finishDelayField 	= null;
	private String finishDelayWhen		= null;
	// Repeat Configuration
	private String repeatConf			= null;
	
	/**
	 * The weekly day flags are strings initialised to "false", so an unset day reads "false"
	 * rather than null. Setters still accept any string, including null.
	 */
	private String weeklySunday			= "false";
	private String weeklyMonday			= "false";  
	private String weeklyTuesday		= "false";
	private String weeklyWednesday		= "false";
	private String weeklyThursday		= "false";
	private String weeklyFriday			= "false";
	private String weeklySaturday		= "false";
	/**
	 * Unlike the day flags, this starts null.
	 */
	private String weeklyUseDueDate		= null;
	
	private String monthlyWeekDay		= null;
	private String monthlyWeekDayDay	= null;
	private String monthlyWeekDayWeek	= null;
	private String monthlyMonthDayNo	= null;
	
	private String yearlyMonth			= null;
	private String yearlyWeekDay		= null;
	private String yearlyWeekDayDay		= null;
	private String yearlyWeekDayWeek	= null;
	private String yearlyMonthDayNo		= null;
	
	private String hoursCount			= null;
	private String minutesCount			= null;
	private String secondsCount			= null;
	
	private String workflowString		= null;
	private WorkFlow workflowObject		= null;	
	/**
	 * formLine and dueDateLine start at 0. They are reached through
	 * setSelectFormLine/getSelectFormLine and setDueDateLineNo/getDueDateLineNo, whose names
	 * differ from the fields.
	 */
	private int formLine				= 0;
	private int dueDateLine				= 0;
	/**
	 * The status starts enabled and changes only through setScheduleStatus.
	 */
	private Integer  statusFlag			= ScheduleConstants.ENABLE_SCHEDULE_OP;
	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getSelectForm() {
		return selectForm;
	}

	public void setSelectForm(String selectForm) {
		this.selectForm = selectForm;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public Object getCriteriaExpObject() {
		return criteriaExpObject;
	}

	public void setCriteriaExpObject(Object criteriaExpObject) {
		// Stores the reference given, with no type check or copy.
		this.criteriaExpObject = criteriaExpObject;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getDueDateTimeHour() {
		return dueDateTimeHour;
	}

	public void setDueDateTimeHour(String dueDateTimeHour) {
		this.dueDateTimeHour = dueDateTimeHour;
	}

	public String getDueDateTimeMin() {
		return dueDateTimeMin;
	}

	public void setDueDateTimeMin(String dueDateTimeMin) {
		this.dueDateTimeMin = dueDateTimeMin;
	}

	public String getDueDateTimeSec() {
		return dueDateTimeSec;
	}

	public void setDueDateTimeSec(String dueDateTimeSec) {
		this.dueDateTimeSec = dueDateTimeSec;
	}
	
	public String getDueDelayDays() {
		return dueDelayDays;
	}

	public void setDueDelayDays(String dueDelayDays) {
		this.dueDelayDays = dueDelayDays;
	}

	public String getDueDelayHours() {
		return dueDelayHours;
	}

	public void setDueDelayHours(String dueDelayHours) {
		this.dueDelayHours = dueDelayHours;
	}

	public String getDueDelayMins() {
		return dueDelayMins;
	}

	public void setDueDelayMins(String dueDelayMins) {
		this.dueDelayMins = dueDelayMins;
	}

	public String getDueDelaySecs() {
		return dueDelaySecs;
	}

	public void setDueDelaySecs(String dueDelaySecs) {
		this.dueDelaySecs = dueDelaySecs;
	}

	public String getDueDelayField() {
		return dueDelayField;
	}

	public void setDueDelayField(String dueDelayField) {
		this.dueDelayField = dueDelayField;
	}

	public String getDueDelayWhen() {
		return dueDelayWhen;
	}

	public void setDueDelayWhen(String dueDelayWhen) {
		// No check is made that the value is one of the DELAY_WHEN tokens, so an unknown token is
		// kept.
		this.dueDelayWhen = dueDelayWhen;
	}
	
	public boolean isIgnoreDueTime() {
		return ignoreDueTime;
	}

	public void setIgnoreDueTime(boolean ignoreTime) {
		// The parameter is named ignoreTime but sets ignoreDueTime.
		this.ignoreDueTime = ignoreTime;
	}

	public String getFinishDelayDays() {
		return finishDelayDays;
	}

	public void setFinishDelayDays(String finishDelayDays) {
		this.finishDelayDays = finishDelayDays;
	}

	public String getFinishDelayHours() {
		return finishDelayHours;
	}

	public void setFinishDelayHours(String finishDelayHours) {
		this.finishDelayHours = finishDelayHours;
	}

	public String getFinishDelayMins() {
		return finishDelayMins;
	}

	public void setFinishDelayMins(String finishDelayMins) {
		this.finishDelayMins = finishDelayMins;
	}

	public String getFinishDelaySecs() {
		return finishDelaySecs;
	}

	public void setFinishDelaySecs(String finishDelaySecs) {
		this.finishDelaySecs = finishDelaySecs;
	}

	public String getFinishDelayField() {
		return finishDelayField;
	}

	public void setFinishDelayField(String finishDelayField) {
		this.finishDelayField = finishDelayField;
	}

	public String getFinishDelayWhen() {
		return finishDelayWhen;
	}

	public void setFinishDelayWhen(String finishDelayWhen) {
		this.finishDelayWhen = finishDelayWhen;
	}
	
	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getFinishTimeHour() {
		return finishTimeHour;
	}

	public void setFinishTimeHour(String finishTimeHour) {
		this.finishTimeHour = finishTimeHour;
	}

	public String getFinishTimeMin() {
		return finishTimeMin;
	}

	public void setFinishTimeMin(String finishTimeMin) {
		this.finishTimeMin = finishTimeMin;
	}

	public String getFinishTimeSec() {
		return finishTimeSec;
	}

	public void setFinishTimeSec(String finishTimeSec) {
		this.finishTimeSec = finishTimeSec;
	}
	
	public String getRepeatConf() {
		return repeatConf;
	}

	public void setRepeatConf(String repeatConf) {
		this.repeatConf = repeatConf;
	}

	public String getWeeklySunday() {
		return weeklySunday;
	}

	public void setWeeklySunday(String weeklySunday) {
		this.weeklySunday = weeklySunday;
	}

	public String getWeeklyMonday() {
		return weeklyMonday;
	}

	public void setWeeklyMonday(String weeklyMonday) {
		this.weeklyMonday = weeklyMonday;
	}

	public String getWeeklyTuesday() {
		return weeklyTuesday;
	}

	public void setWeeklyTuesday(String weeklyTuesday) {
		this.weeklyTuesday = weeklyTuesday;
	}

	public String getWeeklyWednesday() {
		return weeklyWednesday;
	}

	public void setWeeklyWednesday(String weeklyWednesday) {
		this.weeklyWednesday = weeklyWednesday;
	}

	public String getWeeklyThursday() {
		return weeklyThursday;
	}

	public void setWeeklyThursday(String weeklyThursday) {
		this.weeklyThursday = weeklyThursday;
	}

	public String getWeeklyFriday() {
		return weeklyFriday;
	}

	public void setWeeklyFriday(String weeklyFriday) {
		this.weeklyFriday = weeklyFriday;
	}

	public String getWeeklySaturday() {
		return weeklySaturday;
	}

	public void setWeeklySaturday(String weeklySaturday) {
		this.weeklySaturday = weeklySaturday;
	}

	public String getMonthlyWeekDay() {
		return monthlyWeekDay;
	}

	public void setMonthlyWeekDay(String monthlyWeekDay) {
		this.monthlyWeekDay = monthlyWeekDay;
	}

	public String getMonthlyWeekDayDay() {
		return monthlyWeekDayDay;
	}

	public void setMonthlyWeekDayDay(String monthlyWeekDayDay) {
		this.monthlyWeekDayDay = monthlyWeekDayDay;
	}

	public String getMonthlyWeekDayWeek() {
		return monthlyWeekDayWeek;
	}

	public void setMonthlyWeekDayWeek(String monthlyWeekDayWeek) {
		this.monthlyWeekDayWeek = monthlyWeekDayWeek;
	}

	public String getMonthlyMonthDayNo() {
		return monthlyMonthDayNo;
	}

	public void setMonthlyMonthDayNo(String monthlyMonthDayNo) {
		this.monthlyMonthDayNo = monthlyMonthDayNo;
	}

	public String getYearlyMonth() {
		return yearlyMonth;
	}

	public void setYearlyMonth(String yearlyMonth) {
		this.yearlyMonth = yearlyMonth;
	}

	public String getYearlyWeekDay() {
		return yearlyWeekDay;
	}

	public void setYearlyWeekDay(String yearlyWeekDay) {
		this.yearlyWeekDay = yearlyWeekDay;
	}

	public String getYearlyWeekDayDay() {
		return yearlyWeekDayDay;
	}

	public void setYearlyWeekDayDay(String yearlyWeekDayDay) {
		this.yearlyWeekDayDay = yearlyWeekDayDay;
	}

	public String getYearlyWeekDayWeek() {
		return yearlyWeekDayWeek;
	}

	public void setYearlyWeekDayWeek(String yearlyWeekDayWeek) {
		this.yearlyWeekDayWeek = yearlyWeekDayWeek;
	}

	public String getYearlyMonthDayNo() {
		return yearlyMonthDayNo;
	}

	public void setYearlyMonthDayNo(String yearlyMonthDayNo) {
		this.yearlyMonthDayNo = yearlyMonthDayNo;
	}
	
	public void  setWeeklyUseDueDate(String weeklyUseDueDate){
		// Any string is kept, not only USEDUEDATE or WEEKLY_SELECTDAYS.
		this.weeklyUseDueDate = weeklyUseDueDate;
	}
	
	public String getWeeklyUseDueDate(){
		return weeklyUseDueDate;
	}
	public String getHoursCount() {
		return hoursCount;
	}

	public void setHoursCount(String hoursCount) {
		this.hoursCount = hoursCount;
	}

	public String getMinutesCount() {
		return minutesCount;
	}

	public void setMinutesCount(String minutesCount) {
		this.minutesCount = minutesCount;
	}

	public String getSecondsCount() {
		return secondsCount;
	}

	public void setSecondsCount(String secondsCount) {
		this.secondsCount = secondsCount;
	}
	
	public void setSelectFormLine(int formLine){
		// Writes formLine; no range check, so negative values are kept.
		this.formLine = formLine;
	}
	
	public int getSelectFormLine(){
		return formLine;
	}
		
	public void setDueDateLineNo(int dueDateLine){
		// Writes dueDateLine with the same lack of checks.
		this.dueDateLine = dueDateLine;
	}
	
	public int getDueDateLineNo(){
		return dueDateLine;
	}
	public String getWorkflowString() {
		return workflowString;
	}

	public void setWorkflowString(String workflowString) {
		this.workflowString = workflowString;
	}

	public WorkFlow getWorkflowObject() {
		return workflowObject;
	}

	public void setWorkflowObject(WorkFlow workflowObject) {
		// Keeps the given WorkFlow reference. It is not derived from workflowString, nor does it
		// update it.
		this.workflowObject = workflowObject;
	}
	
	public void setScheduleStatus(Integer enableFalg){
		// Writes statusFlag. A null argument is stored as is, and getScheduleStatus then returns
		// null.
		this.statusFlag= enableFalg;
	}
	
	public  Integer getScheduleStatus(){
		return statusFlag;
	}
}
