/*
 * Serves a cursor over the PKs of a query that has criteria or sort fields, reading them in
 * fixed-size batches. moveToNextBatch reads the loaded batches through the parent class. Once
 * those are used up, it asks the ComplexQueryCursorAssist for the next PK list and rebuilds the
 * record set. putPKsInCache writes the query, its current batch, the unread PKs and the criteria
 * for fetching more into CRCacheApi, under a query identifier held by the assist.
 * getNextRecordCursor turns that identifier and the next batch number into an encrypted cursor
 * token.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.commons.ds.util.DSUtil;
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
	
	ComplexQueryRecordSet(RecordStore recordStore, List<Long> orderedPKValues, Integer batchSize) {
		super(recordStore, orderedPKValues, batchSize);
	}
	
	/**
	 * Writes the cursor state to the cache. It reads orderedPKValues, currentBatchNum and
	 * cursorStartBatchNum, so it must run before those are replaced for the next load.
	 */
	private void putPKsInCache () throws Exception  {
		ComplexQueryCursorAssist cursorAssist = (ComplexQueryCursorAssist) queryAssist;
		List<Long> pkValues = orderedPKValues; 
		CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
		// Absolute number of the batch now being read; for example, start 11 and current 3 give
		// 13.
		int batchNum = currentBatchNum + cursorStartBatchNum - 1;

		if(!cursorAssist.isQueryCached()) {
			// Registers the query only when PKs beyond the batches already read remain, or when
			// more can be fetched. For example, 250 PKs with batch size 100 at current batch 2
			// keeps PKs 200 to 249 and stores them from the next absolute batch.
			if((currentBatchNum * batchSize) < pkValues.size() || cursorAssist.canFetchMore()) {
				pkValues = DSUtil.getNewSubList(pkValues, (currentBatchNum * batchSize), pkValues.size());
				CursorParams cursorParams = cursorAssist.getCursorParams();
				QueryComponents queryComponents = new QueryComponents(cursorAssist.getRecordQuery(), cursorParams.getCursorContext());
				CRQueryDetails queryDetails = new CRQueryDetails(cursorParams.getAccessToken(), queryComponents);
				queryDetails.setRequestData(cursorParams.getRequestData());
				String queryIdentifier = CRCacheUtil.generateQueryIdentifier();
				cursorAssist.setQueryIdentifier(queryIdentifier);
				cursorCacheApi.putCRQueryDetails(queryIdentifier,queryDetails);
				cursorCacheApi.putCRCurrentStatus(queryIdentifier, new CRCurrentStatus(batchNum));
				cursorCacheApi.putCRBatchPKs(queryIdentifier, batchNum + 1, batchSize, pkValues);
			}
		} else {
			// When the query is already registered, the whole loaded list is stored, starting from
			// its own first batch number.
			cursorCacheApi.putCRBatchPKs(cursorAssist.getQueryIdentifier(), cursorStartBatchNum, batchSize, pkValues);
		}
			 
		if(cursorAssist.canFetchMore()) {
			int totalBatches = queryAssist.getDBAccess().getComplexQueryPKFetchLimit()/batchSize;
			// Rounds batchNum up to the end of its fetch window. A limit of 1000 and batch size
			// 100 give 10 batches per fetch, so batch 13 gives ((12/10)+1)*10 = 20 and batch 10
			// gives 10.
			int lastBatchNum = (((batchNum - 1)/totalBatches)+1)*totalBatches;
			CRPKFetchCriteriaInfo cursorPKFetchCritInfo = new CRPKFetchCriteriaInfo(lastBatchNum, cursorAssist.getLastRecordPKValue(), cursorAssist.getLastRecordSortValues());
			cursorCacheApi.putCRPKFetchCriteriaInfo(cursorAssist.getQueryIdentifier(), cursorPKFetchCritInfo);
		}
		
	}

	/**
	 * Advances within the loaded PKs through the parent class. Past the last loaded batch, it
	 * caches the current PKs when required, loads the next PK list from the assist and rebuilds
	 * the record set at batch 1 of the new list.
	 */
	protected void moveToNextBatch() throws Exception {
		ComplexQueryCursorAssist cursorAssist = (ComplexQueryCursorAssist) queryAssist;
		int nextBatchNum = cursorStartBatchNum + currentBatchNum;
		if(currentBatchNum < noOfBatches) {
			super.moveToNextBatch();
		} else {
			if(cursorAssist.isPKCachingRequired()) {
				// Runs before orderedPKValues and currentBatchNum are reset, because putPKsInCache
				// reads both.
				putPKsInCache();
			}
			cursorAssist.setCursorStartBatchNum(nextBatchNum);
			orderedPKValues = cursorAssist.getPKValues(true);
			currentBatchNum = 1;
			cursorStartBatchNum = nextBatchNum;
			// Ceiling division: 250 PKs with batch size 100 give 2 + 1 = 3 batches.
			noOfBatches = (orderedPKValues.size()/batchSize) + (orderedPKValues.size()%batchSize == 0 ? 0 : 1);
			rsReadData = new RecordSetReadData();
			ReadHelper.constructRecordSet(this);
		}
		
		// Records the absolute batch just moved to as the cached current status.
		if(cursorAssist.isQueryCached()) {
			CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
			cursorCacheApi.updateCRCurrentStatus(cursorAssist.getQueryIdentifier(), new CRCurrentStatus(nextBatchNum));
		}
	}
	
	/**
	 * Returns null when no batch is left. Otherwise it caches the PKs (unless the list is empty)
	 * and encodes the query identifier with the absolute number of the batch after the current
	 * one.
	 */
	public String getNextRecordCursor() throws Exception {
		ComplexQueryCursorAssist cursorAssist = (ComplexQueryCursorAssist) queryAssist;
		String nextRecordCursor = null;
		if(hasNextBatch()) {
			if(cursorAssist.isPKCachingRequired() && !orderedPKValues.isEmpty()) {
				putPKsInCache();
			}
			int nextBatchNumber = cursorStartBatchNum + currentBatchNum;
			nextRecordCursor = new RecordCursorTokenizer(cursorAssist.getQueryIdentifier(), nextBatchNumber).getEncryptedRecordCursor();
		}
		return  nextRecordCursor;
	}
}
