/*
 * Runs one scheduled step of a split job. execute looks the job up by the scheduler's id, loads an
 * optional listener, hands the job to the subclass's executeTask and records the outcome, then
 * always runs postExecute. postExecute logs the task, then either schedules the next task or logs
 * the job's end and deletes the job, and finally deletes the scheduler's task input. The fields
 * hold per-run state: taskStatus and exception are set in execute and read later by the log
 * builders.
 */
package com.zoho.creator.dmo.splitjob.task;

import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.SplitJobUtil;
import com.zoho.creator.dmo.splitjob.exception.SplitJobAbortException;
import com.zoho.creator.dmo.splitjob.exception.SplitJobException;
import com.zoho.creator.dmo.splitjob.listener.SplitJobListener;
import com.zoho.creator.dmo.splitjob.log.SplitJobLog;
import com.zoho.creator.dmo.splitjob.log.SplitJobLogger;
import com.zoho.creator.dmo.splitjob.log.SplitJobLoggerUtil;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Subclasses supply the work and hasNextTask, whose answer is used for the success callback, the
 * logged has_next_task value and the choice to schedule another task.
 */
public abstract class SplitJobTask extends ZCSystemTask {
    
    private static final Logger LOGGER = Logger.getLogger(SplitJobTask.class.getName());

    private Long taskId;
    private SplitJobInfo splitJobInfo;

    private Long processStartTime;

    private SplitJobListener listener;

    private SplitJobEnums.TaskStatus taskStatus;
    /**
     * Stays null on success, so both log records get the stack trace of the failure or abort only.
     */
    private Exception exception;

    @Override
    public final void execute(SystemScheduler systemScheduler) throws Exception {

        // Must be set first because preExecute finds the job by this id.
        taskId = systemScheduler.getScheduleId();
        LOGGER.log(Level.SEVERE, "SplitJobTask execution started. SchedulerTaskId : {0}", new Object[] { taskId });

        try {

    		preExecute();
    		executeTask(splitJobInfo);

            taskStatus = SplitJobEnums.TaskStatus.COMPLETED;
            // An exception thrown by a listener callback here falls to the generic handler, so the
            // status becomes FAILED.
            notifySuccess();
        }
        catch (SplitJobAbortException ex) {
            taskStatus = SplitJobEnums.TaskStatus.ABORTED;
            exception = ex;
        	notifyAbortion(ex);
        }
        catch (Exception ex) {
            // Also reached when the job is not found; then the listener is still null and
            // postExecute skips straight to deleting the task input.
            taskStatus = SplitJobEnums.TaskStatus.FAILED;
            exception = ex;
            LOGGER.log(Level.SEVERE, "Exception in SplitJobTask execution. Exception : {0}", ex);
            notifyFailure(ex);
        }
        finally {
            postExecute(systemScheduler);
        }
        
        LOGGER.log(Level.SEVERE, "SplitJobTask execution completed. SplitJobId : {0}, SchedulerTaskId : {1}", new Object[] { splitJobInfo != null ? splitJobInfo.getJobId() : null, taskId });
    }
   
    protected abstract void executeTask(SplitJobInfo jobInfo) throws Exception;
    protected abstract boolean hasNextTask();

    
    /**
     * Does nothing without a listener, and needs splitJobInfo, so it is only usable once
     * preExecute has succeeded.
     */
    public final void notifyJobProgress(Object value) {
    	if (listener != null) {
    		listener.onProgressChanged(splitJobInfo.getJobId(), value);
    	}
    }
    
    public final void updateExecutionStatus(SplitJobExecutionStatus executionStatus) throws SplitJobException {
        SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
    }

    public final Long getElapsedTime() {
        // Null until preExecute finishes; for example, a start at 1000 ms read at 1250 ms gives
        // 250.
        return processStartTime == null ? null : (System.currentTimeMillis() - processStartTime);
    }

    public final Long getTaskId() {
        return taskId;
    }
    
    // for logging...
    public String getSearchText() {
        return null;
    }

    // for logging...
    public String getLogInfo() {
        return null;
    }

    private void preExecute() throws Exception{

        splitJobInfo = SplitJobHandler.getSplitJobInfoByTaskId(taskId);
        if (splitJobInfo == null) {
            throw new SplitJobException("SplitJobInfo Object is null. Task Id : "+taskId);
        }
        
        if (splitJobInfo.getListenerClassName() != null) {
        	// The listener is optional; with no class name every notify method is a no-op.
        	listener = (SplitJobListener) SplitJobUtil.loadClassAndGetInstance(splitJobInfo.getListenerClassName(), SplitJobListener.class);
        }
        
        // Set after lookup and listener loading, so if loading the listener fails, the task log's
        // timeTaken is null.
        processStartTime = System.currentTimeMillis();
    }

