/*
 * Serves a cursor for bulk processing of a query with no criteria and no sort fields. Each move
 * reloads the PK list from the SimpleQueryCursorAssist at the next absolute batch.
 * getNextRecordCursor caches only the query, its status and the last PK read, never a PK list.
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
import com.zoho.creator.cpaimpl.tmodel.assist.SimpleQueryCursorAssist;
import com.zoho.creator.cpaimpl.tmodel.process.ReadHelper;

import java.util.List;

public class SimpleQueryRecordSet extends CursorRecordSet {
	
	SimpleQueryRecordSet(RecordStore recordStore, List<Long> orderedPKValues, Integer batchSize) {
		super(recordStore, orderedPKValues, batchSize);
	}
	
	/**
	 * Never reads further batches of the loaded list: every call fetches a new list from the
	 * assist and restarts at batch 1. For example, start 4 and current 1 load batch 5.
	 */
	protected void moveToNextBatch() throws Exception {
		int nextBatchNum = cursorStartBatchNum + currentBatchNum;
		SimpleQueryCursorAssist cursorAssist = (SimpleQueryCursorAssist) queryAssist;
		cursorAssist.setCursorStartBatchNum(nextBatchNum);
		orderedPKValues = cursorAssist.getPKValues(true);
		currentBatchNum = 1;
		cursorStartBatchNum = nextBatchNum;
		// Ceiling division: 250 PKs with batch size 100 give 3 batches, and an empty list gives 0.
		noOfBatches = (orderedPKValues.size() / batchSize) + (orderedPKValues.size() % batchSize == 0 ? 0 : 1);
		rsReadData = new RecordSetReadData();
		ReadHelper.constructRecordSet(this);
		CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
		// cursorStartBatchNum already holds the new batch here, so the cached status records the
		// batch just loaded.
		if(cursorAssist.isQueryCached()) {
			cursorCacheApi.updateCRCurrentStatus(cursorAssist.getQueryIdentifier(), new CRCurrentStatus(cursorStartBatchNum));
		}
	}
	
	/**
	 * Returns null unless the assist can fetch more; batches still loaded are not counted, unlike
	 * hasNextBatch.
	 */
	public String getNextRecordCursor() throws Exception {
		String nextRecordCursor = null;
		SimpleQueryCursorAssist cursorAssist = (SimpleQueryCursorAssist)queryAssist;
		if(cursorAssist.canFetchMore()) {
			CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
			if(!cursorAssist.isQueryCached()) {
				String queryIdentifier = CRCacheUtil.generateQueryIdentifier();
				cursorAssist.setQueryIdentifier(queryIdentifier);
				CursorParams cursorParams = cursorAssist.getCursorParams();
				QueryComponents queryComponents = new QueryComponents(cursorAssist.getRecordQuery(), cursorParams.getCursorContext());
				CRQueryDetails queryDetails = new CRQueryDetails(cursorParams.getAccessToken(), queryComponents);
				queryDetails.setRequestData(cursorParams.getRequestData());
				cursorCacheApi.putCRQueryDetails(queryIdentifier,queryDetails);
				// First registration stores the query details and the current start batch as its
				// status.
				cursorCacheApi.putCRCurrentStatus(queryIdentifier, new CRCurrentStatus(cursorStartBatchNum));
			}
			int nextBatchNumber = cursorStartBatchNum + currentBatchNum;
			// Fetch criteria hold the current absolute batch (next minus 1) and the last PK read,
			// with no sort values.
			CRPKFetchCriteriaInfo pkFetchCriteriaInfo = new CRPKFetchCriteriaInfo(nextBatchNumber - 1, 
																					cursorAssist.getLastRecordPKValue(), 
																					null);
			cursorCacheApi.putCRPKFetchCriteriaInfo(cursorAssist.getQueryIdentifier(), pkFetchCriteriaInfo);
			nextRecordCursor = new RecordCursorTokenizer(cursorAssist.getQueryIdentifier(), 
																		nextBatchNumber).getEncryptedRecordCursor();
		} 
		return nextRecordCursor;
	}
}
