/*
 * A RecordQuery subclass for unit tests with two settings: a primary-key fetch limit, which starts
 * at 1000000 and can be set, and a criteria-optimization flag, which starts true.
 */
package com.zoho.creator.cpaunittest.mock.cpa.query;

import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;

public class MockedRecordQuery extends RecordQuery {

    private int complexQueryPKFetchLimit = 1000000;
    private boolean doOptimizeCriteria = true;

    public MockedRecordQuery(RecordStore recordStore) {
        super(recordStore);
    }

    public int getComplexQueryPKFetchLimit() {
        return complexQueryPKFetchLimit;
    }

    public void setComplexQueryPKFetchLimit(int complexQueryPKFetchLimit) {
        this.complexQueryPKFetchLimit = complexQueryPKFetchLimit;
    }

    /**
     * This is one-way: no method sets the flag back to true, so a query stays unoptimized once
     * this is called.
     */
    public void setNotToOptimizeCriteria() {
        this.doOptimizeCriteria = false;
    }

    public boolean isDoOptimizeCriteria() {
        return doOptimizeCriteria;
    }
}
