/*
 * Carries the settings of one scheduled job through plain get/set pairs. Only two methods do more:
 * getRepetitionName derives a name from the schedule type and job detail, and toString formats the
 * schedule for logs.
 */
package com.zoho.creator.scheduler.configuration;

import java.util.Calendar;

public class JobConfiguration {
	private Object jobIdOrTaskCtxtObj = null;
	private String repetitionName = null;
	private int repeat = 0;
	private Calendar execTimeCal = null;
	private boolean status = true;
	private int txnTimeOut = 0;
	private String appTimeZone = null;
	private String className = null; 
	/**
	 * -1 matches none of the cases in getRepetitionName, so until a type is set, the name given to
	 * setRepetitionName is returned unchanged.
	 */
	private int scheduleType = -1;
	private String parentDetail =  null;
	public void setJobDetail(Object jobObj) {
		jobIdOrTaskCtxtObj = jobObj;
	}
	
	public Object getJobDetail() {
		return jobIdOrTaskCtxtObj;
	}
	
	public void setRepetitionName(String name) {
		repetitionName = name;
	}
	
	/**
	 * For types 0, 1 and 2 the stored name is overwritten with a prefix plus the job detail. For
	 * example, type 1 with job detail 42 gives "UserSchedule_42", and a null detail gives
	 * "UserSchedule_null" through String.valueOf.
	 */
	public String getRepetitionName() {
		switch(scheduleType) {
			case 0:
				repetitionName = "SystemSchedule_"+String.valueOf(jobIdOrTaskCtxtObj);
				break;
			
			case 1:
				repetitionName = "UserSchedule_"+String.valueOf(jobIdOrTaskCtxtObj);
				break;
			
			case 2:
				repetitionName = "BackupSchedule_"+String.valueOf(jobIdOrTaskCtxtObj);
				break;
		}
		return repetitionName;
	}

	public void setRepeat(int count) {
		repeat = count;
	}

	public int getRepeat() {
		return repeat;
	}
	
	public void setExecutionCal(Calendar cal) {
		execTimeCal = cal;
	}

	public Calendar getExecutionCal() {
		return execTimeCal;
	}
	
	public void setStatus(boolean varStatus) {
		status = varStatus;
	}

	public boolean getStatus() {
		return status;
	}
	
	public void setTxnTimeOut(int timeOut) {
		txnTimeOut  = timeOut;
	}
	public int getTxnTimeOut() {
		return txnTimeOut;
	}
	
	public void setTimeZone(String timezone) {
		appTimeZone = timezone;
	}
	
	public String getTimeZone() {
		return appTimeZone;
	}
	
	public void setScheduleType(int type) {
		scheduleType = type;
	}
	
	public int getScheduleType() {
		return scheduleType;
	}
	
	public void setClassName(String name) {
		className = name;
	}
	
	public String getClassName() {
		return className;
	}
	
	public void setParentDetail(String parent) {
		parentDetail = parent;
	}
	
	public String getParentDetail() {
		return parentDetail;
	}
	
	/**
	 * The execution calendar must be set before this is called, because its fields are read
	 * directly.
	 */
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("SCHEDULE_ID :: ");
		strBuilder.append(String.valueOf(jobIdOrTaskCtxtObj));
		strBuilder.append(", SCHEDULED AT :: ");
		// Calendar.MONTH counts from 0, hence the +1, and fields are not zero-padded, so day 5
		// with MONTH 3 prints as 5/4/ followed by the year.
		strBuilder.append(String.valueOf(execTimeCal.get(Calendar.DAY_OF_MONTH))).append("/").append(String.valueOf(execTimeCal.get(Calendar.MONTH)+1)).append("/").append(String.valueOf(execTimeCal.get(Calendar.YEAR)));
        strBuilder.append(" ");
        // Hour, minute and second are unpadded as well, so 9:05:00 prints as 9:5:0.
        strBuilder.append(String.valueOf(execTimeCal.get(Calendar.HOUR_OF_DAY))).append(":").append(String.valueOf(execTimeCal.get(Calendar.MINUTE))).append(":").append(String.valueOf(execTimeCal.get(Calendar.SECOND)));
        strBuilder.append(", TimeZone :: ").append(getTimeZone());
        strBuilder.append(", REPEAT :: ").append(getRepeat());
        strBuilder.append(", STATUS : ").append(getStatus());
		return strBuilder.toString();
	}
}
