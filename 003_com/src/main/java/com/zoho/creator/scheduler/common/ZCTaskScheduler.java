/*
 * Maps Creator schedule operations onto task-engine jobs through TEJob. Every operation works
 * through the job configuration shared from the parent scheduler, so callers set the job detail
 * (the schedule ID) before a job is named. generateUniqSchedName combines that ID, this
 * scheduler's schedule type and an optional parent detail into the job name used for create,
 * update and delete. When the job detail is a TaskContext instead, deletion, thread naming and
 * schedule-ID lookup use the context's own IDs.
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

public class ZCTaskScheduler extends ZCScheduler{

  private static final Logger LOGGER = Logger.getLogger(ZCTaskScheduler.class.getName());
  
  /**
   * Defaults to schedule type 1, which names jobs as user schedules.
   */
  public ZCTaskScheduler() throws Exception{
    this(1);
  }
  
  /**
   * The type is stored on the shared job configuration and read by generateUniqSchedName for every
   * job this scheduler names, including bulk ones.
   */
  public ZCTaskScheduler(int scheduleType) throws Exception{
    getJobConfig().setScheduleType(scheduleType);
  }

  @Override
  public void create(Long scheduleId, String className) throws Exception{
    // The job detail must be set before naming, because the schedule name is built from it.
    getJobConfig().setJobDetail(scheduleId);
    getJobConfig().setClassName(className);
    createScheduleJob(getJobConfig());
  }

  @Override
  public void update(Long scheduleId) throws Exception{
    getJobConfig().setJobDetail(scheduleId);
    // Update finds the job by the same generated name used at creation, so the schedule type and
    // parent detail must match those used then.
    String scheduleName = generateUniqSchedName(getJobConfig());
    TEJob teOTJob = new TEJob(scheduleName);
    // The execution time is set only when a calendar is present, while repeat, status and timeout
    // are always set.
    if (getJobConfig().getExecutionCal() != null) {
      teOTJob.setTimeOfExecution(getJobConfig().getExecutionCal());
    }
    teOTJob.setRepeat(getJobConfig().getRepeat());
    teOTJob.setStatus(getJobConfig().getStatus());
    teOTJob.setTransTimeOut(getJobConfig().getTxnTimeOut());
    teOTJob.update();
    
    String calStr = null;
    if(getJobConfig().getExecutionCal() != null){
    	calStr = getExecutionCalStr(getJobConfig().getExecutionCal());
    }
    LOGGER.log(Level.SEVERE, "[TE_SCHEDULE_UPDATE] - Job Updated. SCHEDULE_ID ::: {0}, SCHEDULED AT ::: {1}, TimeZone :: {2}, Repeat :: {3}, Status :: {4}",
        new Object[] {String.valueOf(scheduleId), calStr, getJobConfig().getTimeZone(),
        getJobConfig().getRepeat(), getJobConfig().getStatus()});
  }

  @Override
  public void delete(Long scheduleId) throws Exception{
    TEJob teJobObj = new TEJob();
    Object scheduleObj = getJobConfig().getJobDetail();
    // A TaskContext job detail is deleted by its task-engine schedule ID. Otherwise the passed ID
    // replaces the shared job detail and the job is deleted by its generated name.
    if(null!=scheduleObj && scheduleObj instanceof TaskContext)
    {
      Long scheduleIdsystem = ((TaskContext)getJobConfig().getJobDetail()).getScheduleID();
      teJobObj.setJobID(scheduleIdsystem);
    }
    else
    {
      getJobConfig().setJobDetail(scheduleId);
      teJobObj.setScheduleName(generateUniqSchedName(getJobConfig()));
    }
    teJobObj.delete();
    LOGGER.log(Level.SEVERE, "[TE_SCHEDULE] - Job Deleted. SCHEDULE_ID ::: {0}", String.valueOf(scheduleId));
  }
  
  @Override
  public void deleteRepetition(Long scheduleId) throws Exception{
    delete(scheduleId);
  }
  
  @Override
  public String getNewThreadName() throws Exception {
      Object taskContext = getJobConfig().getJobDetail();
      if (taskContext != null) {
          try {
              Long zuID = AppCreatorUtil.getOwnerZuid();
              return zuID != null ? AppCreatorUtil.getScreenNameFromZuid(zuID) + "##"+ getClass().getName() + "##"+ ((TaskContext) taskContext).getID() +"##"+ System.currentTimeMillis() : null;
          }
          catch (Throwable t) {
              LOGGER.log(Level.SEVERE,"Error", t);
              return null;
          }
      }
      else {
          throw new NullPointerException("[ TE_SYSTEM Schedule] - getTaskInput() - scheduleID is null");
      }
  }

  @Override
  public Long getScheduleId() throws Exception{
    // Translates the task-engine schedule ID of the current TaskContext into the Creator schedule
    // ID, so the job detail must be a TaskContext.
    Long scheduleId = ((TaskContext) getJobConfig().getJobDetail()).getScheduleID();
    TEJob teJobObj = new TEJob();
    return teJobObj.getZCScheduleId(scheduleId);
  }

  @Override
  public boolean isExecTimeExpired(Long scheduleId) throws Exception {
    return false;
  }

  @Override
  public Object getJob(Long scheduleId) throws Exception{
    return null;
  }

  /**
   * Returns the simple class name, e.g. com.x.MyTask gives MyTask; "TestTask" is used only when
   * splitting yields no parts.
   */
  private String getTaskName(String className){
  	String[] packages = className.split("\\.");
  	if(packages.length > 0){
  		return packages[packages.length - 1];
  	}
  	return "TestTask";
  }
  
  private void createScheduleJob(JobConfiguration jobConfig) throws Exception {
    String scheduleName = generateUniqSchedName(jobConfig);
    TEJob teOTJob = new TEJob(scheduleName, getTaskName(jobConfig.getClassName()), jobConfig.getClassName());
    teOTJob.setTimeOfExecution(jobConfig.getExecutionCal());
    teOTJob.setStatus(jobConfig.getStatus());
    // Only an unlimited (-1) or a timeout above 300 is passed on to the job
    if (jobConfig.getTxnTimeOut() != 0 && (jobConfig.getTxnTimeOut() == -1 || jobConfig.getTxnTimeOut() > 300)) {
        teOTJob.setTransTimeOut(jobConfig.getTxnTimeOut());
    }
    teOTJob.setRepeat(jobConfig.getRepeat());
    teOTJob.create();
    
    String calstr = getExecutionCalStr(jobConfig.getExecutionCal());
    LOGGER.log(Level.SEVERE, "[TE_SCHEDULE_CREATE] - Schedule Created. JOBID ::: {0}, SCHEDULE_NAME ::{1}, CLASS_NAME :: {2}, SCHEDULED AT ::: {3}, TimeZone :: {4}, Repeat :: {5}, Status :: {6}",
    					new Object[] {String.valueOf(jobConfig.getJobDetail()), String.valueOf(scheduleName), 
    													jobConfig.getClassName(), calstr, jobConfig.getTimeZone(), 
    													jobConfig.getRepeat(), jobConfig.getStatus()});
  }

  @Override
  public JSONObject fetchJobDetail(Long scheduleId) throws Exception {
    return new JSONObject();
  }

  @Override
  public JSONArray fetchBulkJobsDetail(List<Long> scheduleIDList) throws Exception {
    return new JSONArray();
  }

  @Override
  public void deleteBulkJobsDetail(List<Long> scheduleIDList) throws Exception {
    
  }

  @Override
  public void createJobsInBulk(List<JobConfiguration> jobList) throws Exception {
    // Configs are created one at a time, so an exception stops the loop and leaves the jobs
    // created before it in place.
    for(JobConfiguration jobConfig:jobList)
    {
      createScheduleJob(jobConfig);
    }
  }
  
  @Override
  public void deleteJobsInBulk(List<JobConfiguration> jobList) throws Exception {
    // Deletes by generated name only, without the TaskContext path that delete has.
    for(JobConfiguration jobConfig:jobList)
    {
      String schedName = generateUniqSchedName(jobConfig);
      TEJob teJobObj = new TEJob();
      teJobObj.setScheduleName(schedName);
      teJobObj.delete();
      LOGGER.log(Level.SEVERE, "[TE_SCHEDULE] - Job Deleted. SCHEDULE_ID ::: {0}", schedName);
    }
  }

  // Schedule type 1 is a user schedule, 2 a backup schedule, anything else a system schedule
  private String generateUniqSchedName(JobConfiguration jobConfig) throws Exception {
    // Naming reads this scheduler's schedule type rather than the passed config's, so every job in
    // a bulk call gets the same suffix. Example: job detail 42 with parent 7 under type 1 gives
    // 7_42_UserSchedule, and under type 2 it gives 42_BackupSchedule.
    String scheduleId  = String.valueOf(jobConfig.getJobDetail());
    if(getJobConfig().getScheduleType() == 1)
    {
      if(jobConfig.getParentDetail() != null)
      {
        return jobConfig.getParentDetail()+"_"+scheduleId+"_"+"UserSchedule";
      }
      return scheduleId+"_"+"UserSchedule";
    }
    else if (getJobConfig().getScheduleType() == 2)
    {
      return scheduleId+"_"+"BackupSchedule";
    }
    return scheduleId+"_"+"SystemSchedule";
  }
}
