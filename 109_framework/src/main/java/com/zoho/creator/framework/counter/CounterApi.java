/*
 * Defines named long counters grouped in buckets. Callers can add to, read, reset or delete one
 * counter by bucket and key, or drop every counter of a bucket at once.
 */
package com.zoho.creator.framework.counter;

import com.zoho.creator.framework.util.Bucket;

import java.util.Map;
import java.util.Set;

public interface CounterApi {
	
	/**
	 * Hands out the single CounterApiImpl instance.
	 */
	static CounterApi getInstance(){
		return CounterApiImpl.getInstance();
	}
	
	public void updateCount(Bucket bucket, CounterKey key, Long count) throws Exception;
	
	public Long getCount(Bucket bucket, CounterKey key) throws Exception;
	
	public Map<CounterKey,Long> getCounts(Bucket bucket, Set<CounterKey> counterKeys) throws Exception;
	
	public void resetCount(Bucket bucket, CounterKey key) throws Exception;
	
	public void deleteCounter(Bucket bucket) throws Exception;
	
	public void deleteCounter(Bucket bucket, CounterKey key) throws Exception;
	
}
