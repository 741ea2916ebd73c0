/*
 * Runs one scheduled step of a split job, then decides whether the job continues, is kept for a
 * resume, or is removed. The final execute method loads the job record by the scheduler's id and
 * runs the subclass's executeTask. It records a completed, aborted or failed status and tells any
 * configured listener. postExecute then logs the task and clears the job's cache entry. It either
 * schedules the next task, or logs job completion and updates or deletes the job. Subclasses
 * supply the work and answer hasNextTask; their progress and elapsed-time calls rely on preExecute
 * having loaded the job info and start time.
 */
package com.zoho.creator.dmo.splitjob.task;

import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobEnums.JobStage;
import com.zoho.creator.dmo.splitjob.SplitJobEnums.TaskStatus;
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

public abstract class SplitJobTask extends ZCSystemTask {
	
	private static final Logger LOGGER = Logger.getLogger(SplitJobTask.class.getName());
	
	/**
	 * Taken from the scheduler's schedule id; it is also the key used to look up this task's
	 * SplitJobInfo.
	 */
	private Long taskId;
	private SplitJobInfo splitJobInfo;
	private Long processStartTime;
	private SplitJobListener listener;
	private TaskStatus taskStatus;
	/**
	 * Holds whichever exception ended the task, or null on success; both completion logs turn it
	 * into a stack trace.
	 */
	private Exception exception;

	
	/**
	 * Throwing SplitJobAbortException marks the task aborted and stops the chain; any other
	 * exception marks it failed.
	 */
	protected abstract void executeTask(SplitJobInfo splitJobInfo) throws Exception;

	/**
	 * May be called several times after executeTask (listener, task log, scheduling), so it should
	 * give the same answer each time.
	 */
	protected abstract boolean hasNextTask();
	
	@Override
	public final void execute(SystemScheduler systemScheduler) throws Exception {
		taskId = systemScheduler.getScheduleId();
		LOGGER.log(Level.SEVERE, "SplitJobTask execution started. SchedulerTaskId : {0}", new Object[] {String.valueOf(taskId)});
		// preExecute sits inside the try, so a missing job record or unloadable listener is
		// handled as a failure rather than escaping execute.
		try {
			preExecute();
			executeTask(splitJobInfo);
			// If the listener throws inside notifySuccess, the general catch below overwrites this
			// with FAILED.
			taskStatus = TaskStatus.COMPLETED;
			notifySuccess();
		}
		catch(SplitJobAbortException exception) {
			taskStatus = TaskStatus.ABORTED;
			this.exception = exception;
			notifyAbortion(exception);
		}
		catch(Exception exception) {
			taskStatus = TaskStatus.FAILED;
			this.exception = exception;
			LOGGER.log(Level.SEVERE, "Exception in SplitJobTask execution.", exception);
			notifyFailure(exception);

		}
		finally {
			// Runs for every outcome; postExecute catches its own exceptions, so cleanup failures
			// do not surface from execute.
			postExecute(systemScheduler);
		}
		// Logs "null" as the job id when preExecute found no job record.
		LOGGER.log(Level.SEVERE, "SplitJobTask execution completed. SplitJobId : {0}, SchedulerTaskId : {1}", new Object[] {String.valueOf(splitJobInfo != null ? splitJobInfo.getJobId() : null), String.valueOf(taskId)});
	}

	
	/**
	 * Depends on preExecute having loaded splitJobInfo; does nothing when the job names no
	 * listener.
	 */
	public final void notifyJobProgress(Object progress) {
		if(listener != null) {
			listener.onProgressChanged(splitJobInfo.getJobId(), progress);
		}
	}
	
	public final void updateExecutionStatus(SplitJobExecutionStatus executionStatus) throws SplitJobException {
		SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
	}
	
	/**
	 * Milliseconds since preExecute recorded the start time, so it is only meaningful after
	 * preExecute finished.
	 */
	public final Long getElapsedTime() {
		return (System.currentTimeMillis() - processStartTime);
	}
	
	public final Long getTaskId() {
		return taskId;
	}

	/**
	 * Hook for subclasses; the value goes into the task log's search text, and the default is
	 * null.
	 */
	public String getSearchText() {
		return null;
	}
	
	/**
	 * Hook for subclasses; the value is logged under "log_info" in the task log.
	 */
	public String getLogInfo() {
		return null;
	}

