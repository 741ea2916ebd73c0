/*
 * Pages a complex cursor query, whose primary keys arrive in blocks from the cursor assist. Moving
 * past the last loaded batch fetches the next key block, resets the batch counters and rebuilds
 * the record set. When caching is required, keys and the point to resume key fetching go into the
 * cursor cache, so a later cursor token can continue the query.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRCacheUtil;
import com.zoho.creator.cpaimpl.cursor.CRCurrentStatus;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.cursor.CRQueryDetails;
import com.zoho.creator.cpaimpl.cursor.QueryComponents;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.tmodel.assist.ComplexQueryCursorAssist;
import com.zoho.creator.cpaimpl.tmodel.process.ReadHelper;

import java.util.List;

public class ComplexQueryRecordSet extends CursorRecordSet {

	public ComplexQueryRecordSet(RecordStore recordStore, List<Long> orderedPKValues, Integer batchSize) {
		super(recordStore, orderedPKValues, batchSize);
	}
	
	private void putPKsInCache() throws Exception {
		ComplexQueryCursorAssist cursorAssist = (ComplexQueryCursorAssist) queryAssist;
		List<Long> pkValues = orderedPKValues;
		CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
		int batchNum = currentBatchNum + cursorStartBatchNum - 1;
		if(!cursorAssist.isQueryCached()) {
			if(currentBatchNum * batchSize < pkValues.size() || cursorAssist.canFetchMore()) {
				// batchNum is the absolute current batch. Only keys after it are kept: with
				// batchSize 100, currentBatchNum 2 and 350 keys, indices 200 to 350 remain, stored
				// from batch batchNum + 1.
				pkValues = pkValues.subList(currentBatchNum * batchSize, pkValues.size());
				CursorParams cursorParams = cursorAssist.getCursorParams();
				QueryComponents queryComponents = new QueryComponents(cursorAssist.getRecordQuery(), cursorParams.getCursorContext());
				CRQueryDetails queryDetails = new CRQueryDetails( cursorParams.getAccessToken(), queryComponents);
				queryDetails.setRequestData(cursorParams.getRequestData());
				String queryIdentifier = CRCacheUtil.generateQueryIdentifier();
				cursorAssist.setQueryIdentifier(queryIdentifier);
				cursorCacheApi.putCRQueryDetails(queryIdentifier, queryDetails);
				cursorCacheApi.putCRCurrentStatus(queryIdentifier, new CRCurrentStatus(batchNum));
				cursorCacheApi.putCRBatchPKs(queryIdentifier, batchNum + 1, batchSize, pkValues);
			}
		}
		else {
			cursorCacheApi.putCRBatchPKs(cursorAssist.getQueryIdentifier(), cursorStartBatchNum, batchSize, pkValues);
		}
		// This block is reached only when more rows can be fetched, which in the uncached path
		// also satisfied the check above, so a query identifier is set by now.
		if (cursorAssist.canFetchMore()) {
			// lastBatchNum rounds batchNum up to a multiple of the batches per fetch limit. For
			// example, a limit of 1000 with batchSize 100 gives 10, and batch 12 gives
			// ((11/10)+1)*10 = 20.
			int totalBatches = queryAssist.getDBAccess().getComplexQueryPKFetchLimit()/batchSize;
			int lastBatchNum = (((batchNum - 1)/totalBatches) + 1) * totalBatches;
			CRPKFetchCriteriaInfo cursorPKFetchCritInfo = new CRPKFetchCriteriaInfo(lastBatchNum, cursorAssist.getLastRecordPKValue(), cursorAssist.getLastRecordSortValues());
			cursorCacheApi.putCRPKFetchCriteriaInfo(cursorAssist.getQueryIdentifier(), cursorPKFetchCritInfo);
		}
	}
	
	@Override
	protected void moveToNextBatch() throws Exception {
		ComplexQueryCursorAssist cursorAssist = (ComplexQueryCursorAssist) queryAssist;
		// This is computed before any state changes, so it still names the batch after the current
		// one.
		int nextBatchNum = cursorStartBatchNum + currentBatchNum;
		if(currentBatchNum < noOfBatches) {
			super.moveToNextBatch();
		}
		else {
			if(cursorAssist.isPKCachingRequired()) {
				// Caching runs before orderedPKValues and currentBatchNum are replaced, because it
				// slices the old key list by the old batch position.
				putPKsInCache();
			}
			cursorAssist.setCursorStartBatchNum(nextBatchNum);
			orderedPKValues = cursorAssist.getPKValues();
			currentBatchNum = 1;
			cursorStartBatchNum = nextBatchNum;
			// Ceiling division: 250 keys with batchSize 100 give 3 batches, and an empty key list
			// gives 0.
			noOfBatches = orderedPKValues.size() / batchSize + (orderedPKValues.size() % batchSize == 0 ? 0 : 1);
			ReadHelper.constructRecordSet(this);
 		}
		if(cursorAssist.isQueryCached()) {
			CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
			cursorCacheApi.updateCRCurrentStatus(cursorAssist.getQueryIdentifier(), new CRCurrentStatus(nextBatchNum));
		}
	}

	@Override
	public String getNextRecordCursor() throws Exception {
		ComplexQueryCursorAssist cursorAssist = (ComplexQueryCursorAssist) queryAssist;
		String nextRecordCursor = null;
		if(hasNextBatch()) {
			// An empty key list skips caching, but a cursor token is still returned while
			// hasNextBatch holds.
			if(cursorAssist.isPKCachingRequired() && !orderedPKValues.isEmpty()) {
				putPKsInCache();
			}
			int nextBatchNumber = cursorStartBatchNum + currentBatchNum;
			nextRecordCursor = new RecordCursorTokenizer(cursorAssist.getQueryIdentifier(), nextBatchNumber).getEncryptedRecordCursor();
		}
		return nextRecordCursor;
	}
	
}
