/*
 * Defines counter operations (increment, read, reset and delete), each addressed by a Bucket and a
 * CounterKey; getInstance hands back the single CounterApiImpl instance.
 */
package com.zoho.creator.framework.counter;

import com.zoho.creator.framework.util.Bucket;

public interface CounterApi {

	public static CounterApi getInstance() {
		return CounterApiImpl.getInstance();
	}

	public void incrementCount(Bucket bucket, CounterKey key, Long initialCount) throws Exception;

	public Long getCount(Bucket bucket, CounterKey key) throws Exception;

	public void resetCount(Bucket bucket, CounterKey key) throws Exception;

	public void deleteCounter(Bucket bucket, CounterKey key) throws Exception;

}
