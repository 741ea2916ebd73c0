package com.zoho.creator.async.batchjob.context;

/**
 * Counts the batch blocks a batch job runs against the usage limit of its bucket.
 */
public interface BatchBlockUsageHolder {

	/**
	 * Counts one more block; false when the limit is already reached.
	 */
	Boolean checkAndIncrement();

	/**
	 * Stores the counts made so far.
	 */
	void persist();
}
