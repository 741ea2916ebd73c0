/*
 * Reads query results in batches, keeping the key of the next batch from each response. fill
 * stores that key, and its presence alone drives hasNextBatch. getNextRecordCursor caches the
 * query details and status on first use, stores the next batch's number and key under the query
 * identifier, and returns an encrypted token naming them. fillNextBatch instead moves the assist
 * forward in place and rebuilds this set's contents. The batch counter lives in the assist
 * returned by getQueryAssist, which these methods cast to CursorAssist.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRCacheUtil;
import com.zoho.creator.cpaimpl.cursor.CRCurrentStatus;
import com.zoho.creator.cpaimpl.cursor.CRIntegBatchInfo;
import com.zoho.creator.cpaimpl.cursor.CRQueryDetails;
import com.zoho.creator.cpaimpl.cursor.QueryComponents;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.integ.assist.CursorAssist;
import com.zoho.creator.cpaimpl.integ.process.ReadHelper;
import com.zoho.creator.iengine.dto.IntegResponseInfo;

public class CursorRecordSet extends RecordSetImpl {

	/**
	 * Taken from each response's next cursor key; null means no further batch exists.
	 */
	private String nextBatchIdentifier;
	
	public CursorRecordSet(RecordStore recordStore) {
		super(recordStore);
	}

	public Integer getCurrentBatchNumber() {
		return ((CursorAssist)getQueryAssist()).getCurrentBatchNumber();
	}
	
	@Override
	public Integer getBatchSize() throws LimitationException {
		return getQueryAssist().getBatchSize();
	}
	
	@Override
	public boolean hasNextBatch() {
		return nextBatchIdentifier != null;
	}
	
	@Override
	public void fill(IntegResponseInfo resultJSON) throws Exception {
		super.fill(resultJSON);
		// Runs after the base fill, so a response without a next key ends paging.
		nextBatchIdentifier = resultJSON.getNextCursorKey();
	}

	@Override
	public String getNextPageInfo() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	@Override
	public String getNextRecordCursor() throws Exception {
		
		String nextRecordCursor = null;
		if(hasNextBatch()) {
			CursorAssist cursorAssist = (CursorAssist)getQueryAssist();
			CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
			// Only the first call caches the query; later calls reuse the stored identifier, so
			// the initial status holds the batch number current at that first call.
			if(!cursorAssist.isQueryCached()) {
				// query not cached yet: cache its details and current status
				CursorParams cursorParams = cursorAssist.getCursorParams();
				QueryComponents queryComponents = new QueryComponents(cursorAssist.getRecordQuery(), cursorParams.getCursorContext());
				CRQueryDetails queryDetails = new CRQueryDetails(cursorParams.getAccessToken(), queryComponents);
				queryDetails.setRequestData(cursorParams.getRequestData());
				String queryIdentifier = CRCacheUtil.generateQueryIdentifier();
				cursorAssist.setQueryIdentifier(queryIdentifier);
				cursorCacheApi.putCRQueryDetails(queryIdentifier, queryDetails);
				cursorCacheApi.putCRCurrentStatus(queryIdentifier, new CRCurrentStatus(getCurrentBatchNumber()));
			}
			// For example, if the current batch is 3, the batch info and token both point to batch
			// 4 with the stored key.
			int nextBatchNumber = getCurrentBatchNumber().intValue() + 1;
			cursorCacheApi.putCRIntegBatchInfo(cursorAssist.getQueryIdentifier(), new CRIntegBatchInfo(nextBatchNumber, nextBatchIdentifier));
			nextRecordCursor = new RecordCursorTokenizer(cursorAssist.getQueryIdentifier(),nextBatchNumber).getEncryptedRecordCursor();
		}
		// Stays null when there is no next batch, and nothing is written to the cache then.
		return nextRecordCursor;
	}

	@Override
	public boolean fillNextBatch() throws Exception {
		if (hasNextBatch()) {
			// Both collections are emptied before the rebuild so records from the previous batch
			// do not remain beside the new ones.
			orderedPKValues.clear();
			pkVsRecordMap.clear();
			int nextBatchNum = getCurrentBatchNumber().intValue()+1;
			CursorAssist cursorAssist = (CursorAssist)getQueryAssist();
			cursorAssist.setCurrentBatchNumber(nextBatchNum);
			cursorAssist.setCurrentBatchIdentifier(nextBatchIdentifier);
			try {
				ReadHelper.constructRecordSet(this);
			} catch (Exception e) {
				cursorAssist.setCurrentBatchNumber(nextBatchNum - 1);
				throw e;
			}
			// The cached status changes only after the batch is built. If building throws, the
			// assist is moved back to the old number, matching the cache.
			if(cursorAssist.isQueryCached()) {
				CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
				cursorCacheApi.updateCRCurrentStatus(cursorAssist.getQueryIdentifier(), new CRCurrentStatus(nextBatchNum));
			}
			return true;
		}
		// With no next key, the current records are left untouched.
		return false;
	}
}
