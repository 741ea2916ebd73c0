/*
 * Holds the state of one split job as a mutable bean exposed through the SchedulerJob interface:
 * its id, type, stage, next task, timestamps, adding user, status and input. An attached
 * EDiscoveryRequest marks it as an e-discovery job. Each setter changes exactly one field, so any
 * agreement between stage, status and nextTaskId has to be kept by the callers.
 */
package com.zoho.creator.dmo.job;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.splitjob.SplitJobEnums.JobStage;
import com.zoho.creator.dmo.splitjob.SplitJobEnums.JobType;

/**
 * JobType and JobStage come from the splitjob package's SplitJobEnums, not the deprecated
 * SplitJobEnums beside this class in the job package, so they are different types from those.
 */
public class SplitJob implements SchedulerJob{
	
	private Long jobId;
	
	private JobType jobType;
	
	private JobStage jobStage;
	
	private Long nextTaskId;
	
	/**
	 * Set to the current epoch milliseconds at construction, so it is non-null unless
	 * setAddedTime(null) is called; the other timestamps start null.
	 */
	private Long addedTime = System.currentTimeMillis();
	
	private Long modifiedTime;
	
	private Long executionTime;
	
	private Long addedUser;
	
	private EDiscoveryRequest eDiscoveryRequest;
	
	private SplitJobStatus splitJobStatus;
	
	private JobInput jobInput;

	@Override
	public Long getJobId() {
		return jobId;
	}

	public void setJobId(Long jobId) {
		this.jobId = jobId;
	}

	public JobType getJobType() {
		return jobType;
	}

	public void setJobType(JobType jobType) {
		this.jobType = jobType;
	}

	public JobStage getJobStage() {
		return jobStage;
	}

	public void setJobStage(JobStage jobStage) {
		this.jobStage = jobStage;
	}

	public Long getNextTaskId() {
		return nextTaskId;
	}

	public void setNextTaskId(Long nextTaskId) {
		this.nextTaskId = nextTaskId;
	}

	public Long getAddedTime() {
		return addedTime;
	}

	public void setAddedTime(Long addedTime) {
		this.addedTime = addedTime;
	}

	public Long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(Long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public Long getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(Long executionTime) {
		this.executionTime = executionTime;
	}

	public Long getAddedUser() {
		return addedUser;
	}

	public void setAddedUser(Long addedUser) {
		this.addedUser = addedUser;
	}

	public EDiscoveryRequest getEDiscoveryRequest() {
		return eDiscoveryRequest;
	}

	public void setEDiscoveryRequest(EDiscoveryRequest eDiscoveryRequest) {
		this.eDiscoveryRequest = eDiscoveryRequest;
	}

	public SplitJobStatus getSplitJobStatus() {
		return splitJobStatus;
	}

	public void setSplitJobStatus(SplitJobStatus splitJobStatus) {
		this.splitJobStatus = splitJobStatus;
	}

	public JobInput getJobInput() {
		return jobInput;
	}

	public void setJobInput(JobInput jobInput) {
		this.jobInput = jobInput;
	}
	
	/**
	 * True exactly when an EDiscoveryRequest is set; setting it back to null makes this false
	 * again.
	 */
	public boolean isEDiscoveryJob() {
		return this.eDiscoveryRequest != null;
	}
	

}
