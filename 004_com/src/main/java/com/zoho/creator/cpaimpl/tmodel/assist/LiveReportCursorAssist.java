/*
 * Supplies primary key values for a live report cursor batch by batch, using state inherited from
 * CursorAssist such as the query identifier, start batch number, batch size, last record key and
 * the fetch flags. Batch 1 always fetches its keys through the parent's query path and marks the
 * keys for caching. Later batches first try the key lists cached in CRCacheApi under the query
 * identifier, and fall back to the query path when the cache has nothing. For later batches, the
 * query is limited to the keys cached for batch 1 through getPKFetchCriteria.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.cursor.CRBatchPKs;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;
import java.util.Optional;

public class LiveReportCursorAssist extends CursorAssist {

    /**
     * Starts false. getPKValues sets it to true whenever keys come from a query instead of the
     * cache, and this class never sets it back to false.
     */
    private boolean isPKCachingRequired;
    
    public LiveReportCursorAssist( RecordQuery recordQuery, CursorParams cursorParams ) {
        super( recordQuery, cursorParams );
    }
    
    public boolean isPKCachingRequired() {
        return isPKCachingRequired;
    }

    @Override
    protected void setPKFetchCriteriaInfo( int cacheBatchNumber ) throws Exception {
        // When no criteria info is cached for the batch, lastRecordPKValue keeps whatever value it
        // already had.
        Optional<CRPKFetchCriteriaInfo> optPKFetchCriteriaInfo = CRCacheApi.getInstance().getCRPKFetchCriteriaInfo( queryIdentifier, cacheBatchNumber );
        if( optPKFetchCriteriaInfo.isPresent() ) {
            CRPKFetchCriteriaInfo pkFetchCriteriaInfo = optPKFetchCriteriaInfo.get();
            lastRecordPKValue = pkFetchCriteriaInfo.getLastRecordPK();
        }
    }

    @Override
    public void addPKFetchCriteria( SelectQuery selectQuery ) throws Exception{
        // Batch 1 query is left unchanged. Any later batch gets the key criteria ANDed onto an
        // existing criteria, or used alone when the query has none.
        if( cursorStartBatchNum != 1 ) {
        	if( selectQuery.getCriteria() != null ) {
        		selectQuery.setCriteria( selectQuery.getCriteria().and( getPKFetchCriteria() ) );
        	} else {
        		selectQuery.setCriteria( getPKFetchCriteria() );
        	}
        }
    }
    @Override
    public List<Long> getPKValues() throws Exception {
        if( cursorStartBatchNum == 1 ) {
            isPKCachingRequired = true;
            return super.getPKValues();
        }
        
        List<Long> pkValues;
        // Looks up the cached key list for this start batch and batch size under the query
        // identifier.
        Optional<CRBatchPKs> cursorBatchPKsOptional = CRCacheApi.getInstance().getCRBatchPKs( queryIdentifier, cursorStartBatchNum, batchSize );
        
        if( cursorBatchPKsOptional.isPresent() ) {
            CRBatchPKs cursorBatchPKs = cursorBatchPKsOptional.get();
            pkValues = cursorBatchPKs.getPKValues();
            // Integer division, so a batch size of 100 gives 10 and a batch size of 300 gives 3.
            // The last record key is loaded only when the cursor starts at exactly that batch.
            int phaseOneLastBatchNum = 1000 / batchSize;
            if( phaseOneLastBatchNum == cursorStartBatchNum ) {
                setPKFetchCriteriaInfo( cursorStartBatchNum );
            }
            
            // More rows are reported when a last record key is known or when the cache says more
            // keys follow this batch.
            canFetchMore = lastRecordPKValue != null || cursorBatchPKs.hasMorePKS();
        } else {
            
            // Cache miss: the keys are queried and flagged for caching, the same as for batch 1.
            isPKCachingRequired = true;
            pkValues = super.getPKValues();
        }
        return pkValues;
    }

    @Override
    protected Criteria getPKFetchCriteria() throws Exception {
        // Always uses the key list cached for batch 1, whatever the current batch is. Optional.get
        // throws NoSuchElementException when that entry is missing.
        CRBatchPKs cursorBatchPKs = CRCacheApi.getInstance().getCRBatchPKs( queryIdentifier, 1, batchSize ).get();
        
        Long formId = this.getRecordQuery().getRecordStore().getId();
        
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm( formId );
        
        String tableName = zcForm.getTableName();
        String pkColumnName = zcForm.getPKColumnName();
        // Builds the criteria on the form's own table and primary key column, using all the batch
        // 1 keys with comparator code 9.
        return ZCCriteria.get( new Column( tableName, pkColumnName ), cursorBatchPKs.getPKValues().toArray(), 9 );
    }

    @Override
    protected int getPKFetchLimit() {
        // Batch 1 may fetch up to 1001 keys, one more than the 1000 used in getPKValues. Any later
        // batch gets 4000.
        if( cursorStartBatchNum == 1 ) {
            return 1001;
        }
        // Has a side effect: calling the limit for any batch other than 1 marks the fetch as the
        // last key fetch.
        isLastPKFetch = true;
        return 4000;
    }
    
    @Override
    public String toString(){
        // Builds a dump of the inherited cursor state plus isPKCachingRequired, set between banner
        // lines. The entries after the first line are not separated from each other.
        StringBuilder stringBuilder =new StringBuilder();
        stringBuilder.append( "\n\n**************LiveReportCursorAssist**************\n" );
        stringBuilder.append( "QueryIdentifier : " ).append( queryIdentifier );
        stringBuilder.append( "cursorParams : " ).append( cursorParams );
        stringBuilder.append( "cursorStartBatchNum : " ).append( cursorStartBatchNum );
        stringBuilder.append( "batchSize : " ).append( batchSize );
        stringBuilder.append( "lastRecordPKValue : " ).append( lastRecordPKValue );
        stringBuilder.append( "isLastPKFetch : " ).append( isLastPKFetch );
        stringBuilder.append( "canFetchMore : " ).append( canFetchMore );
        stringBuilder.append( "isQueryCached : " ).append( isQueryCached );
        stringBuilder.append( "isPKCachingRequired : " ).append( isPKCachingRequired );
        stringBuilder.append( "recQuery : " ).append( recQuery );
        stringBuilder.append( "\n\n**************LiveReportCursorAssist**************\n" );
        return stringBuilder.toString();
    }
    
}
