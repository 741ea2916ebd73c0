/*
 * Concrete scheduler that maps each operation onto a TEJob identified by a generated schedule
 * name. The configuration's job detail is either a TaskContext or a Long job id, and deleteJob and
 * getTaskInput branch on which one it is. Creation sets name, task class, thread pool, time,
 * status, repeat, inputs and an optional timeout on the TEJob before calling create, while update
 * applies only the supplied fields. The job object, expiry check and the wrapper's bulk fetch and
 * delete hooks return fixed values or do nothing here.
 */
package com.zoho.creator.scheduler.common;

import com.adventnet.taskengine.TaskContext;
import com.zoho.creator.scheduler.TEJob;
import com.zoho.creator.scheduler.TaskInputIterator;
import com.zoho.creator.scheduler.configuration.JobConfiguration;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCTaskScheduler extends ZCSchedulerWrapper{
    private static final Logger LOGGER = Logger.getLogger(ZCTaskScheduler.class.getName());

    public ZCTaskScheduler() throws Exception{
        this(USER_SCHEDULE);
        
    }

    /**
     * The schedule type set here also selects the name suffix in generateUniqSchedName for every
     * later call on this instance.
     */
    public ZCTaskScheduler(int scheduleType) throws Exception{
        super();
        getJobConfig().setScheduleType(scheduleType);
    }

	public void createJob() throws Exception{
        createScheduleJob(getJobConfig());
    }

    /**
     * Only the supplied fields are applied: time, repeat and skip frequency when a calendar is
     * set, status (from getStatus) when the DB status is not -1, and the transaction timeout when
     * it is non-zero.
     */
    public void updateJob() throws Exception{

        String scheduleName = generateUniqSchedName(getJobConfig());
		TEJob teOTJob = new TEJob(scheduleName);
        if( getJobConfig().getExecutionCal() != null  ){
    		teOTJob.setTimeOfExecution(getJobConfig().getExecutionCal());
            teOTJob.setRepeat(getJobConfig().getRepeat());
            teOTJob.setSkipFrequency(getJobConfig().getSkipFrequency());
        }
        if( getJobConfig().getScheduleDbStatus() != -1 )
    		teOTJob.setStatus(getJobConfig().getStatus());
        if( getJobConfig().getTxnTimeOut() != 0 )
            teOTJob.setTransTimeOut(getJobConfig().getTxnTimeOut());

		teOTJob.update();

        LOGGER.log(Level.SEVERE, "[TE_SCHEDULE_UPDATE] - Job Updated. JOB_CONFIG : {0}",getJobConfig());
    }

	public void deleteJob() throws Exception{
		TEJob teJobObj = new TEJob();
        Object scheduleObj = getJobConfig().getJobDetail();
        // A TaskContext carries the engine schedule id directly. Otherwise the detail is taken as
        // a Long id and the schedule name is rebuilt from it; for user schedules this needs the
        // same parent detail that was used at creation.
        if( scheduleObj != null && scheduleObj instanceof TaskContext ){
            Long scheduleId = ((TaskContext)getJobConfig().getJobDetail()).getScheduleID();
            teJobObj.setJobID(scheduleId);
        } else {
            //If user schedule, parent and jobId is available, by using that the schedulename can be formed and for others it can be directly identified 
            //by scheduleid.
            getJobConfig().setJobDetail((Long)scheduleObj);
            teJobObj.setScheduleName(generateUniqSchedName(getJobConfig()));
        }
		teJobObj.delete();

        LOGGER.log(Level.SEVERE, "[TE_SCHEDULE] - Job Deleted. SCHEDULE_ID ::: {0}",String.valueOf(scheduleObj));
    }

    public void deleteJobAndRepetition() throws Exception{
        //In TE no repetition is used
        deleteJob();
    }
    
    /**
     * Requires the job detail to be a TaskContext; its engine schedule id is translated through
     * TEJob.getZCScheduleId.
     */
    public Long getScheduleId() throws Exception{
    	Long scheduleId = ((TaskContext)getJobConfig().getJobDetail()).getScheduleID();
        TEJob teJobObj = new TEJob();
        return teJobObj.getZCScheduleId(scheduleId);
    }

    public Iterator<Map<String,String>> getTaskInput() throws Exception{
        Object taskContext = getJobConfig().getJobDetail();
        Iterator<Map<String,String>> taskInputIt;
        // TaskContext inputs come straight from the context; a Long id falls back to the database
        // rows via getZCTaskInputs.
        if( taskContext != null && taskContext instanceof TaskContext ){
            taskInputIt = new TaskInputIterator(((TaskContext)taskContext).getDefaultTaskInputs());
        } else if( taskContext != null && taskContext instanceof Long ){
            return getZCTaskInputs();
        } else {
            throw new NullPointerException("[ TE_SYSTEM Schedule] - getTaskInput() - scheduleID is null");
        }
        return taskInputIt;
    }

    /**
     * No job object is exposed, so getJob returns null for this scheduler.
     */
    public Object getJobObject() throws Exception{
        return null;
    }

    /**
     * Always false, so isExecTimeExpired never reports an expired job here.
     */
    public boolean isExpiredExecutionTime() throws Exception{
        return false;
    }

    public JSONObject getJobDetails() throws Exception{
        TEJob teJobObj = new TEJob(generateUniqSchedName(getJobConfig()));
        return teJobObj.fetchJob();
    }

    public JSONArray fetchJobDetailInBulk(List<Long> jobIdList) throws Exception{
        //Not used in TE
        return new JSONArray();
    }

    /**
     * No-op, so deleteBulkJobsDetail removes nothing on this scheduler; deleteJobsInBulk is
     * overridden below and deletes by name instead.
     */
    public void deleteJobsAndRepetitionsInBulk(List<Long> jobIdList,List<String> repetitionNames) throws Exception{
        //Not used in TE
    }

    public void createTEJobsInBulk(List<JobConfiguration> jobConfigList) throws Exception{
        for( JobConfiguration jobConfig : jobConfigList ){
            createScheduleJob(jobConfig);
        }
    }

    /**
     * Deletes one TEJob per configuration by its generated name, using this instance's schedule
     * type for the suffix rather than the configuration's.
     */
    public void deleteJobsInBulk( List<JobConfiguration> jobConfigurations ) throws Exception{
        for( JobConfiguration jobConfig : jobConfigurations ){
            String schedName = generateUniqSchedName(jobConfig);
            TEJob teJobObj = new TEJob();
            teJobObj.setScheduleName(schedName);
		    teJobObj.delete();
            LOGGER.log(Level.SEVERE, "[TE_SCHEDULE] - Job Deleted. SCHEDULE_ID ::: {0}",schedName);
        }
    }

    private void createScheduleJob( JobConfiguration config ) throws Exception{
        String scheduleName = generateUniqSchedName(config);
        TEJob teOTJob = new TEJob(scheduleName,getTaskName(config.getClassName()),config.getClassName());
        teOTJob.setThreadpoolName(config.getOPThreadpoolName());
        teOTJob.setTimeOfExecution(config.getExecutionCal());
        teOTJob.setStatus(config.getStatus());
        // The timeout is applied only when it is -1 or above 300; for example, 600 is set, while
        // 120 or 0 leaves it unset.
        if( config.getTxnTimeOut() != 0 && (config.getTxnTimeOut() == -1 || config.getTxnTimeOut() > 300 )  )
            teOTJob.setTransTimeOut(config.getTxnTimeOut());

        teOTJob.setRepeat(config.getRepeat());
        teOTJob.setDefaultTaskInput(config.getTaskInput());
        teOTJob.create();
        LOGGER.log(Level.SEVERE, "[TE_SCHEDULE_CREATE] - Schedule Created. JOB_CONFIG :: {0}",config);
    }

    /**
     * The name is the job detail as a string plus a suffix chosen by this instance's schedule
     * type. Job 42 with parent P gives P_42_UserSchedule, and without a parent gives
     * 42_UserSchedule. A backup gives 42_BackupSchedule, and every other type, including account
     * cleanup, gives 42_SystemSchedule. A null job detail becomes the text null.
     */
    private String generateUniqSchedName( JobConfiguration jobConfig ) throws Exception{
        String scheduleId = String.valueOf(jobConfig.getJobDetail());
        if( getJobConfig().getScheduleType() == ZCScheduler.USER_SCHEDULE ){
            if( jobConfig.getParentDetail() != null  ){
                return jobConfig.getParentDetail() + "_" + scheduleId + "_" + USER_SCHED_NAME;
            } else {
                return scheduleId + "_" + USER_SCHED_NAME;
            }
        } else if( getJobConfig().getScheduleType() == ZCScheduler.BACKUP_SCHEDULE || getJobConfig().getScheduleType() == ZCScheduler.BACKUP_SCHEDULE_OLD ){
            return scheduleId + "_" + BACKUP_SCHED_NAME;
        } 

        return scheduleId + "_" + SYSTEM_SCHED_NAME;
    }
}
