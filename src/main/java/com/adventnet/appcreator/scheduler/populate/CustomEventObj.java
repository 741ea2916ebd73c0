/*
 * Holds the settings of one custom scheduled event: task name and description, due and finish
 * times split into hour, minute and second strings, a repeat mode with its weekly, monthly, yearly
 * or hour/minute/second-count details, and the workflow to run, kept as text, as a WorkFlow and as
 * a ScheduleWorkflow. Each property is a private field behind a plain getter and setter with no
 * checks or conversion. Callers may fill it in any order, and any value, null included, is kept
 * exactly as given. The public constants give the string tokens for delay direction and repeat
 * mode, with int codes paired to the delay tokens.
 */
package com.adventnet.appcreator.scheduler.populate;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.appcreator.wel.welobj.schedule.ScheduleWorkflow;

/**
 * Holds the settings of a custom defined scheduled event.
 */
public class CustomEventObj{
	
	/**
	 * The constructor does nothing, so a new object carries only the declared initial values: null
	 * for every string and object field, ScheduleConstants.ENABLE_SCHEDULE_OP for the status and 1
	 * for the event type.
	 */
	public CustomEventObj()
	{
		
	}
	
	// Delay workflow when
	public static final String DELAY_WHEN_BEFORE 			= "before";
	/**
	 * Each delay token pairs with an int code below: "before" with 1, "after" with 2 and "none"
	 * with 0. Nothing in this class converts one to the other, so code mapping them must keep both
	 * lists in step.
	 */
	public static final String DELAY_WHEN_AFTER 			= "after";
	public static final String DELAY_WHEN_NONE 				= "none";
	// Delay workflow when - Constants
	public static final int  DELAY_WHEN_BEFORE_INT 			= 1;
	public static final int  DELAY_WHEN_AFTER_INT 			= 2;
	public static final int  DELAY_WHEN_NONE_INT 			= 0;
	// Repeat Configuration Constants  - Schedule
	public static final String REPEAT_NONE 					= "NONE";
	public static final String REPEAT_DAILY 				= "Daily";
	public static final String REPEAT_WEEKLY 				= "Weekly";
	public static final String REPEAT_MONTHLY 				= "Monthly";
	public static final String REPEAT_YEARLY 				= "Yearly";
	public static final String REPEAT_HOURS 				= "hours";
	public static final String REPEAT_MINUTES 				= "minutes";
	public static final String REPEAT_SECONDS 				= "seconds";
	/**
	 * WEEKLY_USEDUEDATE, MONTHLY_USEDUEDATE and YEARLY_USEDUEDATE all hold "duedate". A value
	 * equal to one equals all three, so these constants cannot tell the repeat modes apart.
	 */
	public static final String WEEKLY_USEDUEDATE 			= "duedate";
	public static final String WEEKLY_SELECTDAYS 			= "selectdays";
	public static final String MONTHLY_USEDUEDATE 			= "duedate";
	public static final String YEARLY_USEDUEDATE 			= "duedate";
	
	// Custom Due date time and day
	private  String taskName			= null;
	private  String description			= null;
	/**
	 * The due date and its hour, minute and second parts are stored as separate strings that are
	 * never parsed or combined here. Their format is whatever the setters received.
	 */
	private  String dueDate				= null;
	private  String dueDateTimeHour		= null;
	private  String dueDateTimeMin		= null;
	private  String dueDateTimeSec		= null;
	/**
	 * The finish time and its parts follow the same rule as the due date: independent strings with
	 * no cross-check.
	 */
	private String finishTime			= null;
	private String finishTimeHour		= null;
	private String finishTimeMin		= null;
	private String finishTimeSec		= null;
	// Custom Repeat Configuration
	private String repeatConf			= null;
	
	/**
	 * The weekly day flags start as null in this class, so an unset day reads back as null.
	 */
	private String weeklySunday			= null;
	private String weeklyMonday			= null;  
	private String weeklyTuesday		= null;
	private String weeklyWednesday		= null;
	private String weeklyThursday		= null;
	private String weeklyFriday			= null;
	private String weeklySaturday		= null;
	
	private String monthlyWeekDay		= null;
	private String monthlyWeekDayDay	= null;
	private String monthlyWeekDayWeek	= null;
	private String monthlyMonthDayNo	= null;
	
	private String yearlyMonth			= null;
	private String yearlyWeekDay		= null;
	private String yearlyWeekDayDay		= null;
	private String yearlyWeekDayWeek	= null;
	private String yearlyMonthDayNo		= null;
	
	/**
	 * The repeat counts are strings with no numeric check here. A value such as "abc" is kept, and
	 * any error appears only where it is parsed.
	 */
	private String hoursCount			= null;
	private String minutesCount			= null;
	private String secondsCount			= null;
	
	/**
	 * workflowString and workflowObject are independent fields; setting one leaves the other
	 * unchanged.
	 */
	private String workflowString		= null;
	private WorkFlow workflowObject		= null;	
	private ScheduleWorkflow customScheduleObject=null;
	/**
	 * The status starts enabled, and only setScheduleStatus changes it.
	 */
	private Integer  statusFlag			= ScheduleConstants.ENABLE_SCHEDULE_OP;
	/**
	 * The event type starts at 1 and is stored as an Integer, so it can be set to null.
	 */
	private Integer  customEventType	= 1;
	/**
	 * @return the customEventType
	 */
	public Integer getCustomEventType() {
		return customEventType;
	}

	/**
	 * @param customEventType the customEventType to set
	 */
	public void setCustomEventType(Integer customEventType) {
		// The setter accepts null. A caller that later unboxes getCustomEventType() to int would
		// then throw NullPointerException.
		this.customEventType = customEventType;
	}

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

	public String getWorkflowString() {
		return workflowString;
	}

	public void setWorkflowString(String workflowString) {
		this.workflowString = workflowString;
	}

	public WorkFlow getWorkflowObject() {
		// Returns the stored reference itself, so changes made through it are visible to every
		// holder of this object.
		return workflowObject;
	}

	public void setWorkflowObject(WorkFlow workflowObject) {
		this.workflowObject = workflowObject;
	}

	/**
	 * @return the customScheduleObject
	 */
	public ScheduleWorkflow getCustomScheduleObject() {
		// Like the workflow getter, this returns the same ScheduleWorkflow reference that was set.
		return customScheduleObject;
	}

	/**
	 * @param customScheduleObject the customScheduleObject to set
	 */
	public void setCustomScheduleObject(ScheduleWorkflow customScheduleObject) {
		this.customScheduleObject = customScheduleObject;
	}

	/**
	 * Writes the field statusFlag, despite the accessor name. A null argument is stored as is.
	 */
	public void setScheduleStatus(Integer enableFalg){
		this.statusFlag= enableFalg;
	}
	
	public  Integer getScheduleStatus(){
		// Returns the Integer as stored, which is null if null was set. Unboxing that null to int
		// throws.
		return statusFlag;
	}
	
}
