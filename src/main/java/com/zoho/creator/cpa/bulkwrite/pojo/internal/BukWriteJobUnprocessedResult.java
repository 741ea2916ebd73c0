/*
 * Collects the record ids of one job chunk that were left unprocessed, under the UNPROCESSED
 * result type.
 */
package com.zoho.creator.cpa.bulkwrite.pojo.internal;

import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums.ResultType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BukWriteJobUnprocessedResult extends BukWriteJobResult {

	private final List<Integer> unprocessedRecordIds;
	
	public BukWriteJobUnprocessedResult(Long jobId, Long chunkId) {
		super(jobId, ResultType.UNPROCESSED, chunkId);
		this.unprocessedRecordIds = new LinkedList<>();
	}

	public void addData(Integer recordId) {
		unprocessedRecordIds.add(recordId);
	}

	@Override
	public Object getData() {
		// Callers get a read-only view, so ids added later by addData still show through it.
		return Collections.unmodifiableList(unprocessedRecordIds);
	}

	public int size() {
		return unprocessedRecordIds.size();
	}
}