	private void preExecute() throws Exception {
		splitJobInfo = SplitJobHandler.getSplitJobInfoByTaskId(taskId);
		if(splitJobInfo == null) {
			throw new SplitJobException("SplitJobInfo Object is null. Task Id : "+taskId);
		}
		if(splitJobInfo.getListenerClassName() != null) {
			// The listener class is optional and instantiated by name, checked against
			// SplitJobListener.
			listener = (SplitJobListener) SplitJobUtil.loadClassAndGetInstance(splitJobInfo.getListenerClassName(), SplitJobListener.class);
		}
		// Set last, so elapsed time excludes the job lookup and listener loading.
		processStartTime = System.currentTimeMillis();
	}
	
	private void postExecute(SystemScheduler systemScheduler) {
		try {
			// With no job record there is nothing to log, schedule or delete; only the scheduler
			// input is removed below.
			if(splitJobInfo != null) {
				logTaskCompletion();
				SplitJobLoggerUtil.SPLIT_JOB_CACHE.remove(splitJobInfo.getJobId());
				// An aborted task never schedules a successor, even if hasNextTask is true.
				if(taskStatus != TaskStatus.ABORTED && hasNextTask()) {
					SplitJobHandler.scheduleNextTask(splitJobInfo.getJobId(), splitJobInfo.getJobType());
				}
				else {
					JobStage jobStage = getJobStageFromTaskStatus();
					logJobCompletion(jobStage);
			        // Only a failed resumable app backup is kept, with its stage set to FAILED;
			        // every other end state deletes the job.
			        if(isResumableJob() && jobStage == JobStage.FAILED) {
			        	SplitJobHandler.updateJobStage(splitJobInfo.getJobId(), jobStage);
					}
					else {
						SplitJobHandler.deleteSplitJob(splitJobInfo.getJobId());
					}
				}
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception occurred in postExecute. Exception : {0}", exception);
		}
		// Kept in a separate try so the scheduler input is removed even when the bookkeeping above
		// fails.
		try {
			systemScheduler.deleteTaskInput();
		} 
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception occurred while delete the task. Exception : {0}", new Object[] {exception});		
		}
	}
	
	private JobStage getJobStageFromTaskStatus() {
		switch(taskStatus) {
		case FAILED:
			return JobStage.FAILED;
		case ABORTED:
			return JobStage.ABORTED;
		// Covers COMPLETED and any other status.
		default:
			return JobStage.COMPLETED;
		}
	}

	private boolean isResumableJob() {
		return splitJobInfo.getJobType().equals(SplitJobEnums.JobType.RESUMABLE_APP_BACKUP);
	}

	private void notifySuccess() {
		if(listener != null) {
			listener.onTaskCompletion(splitJobInfo.getJobId());
			if(!hasNextTask()) {
				listener.onJobCompletion(splitJobInfo.getJobId());
			}
		}
	}
	
	private void notifyFailure(Exception e) {
		if(listener != null) {
			// Listeners always receive a SplitJobException; other exceptions are wrapped.
			SplitJobException splitJobException = (e instanceof SplitJobException) ? (SplitJobException) e : new SplitJobException(e);
			listener.onJobFailure(splitJobInfo.getJobId(), splitJobException);
		}
	}

	private void notifyAbortion(SplitJobAbortException e) {
		if(listener != null) {
			listener.onJobAbort(splitJobInfo.getJobId(), e);
		}
	}

	/**
	 * The time taken is measured from the job's added time, so it spans every task of the job, not
	 * just this one.
	 */
	private void logJobCompletion(JobStage jobStage) {
		try {
			SplitJobLogger.getInstance().log(SplitJobLog
					.builder()
					.recordType(SplitJobLog.RecordType.JOB)
					.jobType(splitJobInfo.getJobType())
					.splitJobId(splitJobInfo.getJobId())
					.searchText(splitJobInfo.getJobInput() != null ? splitJobInfo.getJobInput().getAsString() : null)
					.status(jobStage.name())
					.timeTaken(System.currentTimeMillis() - splitJobInfo.getAddedTime())
					.addedUserId(splitJobInfo.getAddedUser())
					.exceptionStrace(SplitJobLoggerUtil.getStackTrace(exception))
					.build()
			);
		} catch (Exception e) {
			LOGGER.log(
					Level.SEVERE,
					"Error logging job completion for splitJobId: " + splitJobInfo.getJobId(),
					e
			);
		}
	}


	private void logTaskCompletion() {
		try {

			// The log time is the task's start, and the entry records whether another task
			// follows.
			SplitJobLogger.getInstance().log(SplitJobLog
					.builder()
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
					.build()
			);
		} catch (Exception e) {
			LOGGER.log(
					Level.SEVERE,
					"Error logging task completion for taskId: " + getTaskId(),
					e
			);
		}
	}
}
