/*
 * Exposes single-job and bulk scheduler operations as public entry points that put the caller's
 * job id (and sometimes a class name) into the shared configuration from getJobConfig, then call
 * an abstract hook that a subclass implements. All single-job methods write to that same
 * configuration object, so each call replaces the job detail that later calls and hooks read. For
 * system schedules, create first gets its id from createScheduleTask, and update and delete first
 * change the task inputs. Bulk methods build lists of ids and repetition names and pass them to
 * the bulk hooks.
 */
package com.zoho.creator.scheduler.common;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.scheduler.configuration.JobConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCSchedulerWrapper extends ZCScheduler{

    private static final Logger LOGGER = Logger.getLogger(ZCSchedulerWrapper.class.getName());

    /**
     * Returns true only when the job detail, execution calendar and class name are all non-null.
     * Otherwise it logs the whole configuration at SEVERE and returns false, and the caller
     * throws.
     */
    private boolean isValidConfig(){
        if( getJobConfig().getJobDetail() != null
                && getJobConfig().getExecutionCal() != null &&
                        getJobConfig().getClassName() != null ){
            return true;
        }

        LOGGER.log(Level.SEVERE, "[ZCTaskScheduler] - Please validate your configuration object - JOB_CONFIG : {0}",getJobConfig());
        return false;
    }

	public Long create() throws Exception {

        // For system schedules the new id is stored before validation runs, so the check sees it.
        // Other schedule types must already carry a job detail or validation fails.
        if( getJobConfig().getScheduleType() == ZCScheduler.SYSTEM_SCHEDULE ){
            Long scheduleJobId = createScheduleTask();
            getJobConfig().setJobDetail(scheduleJobId);
        }

        if( !isValidConfig() ){
            throw new IllegalArgumentException( "Job Configurations are not right please verify : " + getJobConfig() );
        }

        createJob();

        // The id is read back from the configuration after createJob, so it reflects whatever
        // value the hook left there.
        return (Long)getJobConfig().getJobDetail();
    }

    /**
     * The given id and class name overwrite the configuration, but the execution calendar must
     * already be set. The method returns jobID as passed in, without reading it back.
     */
    public Long create( Long jobID,String className ) throws Exception{
        getJobConfig().setJobDetail(jobID);
        getJobConfig().setClassName(className);

        if( !isValidConfig() ){
            throw new IllegalArgumentException( "Job Configurations are not right please verify : " + getJobConfig() );
        }
        createJob();
        return jobID;
    }

    public void update(Long jobID) throws Exception{
        getJobConfig().setJobDetail(jobID);

        // Only system schedules have task inputs to update, and this happens before updateJob.
        if( getJobConfig().getScheduleType() == ZCScheduler.SYSTEM_SCHEDULE )
            updateTaskInputs();
        updateJob();
    }

	public void delete(Long jobID) throws Exception {
        getJobConfig().setJobDetail(jobID);

		// Task inputs are removed before the job itself. If deleteTaskInputs throws, deleteJob is
		// never reached.
		if( getJobConfig().getScheduleType() == ZCScheduler.SYSTEM_SCHEDULE )
			deleteTaskInputs();
        deleteJob();
    }

    public void deleteJobWithRepetition(Long jobID) throws Exception{
        getJobConfig().setJobDetail(jobID);

        if( getJobConfig().getScheduleType() == ZCScheduler.SYSTEM_SCHEDULE )
            deleteTaskInputs();
        deleteJobAndRepetition();
    }

    public boolean isExecTimeExpired(Long jobID) throws Exception {
        getJobConfig().setJobDetail(jobID);
        return isExpiredExecutionTime();
    }

	public String getNewThreadName() throws Exception{
        // The name joins the screen name, class name, schedule id and current millis with "##", as
        // in "name##com.x.Job##42##1700". It is null when the owner zuid is null or when any
        // Throwable is caught and logged. With no job detail set, a NullPointerException is thrown
        // instead.
        if( getJobConfig().getJobDetail() != null ){
            try{
                    Long zuID = AppCreatorUtil.getOwnerZuid();
                    return zuID != null ? AppCreatorUtil.getScreenNameFromZuid( zuID ) + "##"+this.getClass().getName() + "##" + getScheduleId() +  "##" + System.currentTimeMillis() : null;
            } catch ( Throwable t ) {
                LOGGER.log(Level.SEVERE, "Error", t);
                return null;
            }

        } else {
            throw new NullPointerException("[SAS_SCHEDULE] - Schedule getNewThreadName(), scheduleID is null");
        }
    }

    public Long getScheduleId() throws Exception{
        // The cast assumes the job detail holds a Long.
        return (Long) getJobConfig().getJobDetail();
    }

    public Iterator<Map<String,String>> getTaskInput() throws Exception{
        return getZCTaskInputs();
    }


    public Object getJob( Long jobId ) throws Exception{
        getJobConfig().setJobDetail(jobId);
        return getJobObject();
    }

    public JSONObject fetchJobDetail( Long jobId ) throws Exception{
        getJobConfig().setJobDetail(jobId);
        return getJobDetails();
    }

    ///////////////////////////////////////////////
    //Bulk operations
    //////////////////////////////////////////////
    public JSONArray fetchBulkJobsDetail( List<Long> jobIdList ) throws Exception{
        return fetchJobDetailInBulk(jobIdList);
    }

    public void deleteBulkJobsDetail( List<Long> jobIdList ) throws Exception{
        List<String> repetitionNames = new ArrayList<String>();
        for( Long jobId : jobIdList ){
            // Each id gets the name "<base>_<id>", so base "rep" and id 7 give "rep_7". The names
            // keep the same order as the ids.
            String repetitionName = getJobConfig().getRepetitionName() + "_" + jobId;
            repetitionNames.add(repetitionName);
        }
        deleteJobsAndRepetitionsInBulk(jobIdList,repetitionNames);
    }

    public void createJobsInBulk( List<JobConfiguration> jobConfigurations ) throws Exception{
        createTEJobsInBulk(jobConfigurations);
    }

    public void deleteJobsInBulk( List<JobConfiguration> jobConfigurations ) throws Exception{
        List<Long> jobIds = new ArrayList<Long>();
        List<String> repetitionNames = new ArrayList<String>();
        for( JobConfiguration jobConfig : jobConfigurations ){
            // Each configuration takes this wrapper's schedule type. Only jobs with repeat above
            // zero add a repetition name, so the two lists can differ in length and are not
            // index-aligned.
            jobConfig.setScheduleType(getJobConfig().getScheduleType());
            Long jobId = (Long)jobConfig.getJobDetail();
            if( jobConfig.getRepeat() > 0 ){
                repetitionNames.add(jobConfig.getRepetitionName());
            }
            jobIds.add(jobId);
        }
        deleteJobsAndRepetitionsInBulk(jobIds,repetitionNames);
    }

    /**
     * Single-job hooks read the job id that the public methods above wrote into the shared
     * configuration just before calling them.
     */
    public abstract void createJob() throws Exception;
    public abstract void updateJob() throws Exception;
    public abstract void deleteJob() throws Exception;
    public abstract void deleteJobAndRepetition() throws Exception;
    public abstract Object getJobObject() throws Exception;
    public abstract JSONObject getJobDetails() throws Exception;
    public abstract boolean isExpiredExecutionTime() throws Exception;
    public abstract void createTEJobsInBulk(List<JobConfiguration> jobConfigList) throws Exception;
    public abstract void deleteJobsAndRepetitionsInBulk(List<Long> jobIdList,List<String> repetitionNames) throws Exception;
    public abstract JSONArray fetchJobDetailInBulk(List<Long> jobIdList) throws Exception; 

}
