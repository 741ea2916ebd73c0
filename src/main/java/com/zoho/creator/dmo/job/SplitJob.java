/*
 * Mutable record of one scheduled job. It holds the job's type and stage from SplitJobEnums, first
 * and next task ids, added and modified times, the adding user, an optional eDiscovery request, a
 * repetitive flag, batch progress and its input. All fields start null or false, and setters
 * overwrite them with no checks.
 */
package com.zoho.creator.dmo.job;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;

/**
 * Object to define the job properties including the current status of the job
 */
public class SplitJob implements SchedulerJob {

    private Long jobId;
    /**
     * Typed enums. A stored integer code becomes one of these through JobType.fromValue or
     * JobStage.fromValue, which throw on unknown codes.
     */
    private SplitJobEnums.JobType jobType;
    private SplitJobEnums.JobStage jobStage;
    /**
     * A boxed id, null until set, just like firstTaskId. Nothing here relates the two.
     */
    private Long nextTaskId;
    private Long addedTime;
    private Long modifiedTime;
    /**
     * Boxed, so null until set. Nothing in this class fills it or the times above.
     */
    private Long addedUser;
    /**
     * Optional. When it is null, isEDiscoveryJob returns false.
     */
    private EDiscoveryRequest eDiscoveryRequest;
    /**
     * Primitive, so false by default. Its accessors are isRepetitiveJob and setRepetitiveJob.
     */
    private boolean isRepetitiveJob;
    private Long firstTaskId;
    /**
     * Null until set. It holds the batch number and batch details for the job.
     */
    private SplitJobStatus splitJobStatus;

    /**
     * Null until set. This class never reads it.
     */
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

    /** A job is an eDiscovery job when an eDiscovery request is attached to it. */
    public boolean isEDiscoveryJob() {
        return eDiscoveryRequest != null;
    }

    public boolean isRepetitiveJob() {
        return isRepetitiveJob;
    }

    public void setRepetitiveJob(boolean repetitiveJob) {
        isRepetitiveJob = repetitiveJob;
    }

    public Long getFirstTaskId() {
        return firstTaskId;
    }

    public void setFirstTaskId(Long firstTaskId) {
        this.firstTaskId = firstTaskId;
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
}
