/*
 * A cursor record set over a simple query that pages through primary keys batch by batch and hands
 * out an encrypted cursor token so a later request can resume. moveToNextBatch asks the
 * SimpleQueryCursorAssist for the next window of keys, rebuilds the records for its first batch
 * and updates the cached cursor position. getNextRecordCursor registers the query in the cursor
 * cache on first use, stores fetch criteria for the next batch and encodes the query identifier
 * and batch number into a token. Both methods cast the inherited queryAssist to
 * SimpleQueryCursorAssist.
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

public class SimpleQueryRecordSet extends  CursorRecordSet {

    public SimpleQueryRecordSet(RecordStore recordStore,List<Long> orderedPKValues,Integer batchSize) {
        super(recordStore,orderedPKValues,batchSize);
    }

    
    @Override
    protected void moveToNextBatch() throws Exception {
        // Absolute number of the next batch, e.g. start batch 1 with current batch 3 gives 4.
        int nextBatchNum = cursorStartBatchNum + currentBatchNum;
        SimpleQueryCursorAssist cursorAssist = (SimpleQueryCursorAssist) queryAssist;
        cursorAssist.setCursorStartBatchNum(nextBatchNum);
        orderedPKValues = cursorAssist.getPKValues();
        currentBatchNum = 1;
        cursorStartBatchNum = nextBatchNum;
        // Ceiling division: 250 keys with batch size 100 give 2 + 1 = 3 batches, while 200 keys
        // give exactly 2.
        noOfBatches = (orderedPKValues.size() / batchSize) + ((orderedPKValues.size() % batchSize == 0) ? 0 : 1);
        // Runs after the counters are reset so the records are built for batch 1 of the new
        // window.
        ReadHelper.constructRecordSet(this, currentBatchNum);
        CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
        // Only a query already registered in the cache has a status entry to update.
        if(cursorAssist.isQueryCached()){
            cursorCacheApi.updateCRCurrentStatus(cursorAssist.getQueryIdentifier(), new CRCurrentStatus(cursorStartBatchNum));
        }
    }
    
    @Override
    public String getNextRecordCursor() throws Exception {
        SimpleQueryCursorAssist cursorAssist = (SimpleQueryCursorAssist) queryAssist;
        String nextRecordCursor = null;
        // Returns null when the assist reports no further keys.
        if(cursorAssist.canFetchMore()){
        	CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
        	// First cursor request for this query: generate an identifier and store the query
        	// details and current start batch under it, so the token can later be resolved back to
        	// the query.
        	if(!cursorAssist.isQueryCached()){
                String queryIdentifier = CRCacheUtil.generateQueryIdentifier();
                cursorAssist.setQueryIdentifier(queryIdentifier);
                CursorParams cursorParams = cursorAssist.getCursorParams();
                QueryComponents queryComponents = new QueryComponents(cursorAssist.getRecordQuery(),cursorParams.getCursorContext());
                CRQueryDetails queryDetails = new CRQueryDetails(cursorParams.getAccessToken(), queryComponents);
                queryDetails.setRequestData(cursorParams.getRequestData());
                cursorCacheApi.putCRQueryDetails(queryIdentifier, queryDetails);
        		cursorCacheApi.putCRCurrentStatus(queryIdentifier, new CRCurrentStatus(cursorStartBatchNum ));        		
        	}
            int nextBatchNumber = cursorStartBatchNum + currentBatchNum;
            // Stores the batch before the next one together with the last record pk, e.g. start 1
            // and current 2 give next batch 3 and criteria batch 2.
            CRPKFetchCriteriaInfo pkFetchCriteriaInfo = new CRPKFetchCriteriaInfo(nextBatchNumber - 1,cursorAssist.getLastRecordPKValue(),null);
            cursorCacheApi.putCRPKFetchCriteriaInfo(cursorAssist.getQueryIdentifier(), pkFetchCriteriaInfo);
        	nextRecordCursor = new RecordCursorTokenizer(cursorAssist.getQueryIdentifier(),nextBatchNumber).getEncryptedRecordCursor();
        }
        return nextRecordCursor;
    }
}
