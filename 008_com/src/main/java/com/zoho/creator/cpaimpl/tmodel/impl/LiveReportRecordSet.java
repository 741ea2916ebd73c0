/*
 * Serves a cursor for live reports, where later batches are reached only through cursor tokens, so
 * fillNextBatch always throws. getNextRecordCursor registers the query in CRCacheApi on first use
 * with current status 1 and stores the loaded PKs from cursorStartBatchNum. When more PKs exist it
 * also saves fetch criteria, then returns an encrypted token for the following batch.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRCacheUtil;
import com.zoho.creator.cpaimpl.cursor.CRCurrentStatus;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.cursor.CRQueryDetails;
import com.zoho.creator.cpaimpl.cursor.QueryComponents;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.tmodel.assist.LiveReportCursorAssist;

import java.util.List;

public class LiveReportRecordSet extends CursorRecordSet {
	
	LiveReportRecordSet(RecordStore recordStore, List<Long> orderedPKValues, Integer batchSize) {
		super(recordStore, orderedPKValues, batchSize);
	}
	
	/**
	 * Unsupported for this kind of record set; callers move on with the token from
	 * getNextRecordCursor instead.
	 */
	public boolean fillNextBatch() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, 
										new Object[] {"Operation not supported in Live Report RecordSet, Instead get next record cursor"});
	}
	
	public String getNextRecordCursor() throws Exception {
		String nextRecordCursor = null;
		// Null is returned when no loaded batch remains and nothing more can be fetched.
		if(hasNextBatch()) {
			LiveReportCursorAssist cursorAssist = (LiveReportCursorAssist) queryAssist;
			if(cursorAssist.isPKCachingRequired()) {
				CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
				if(!cursorAssist.isQueryCached()) {
					String queryIdentifier = CRCacheUtil.generateQueryIdentifier();
					cursorAssist.setQueryIdentifier(queryIdentifier);
					CursorParams cursorParams = cursorAssist.getCursorParams();
					QueryComponents queryComponents = new QueryComponents(cursorAssist.getRecordQuery(), cursorParams.getCursorContext());
					CRQueryDetails queryDetails = new CRQueryDetails(cursorParams.getAccessToken(), queryComponents);
					queryDetails.setRequestData(cursorParams.getRequestData());
					cursorAssist.setQueryIdentifier(queryIdentifier);
					cursorCacheApi.putCRQueryDetails(queryIdentifier,queryDetails);
					cursorCacheApi.putCRCurrentStatus(queryIdentifier, new CRCurrentStatus(1));
				} 
				String queryIdentifier = cursorAssist.getQueryIdentifier();
				// The whole loaded list is stored on each call, keyed from its first absolute
				// batch.
				cursorCacheApi.putCRBatchPKs(queryIdentifier, cursorStartBatchNum, batchSize, orderedPKValues);
				if(cursorAssist.canFetchMore()) {
					// live report PKs are fetched 1000 at a time
					int totalBatches = 1000/batchSize;
					// Rounds the start batch up to the end of its window. Batch size 200 gives 5
					// batches per window, so start batch 6 gives ((5/5)+1)*5 = 10. No sort values
					// are passed.
					int lastBatchNum = (((cursorStartBatchNum - 1)/totalBatches)+1)*totalBatches;
					CRPKFetchCriteriaInfo cursorPKFetchCritInfo = new CRPKFetchCriteriaInfo(lastBatchNum, 
																							cursorAssist.getLastRecordPKValue(), 
																							null);
					cursorCacheApi.putCRPKFetchCriteriaInfo(queryIdentifier, cursorPKFetchCritInfo);
				}
			} 
			// Absolute number of the batch after the current one; for example, start 6 and current
			// 2 give 8.
			int nextBatchNumber = cursorStartBatchNum + currentBatchNum;
			nextRecordCursor = new RecordCursorTokenizer(((LiveReportCursorAssist)queryAssist).getQueryIdentifier(), 
																					nextBatchNumber).getEncryptedRecordCursor();
		}
		return nextRecordCursor;	
	}
}
