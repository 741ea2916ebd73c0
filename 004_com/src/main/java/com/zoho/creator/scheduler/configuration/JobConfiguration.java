/*
 * Holds the settings of one scheduled job, such as its job identifier or task context, execution
 * time, repeat count, time zone, transaction timeout, class, parent detail and schedule type, as
 * plain fields behind accessors. Only getRepetitionName and toString do more than return a field:
 * the first derives a name from the schedule type and job detail, and the second renders the
 * settings as one line of text.
 */
package com.zoho.creator.scheduler.configuration;

import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Calendar;

public class JobConfiguration {

	/**
	 * Read only through string concatenation and String.valueOf here, so it can be any object, and
	 * null shows up as the text null.
	 */
	private Object jobIdOrTaskCtxtObj = null;
	
	private String repetitionName = null;
	private int repeat = 0; 
	
	private Calendar execTimeCal = null;
	private boolean status = true;
	private int txnTimeOut = 0;
	private String appTimeZone = null;
	private String className = null;
	/**
	 * The default -1 matches no case in getRepetitionName, so the name given to setRepetitionName
	 * is returned unchanged until a type is set.
	 */
	private int scheduleType = -1;
	private String parentDetail = null;
	
	public void setJobDetail (Object jobIdOrTaskCtxtObj) {
		this.jobIdOrTaskCtxtObj = jobIdOrTaskCtxtObj;
	}
	
	public Object getJobDetail () {
		return this.jobIdOrTaskCtxtObj;
	}
	
	public void setRepetitionName (String repetitionName) {
		this.repetitionName = repetitionName;
	}
	
	public String getRepetitionName () {
		// Schedule types: 0 = system, 1 = user, 2 = backup; others keep the name that was set
		switch (this.scheduleType) {
			case 0 : {
				this.repetitionName = "SystemSchedule_" + this.jobIdOrTaskCtxtObj;
				break;
			}
			
			case 1 : {
				this.repetitionName = "UserSchedule_" + this.jobIdOrTaskCtxtObj;
				break;
			}
			
			case 2 : {
				this.repetitionName = "BackupSchedule_" + this.jobIdOrTaskCtxtObj;
				break;
			}
		}
		return this.repetitionName;
	}
	
	public void setRepeat (int repeat) {
		this.repeat = repeat;
	}
	
	public int getRepeat () {
		return this.repeat;
	}
	
	public void setExecutionCal (Calendar execTimeCal) {
		this.execTimeCal = execTimeCal;
	}
	
	public Calendar getExecutionCal () {
		return this.execTimeCal;
	}
	
	public void setStatus (boolean status) {
		this.status = status;
	}
	
	public boolean getStatus () {
		return this.status;
	}
	
	public void setTxnTimeOut (int txnTimeOut) {
		this.txnTimeOut = txnTimeOut;
	}
	
	public int getTxnTimeOut () {
		return this.txnTimeOut;
	}
	
	public void setTimeZone (String appTimeZone) {
		this.appTimeZone = appTimeZone;
	}
	
	public String getTimeZone () {
		return this.appTimeZone;
	}
	
	public void setScheduleType (int type) {
		this.scheduleType = type;
	}
	
	public int getScheduleType () {
		return this.scheduleType;
	}
	
	public void setClassName (String className) {
		this.className = className;
	}
	
	public String getClassName () {
		return this.className;
	}
	
	public void setParentDetail (String parentDetail) {
		this.parentDetail = parentDetail;
	}
	
	public String getParentDetail () {
		return this.parentDetail;
	}
	
	public String toString () {
		StringBuilder strBuilder = new StringBuilder ();
		strBuilder.append(SystemScheduler.SCHEDULE_ID).append(" :: ").append(String.valueOf(this.jobIdOrTaskCtxtObj));
		// Reads execTimeCal without a null check, so setExecutionCal must be called before
		// toString. Calendar.MONTH is zero-based, hence the +1, and no field is zero-padded, so
		// day 5 of month index 2 prints as 5/3 followed by the year.
		strBuilder.append(", SCHEDULED AT :: ").append(String.valueOf(execTimeCal.get(Calendar.DATE))).append("/").
		append(String.valueOf(execTimeCal.get(Calendar.MONTH) + 1)).append("/").append(String.valueOf(execTimeCal.get(Calendar.YEAR)));
		strBuilder.append(" ");
		strBuilder.append(String.valueOf(execTimeCal.get(Calendar.HOUR_OF_DAY))).append(":").append(String.valueOf(execTimeCal.get(Calendar.MINUTE))).append(":").append(String.valueOf(execTimeCal.get(Calendar.SECOND)));
		strBuilder.append(", TimeZone :: ").append(this.getTimeZone());
		strBuilder.append(", REPEAT :: ").append(this.getRepeat());
		strBuilder.append(", STATUS : ").append(this.getStatus());
		
		return strBuilder.toString();
	}
}
