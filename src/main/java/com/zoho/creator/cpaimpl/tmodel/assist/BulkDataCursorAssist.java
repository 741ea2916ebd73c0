/*
 * Adds a primary-key fetch criteria to a select query whenever a cursor starts after its first
 * batch, leaving the criteria itself, its limit and how its state is prepared to subclasses.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.RecordQuery;

import java.util.Objects;

public abstract class BulkDataCursorAssist extends CursorAssist {

    public BulkDataCursorAssist(RecordQuery recordQuery, CursorParams cursorParams, QueryParams queryParams) {
        super(recordQuery, cursorParams, queryParams);
    }

    @Override
    protected abstract Criteria getPKFetchCriteria() throws Exception;

    @Override
    protected abstract int getPKFetchLimit();

    @Override
    protected abstract void setPKFetchCriteriaInfo(int lastPKFetchBatch) throws Exception;

    @Override
    public Boolean getInternalPKSortColumnOrder() {
        // The record query's DB sort order decides the direction of the internal primary-key sort.
        return recQuery.isDBSortOrderAsc();
    }

    @Override
    public void addPKFetchCriteria(SelectQuery selectQuery)throws Exception{
        // Batch 1 gets no extra criteria; for a cached query with no last primary key value known,
        // state is first rebuilt from the previous batch, e.g. start batch 3 calls
        // setPKFetchCriteriaInfo(2).
        if(cursorStartBatchNum != 1) {
            if (isQueryCached && Objects.isNull(lastRecordPKValue)) {
                setPKFetchCriteriaInfo(cursorStartBatchNum-1);
            }
            // The key criteria is ANDed onto any existing criteria rather than replacing it.
            if(selectQuery.getCriteria()!=null) {
                selectQuery.setCriteria(selectQuery.getCriteria().and(getPKFetchCriteria()));
            } else {
                selectQuery.setCriteria(getPKFetchCriteria());
            }
        }
    }

}