    private void postExecute(SystemScheduler systemScheduler) {
        try {

            if (splitJobInfo != null) {

                logTaskCompletion();

                // The cache entry is removed whether or not another task follows.
                SplitJobLoggerUtil.SPLIT_JOB_CACHE.remove(splitJobInfo.getJobId());

                // A FAILED task still schedules the next task when hasNextTask is true.
                if (taskStatus != SplitJobEnums.TaskStatus.ABORTED && hasNextTask()) {

                    SplitJobHandler.scheduleNextTask(splitJobInfo.getJobId(), splitJobInfo.getJobType());
                }
                else {

                    // A FAILED task with no next task ends the job with stage COMPLETED.
                    SplitJobEnums.JobStage jobStage = (taskStatus == SplitJobEnums.TaskStatus.ABORTED) ? SplitJobEnums.JobStage.ABORTED : SplitJobEnums.JobStage.COMPLETED;
                    logJobCompletion(jobStage);

                    SplitJobHandler.deleteSplitJob(splitJobInfo.getJobId());
                }
            }
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred in postExecute. Exception : {0}", ex);
        }

        // Kept in its own try so the task input is deleted even when the steps above fail.
        try {

            systemScheduler.deleteTaskInput();
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while delete the task. Exception : {0}", new Object[] { ex });
        }
    }
    
    private void notifySuccess() {
    	if (listener != null) {
    		listener.onTaskCompletion(splitJobInfo.getJobId());

    		// The job-completion callback fires only after a successful task with no further task.
    		if (hasNextTask() == false) {
    			listener.onJobCompletion(splitJobInfo.getJobId());
			}
    	}
    }
    
    private void notifyFailure(Exception ex) {
    	
    	if (listener != null) {
    		// Non-SplitJobException failures are wrapped, so the listener always receives a
    		// SplitJobException.
    		SplitJobException splitJobException = ex instanceof SplitJobException ? (SplitJobException) ex : new SplitJobException(ex);
    		listener.onJobFailure(splitJobInfo.getJobId(), splitJobException);
    	}
    }
    
    private void notifyAbortion(SplitJobAbortException ex) {
    	
    	if (listener != null) {
    		listener.onJobAbort(splitJobInfo.getJobId(), ex);
    	}
    }

    private void logJobCompletion(SplitJobEnums.JobStage jobStage) {
        try {
        	// timeTaken here runs from the job's added time, covering every task of the job,
        	// unlike the per-task timing in logTaskCompletion.
        	SplitJobLogger.getInstance().log(SplitJobLog.builder()
                    .recordType(SplitJobLog.RecordType.JOB)
                    .jobType(splitJobInfo.getJobType())
                    .splitJobId(splitJobInfo.getJobId())
        			.searchText(splitJobInfo.getJobInput() != null ? splitJobInfo.getJobInput().getAsString() : null)
                    .status(jobStage.name())
                    .timeTaken(System.currentTimeMillis() - splitJobInfo.getAddedTime())
                    .addedUserId(splitJobInfo.getAddedUser())
                    .exceptionStrace(SplitJobLoggerUtil.getStackTrace(exception))
                    .build());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error logging job completion for splitJobId: " 
                + splitJobInfo.getJobId(), e);
        }
    }

    private void logTaskCompletion() {
        try {
        	// The task record is stamped with the process start time rather than the logging time.
        	SplitJobLogger.getInstance().log(SplitJobLog.builder()
                    .logTime(processStartTime)
                    .recordType(SplitJobLog.RecordType.TASK)
                    .jobType(splitJobInfo.getJobType())
                    .splitJobId(splitJobInfo.getJobId())
                    .taskId(taskId)
                    .searchText(getSearchText())
                    .addLogInfo("has_next_task", hasNextTask())
                    .addLogInfo("log_info", getLogInfo())
                    .status(taskStatus.name())
                    .timeTaken(getElapsedTime())
                    .addedUserId(splitJobInfo.getAddedUser())
                    .exceptionStrace(SplitJobLoggerUtil.getStackTrace(exception))
                    .build());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error logging task completion for taskId: " 
                + getTaskId(), e);
        }
    }

}
