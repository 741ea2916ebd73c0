/*
 * Mutable bean that carries one scheduled split job: its id, type and stage from SplitJobEnums,
 * the next task id, creation and modification times, the adding user, a status object and the job
 * input. Whether it is an e-discovery job is worked out from its request field, not stored as a
 * separate flag.
 */
package com.zoho.creator.dmo.job;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;

public class SplitJob implements SchedulerJob {
	
    private Long jobId;
    
    private SplitJobEnums.JobType jobType;
    
    private SplitJobEnums.JobStage jobStage;
    
    private Long nextTaskId;
    
    /**
     * Defaults to the epoch milliseconds at construction, so a newly built job carries its
     * creation time unless setAddedTime overwrites it, for example with a stored value.
     */
    private Long addedTime = System.currentTimeMillis();
    
    private Long modifiedTime;
    
    private Long addedUser;
    
    private EDiscoveryRequest eDiscoveryRequest;
    
    private SplitJobStatus splitJobStatus;
    
    private JobInput jobInput;

	public Long getJobId() {
		return jobId;
	}

	public void setJobId(Long jobId) {
		this.jobId = jobId;
	}

	public SplitJobEnums.JobType getJobType() {
		return jobType;
	}

	public void setJobType(SplitJobEnums.JobType jobType) {
		this.jobType = jobType;
	}

	public SplitJobEnums.JobStage getJobStage() {
		return jobStage;
	}

	public void setJobStage(SplitJobEnums.JobStage jobStage) {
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
	 * True only while eDiscoveryRequest is non-null, so setEDiscoveryRequest(null) turns this into
	 * an ordinary job.
	 */
	@Override
	public boolean isEDiscoveryJob() {
		return eDiscoveryRequest != null;
	}
}
