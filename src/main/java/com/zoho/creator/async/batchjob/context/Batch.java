/*
 * Holds one batch: its number, the record ids it covers and the locator for the next batch, with a
 * status and error trace set once it has run.
 */
package com.zoho.creator.async.batchjob.context;

import com.zoho.creator.async.batchjob.util.BatchEnums;

import java.util.List;

public class Batch {

	private final Long batchNo;
	private final List<Long> records;
	private final String nextBatchLocator;
	/**
	 * Null until markSuccess or markFailure is called; markSuccess leaves any earlier errorTrace
	 * in place.
	 */
	private BatchEnums.BatchStatus status;
	private String errorTrace;

	public Batch(Long batchNo, List<Long> records, String nextBatchLocator) {
		this.batchNo = batchNo;
		this.records = records;
		this.nextBatchLocator = nextBatchLocator;
	}

	public Long getBatchNo() {
		return batchNo;
	}

	public List<Long> getRecords() {
		return records;
	}
	public BatchEnums.BatchStatus getStatus(){
		return status;
	}

	public void markSuccess() {
		this.status = BatchEnums.BatchStatus.SUCCESS;
	}

	public void markFailure(String logTrace) {
		this.status = BatchEnums.BatchStatus.FAILURE;
		this.errorTrace = logTrace;
	}

	public String getNextBatchLocator() {
		return nextBatchLocator;
	}

	public String getErrorTrace() {
		return errorTrace;
	}
}
