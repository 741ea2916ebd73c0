/*
 * Collects per-row errors for one job chunk under the FAILED result type, mapping each row id to
 * an integer and string pair of error details.
 */
package com.zoho.creator.cpa.bulkwrite.pojo.internal;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums.ResultType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BulkWriteJobFailureResult extends BukWriteJobResult {
	
	private final Map<Integer, Pair<Integer, String>> rowIdVsError;

	public BulkWriteJobFailureResult(Long jobId, Long chunkId) {
		super(jobId, ResultType.FAILED, chunkId);
		this.rowIdVsError = new HashMap<>();
	}

	public void addData(Integer rowId, Pair<Integer, String> errorInfo) {
		// A second error for the same row id replaces the first, so size counts distinct rows.
		rowIdVsError.put(rowId, errorInfo);
	}

	@Override
	public Object getData() {
		return Collections.unmodifiableMap(rowIdVsError);
	}

	public int size() {
		return rowIdVsError.size();
	}
}
