/*
 * Defines the shared scheduling contract: constants for schedule types, repeat kinds and job keys,
 * one mutable JobConfiguration per instance, and static factories that both return
 * ZCTaskScheduler. A caller obtains an instance, fills its configuration (timing, status, repeat,
 * parent), then calls create, update or delete. The implementation reads the job id and settings
 * from that same configuration object. Methods such as create overwrite its job detail, so later
 * calls on the same instance see the last job id set.
 */
package com.zoho.creator.scheduler.common;

import com.zoho.creator.scheduler.configuration.JobConfiguration;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCScheduler 
{

    //Schedule types
    public static final int SYSTEM_SCHEDULE = 0;
    
    public static final int USER_SCHEDULE = 1;
    
    public static final int BACKUP_SCHEDULE = 2;
    
    public static final String USER_SCHED_NAME = "UserSchedule";
    
    public static final String SYSTEM_SCHED_NAME = "SystemSchedule";
    
    public static final String BACKUP_SCHED_NAME = "BackupSchedule";
    
    //Job Repeat Info
    public static final int NONE=0;
    
    public static final int DAILY=1;
    
    public static final int WEEKLY=2;
    
    public static final int MONTHLY=3;
    
    public static final int YEARLY=4;
    
    public static final String JOB_ID = "JOB_ID";

    public static final String JOB_TYPE = "JOB_TYPE";
    
    public static final String STATUS = "STATUS";
    
    public static final String TIME_OF_EXECUTION="TIME_OF_EXECUTION";
    
    public static final String TRANSACTION_TIMEOUT="TRANSACTION_TIMEOUT";
    
    public static final String CLASS_NAME = "CLASS_NAME";  
    
    public static final String EXECUTION_TIME_STR = "EXECUTION_TIME_STR";  
    
    public static final int JOB_CREATION_REPETITION_LIMIT=3;

    public static final int JOB_DELETION_REPETITION_LIMIT=3;
    
    public static final String REQUEST_LIMIT_REACHED_ERR = "Request Limit reached";
    
    /**
     * Created eagerly so a subclass constructor can set the schedule type on it; replacing it with
     * setJobConfig discards that type unless the new configuration carries one.
     */
    private JobConfiguration jobConfig = new JobConfiguration();
    
    /**
     * Builds a user-schedule scheduler, because the no-argument ZCTaskScheduler constructor
     * delegates with USER_SCHEDULE.
     */
    public static ZCScheduler getInstance() throws Exception
    {
        return new ZCTaskScheduler();
    }
    
    public static ZCScheduler getInstance(int scheduleType) throws Exception
    {
        return new ZCTaskScheduler(scheduleType);
    }
    
    public void setJobConfig(JobConfiguration jobConfig)
    {
        this.jobConfig = jobConfig;
    }
    
    public JobConfiguration getJobConfig() 
    {
        return jobConfig;
    }
    
    /**
     * MONTH is zero-based, so 1 is added, and no field is zero-padded, so minute 7 prints as 7. A
     * null calendar throws NullPointerException.
     */
    public String getExecutionCalStr(Calendar calendarObj)
    {
    	return calendarObj.get(Calendar.DATE)+" / "+(calendarObj.get(Calendar.MONTH)+1)+"/"+calendarObj.get(Calendar.YEAR)+"  "+ calendarObj.get(Calendar.HOUR_OF_DAY)+":"+calendarObj.get(Calendar.MINUTE)+":"+calendarObj.get(Calendar.SECOND);
    }

    public abstract void create(Long jobId,String className) throws Exception;
    public abstract void update(Long jobId) throws Exception;
    public abstract boolean isExecTimeExpired(Long jobId) throws Exception;
    public abstract void delete(Long jobId) throws Exception;
    public abstract void deleteRepetition(Long jobId) throws Exception;
    public abstract Long getScheduleId() throws Exception;
    public abstract String getNewThreadName() throws Exception;
    public abstract Object getJob(Long jobId) throws Exception;
    public abstract JSONObject fetchJobDetail(Long scheduleId) throws Exception;
    public abstract JSONArray fetchBulkJobsDetail(List<Long> scheduleIds) throws Exception;
    public abstract void deleteBulkJobsDetail(List<Long> jobIds) throws Exception;
    public abstract void createJobsInBulk(List<JobConfiguration> jobConfigs) throws Exception;
    public abstract void deleteJobsInBulk(List<JobConfiguration> jobConfigs) throws Exception;
}
