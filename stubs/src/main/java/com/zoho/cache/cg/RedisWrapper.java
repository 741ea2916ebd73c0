// Stand-in for the maker's RedisWrapper: cache version numbers kept in Redis (shared by the app servers).
package com.zoho.cache.cg;

import redis.clients.jedis.Jedis;

public final class RedisWrapper {

	public static final RedisWrapper redisWrapper = new RedisWrapper();

	private static final String PREFIX = "cacheversion:";

	private RedisWrapper() {
	}

	/** Checks that Redis answers. */
	public void initialize() {
		Jedis j = RedisConnectionPoolHandler.getRedisConnection();
		try {
			j.ping();
		} finally {
			RedisConnectionPoolHandler.returnRedis(j);
		}
	}

	/** The version number of the key, or null when none was stored. */
	public Long getCacheVersionNum(Object key) {
		Jedis j = RedisConnectionPoolHandler.getRedisConnection();
		try {
			String v = j.get(PREFIX + key);
			return v == null ? null : Long.valueOf(v);
		} finally {
			RedisConnectionPoolHandler.returnRedis(j);
		}
	}

	public Long updateCacheVersionNum(Object key) {
		return addAndFetchCacheVersion(key, 1L);
	}

	public Long addAndFetchCacheVersion(Object key, long delta) {
		Jedis j = RedisConnectionPoolHandler.getRedisConnection();
		try {
			return j.incrBy(PREFIX + key, delta);
		} finally {
			RedisConnectionPoolHandler.returnRedis(j);
		}
	}
}
