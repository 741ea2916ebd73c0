/*
 * Declares the operations on a form cache pool addressed by a string id: creating it from a
 * FormCachePoolInfo, finalising it, reading its info back, storing record ids under a bucket id
 * and reading bucket data by bucket id, plus an on-premise cache delete.
 */
package com.zoho.creator.cpa.batchprocess.cache;

import java.util.List;

public interface FormCachePoolApi {
	void createFormCachePool(FormCachePoolInfo formCachePoolInfo) throws Exception;
	void finaliseFormCachePool(String formCachePoolId) throws Exception;
	FormCachePoolInfo getFormCachePoolInfo(String formCachePoolId) throws Exception;
	
	void putBucketData(String formCachePoolId, Long bucketId, List<Long> bucketData) throws Exception;
	
	FormCachePoolBucketData getBucketData(String formCachePoolId, Long keyBucketId) throws Exception;
	FormCachePoolBucketData getBucketData(String formCachePoolId, Long dataBucketId, Long nextBucketId) throws Exception;
	
	void deleteCacheForOnPremise() throws Exception;
}
