/*
 * Serves live-report cursors, which page only by handing out an encrypted token for the next batch
 * and never fill batches in place. When the assist requires primary-key caching, an uncached query
 * first has its details stored under a newly generated identifier. Each call then stores this
 * set's ordered keys at its start batch and, if more rows remain, the batch and last key from
 * which fetching resumes.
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

	public LiveReportRecordSet(RecordStore recordStore, List<Long> orderedPKValues, Integer batchSize) {
		super(recordStore, orderedPKValues, batchSize);
	}

	@Override
	public boolean fillNextBatch() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[]{"Operation not supported in Live Report RecordSet, Instead get next record cursor"});
	}
	
	@Override
	public String getNextRecordCursor() throws Exception {
		String nextRecordCursor = null;
		if(hasNextBatch()) {
			LiveReportCursorAssist cursorAssist = (LiveReportCursorAssist) queryAssist;
			if(cursorAssist.isPKCachingRequired()) {
				CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
				if(!cursorAssist.isQueryCached()) {
					// For a query not yet cached, stores its details and request data under a
					// fresh identifier and records a current status built with 1.
					String queryIdentifier = CRCacheUtil.generateQueryIdentifier();
					cursorAssist.setQueryIdentifier(queryIdentifier);
					CursorParams cursorParams = cursorAssist.getCursorParams();
					QueryComponents queryComponents = new QueryComponents(cursorAssist.getRecordQuery(), cursorParams.getCursorContext());
					CRQueryDetails queryDetails = new CRQueryDetails( cursorParams.getAccessToken(), queryComponents);
					queryDetails.setRequestData(cursorParams.getRequestData());
					cursorAssist.setQueryIdentifier(queryIdentifier);
					cursorCacheApi.putCRQueryDetails(queryIdentifier, queryDetails);
					cursorCacheApi.putCRCurrentStatus(queryIdentifier, new CRCurrentStatus(1));
				}
				String queryIdentifier = cursorAssist.getQueryIdentifier();
				cursorCacheApi.putCRBatchPKs(queryIdentifier, cursorStartBatchNum, batchSize, orderedPKValues);
				if (cursorAssist.canFetchMore()) {
					// This is the number of batches in a block of 1000 keys. lastBatchNum rounds
					// the start batch up to a multiple of it: batchSize 200 gives 5, and start
					// batch 7 gives ((6/5)+1)*5 = 10.
					int totalBatches = 1000/batchSize;
					int lastBatchNum = (((cursorStartBatchNum - 1)/totalBatches) + 1) * totalBatches;
					CRPKFetchCriteriaInfo cursorPKFetchCritInfo = new CRPKFetchCriteriaInfo(lastBatchNum, cursorAssist.getLastRecordPKValue(), null);
					cursorCacheApi.putCRPKFetchCriteriaInfo(queryIdentifier, cursorPKFetchCritInfo);
				}
			}
			// This is the batch after the current one, counted across the whole cursor. When
			// hasNextBatch is false the method returns null instead.
			int nextBatchNumber = cursorStartBatchNum + currentBatchNum;
			nextRecordCursor = new RecordCursorTokenizer(((LiveReportCursorAssist) queryAssist).getQueryIdentifier(), nextBatchNumber).getEncryptedRecordCursor();
		}
		return nextRecordCursor;
	}

}
