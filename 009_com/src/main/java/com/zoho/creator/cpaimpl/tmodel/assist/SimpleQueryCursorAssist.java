/*
 * Pages through a record query's primary keys in cursor batches. For a cached batch number it
 * restores the last primary key seen. It then builds a criteria that compares the base form's
 * primary key column with that key, using an operator chosen by whether the DB sort order is
 * ascending. Each key fetch asks for one more key than the batch size, reduced to what is left of
 * the query limit.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Optional;

public class SimpleQueryCursorAssist extends BulkDataCursorAssist {

    public SimpleQueryCursorAssist(RecordQuery query, CursorParams cursorParams) throws Exception {
        super(query, cursorParams);
    }

    @Override
    protected void setPKFetchCriteriaInfo(int cacheBatchNumber) throws Exception {
        // When nothing is cached for this query and batch, lastRecordPKValue keeps whatever value
        // it already had.
        Optional<CRPKFetchCriteriaInfo> optPKFetchCriteriaInfo = CRCacheApi.getInstance().getCRPKFetchCriteriaInfo(queryIdentifier, cacheBatchNumber);
        if(optPKFetchCriteriaInfo.isPresent()) {
            CRPKFetchCriteriaInfo pkFetchCriteriaInfo = optPKFetchCriteriaInfo.get();
            this.lastRecordPKValue = pkFetchCriteriaInfo.getLastRecordPK();
        }
    }

    @Override
    protected Criteria getPKFetchCriteria() throws Exception {
        RecordQuery recordQuery = recQuery;
        Long formId = recordQuery.getRecordStore().getId();
        ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
        String tableName = zcForm.getTableName();
        String pkColumnName = zcForm.getPKColumnName();
        return CDACriteria.get(new Column(tableName, pkColumnName), lastRecordPKValue,
                recQuery.isDBSortOrderAsc() ? 5 : 7);
    }

    @Override
    protected int getPKFetchLimit() {
        // Default request is batchSize + 1 keys, even when the query has no limit.
        int pksToFetch = batchSize + 1;
        RecordQuery recQuery = this.recQuery;
        Integer queryLimit  = recQuery.getLimit();
        if (queryLimit != null) {
            // Keys still allowed by the limit after the batches before the starting one, e.g.
            // limit 250, batchSize 100, start batch 3: 250 - 200 = 50, which is below 101, so 50
            // keys are fetched and this fetch is marked as the last.
            int remainingLimit = queryLimit - (((this.cursorStartBatchNum-1) * batchSize));
            if (remainingLimit < pksToFetch) {
                this.isLastPKFetch = true;
                pksToFetch = remainingLimit;
            }
        }
        return pksToFetch;
    }
}
