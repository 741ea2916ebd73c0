/*
 * Holds what every bulk-write result shares, namely the job id, chunk id and result type, while
 * each subclass fixes the type and supplies its own payload through getData.
 */
package com.zoho.creator.cpa.bulkwrite.pojo.internal;

import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums.ResultType;

public abstract class BukWriteJobResult {

	private final Long jobId;
	private final ResultType resultType;
	private final Long chunkId;
	
	public BukWriteJobResult(Long jobId, ResultType resultType, Long chunkId) {
		this.jobId = jobId;
		this.resultType = resultType;
		this.chunkId = chunkId;
	}

	public Long getJobId() {
		return jobId;
	}

	public ResultType getResultType() {
		return resultType;
	}

	public Long getChunkId() {
		return chunkId;
	}

	public abstract Object getData();
}
