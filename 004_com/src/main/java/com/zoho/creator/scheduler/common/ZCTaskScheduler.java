/*
 * Maps schedule ids onto TEJob task-engine jobs, each of which is found by a name built from the
 * job detail and the scheduler's type. The type is set once in the constructor on the
 * JobConfiguration returned by getJobConfig. create, update and delete write the schedule id into
 * that same shared configuration before building the name. The time, repeat, status and timeout
 * used by create and update are also read from that configuration, so they need to be set there
 * before the call. Detail fetching, getJob and the expiry check return empty or fixed values.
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

public class ZCTaskScheduler extends ZCScheduler {
    private static final Logger LOGGER = Logger.getLogger(ZCTaskScheduler.class.getName());

    public ZCTaskScheduler() throws Exception {
        this(1);  // default is user scheduler
    }

    public ZCTaskScheduler(int scheduleType) throws Exception {
        getJobConfig().setScheduleType(scheduleType);  // 1-user, 2-backup, otherwise system
    }

    @Override
    public void create(Long scheduleId, String className) throws Exception {
        getJobConfig().setJobDetail(scheduleId);
        getJobConfig().setClassName(className);
        createScheduleJob(getJobConfig());
    }

    @Override
    public void update(Long scheduleId) throws Exception {
        // The job is addressed by name only; the execution time is copied to it only when the
        // configuration has one, while repeat, status and timeout are always copied.
        getJobConfig().setJobDetail(scheduleId);
        String scheduleName = generateUniqSchedName(getJobConfig());
        TEJob teOTJob = new TEJob( scheduleName );
        if(getJobConfig().getExecutionCal() != null){
            teOTJob.setTimeOfExecution(getJobConfig().getExecutionCal()); // schedule time
        }
        teOTJob.setRepeat(getJobConfig().getRepeat() );
        teOTJob.setStatus(getJobConfig().getStatus());
        teOTJob.setTransTimeOut(getJobConfig().getTxnTimeOut());
        teOTJob.update();
        String calStr = getJobConfig().getExecutionCal() != null ? getExecutionCalStr(getJobConfig().getExecutionCal()): null;
        LOGGER.log(Level.SEVERE, "[TE_SCHEDULE_UPDATE] - Job Updated. SCHEDULE_ID ::: {0}, SCHEDULED AT ::: {1}, TimeZone :: {2}, Repeat :: {3}, Status :: {4}", new Object[]{String.valueOf(scheduleId), calStr, getJobConfig().getTimeZone(), getJobConfig().getRepeat(), getJobConfig().getStatus()});
    }

    @Override
    public void delete(Long scheduleId) throws Exception {
        TEJob teJobObj = new TEJob();
        // A job detail that is a TaskContext has its schedule id used. Otherwise
        // the job is located by the name rebuilt from scheduleId.
        if(getJobConfig().getJobDetail() instanceof TaskContext){
            Long jobID = ((TaskContext) getJobConfig().getJobDetail()).getScheduleID();
            teJobObj.setJobID( jobID);
        }else{
            // This overwrites the shared configuration's job detail with the given id.
            getJobConfig().setJobDetail(scheduleId);
            teJobObj.setScheduleName(generateUniqSchedName(getJobConfig()));
        }
        teJobObj.delete();
        LOGGER.log(Level.SEVERE, "[TE_SCHEDULE] - Job Deleted. SCHEDULE_ID ::: {0}", String.valueOf(scheduleId));
    }

    @Override
    public void deleteRepetition(Long scheduleId) throws Exception {
        // Deleting a repetition removes the whole job.
        delete(scheduleId);
    }

    /**
     * Builds "screenName##schedulerClass##taskId##currentMillis" for the owner. It returns null
     * when there is no owner zuid, or when anything in the try block throws, including a job
     * detail that is not a TaskContext.
     */
    @Override
    public String getNewThreadName() throws Exception {
        Object taskContext = getJobConfig().getJobDetail();
        if (taskContext != null) {
            try {
                Long zuID = AppCreatorUtil.getOwnerZuid();
                return zuID != null ? (AppCreatorUtil.getScreenNameFromZuid(zuID) + "##" + this.getClass().getName() +"##"+((TaskContext)taskContext).getID()+"##"+System.currentTimeMillis()) + "" : null;
            } catch (Throwable t) {
                LOGGER.log( Level.SEVERE , "Error", t );
            }
        } else {
            throw new NullPointerException("[ TE_SYSTEM Schedule] - getTaskInput() - scheduleID is null");
        }
        return null;
    }


    @Override
    public Long getScheduleId() throws Exception {
        // The job detail must be a TaskContext; its task-engine schedule id is mapped back to the
        // schedule id through TEJob.
        Long jobID = ((TaskContext) getJobConfig().getJobDetail()).getScheduleID();
        TEJob teJobObj = new TEJob();
        return teJobObj.getZCScheduleId( jobID );
    }

    @Override
    public boolean isExecTimeExpired(Long jobId) throws Exception {
        return false;
    }

    @Override
    public Object getJob(Long jobId) throws Exception {
        return null;
    }




    /**
     * Takes the last dot-separated segment, for example "a.b.MyTask" gives "MyTask". Input like
     * "." splits into nothing and falls back to "TestTask".
     */
    private String getTaskName(String className) {
        String[] packages = className.split("\\.");
        if(packages.length > 0){
            return packages[packages.length - 1];
        }
        return "TestTask";
    }

    private void createScheduleJob(JobConfiguration jobConfig) throws Exception {
        String scheduleName = generateUniqSchedName(jobConfig);
        TEJob teOTJob = new TEJob(scheduleName, getTaskName(jobConfig.getClassName()), jobConfig.getClassName());
        // Unlike update, the execution time is set even when it is null.
        teOTJob.setTimeOfExecution(jobConfig.getExecutionCal()); // schedule time
        teOTJob.setStatus(jobConfig.getStatus());
        // A timeout is applied only when it is -1 or above 300. For example, 0 or 120 leaves the
        // TEJob default, while 600 is set.
        if(jobConfig.getTxnTimeOut() != 0 && (jobConfig.getTxnTimeOut() == -1 || jobConfig.getTxnTimeOut() > 300)) {
            teOTJob.setTransTimeOut(jobConfig.getTxnTimeOut());
        }
        teOTJob.setRepeat(jobConfig.getRepeat());
        teOTJob.create();
        LOGGER.log(Level.SEVERE, "[TE_SCHEDULE_CREATE] - Schedule Created. JOBID ::: {0}, SCHEDULE_NAME ::{1}, CLASS_NAME :: {2}, SCHEDULED AT ::: {3}, TimeZone :: {4}, Repeat :: {5}, Status :: {6}", new Object[]{String.valueOf(jobConfig.getJobDetail()), String.valueOf(scheduleName), jobConfig.getClassName(), ZCScheduler.getExecutionCalStr(jobConfig.getExecutionCal()), jobConfig.getTimeZone(), jobConfig.getRepeat(), jobConfig.getStatus()});

    }

    @Override
    public JSONObject fetchJobDetail(Long scheduleId) throws Exception {
        return new JSONObject();
    }

    @Override
    public JSONArray fetchBulkJobsDetail(List<Long> scheduleIds) throws Exception {
        return new JSONArray();
    }
    @Override
    public void createJobsInBulk(List<JobConfiguration> jobConfigs) throws Exception {
        for(JobConfiguration jobConfig : jobConfigs){
            createScheduleJob(jobConfig);
        }
    }

    @Override
    public void deleteJobsInBulk(List<JobConfiguration> jobConfigs) throws Exception {
        for(JobConfiguration jobConfig : jobConfigs){
            // Each configuration's job detail must be a Long, or the cast fails.
            delete((Long) jobConfig.getJobDetail());
        }
    }

    /**
     * The id and parent come from the given configuration, but the type always comes from this
     * scheduler's own configuration. For example, type 1 with parent 7 and id 42 gives
     * "7_42_UserSchedule", type 2 gives "42_BackupSchedule", and any other type gives
     * "42_SystemSchedule".
     */
    private String generateUniqSchedName(JobConfiguration jobConfig) throws Exception {
        String scheduleId = String.valueOf(jobConfig.getJobDetail());
        if (getJobConfig().getScheduleType() == 1) {
            if(jobConfig.getParentDetail() != null){
                return jobConfig.getParentDetail() + "_" + scheduleId + "_UserSchedule";
            }
            return scheduleId + "_UserSchedule";
        } else if (getJobConfig().getScheduleType() == 2) {
            return scheduleId + "_BackupSchedule";
        } else {
            return scheduleId + "_SystemSchedule";
        }
    }
}
