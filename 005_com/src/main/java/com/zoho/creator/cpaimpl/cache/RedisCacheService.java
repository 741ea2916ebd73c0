/*
 * Redis-backed CacheService that opens a connection for the shard category and key on each call
 * and closes it through try-with-resources. Failures are swallowed, so callers see a miss or a
 * dropped write.
 */
package com.zoho.creator.cpaimpl.cache;

import com.zoho.commons.cache.RedisAccessApi;
import com.zoho.commons.cache.redis.JJedis;

class RedisCacheService extends CacheService {

	private final String shardCategoryName;

	public RedisCacheService(String shardCategoryName) {
		this.shardCategoryName = shardCategoryName;
	}

	@Override
	public String get(String key) {
		// While disabled, reads report a miss and writes do nothing, without contacting Redis.
		if (isDisabled) {
			return null;
		}
		try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(shardCategoryName, key)) {
			return jedis.get(key);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void set(String key, String value) {
		if (isDisabled) {
			return;
		}
		try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(shardCategoryName, key)) {
			jedis.set(key, value, ttlSeconds);
		} catch (Exception ignored) {
			//TODO log ?
		}
	}
}
