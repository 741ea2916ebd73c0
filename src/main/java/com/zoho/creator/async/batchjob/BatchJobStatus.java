/*
 * Tracks a job's progress between batches: the locator where the next batch starts, and the number
 * and status of the batch that ran before it.
 */
package com.zoho.creator.async.batchjob;

import com.zoho.creator.async.batchjob.util.BatchEnums;

public class BatchJobStatus {
	private final Long jobId;
	private String nextBatchLocator;
	/**
	 * Starts at 0 rather than null, so a status with no completed batch reports batch number 0;
	 * its setter is named setPriorBatchNo.
	 */
	private Long priorBatchNumber = 0L;
	private BatchEnums.BatchStatus priorBatchStatus;
	public BatchJobStatus(Long jobId) {
		this.jobId = jobId;
	}

	public Long getJobId() {
		return jobId;
	}

	public String getNextBatchLocator() {
		return nextBatchLocator;
	}

	public void setNextBatchLocator(String nextBatchLocator) {
		this.nextBatchLocator = nextBatchLocator;
	}

	public Long getPriorBatchNumber() {
		return priorBatchNumber;
	}
	public void setPriorBatchNo(Long batchNo) {
		this.priorBatchNumber = batchNo;
	}

	public BatchEnums.BatchStatus getPriorBatchStatus() {
		return priorBatchStatus;
	}

	public void setPriorBatchStatus(BatchEnums.BatchStatus priorBatchStatus) {
		this.priorBatchStatus = priorBatchStatus;
	}
}
