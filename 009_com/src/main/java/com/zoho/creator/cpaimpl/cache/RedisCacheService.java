/*
 * Cache backend that keeps string values in Redis, choosing the shard for each key within a named
 * shard category and opening a connection for each call. Any exception is swallowed, so callers
 * see a miss or a skipped write.
 */
package com.zoho.creator.cpaimpl.cache;

import com.zoho.commons.cache.redis.RedisConnectionHandler;
import com.zoho.commons.cache.redis.ZCLJedis;
import com.zoho.commons.cache.shards.ShardsHandler;
import com.zoho.commons.cache.shards.redis.RedisShard;

class RedisCacheService extends CacheService {
	private final String shardCategoryName;

	public RedisCacheService(final String shardCategoryName) {
		this.shardCategoryName = shardCategoryName;
	}

	@Override
	public String get(final String key) {
		if (isDisabled) {
			return null;
		}
		try {
			// Try-with-resources closes the connection after the single get, even when it throws.
			try (final ZCLJedis redisObj = RedisConnectionHandler
					.getRedisConnection((RedisShard) ShardsHandler.getShardForKey(shardCategoryName, key))) {
				return redisObj.get(key);
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void set(final String key, final String value) {
		if (isDisabled) {
			return;
		}
		try {
			try (final ZCLJedis redisObj = RedisConnectionHandler
					.getRedisConnection((RedisShard) ShardsHandler.getShardForKey(shardCategoryName, key))) {
				// Passes the inherited ttlSeconds, 300 unless withTtl changed it, along with the
				// write.
				redisObj.set(key, value, ttlSeconds);
			}
		} catch (Exception ignored) {}
	}
}
