/*
 * Hands out encrypted record cursors for a live report instead of filling batches in place. When a
 * next batch exists, getNextRecordCursor may first store the query and this window's pks in the
 * cursor cache under a query identifier. It then encodes that identifier together with the next
 * batch number into the returned cursor.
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

/**
 * 
 * This class hands out the record cursor that is used to get
 * the subsequent set of records
 * 
 *
 */
public class LiveReportRecordSet extends CursorRecordSet {

	public LiveReportRecordSet(RecordStore recordStore, List<Long> orderedPKValues, Integer batchSize) {
		super(recordStore, orderedPKValues, batchSize);
	}

	/**
	 * Users can get the record cursor of next latest batch and use that
	 * record cursor to get the underlying set of records
	 */
	@Override
	public boolean fillNextBatch() throws LimitationException {
		// Always throws; a live report moves forward only through getNextRecordCursor.
		throw new LimitationException("Operation not supported in Live Report RecordSet, Instead get next record cursor");
	}

	@Override
	public String getNextRecordCursor() throws Exception {
		String nextRecordCursor = null;
		// Returns null when no batch is left locally and the cursor assist cannot fetch more.
		if (isNextBatchAvailable()) {
			LiveReportCursorAssist cursorAssist = (LiveReportCursorAssist) queryAssist;
			if (cursorAssist.isPKCachingRequired()) {
				CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
				/* If query components are not cached, then cache that */
				if (!cursorAssist.isQueryCached()) {
					String queryIdentifier = CRCacheUtil.generateQueryIdentifier();
					cursorAssist.setQueryIdentifier(queryIdentifier);
					CursorParams cursorParams = cursorAssist.getCursorParams();
					QueryComponents queryComponents = new QueryComponents(cursorAssist.getRecordQuery(), cursorParams.getCursorContext());
					CRQueryDetails queryDetails = new CRQueryDetails(cursorParams.getAccessToken(), queryComponents);
					queryDetails.setRequestData(cursorParams.getRequestData());
					cursorAssist.setQueryIdentifier(queryIdentifier);
					cursorCacheApi.putCRQueryDetails(queryIdentifier, queryDetails);
					// The status is built with 1 and stored under the same identifier as the query
					// details.
					cursorCacheApi.putCRCurrentStatus(queryIdentifier, new CRCurrentStatus(1));
				}

				String queryIdentifier = cursorAssist.getQueryIdentifier();
				
				// The pks of this window are stored keyed by its start batch number and the batch
				// size.
				cursorCacheApi.putCRBatchPKs(queryIdentifier, cursorStartBatchNum, batchSize, orderedPKValues);
				
				if(cursorAssist.canFetchMore()) {
					// totalBatches is how many batches of this size fit in 1000, and lastBatchNum
					// rounds cursorStartBatchNum up to a multiple of it. For example, batchSize
					// 200 gives 5, and a start of 7 gives ((6/5)+1)*5 = 10. batchSize must not
					// exceed 1000, because totalBatches is a divisor on the next line.
					int totalBatches = 1000/batchSize;
					int lastBatchNum = ((((cursorStartBatchNum-1)/totalBatches)+1)*totalBatches);
					// Records where the next pk fetch picks up: that last batch number and the pk
					// of the last record read.
					CRPKFetchCriteriaInfo cursorPKFetchCritInfo = new CRPKFetchCriteriaInfo(lastBatchNum, cursorAssist.getLastRecordPKValue(), null);
					cursorCacheApi.putCRPKFetchCriteriaInfo(queryIdentifier,cursorPKFetchCritInfo );
				}
				
			}
			// For example, a start of 7 with currentBatchNum 1 gives 8, one past what
			// getCurrentBatchNum returns.
			int nextBatchNumber = cursorStartBatchNum+currentBatchNum;
			// Reads the identifier from the assist even when pk caching is off, and then uses
			// whatever value the assist already holds.
			nextRecordCursor = new RecordCursorTokenizer(((LiveReportCursorAssist) queryAssist).getQueryIdentifier(), nextBatchNumber).getEncryptedRecordCursor();
		}

		return nextRecordCursor;
	}
}
