/*
 * Schedules, updates and deletes task-engine jobs through TEJob, naming each one from the job
 * detail and schedule type held in the configuration inherited from ZCScheduler. create and update
 * first store the job id as the job detail, then derive the schedule name from it, so a job is
 * later found under the name it was created with. delete either uses the TaskContext's schedule id
 * or the same derived name. The bulk methods repeat the single-job steps for each given
 * configuration, but still read the schedule type from this scheduler's own configuration.
 */
package com.zoho.creator.scheduler.common;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.taskengine.TaskContext;
import com.zoho.creator.scheduler.TEJob;
import com.zoho.creator.scheduler.configuration.JobConfiguration;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCTaskScheduler extends ZCScheduler
{
    private static final Logger LOGGER=Logger.getLogger(ZCTaskScheduler.class.getName());
    
    /**
     * Defaults to USER_SCHEDULE, so names end in USER_SCHED_NAME and may carry a parent prefix.
     */
    public ZCTaskScheduler() throws Exception
    {
        this(USER_SCHEDULE);
    }
    
    /**
     * The type is stored on the shared configuration, where generateUniqSchedName reads it for
     * every name, including names built for other configurations in bulk calls.
     */
    public ZCTaskScheduler(int scheduleType) throws Exception
    {
        getJobConfig().setScheduleType(scheduleType);
    }
    
    @Override
    public void create(Long jobId, String className) throws Exception
    {
        // The job detail must be set before createScheduleJob, because the schedule name is
        // derived from it.
        getJobConfig().setJobDetail(jobId);
        getJobConfig().setClassName(className);
        createScheduleJob(getJobConfig());
    }

    @Override
    public void update(Long jobId) throws Exception
    {
    	getJobConfig().setJobDetail(jobId);
        // Built the same way as in createScheduleJob, so the update targets the schedule created
        // for this jobId and type.
        String scheduleName = generateUniqSchedName(getJobConfig());
        TEJob teOTJob = new TEJob(scheduleName);

        // Only the execution time is optional; repeat, status and timeout are always copied, and
        // the timeout is not filtered the way creation filters it.
        if(getJobConfig().getExecutionCal() != null)
        {
        	teOTJob.setTimeOfExecution(getJobConfig().getExecutionCal());
        }
        
        teOTJob.setRepeat(getJobConfig().getRepeat());
        teOTJob.setStatus(getJobConfig().getStatus());
        teOTJob.setTransTimeOut(getJobConfig().getTxnTimeOut());
        teOTJob.update();
        // Stays null in the log when no execution calendar is configured.
        String calStr = (getJobConfig().getExecutionCal() != null)? getExecutionCalStr(getJobConfig().getExecutionCal()) : null;
        LOGGER.log(Level.SEVERE,"[TE_SCHEDULE_UPDATE] - Job Updated. SCHEDULE_ID ::: {0}, SCHEDULED AT ::: {1}, TimeZone :: {2}, Repeat :: {3}, Status :: {4}",new Object[]{String.valueOf(jobId),calStr,getJobConfig().getTimeZone(),getJobConfig().getRepeat(),getJobConfig().getStatus()});
    
    }

    @Override
    public void delete(Long jobId) throws Exception
    {
    	TEJob teJobObj = new TEJob();
        // A jobDetail that is a TaskContext means deletion goes by its TE schedule id; jobId then
        // only appears in the log. Otherwise the job is deleted by the name derived from jobId.
        if(getJobConfig().getJobDetail() instanceof TaskContext)
        {
            Long scheduleId = ((TaskContext)getJobConfig().getJobDetail()).getScheduleID();
    	  	teJobObj.setJobID(scheduleId);
        }
        else
        {
            getJobConfig().setJobDetail(jobId);
            teJobObj.setScheduleName(generateUniqSchedName(getJobConfig()));
        }

        teJobObj.delete();
        LOGGER.log(Level.SEVERE,"[TE_SCHEDULE] - Job Deleted. SCHEDULE_ID ::: {0}",String.valueOf(jobId));
    }

    @Override
    public void deleteRepetition(Long jobId) throws Exception
    {
        // Removes the whole job, not a single repetition.
        delete(jobId);
    }
    
    @Override
    public String getNewThreadName() throws Exception 
    {
        // Gives a name such as "user1##<class name>##15##<current millis>", or null when the owner
        // zuid is null or any Throwable occurs, including a failed TaskContext cast.
        Object taskContext = getJobConfig().getJobDetail(); 
        if(taskContext != null) 
        {
        	try
        	{
        		Long zuID = AppCreatorUtil.getOwnerZuid();
        		return zuID != null ? AppCreatorUtil.getScreenNameFromZuid(zuID) + "##" + this.getClass().getName() + "##" + ((TaskContext)taskContext).getID() + "##" + System.currentTimeMillis() : null;
            }
        	catch (Throwable t)
        	{
        		LOGGER.log(Level.SEVERE, "Error", t);
        	}
            return null;
        }
        else
        {
            // An empty job detail is treated as a missing schedule id and reported as a
            // NullPointerException.
            throw new NullPointerException("[ "+"TE_SYSTEM Schedule"+"] - "+"getTaskInput()"+" - scheduleID is null");
        }
    }
    
    @Override
    public Long getScheduleId() throws Exception
    {
    	// Precondition: the job detail is a TaskContext; anything else fails the cast, and null
    	// fails at getScheduleID.
    	TaskContext taskContext = (TaskContext) getJobConfig().getJobDetail();
        Long scheduleId = taskContext.getScheduleID();
        TEJob teJobObj = new TEJob();
        // Maps the task-engine schedule id back to this scheduler's own id through TEJob.
        return teJobObj.getZCScheduleId(scheduleId);
    }

    @Override
    public boolean isExecTimeExpired(Long jobId)throws Exception
    {
        // Never reports an expired execution time; getJob likewise returns no job.
        return false;
    }

    @Override
    public Object getJob(Long jobId) throws Exception
    {
        return null;
    }
    
    private String getTaskName(String className)
    {
    	// Keeps the last dotted segment, so "a.b.MyTask" gives "MyTask"; only a name made entirely
    	// of dots splits to nothing and falls back to "TestTask".
    	String[] packages = className.split("\\.");
    	if(packages.length > 0)
    	{
    		return packages[packages.length -1];
    	}
    	return "TestTask";
    }
    
    private void createScheduleJob(JobConfiguration jobConfig) throws Exception
    {
        String scheduleName = generateUniqSchedName(jobConfig);
        TEJob teOTJob = new TEJob(scheduleName, getTaskName(jobConfig.getClassName()), jobConfig.getClassName());
        teOTJob.setTimeOfExecution(jobConfig.getExecutionCal());
        teOTJob.setStatus(jobConfig.getStatus());
        // Sets the timeout only for -1 or values above 300; 0, 1 to 300 and other negatives keep
        // TEJob's default, so 600 is set and 120 is not.
        if(jobConfig.getTxnTimeOut() != 0 && (jobConfig.getTxnTimeOut() == -1 || jobConfig.getTxnTimeOut() > 300))
        {
            teOTJob.setTransTimeOut(jobConfig.getTxnTimeOut());
        }
        
        teOTJob.setRepeat(jobConfig.getRepeat());
        teOTJob.create();
        
        LOGGER.log(Level.SEVERE,"[TE_SCHEDULE_CREATE] - Schedule Created. JOBID ::: {0}, SCHEDULE_NAME ::{1}, CLASS_NAME :: {2}, SCHEDULED AT ::: {3}, TimeZone :: {4}, Repeat :: {5}, Status :: {6}",new Object[]{String.valueOf(jobConfig.getJobDetail()),String.valueOf(scheduleName),jobConfig.getClassName(),getExecutionCalStr(jobConfig.getExecutionCal()),jobConfig.getTimeZone(),jobConfig.getRepeat(),jobConfig.getStatus()});  
    }

    @Override
    public JSONObject fetchJobDetail(Long scheduleId) throws Exception
    {
        // Returns an empty object without any lookup, as fetchBulkJobsDetail returns an empty
        // array.
        return new JSONObject();
    }

    @Override
    public JSONArray fetchBulkJobsDetail(List<Long> scheduleIds) throws Exception
    {
        return new JSONArray();
    }

    @Override
    public void deleteBulkJobsDetail(List<Long> scheduleIds) throws Exception
    {
		//Currently not applicable
	}

    @Override
    public void createJobsInBulk(List<JobConfiguration> jobConfigs) throws Exception 
    {
    	// Creates jobs in list order; an exception stops the loop and leaves the earlier jobs
    	// created.
    	for(JobConfiguration jobConfig : jobConfigs)
    	{
    		createScheduleJob(jobConfig);
    	}
	}

    @Override
	public void deleteJobsInBulk(List<JobConfiguration> jobConfigs) throws Exception 
	{
		for(JobConfiguration jobConfig : jobConfigs)
    	{
            // Each job is deleted by the name built from its own configuration, parent detail included.
            TEJob teJobObj = new TEJob();
            teJobObj.setScheduleName(generateUniqSchedName(jobConfig));
            teJobObj.delete();
    	}
	}
	
	/**
	 * With jobDetail 42 and parent 7 under USER_SCHEDULE this gives "7_42_" + USER_SCHED_NAME;
	 * without a parent, "42_" + USER_SCHED_NAME.
	 */
	private String generateUniqSchedName(JobConfiguration jobConfig) throws Exception
    {
        String scheduleId = String.valueOf(jobConfig.getJobDetail());
        
        if(getJobConfig().getScheduleType() == ZCScheduler.USER_SCHEDULE)
        {
            if(jobConfig.getParentDetail() != null)
            {
                return jobConfig.getParentDetail()+"_"+scheduleId +"_"+ USER_SCHED_NAME ;
            }
            return scheduleId +"_"+ USER_SCHED_NAME ;
        }
        else if(getJobConfig().getScheduleType() == ZCScheduler.BACKUP_SCHEDULE)
        {
            return scheduleId +"_"+ BACKUP_SCHED_NAME ;
        }
        return scheduleId+"_"+SYSTEM_SCHED_NAME;
    }
}
