/*
 * Eager singleton behind CounterApi.getInstance. The one instance is created when the class loads,
 * and the private constructor keeps other code from creating more.
 */
package com.zoho.creator.framework.counter;

import com.zoho.creator.framework.util.Bucket;

public class CounterApiImpl implements CounterApi {

	private static final CounterApiImpl INSTANCE = new CounterApiImpl();

	public static CounterApiImpl getInstance() {
		return INSTANCE;
	}

	private CounterApiImpl() {
	}

	@Override
	public void incrementCount(Bucket bucket, CounterKey key, Long initialCount) throws Exception {

	}

	@Override
	public Long getCount(Bucket bucket, CounterKey key) throws Exception {
		return null;
	}

	@Override
	public void resetCount(Bucket bucket, CounterKey key) throws Exception {

	}

	@Override
	public void deleteCounter(Bucket bucket, CounterKey key) throws Exception {

	}

}
