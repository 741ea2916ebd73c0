/*
 * Carries the inputs for creating a job: type, record input stream type and rule id, all fixed at
 * construction, plus an optional initial locator that can be set afterwards.
 */
package com.zoho.creator.async.batchjob;

import com.zoho.creator.async.batchjob.util.BatchEnums;

public class BatchJobParams {

	private final BatchEnums.JobType jobType;
	private final BatchEnums.RecordInputStreamType recordInputStreamType;
	private final Long ruleId;
	/**
	 * Fixed at false, with no constructor argument or setter to change it, so isGrouped() returns
	 * false for every instance.
	 */
	private final boolean isGrouped = false;
	private String initialLocator;

	public BatchJobParams(BatchEnums.JobType jobType, BatchEnums.RecordInputStreamType recordInputStreamType, Long ruleId) {
		this.jobType = jobType;
		this.recordInputStreamType = recordInputStreamType;
		this.ruleId = ruleId;
	}

	public BatchEnums.JobType getJobType() {
		return jobType;
	}

	public BatchEnums.RecordInputStreamType getRecordInputStreamType() {
		return recordInputStreamType;
	}

	public Long getRuleId() {
		return ruleId;
	}

	public String getInitialLocator() {
		return initialLocator;
	}

	public void setInitialLocator(String initialLocator) {
		this.initialLocator = initialLocator;
	}

	public boolean isGrouped() {
		return isGrouped;
	}
}
