/*
 * Walks the records of a complex query batch by batch through the inherited cursor record set.
 * When the current list of primary keys runs out, it fetches the next list from
 * ComplexQueryCursorAssist, and it may first store the remaining keys and query details in the
 * cursor cache. getNextRecordCursor encodes the query identifier and the absolute next batch
 * number into a token, so a later request can resume from the cache.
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

public class ComplexQueryRecordSet extends CursorRecordSet{
	
	public ComplexQueryRecordSet(RecordStore recordStore, List<Long> orderedPKValues,Integer noOfRecordsToBeFetchedInSingleThread){
		super(recordStore, orderedPKValues,noOfRecordsToBeFetchedInSingleThread);
	}
	
	/**
	 * batchNum is the absolute number of the current batch; for example, a start batch of 1 and a
	 * current batch of 3 give 3. A query not yet cached gets a new identifier, and the unread keys
	 * are stored from batch batchNum+1 on.
	 */
	private void putPKsInCache() throws Exception
	{
		ComplexQueryCursorAssist cursorAssist=(ComplexQueryCursorAssist)queryAssist;
		List<Long> pkValues=orderedPKValues;
		CRCacheApi cursorCacheApi=CRCacheApi.getInstance();
		int batchNum = currentBatchNum+cursorStartBatchNum-1;
		if(!cursorAssist.isQueryCached())
		{
			if(currentBatchNum*batchSize<pkValues.size() || cursorAssist.canFetchMore())
			{
				pkValues=pkValues.subList(currentBatchNum*batchSize, pkValues.size());
				CursorParams cursorParams=cursorAssist.getCursorParams();
				QueryComponents queryComponents=new QueryComponents(cursorAssist.getRecordQuery(),cursorParams.getCursorContext());
				CRQueryDetails queryDetails=new CRQueryDetails(cursorParams.getAccessToken(),queryComponents);
				queryDetails.setRequestData(cursorParams.getRequestData());
				String queryIdentifier=CRCacheUtil.generateQueryIdentifier();
				cursorAssist.setQueryIdentifier(queryIdentifier);
				cursorCacheApi.putCRQueryDetails(queryIdentifier, queryDetails);
				cursorCacheApi.putCRCurrentStatus(queryIdentifier, new CRCurrentStatus(batchNum));
				cursorCacheApi.putCRBatchPKs(queryIdentifier, batchNum+1, batchSize, pkValues);
			}
		}
		else
		{
			// Once the query is cached, the whole current key list is stored from the cursor's
			// start batch.
			cursorCacheApi.putCRBatchPKs(cursorAssist.getQueryIdentifier(), cursorStartBatchNum, batchSize, pkValues);
		}
		if(cursorAssist.canFetchMore())
		{
			// Rounds batchNum up to a multiple of the batches one key fetch covers; for example, a
			// limit of 1000 and a batchSize of 100 give 10 batches, and batch 13 gives 20.
			int totalBatches=queryAssist.getDBAccess().getComplexQueryPKFetchLimit()/batchSize;
			int lastBatchNum=((batchNum-1)/totalBatches+1)*totalBatches;
			CRPKFetchCriteriaInfo cursorPKFetchCritInfo=new CRPKFetchCriteriaInfo(lastBatchNum, cursorAssist.getLastRecordPKValue(), cursorAssist.getLastRecordSortValues());
			cursorCacheApi.putCRPKFetchCriteriaInfo(cursorAssist.getQueryIdentifier(), cursorPKFetchCritInfo);
		}
		
	}
	
	@Override
	protected void moveToNextBatch() throws Exception
	{
		ComplexQueryCursorAssist cursorAssist=(ComplexQueryCursorAssist)queryAssist;
		// Absolute number of the batch being moved to, which is also the number the status and the
		// cursor token record.
		int nextBatchNum=cursorStartBatchNum + currentBatchNum;
		if(currentBatchNum<noOfBatches)
		{
			super.moveToNextBatch();
		}
		else
		{

			if(cursorAssist.isPKCachingRequired())
			{
				// Runs before orderedPKValues and currentBatchNum are replaced, since it reads
				// both.
				putPKsInCache();
			}
			cursorAssist.setCursorStartBatchNum((nextBatchNum));
			orderedPKValues=cursorAssist.getPKValues();
			currentBatchNum=1;
			cursorStartBatchNum=nextBatchNum;
			// Ceiling of size / batchSize; for example, 250 keys with a batchSize of 100 give 2 +
			// 1 = 3 batches.
			noOfBatches =(orderedPKValues.size()/batchSize) + (orderedPKValues.size()%batchSize==0?0:1);
			ReadHelper.constructRecordSet(this, currentBatchNum);
		}
		if(cursorAssist.isQueryCached())
		{
			CRCacheApi cursorCacheApi=CRCacheApi.getInstance();
			cursorCacheApi.updateCRCurrentStatus(cursorAssist.getQueryIdentifier(), new CRCurrentStatus(nextBatchNum));
		}
	}
	@Override
	public String getNextRecordCursor() throws Exception
	{
		ComplexQueryCursorAssist cursorAssist=(ComplexQueryCursorAssist)queryAssist;
		String nextRecordCursor=null;
		// Gives null when no further batch exists; an empty key list is not cached.
		if(this.isNextBatchAvailable())
		{
			if(cursorAssist.isPKCachingRequired())
			{
				if(!orderedPKValues.isEmpty())
				{
					putPKsInCache();
				}
			}
			int nextBatchNumber=cursorStartBatchNum + currentBatchNum;
			nextRecordCursor=new RecordCursorTokenizer(cursorAssist.getQueryIdentifier(), nextBatchNumber).getEncryptedRecordCursor();
		}
		return nextRecordCursor;
	}
}
