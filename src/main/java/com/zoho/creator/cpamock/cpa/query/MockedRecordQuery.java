/*
 * A record query with two settings that MockedDBAccess reads: a primary-key fetch limit for
 * complex queries, defaulting to 1000000, and a criteria-optimization switch.
 */
package com.zoho.creator.cpamock.cpa.query;

import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;

public class MockedRecordQuery extends RecordQuery {

	private int complexQueryPKFetchLimit = 1000000;
	private boolean doOptimizeCriteria = true;
	
	public MockedRecordQuery(RecordStore recStore) {
		
		super(recStore);
	}
	 
	public int getComplexQueryPKFetchLimit() {
		
		return complexQueryPKFetchLimit;
	}
	
	public void setComplexQueryPKFetchLimit(int complexQueryPKFetchLimit) {
		
		this.complexQueryPKFetchLimit = complexQueryPKFetchLimit;
	}
	
	/**
	 * One-way switch: no method sets it back to true.
	 */
	public void setNotToOptimizeCriteria() {
		
		doOptimizeCriteria = false;
	}
	
	public boolean isDoOptimizeCriteria() {
		
		return doOptimizeCriteria;
	}
}
