/*
 * Reads a simple query's records batch by batch and hands out a cursor token for continuing the
 * read later. moveToNextBatch asks the cursor assist for the next batch's pk values, recomputes
 * the batch count and rebuilds the record set through ReadHelper. getNextRecordCursor caches the
 * query details on first use, then stores the fetch position and returns an encrypted token naming
 * the next batch. Both methods cast queryAssist to SimpleQueryCursorAssist and share the inherited
 * cursorStartBatchNum and currentBatchNum counters.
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
	public SimpleQueryRecordSet(RecordStore recordStore, List<Long> orderedPKValues, Integer batchSize) {
		super(recordStore, orderedPKValues, batchSize);
	}

	@Override
	protected void moveToNextBatch() throws Exception {
		// The absolute number of the next batch, for example a start of 1 with current batch 3
		// gives 4.
		int nextBatchNum = cursorStartBatchNum + currentBatchNum;
		SimpleQueryCursorAssist cursorAssist = ((SimpleQueryCursorAssist) queryAssist);
		cursorAssist.setCursorStartBatchNum(nextBatchNum);
		// The assist is told the new start before fetching, so that getPKValues returns the pks
		// for that batch.
		orderedPKValues = cursorAssist.getPKValues();
		// Resetting to 1 and moving the start makes the following start-plus-current sum continue
		// from this batch.
		currentBatchNum = 1;
		cursorStartBatchNum = nextBatchNum;
		// Ceiling division, for example 25 pks with a batch size of 10 gives 2 + 1 = 3 batches;
		// batchSize must be non-zero.
		noOfBatches = (orderedPKValues.size() / batchSize) + ((orderedPKValues.size() % batchSize) == 0 ? 0 : 1);
		ReadHelper.constructRecordSet(this);

		CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
		// Status is updated only for a query that getNextRecordCursor has already cached;
		// otherwise there is no entry to update.
		if (cursorAssist.isQueryCached()) {
			cursorCacheApi.updateCRCurrentStatus(cursorAssist.getQueryIdentifier(), new CRCurrentStatus(cursorStartBatchNum));
		}
	}

	@Override
	public String getNextRecordCursor() throws Exception {
		SimpleQueryCursorAssist cursorAssist = (SimpleQueryCursorAssist) queryAssist;
		String nextRecordCursor = null;
		// When nothing more can be fetched, no cache entries are written and null is returned.
		if (cursorAssist.canFetchMore()) {
			CRCacheApi cursorCacheApi = CRCacheApi.getInstance();

			if (!cursorAssist.isQueryCached()) { // First time cursor creation for this sql query.
				String queryIdentifier = CRCacheUtil.generateQueryIdentifier();
				cursorAssist.setQueryIdentifier(queryIdentifier);
				CursorParams cursorParams = cursorAssist.getCursorParams();
				QueryComponents queryComponents = new QueryComponents(cursorAssist.getRecordQuery(),
						cursorParams.getCursorContext());
				CRQueryDetails queryDetails = new CRQueryDetails(cursorParams.getAccessToken(), queryComponents);
				queryDetails.setRequestData(cursorParams.getRequestData());
				cursorCacheApi.putCRQueryDetails(queryIdentifier, queryDetails);
				cursorCacheApi.putCRCurrentStatus(queryIdentifier, new CRCurrentStatus(cursorStartBatchNum));
			}
			// For example a start of 1 with current batch 2 gives batch 3, which is stored as
			// fetch index 2.
			int nextBatchNumber = cursorStartBatchNum + currentBatchNum;
			// nextBatchNumber(1 based number) has to be converted into 0 based number while creating the fetchStatus.
			CRPKFetchCriteriaInfo pkFetchCriteriaInfo = new CRPKFetchCriteriaInfo(nextBatchNumber - 1,
					cursorAssist.getLastRecordPKValue(),null);
			cursorCacheApi.putCRPKFetchCriteriaInfo(cursorAssist.getQueryIdentifier(),
					pkFetchCriteriaInfo);
			nextRecordCursor = new RecordCursorTokenizer(
					cursorAssist.getQueryIdentifier(), nextBatchNumber).getEncryptedRecordCursor();
		}
		return nextRecordCursor;
	}
}
