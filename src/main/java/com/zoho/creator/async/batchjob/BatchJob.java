/*
 * Holds one batch job's record: an identity fixed at construction (job id, type, rule id, grouped
 * flag), plus stage, input stream type, timestamps and user ids that callers fill in later through
 * setters.
 */
package com.zoho.creator.async.batchjob;

import com.zoho.creator.async.batchjob.util.BatchEnums;

public class BatchJob {

	/**
	 * These identity fields are final and only the constructor sets them; no setter exists for
	 * them.
	 */
	private final Long jobId;
	private final BatchEnums.JobType jobType;
	private final Long ruleId;
	private final boolean isGrouped;
	/**
	 * These mutable fields start as null and stay null until the matching setter is called, so
	 * readers must handle null.
	 */
	private BatchEnums.RecordInputStreamType recordInputStreamType;
	private BatchEnums.JobStage jobStage;

	/**
	 * Times are kept as boxed Long, so an unset time reads as null rather than zero.
	 */
	private Long addedTime;
	private Long modifiedTime;
	private Long startedTime;
	private Long endedTime;
	
	private Long addedUser;
	private Long modifiedUser;

	/**
	 * No argument is checked; a null jobId or jobType is stored as given.
	 */
	public BatchJob(Long jobId, BatchEnums.JobType jobType, Long ruleId, boolean isGrouped) {
		this.jobId = jobId;
		this.jobType = jobType;
		this.ruleId = ruleId;
		this.isGrouped = isGrouped;
	}

	public Long getJobId() {
		return jobId;
	}

	public BatchEnums.JobType getJobType() {
		return jobType;
	}

	public Long getRuleId() {
		return ruleId;
	}

	public boolean isGrouped() {
		return isGrouped;
	}

	public BatchEnums.RecordInputStreamType getRecordInputStreamType() {
		return recordInputStreamType;
	}

	public void setRecordInputStreamType(BatchEnums.RecordInputStreamType recordInputStreamType) {
		this.recordInputStreamType = recordInputStreamType;
	}

	public BatchEnums.JobStage getJobStage() {
		return jobStage;
	}

	public void setJobStage(BatchEnums.JobStage jobStage) {
		this.jobStage = jobStage;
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

	public Long getStartedTime() {
		return startedTime;
	}

	public void setStartedTime(Long startedTime) {
		this.startedTime = startedTime;
	}

	public Long getEndedTime() {
		return endedTime;
	}

	public void setEndedTime(Long endedTime) {
		this.endedTime = endedTime;
	}

	public Long getAddedUser() {
		return addedUser;
	}

	public void setAddedUser(Long addedUser) {
		this.addedUser = addedUser;
	}

	public Long getModifiedUser() {
		return modifiedUser;
	}

	public void setModifiedUser(Long modifiedUser) {
		this.modifiedUser = modifiedUser;
	}
}
