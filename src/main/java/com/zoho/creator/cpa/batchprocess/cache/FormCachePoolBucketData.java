/*
 * Carries one bucket of a form cache pool in final fields: its id, its record ids and the id of
 * the following bucket, where a null next id means no further bucket.
 */
package com.zoho.creator.cpa.batchprocess.cache;

import java.util.List;

public class FormCachePoolBucketData {
	private final Long bucketId;
	private final List<Long> recordIds;
	private final Long nextBucketId;
	
	public FormCachePoolBucketData(Long bucketId, List<Long> recordIds, Long nextBucketId) {
		this.bucketId = bucketId;
		this.recordIds = recordIds;
		this.nextBucketId = nextBucketId;
	}

	public Long getBucketId() {
		return bucketId;
	}

	public List<Long> getRecordIds() {
		return recordIds;
	}

	public Long getNextBucketId() {
		return nextBucketId;
	}
	
	public boolean hasNextBucket() {
		return nextBucketId != null;
	}
}
