/*
 * Record query carrying three test-tunable settings read by MockedDBAccess: the PK fetch time
 * limit in milliseconds (default 30000), the complex-query PK fetch limit (default 1000000), and a
 * criteria optimisation flag. The flag defaults to true and can only be switched off, never back
 * on.
 */
package com.zoho.creator.cpaunittest.mock.cpa.query;

import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;

public class MockedRecordQuery extends RecordQuery{

	private Long maxTimeLimitToFetchPKsInMillis = 30000l;
	private int complexQueryPKFetchLimit = 1000000;
	private boolean doOptimizeCriteria = true;
	
	public MockedRecordQuery(RecordStore recordStore) {
		super(recordStore);
	}
	
	public Long getMaxTimeLimitToFetchPKs(){
		return maxTimeLimitToFetchPKsInMillis;
	}
	
	public void setMaxTimeLimitToFetchPKs(Long maxTimeLimitToFetchPKsInMillis){
		this.maxTimeLimitToFetchPKsInMillis = maxTimeLimitToFetchPKsInMillis;
	}
	
	public int getComplexQueryPKFetchLimit(){
		return complexQueryPKFetchLimit;
	}
	
	public void setComplexQueryPKFetchLimit(int complexQueryPKFetchLimit){
		this.complexQueryPKFetchLimit = complexQueryPKFetchLimit;
	}
	
	public void setNotToOptimizeCriteria(){
		this.doOptimizeCriteria = false;
	}
	public boolean isDoOptimizeCriteria(){
		return doOptimizeCriteria;
	}
}
