package com.zoho.creator.cpaimpl.cache;

/**
 * Base for the cache backends. withTtl and disabled change this instance and return it, so every
 * holder of the instance sees the change.
 */
public abstract class CacheService {
	protected boolean isDisabled = false;
	/**
	 * Default entry lifetime of five minutes (300 s). Only the Redis backend applies it.
	 */
	protected int ttlSeconds = 300;

	/**
	 * Returns the CG cache API object where we get to specify the key and value
	 * 
	 * @param cgCacheSegmentName name of the cache segment
	 * @return CacheService object
	 */
	public static CacheService getCGCacheInstance(String cgCacheSegmentName) {
		return new CGCacheService(cgCacheSegmentName);
	}

	/**
	 * Returns the Redis cache API object where we get to specify the key and value
	 *
	 * @param shardCategoryName name of the shard category
	 * @return CacheService object
	 */
	public static CacheService getRedisCacheInstance(String shardCategoryName) {
		return new RedisCacheService(shardCategoryName);
	}

	public CacheService withTtl(final int ttlSeconds) {
		this.ttlSeconds = ttlSeconds;
		return this;
	}

	/**
	 * There is no way back: once disabled, get always returns null and set does nothing.
	 */
	public CacheService disabled() {
		isDisabled = true;
		return this;
	}

	abstract String get(final String key);

	abstract void set(final String key, final String value);
}
