package com.zoho.creator.iengine.sync;

/**
 * 
 * Enum with different modes of sync
 *
 */
public enum SyncMode {
	/**
	 * Performs on the fly sync
	 */
	REALTIME,
	/**
	 * Updates both local and target at the same time
	 * So read, write has to go through cache
	 */
	READ_WRITE_THROUGH,
	/**
	 * Updates the cache only if it it's a miss
	 */
	CACHE_ASIDE,
	/**
	 * Fetches the data from cache on a miss fetches it from the underlying app
	 * and adds to cache.
	 * Updates only the target object
	 */
	READ_THROUGH_WRITE_AROUND
}
