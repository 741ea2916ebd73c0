/*
 * Holds the settings for one scheduled job as a mutable bean: the job detail (an id or a task
 * context object), timing, repeat and skip values, status, timeout, time zone, names, thread pool
 * name, parent detail and default task inputs. Most members are plain accessors. getRepetitionName
 * builds its result from the schedule type and the job detail, and setStatus also sets the code
 * that getScheduleDbStatus returns. Set the job detail and schedule type before reading the
 * repetition name.
 */
package com.zoho.creator.scheduler.configuration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobConfiguration {

//	ScheduleId or TaskContext Object
	private Object jobIdOrTaskCtxtObj = null;
//	System Scheduler : "SystemSchedule_" + scheduleId, User Scheduler : "UserSchedule_" + scheduleId, Backup/Backup Permission Scheduler : "BackupSchedule_" + scheduleId
	private String repetitionName = null;
	private int repeat = 0;
	private int skipFrequency  = 0;
//	Execution Time
	private Calendar execTimeCal = null;
//	Status
	private boolean status = true;
//	ZCTaskDB specific status
	private int systemSchedDBStatus = 3;
//	Time-out
	private int txnTimeOut = 0;
//	Application TimeZone
	private String appTimeZone = null;
//	Task Name 
	private String taskName = null;
//	Class Name
	private String className = null;
//	Decides the repetition name prefix, see getRepetitionName()
	private int scheduleType = 1;
//	Threadpool name
	private String opThreadpoolName = null;
//	Parent detail
	private String parentDetail = null;
//	Default_Task_Inputs
	public List<Map<String,String>> defaultTaskInputs = new ArrayList<>();
	
	public void setJobDetail(Object jobIdOrTaskCtxtObj) {
		this.jobIdOrTaskCtxtObj = jobIdOrTaskCtxtObj;
	}
	
	public Object getJobDetail() {
		return this.jobIdOrTaskCtxtObj;
	}
	
	public void setRepetitionName(String repetitionName) {
		this.repetitionName = repetitionName;
	}
	
	/**
	 * For schedule types 0 to 4 this rebuilds and stores the name on every call, so it overwrites
	 * any value given to setRepetitionName. Only other type values return the stored name, which
	 * is null if it was never set. With the default type 1 and job detail 42 the result is
	 * "UserSchedule_42", and a null job detail gives "UserSchedule_null".
	 */
	public String getRepetitionName() {
		switch(scheduleType) {
			case 0 : {
				//System Schedule
				repetitionName = "SystemSchedule_" + jobIdOrTaskCtxtObj;
				break;
			}
			case 1 : {
				//User Schedule
				repetitionName = "UserSchedule_" + jobIdOrTaskCtxtObj;
				break;
			}
			// Types 2 and 3 fall through to the same prefix, so type 3 with job detail 7 gives
			// "BackupSchedule_7".
			case 2 :
			case 3 : {
				//Backup Schedule
				repetitionName = "BackupSchedule_" + jobIdOrTaskCtxtObj;
				break;
			}
			case 4 : {
				//Account Deletion Schedule
				repetitionName = "AccountDeletionSchedule_" + jobIdOrTaskCtxtObj;
				break;
			}
		}
		return repetitionName;
	}
	
	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
	
	public int getRepeat() {
		return this.repeat;
	}
	
	public void setSkipFrequency(int skipFrequency) {
		this.skipFrequency = skipFrequency;
	}
	
	public int getSkipFrequency() {
		return this.skipFrequency;
	}
	
	public void setExecutionCal(Calendar execTimeCal) {
		this.execTimeCal = execTimeCal;
	}
	
	public Calendar getExecutionCal() {
		return this.execTimeCal;
	}
	
	public void setStatus(boolean status) {
		// This is the only place that changes the database status, which keeps it paired with the
		// flag: true gives 3 and false gives 4, matching the defaults.
		this.status = status;
		this.systemSchedDBStatus = (this.status) ? 3 : 4;
	}
	
	public boolean getStatus() {
		return this.status;
	}
	
	public int getScheduleDbStatus(){
		return this.systemSchedDBStatus;
	}
	
	public void setTxnTimeOut(int txnTimeOut) {
		this.txnTimeOut = txnTimeOut;
	}
	
	public int getTxnTimeOut() {
		return this.txnTimeOut;
	}
	
	public void setTimeZone(String appTimeZone) {
		this.appTimeZone = appTimeZone;
	}
	
	public String getTimeZone() {
		return this.appTimeZone;
	}
	
	public void setScheduleType(int type) {
		this.scheduleType = type;
	}
	
	public int getScheduleType() {
		return this.scheduleType;
	}
	
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	
	public String getTaskName() {
		return this.taskName;
	}
	
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	public String getClassName() {
		return this.className;
	}
	
	public void setOPThreadpoolName(String threadpoolName) {
		this.opThreadpoolName = threadpoolName;
	}
	
	public String getOPThreadpoolName() {
		return this.opThreadpoolName;
	}
	
	/**
	 * Each call appends a new map with KEY, TYPE and VALUE entries. Repeated keys stay as separate
	 * entries in insertion order.
	 */
	public void addTaskInput(String key, String type, String value) {
		Map<String,String> valueMap = new HashMap<>();
		valueMap.put("KEY", key);
		valueMap.put("TYPE", type);
		valueMap.put("VALUE", value);
		this.defaultTaskInputs.add(valueMap);
	}
	
	/**
	 * Returns the field's own list, not a copy, so the caller's changes show up here.
	 */
	public List<Map<String,String>> getTaskInput(){
		return this.defaultTaskInputs;
	}

	public void setParentDetail(String parentDetail) {
		this.parentDetail = parentDetail;
	}
	
	public String getParentDetail() {
		return this.parentDetail;
	}
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("SCHEDULE_ID :: ");
		strBuilder.append(String.valueOf(this.jobIdOrTaskCtxtObj));
		strBuilder.append(", SCHEDULED AT :: ");
		// A missing execution time prints as the word null.
		if (this.execTimeCal != null) {
		// Calendar months are zero-based, so one is added and index 2 prints as 3. Fields are not
		// zero-padded, so 9 hours, 7 minutes and 3 seconds print as 9:7:3.
		strBuilder.append(String.valueOf(this.execTimeCal.get(Calendar.DAY_OF_MONTH))).append("/").append(String.valueOf(this.execTimeCal.get(Calendar.MONTH) + 1)).append("/").append(String.valueOf(this.execTimeCal.get(Calendar.YEAR)));
		strBuilder.append(" ");
		strBuilder.append(String.valueOf(this.execTimeCal.get(Calendar.HOUR_OF_DAY))).append(":").append(String.valueOf(this.execTimeCal.get(Calendar.MINUTE))).append(":").append(String.valueOf(this.execTimeCal.get(Calendar.SECOND)));
		} else {
			strBuilder.append("null");
		}
		strBuilder.append(", TimeZone :: ").append(this.getTimeZone());
		strBuilder.append(", REPEAT :: ").append(this.getRepeat());
		strBuilder.append(", STATUS : ").append(this.getStatus());
		strBuilder.append(", THREADPOOL_TYPE : ").append(this.getScheduleType());
		return strBuilder.toString();
	}
	
}
