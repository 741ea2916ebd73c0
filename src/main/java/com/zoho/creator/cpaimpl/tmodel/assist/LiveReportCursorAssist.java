/*
 * Cursor for live reports that serves later batches from a cache keyed by the query identifier.
 * The first batch is read from the database with a limit of 1001 and marks the PKs as needing
 * caching. A later batch comes from the cache when present. Otherwise it comes from one database
 * read limited to 4000 and narrowed by a criterion built from the first batch's cached PKs.
 * queryIdentifier must be set before any batch other than the first, since every cache lookup uses
 * it.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.util.DSUtil;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.QueryParams;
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
     * Set to true whenever getPKValues reads from the database rather than the cache; nothing in
     * this class resets it to false.
     */
    private boolean isPKCachingRequired;

    public LiveReportCursorAssist(RecordQuery recordQuery, CursorParams cursorParams, QueryParams queryParams) {
        super(recordQuery, cursorParams, queryParams);
    }
    
    public boolean isPKCachingRequired() {
        return this.isPKCachingRequired;
    }
    
    /**
     * Only lastRecordPKValue is taken from the cached criteria info. When the cache has no entry
     * for the batch, the current value is kept.
     */
    @Override
    protected void setPKFetchCriteriaInfo(int cacheBatchNumber) throws Exception {
        
        Optional<CRPKFetchCriteriaInfo> optPKFetchCriteriaInfo = CRCacheApi.getInstance().getCRPKFetchCriteriaInfo(queryIdentifier, cacheBatchNumber);
        if (optPKFetchCriteriaInfo.isPresent()) {
            CRPKFetchCriteriaInfo pkFetchCriteriaInfo = optPKFetchCriteriaInfo.get();
            this.lastRecordPKValue = pkFetchCriteriaInfo.getLastRecordPK();
        }
    }
    
    @Override
    public void addPKFetchCriteria(SelectQuery selectQuery) throws Exception {
        
        // The first batch runs the plain query. Any later batch ANDs the PK criterion onto the
        // existing criteria, or uses it alone when there are none.
        if (this.cursorStartBatchNum != 1) {
            if (selectQuery.getCriteria() != null) {
                selectQuery.setCriteria(selectQuery.getCriteria().and(getPKFetchCriteria()));
            }
            else {
                selectQuery.setCriteria(getPKFetchCriteria());
            }
        }
    }
    
    @Override
    public List<Long> getPKValues(boolean returnAsBigList) throws Exception {
        
        if (this.cursorStartBatchNum == 1) {
            this.isPKCachingRequired = true;
            return super.getPKValues(returnAsBigList);
        }
        
        Optional<CRBatchPKs> cursorBatchPKsOptional = CRCacheApi.getInstance().getCRBatchPKs(queryIdentifier, this.cursorStartBatchNum, this.batchSize);
        if (cursorBatchPKsOptional.isPresent()) {
            CRBatchPKs cursorBatchPKs = cursorBatchPKsOptional.get();
            List<Long> pkValues = cursorBatchPKs.getPKValues();
            
            // Integer division: a batch size of 100 gives 10 and 300 gives 3. Only when the
            // requested batch equals that number is the resume PK loaded from the cache, which
            // lets canFetchMore stay true past the cached PKs. A batch size of zero throws
            // ArithmeticException.
            int phaseOneLastBatchNum = 1000 / this.batchSize;
            if (phaseOneLastBatchNum == this.cursorStartBatchNum) {
                this.setPKFetchCriteriaInfo(this.cursorStartBatchNum);
            }
            
            this.canFetchMore = (this.lastRecordPKValue != null || cursorBatchPKs.hasMorePKS());
            return pkValues;
        }
        else {
            this.isPKCachingRequired = true;
            return super.getPKValues(returnAsBigList);
        }
    }
    
    @Override
    protected Criteria getPKFetchCriteria() throws Exception {

        // Requires batch 1's PKs to be in the cache, since Optional.get throws
        // NoSuchElementException otherwise. The criterion matches the form's PK column against all
        // of those PKs using comparator code 9.
        CRBatchPKs cursorBatchPKs = CRCacheApi.getInstance().getCRBatchPKs(queryIdentifier, 1, this.batchSize).get();
        List<Long> cursorBatchPKsList = cursorBatchPKs.getPKValues();
        
        Long[] cursorBatchPKsArray = (Long[]) DSUtil.getRangedArray(cursorBatchPKsList, 0, cursorBatchPKsList.size());
        
        Long formId = getRecordQuery().getRecordStore().getId();
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        
        String tableName = zcForm.getTableName();
        String pkColumnName = zcForm.getPKColumnName();
        return ZCCriteria.get(new Column(tableName, pkColumnName), cursorBatchPKsArray, 9);
    }
    
    @Override
    protected int getPKFetchLimit() {
        // Side effect: any batch other than the first sets isLastPKFetch, so the base class
        // reports no more rows after this read.
        if (this.cursorStartBatchNum == 1) {
            return 1001;
        }
        else {
            this.isLastPKFetch = true;
            return 4000;
        }
    }
    
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("\n\n**************LiveReportCursorAssist**************\n");
        builder.append("QueryIdentifier : ").append(queryIdentifier);
        builder.append("cursorParams : ").append(cursorParams);
        builder.append("cursorStartBatchNum : ").append(cursorStartBatchNum);
        builder.append("batchSize : ").append(batchSize);
        builder.append("lastRecordPKValue : ").append(lastRecordPKValue);
        builder.append("isLastPKFetch : ").append(isLastPKFetch);
        builder.append("canFetchMore : ").append(canFetchMore);
        builder.append("isQueryCached : ").append(isQueryCached);
        builder.append("isPKCachingRequired : ").append(isPKCachingRequired);
        builder.append("recQuery : ").append(recQuery);
        builder.append("\n\n**************LiveReportCursorAssist**************\n");
        return builder.toString();
    }
}
