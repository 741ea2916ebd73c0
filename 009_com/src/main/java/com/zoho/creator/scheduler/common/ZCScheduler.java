/*
 * Declares the scheduling operations callers use and the constants they share: schedule types with
 * their name suffixes, repeat modes matching TEJob's values, and job detail keys. getInstance
 * always returns a ZCTaskScheduler, defaulting to the user schedule type. Each instance carries
 * its own JobConfiguration, which the operations read and write between calls.
 */
package com.zoho.creator.scheduler.common;

import com.zoho.creator.scheduler.configuration.JobConfiguration;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCScheduler {

	public static final int SYSTEM_SCHEDULE = 0;
	public static final int USER_SCHEDULE = 1;
	public static final int BACKUP_SCHEDULE = 2;

	public static final String USER_SCHED_NAME = "UserSchedule";
	public static final String SYSTEM_SCHED_NAME = "SystemSchedule";
	public static final String BACKUP_SCHED_NAME = "BackupSchedule";

	/**
	 * Same numbers as TEJob's repeat constants, which index its frequency map.
	 */
	public static final int NONE = 0;
	public static final int DAILY = 1;
	public static final int WEEKLY = 2;
	public static final int MONTHLY = 3;
	public static final int YEARLY = 4;

	public static final String JOB_ID = "JOB_ID";
	public static final String JOB_TYPE = "JOB_TYPE";
	public static final String STATUS = "STATUS";
	public static final String TIME_OF_EXECUTION = "TIME_OF_EXECUTION";
	public static final String TRANSACTION_TIMEOUT = "TRANSACTION_TIMEOUT";
	public static final String CLASS_NAME = "CLASS_NAME";
	public static final String EXECUTION_TIME_STR = "EXECUTION_TIME_STR";

	/**
	 * Shared by every operation on this instance; create, update and delete overwrite its job
	 * detail, so an instance used for several jobs carries the last job's values.
	 */
	private JobConfiguration jobConfig = new JobConfiguration();

	public static ZCScheduler getInstance() throws Exception {
		return (new ZCTaskScheduler());
	}

	public static ZCScheduler getInstance(int scheduleType) throws Exception {
		return (new ZCTaskScheduler(scheduleType));
	}

	public void setJobConfig(JobConfiguration jobConfig) {
		this.jobConfig = jobConfig;
	}

	public JobConfiguration getJobConfig() {
		return jobConfig;
	}

	public abstract void create(Long jobId, String className) throws Exception;

	public abstract void update(Long jobId) throws Exception;

	public abstract boolean isExecTimeExpired(Long jobId) throws Exception;

	public abstract void delete(Long jobId) throws Exception;

	public abstract void deleteRepetition(Long jobId) throws Exception;

	public abstract Long getScheduleId() throws Exception;

	public abstract String getNewThreadName() throws Exception;

	public abstract Object getJob(Long jobId) throws Exception;

	public abstract JSONObject fetchJobDetail(Long jobId) throws Exception;

	public abstract JSONArray fetchBulkJobsDetail(List<Long> jobIds) throws Exception;

	public abstract void createJobsInBulk(List<JobConfiguration> jobConfig) throws Exception;

	public abstract void deleteJobsInBulk(List<JobConfiguration> jobConfig) throws Exception;

	/**
	 * Formats day / month/year hour:minute:second with no zero padding. The month gets 1 added
	 * because Calendar counts from 0, so MONTH 0 prints as 1, and 9:05:07 prints as "9:5:7".
	 */
	public String getExecutionCalStr(Calendar calendarObj) {
		String calendObj = calendarObj.get(Calendar.DAY_OF_MONTH) + " / " + (calendarObj.get(Calendar.MONTH) + 1) + "/"
				+ calendarObj.get(Calendar.YEAR) + "  " + calendarObj.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendarObj.get(Calendar.MINUTE) + ":" + calendarObj.get(Calendar.SECOND);
		return calendObj;
	}
}
