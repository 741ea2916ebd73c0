/*
 * Holds the settings for one scheduled job: the job id or task context, execution calendar, repeat
 * and skip counts, status, timeout, time zone, schedule type, class and task names, thread pool
 * name and a list of default task inputs. Callers fill it through setters and read it back through
 * getters. Two pairs of values are linked: setStatus also sets the database status code, and
 * getRepetitionName builds its name from the schedule type and job detail.
 */
package com.zoho.creator.scheduler.configuration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobConfiguration {
	private Object jobIdOrTaskCtxtObj = null;
	private String repetitionName = null;
	private int repeat = 0;
	private int skipFrequency = 0;
	private Calendar execTimeCal = null;
	private boolean status = true;
	/**
	 * Starts at 3 to match the default status of true; setStatus keeps the two in step.
	 */
	private int systemSchedDBStatus = 3;
	private int txnTimeOut = 0;
	private String appTimeZone = null;
	private String taskName = null;
	private String className = null;
	/**
	 * Defaults to 1, so getRepetitionName returns a name starting with "UserSchedule_" unless the
	 * type is changed.
	 */
	private int scheduleType = 1;
	private String opThreadpoolName = null;
	private String parentDetail = null;
	
	/**
	 * Each entry is a map with the keys "KEY", "TYPE" and "VALUE", filled by addTaskInput.
	 */
	public List<Map<String,String>> defaultTaskInputs = new ArrayList<Map<String,String>>();
	
	public void setJobDetail(Object obj){
		jobIdOrTaskCtxtObj = obj;
	}
	
	public Object getJobDetail(){
		return jobIdOrTaskCtxtObj;
	}
	
	public void setRepetitionName(String repeatName){
		repetitionName = repeatName;
	}
	
	public String getRepetitionName(){
		// For types 0, 1 and 2 the stored name is overwritten with a prefix plus the job detail,
		// so a value from setRepetitionName survives only for other types. With type 0 and job
		// detail 42 the result is "SystemSchedule_42"; a null job detail gives
		// "SystemSchedule_null".
		switch(scheduleType)
		{
			case 0:
				repetitionName = "SystemSchedule_"+jobIdOrTaskCtxtObj;
				break;
			case 1:
				repetitionName = "UserSchedule_"+jobIdOrTaskCtxtObj;
				break;
			case 2:
				repetitionName = "BackupSchedule_"+jobIdOrTaskCtxtObj;
				break;
		}
		return repetitionName;
	}
	
	public void setRepeat(int repeatCount){
		repeat = repeatCount;
	}
	
	public int getRepeat(){
		return repeat;
	}
	
	public void setSkipFrequency(int repeatCount){
		skipFrequency = repeatCount;
	}
	
	public int getSkipFrequency(){
		return skipFrequency;
	}
	
	public void setExecutionCal(Calendar cal){
		execTimeCal =  cal;
	}
	
	public Calendar getExecutionCal(){
		return execTimeCal;
	}
	
	public void setStatus(boolean b){
		status = b;
		// true maps to 3 and false to 4.
		systemSchedDBStatus = status?3:4;
	}
	
	public boolean getStatus(){
		return status;
	}
	
	public int getScheduleDbStatus(){
		return systemSchedDBStatus;
	}
	
	public void setTxnTimeOut(int sec){
		txnTimeOut = sec;
	}
	
	public int getTxnTimeOut(){
		return txnTimeOut;
	}
	
	public void setTimeZone(String timeZone){
		appTimeZone = timeZone;
	}
	
	public String getTimeZone(){
		return appTimeZone;
	}
	
	public void setScheduleType(int type){
		scheduleType = type;
	}
	
	public int getScheduleType(){
		return scheduleType;
	}
	
	public void setTaskName(String task){
		taskName = task;
	}
	
	public String getTaskName(){
		return taskName;
	}
	
	public void setClassName(String clsName){
		className = clsName;
	}
	
	public String getClassName(){
		return className;
	}
	
	public void setOPThreadpoolName(String threadpoolName){
		opThreadpoolName = threadpoolName;
	}
	
	public String getOPThreadpoolName(){
		return opThreadpoolName;
	}
	
	public void addTaskInput(String key, String type, String value){
		Map<String,String> valueMap = new HashMap<String,String>();
		valueMap.put("KEY", key);
		valueMap.put("TYPE", type);
		valueMap.put("VALUE", value);
		// Inputs are appended, so adding the same key twice keeps both entries.
		defaultTaskInputs.add(valueMap);
	}
	
	public List<Map<String,String>> getTaskInput(){
		// Returns the live list, so changes made by the caller change this configuration.
		return defaultTaskInputs;
	}
	
	public void setParentDetail(String parentDetail) {
		this.parentDetail = parentDetail;
	}
	
	public String getParentDetail() {
		return this.parentDetail;
	}
	
	public String toString() {
		// Reads the execution calendar's fields directly, so setExecutionCal must have been called
		// first.
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("SCHEDULE_ID :: ");
		strBuilder.append(String.valueOf(jobIdOrTaskCtxtObj));
		strBuilder.append(", SCHEDULED AT :: ");
		// Calendar.MONTH counts from 0, so the +1 prints January as 1. Fields are not zero-padded,
		// so minute 5 prints as "5".
		strBuilder.append(String.valueOf(execTimeCal.get(Calendar.DATE))).append("/").append(String.valueOf(execTimeCal.get(Calendar.MONTH)+1)).append("/").append(String.valueOf(execTimeCal.get(Calendar.YEAR)));
		strBuilder.append(" ");
		strBuilder.append(String.valueOf(execTimeCal.get(Calendar.HOUR_OF_DAY))).append(":").append(String.valueOf(execTimeCal.get(Calendar.MINUTE))).append(":").append(String.valueOf(execTimeCal.get(Calendar.SECOND)));
		strBuilder.append(", TimeZone :: ").append(this.getTimeZone());
		strBuilder.append(", REPEAT :: ").append(this.getRepeat());
		strBuilder.append(", STATUS : ").append(this.getStatus());
		// The value printed under this label is the schedule type.
		strBuilder.append(", THREADPOOL_TYPE : ").append(this.getScheduleType());
		return strBuilder.toString();
	}
}
