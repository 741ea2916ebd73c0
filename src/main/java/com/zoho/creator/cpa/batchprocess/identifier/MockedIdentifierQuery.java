/*
 * Extends IdentifierQuery with an optional cap on record ids per bucket. The cap is not part of
 * the inherited equals and hashCode, so two mocked queries that differ only in it compare equal.
 */
package com.zoho.creator.cpa.batchprocess.identifier;

import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;

public class MockedIdentifierQuery extends IdentifierQuery {
	private Integer maxNumOfRecordIdsPerBucket;
	
	public MockedIdentifierQuery(Long formId, BatchProcessEnums.BatchSize batchSize) {
		super(formId, batchSize);
	}
	
	public void setMaxNumOfRecordIdsPerBucket(Integer maxNumOfRecordIdsPerBucket) {
		this.maxNumOfRecordIdsPerBucket = maxNumOfRecordIdsPerBucket;
	}
	
	public Integer getMaxNumOfRecordIdsPerBucket() {
		return maxNumOfRecordIdsPerBucket;
	}
}
