/*
 * Entry point over SplitJobHandler for creating, re-scheduling and reading split jobs. Each public
 * method checks its arguments, delegates to the handler and returns its result. Any failure,
 * including the method's own argument checks, is logged at SEVERE and rethrown as a
 * SplitJobException. Creation and resume also write a SplitJobLog record. Errors in that logging
 * are caught and only logged, so they never change the outcome.
 */
package com.zoho.creator.dmo.splitjob;

import com.zoho.creator.dmo.splitjob.exception.SplitJobException;
import com.zoho.creator.dmo.splitjob.log.SplitJobLog;
import com.zoho.creator.dmo.splitjob.log.SplitJobLogger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SplitJobManager {
    
    private static final Logger LOGGER = Logger.getLogger(SplitJobManager.class.getName());

    /**
     * A null request or a negative delay is rejected. A zero delay is accepted and schedules the
     * task at the added time, and a null delay leaves the handler's default in place.
     */
    public static Long createSplitJob (SplitJobRequest splitJobRequest) throws SplitJobException {
        try {
            if (splitJobRequest == null) {
                throw new SplitJobException("SplitJobRequest cannot be null");
            }
            
            if (splitJobRequest.getDelayInMillis() != null && splitJobRequest.getDelayInMillis() < 0L) {
                throw new SplitJobException("Delay cannot be negative");
            }
            
            Long splitJobId = SplitJobHandler.createSplitJob(splitJobRequest);
            // Runs only after the job row exists, so the record can carry the new id.
            logJobCreation(splitJobRequest, splitJobId);
            
            return splitJobId;
        } 
        catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception while creating SplitJob. SplitJobRequest - {0}, Exception - {1}", new Object[] {splitJobRequest, exception});
            throw handleException(exception);
        }
    }
    
    @Deprecated
    public static void reScheduleSplitJob(Long splitJobId) throws SplitJobException {
        try {
            if (splitJobId == null) {
                throw new SplitJobException("SplitJobId cannot be null");
            }
            
            SplitJobInfo splitJobInfo = SplitJobHandler.getSplitJobInfoByJobId(splitJobId);
            if (splitJobInfo == null) {
                throw new SplitJobException("No Split Job found with the given splitJobId - " + splitJobId);
            }
            if (splitJobInfo.getJobStage() != SplitJobEnums.JobStage.FAILED) {
                throw new SplitJobException("Failed Split Jobs can be re-scheduled");
            }
            
            Long taskId = SplitJobHandler.scheduleNextTask(splitJobId, splitJobInfo.getJobType());
            SplitJobHandler.updateJobStage(splitJobId, SplitJobEnums.JobStage.RUNNING);
            
            logJobResume(splitJobId, taskId);
        } 
        catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception while re-scheduling SplitJob. SplitJobId - {0}, Exception - {1}", new Object[] {splitJobId, exception});
            throw handleException(exception);
        }
    }
    
    /**
     * A missing job gives null, not an exception; only a null id or a failed read throws.
     */
    public static SplitJobInfo getSplitJobInfo (Long jobId) throws SplitJobException {
        try {
            if (jobId == null) {
                throw new SplitJobException("JobId cannot be null");
            }
            return SplitJobHandler.getSplitJobInfoByJobId(jobId);
        } 
        catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception while getting SplitJobInfo. Job Id - {0}, Exception - {1}", new Object[] {jobId, exception});
            throw handleException(exception);
        }
    }
    
    /**
     * Keeps an existing SplitJobException as it is, so errors are wrapped at most once.
     */
    private static SplitJobException handleException(Exception exception) {
        if (exception instanceof SplitJobException) {
            return (SplitJobException) exception;
        }
        return new SplitJobException(exception);
    }
    
    /**
     * The record uses the request's added time and the SCHEDULED stage. Its search text is the job
     * input's string form, or null when there is no input.
     */
    private static void logJobCreation(SplitJobRequest splitJobRequest, Long splitJobId) {
        try {
            SplitJobLogger.getInstance().log(
                SplitJobLog.builder()
                .logTime(splitJobRequest.getAddedTime())
                .recordType(SplitJobLog.RecordType.JOB)
                .jobType(splitJobRequest.getJobType())
                .splitJobId(splitJobId)
                .searchText(splitJobRequest.getJobInput() != null ? splitJobRequest.getJobInput().getAsString() : null)
                .addLogInfo("ADDITIONAL_INFO", splitJobRequest.getAdditionalInfo())
                .addLogInfo("LISTENER_CLASS_NAME", splitJobRequest.getListenerClassName())
                .status(SplitJobEnums.JobStage.SCHEDULED.name())
                .addedUserId(splitJobRequest.getAddedUser())
                .build()
            );
        } 
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error logging job creation for splitJobId: " + splitJobId, e);
        }
    }
    
    /**
     * The job is read again after the stage change to fill the record. The stage in the record is
     * given as RESUMED, and the execution status becomes an empty string when none is stored. If
     * the read fails or finds no job, the exception is caught below.
     */
    private static void logJobResume(Long splitJobId, Long taskId) {
        try {
            SplitJobInfo splitJobInfo = SplitJobHandler.getSplitJobInfoByJobId(splitJobId);
            SplitJobLogger.getInstance().log(
                SplitJobLog.builder()
                .taskId(taskId)
                .logTime(System.currentTimeMillis())
                .recordType(SplitJobLog.RecordType.JOB)
                .jobType(splitJobInfo.getJobType())
                .splitJobId(splitJobId)
                .searchText(splitJobInfo.getJobInput() != null ? splitJobInfo.getJobInput().getAsString() : null)
                .addLogInfo("ADDITIONAL_INFO", splitJobInfo.getAdditionalInfo())
                .addLogInfo("LISTENER_CLASS_NAME", splitJobInfo.getListenerClassName())
                .addLogInfo("EXECUTION_STATUS", splitJobInfo.getJobExecutionStatus() != null ? splitJobInfo.getJobExecutionStatus().getAsString() : "")
                .status(SplitJobEnums.JobStage.RESUMED.name())
                .addedUserId(splitJobInfo.getAddedUser())
                .build());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error logging job creation for splitJobId: " + splitJobId, e);
        }
    }
}
