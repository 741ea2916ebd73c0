/*
 * Maps each written row id of one job chunk to its record link id, under the SUCCESS result type.
 */
package com.zoho.creator.cpa.bulkwrite.pojo.internal;

import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums.ResultType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BulkWriteJobSuccessResult extends BukWriteJobResult {
	
	private final Map<Integer, Long> rowIdVsRecordLinkId;

	public BulkWriteJobSuccessResult(Long jobId, Long chunkId) {
		super(jobId, ResultType.SUCCESS, chunkId);
		this.rowIdVsRecordLinkId = new HashMap<>();
	}

	public void addData(Integer rowId, Long recordLinkId) {
		// A repeated row id overwrites, so only the last record link id is kept; getData returns a
		// live read-only view.
		rowIdVsRecordLinkId.put(rowId, recordLinkId);
	}

	@Override
	public Object getData() {
		return Collections.unmodifiableMap(rowIdVsRecordLinkId);
	}

	public int size() {
		return rowIdVsRecordLinkId.size();
	}
}
