/*
 * Serves cache reads and writes from Redis shards. Each key is routed to a shard of the configured
 * category, and a connection to that shard is opened and then closed by try-with-resources around
 * a single get or set. Both operations do nothing when the inherited isDisabled flag is set, and
 * both swallow every exception, so a failed lookup looks the same as a cache miss.
 */
package com.zoho.creator.cpaimpl.cache;

import com.zoho.commons.cache.redis.RedisConnectionHandler;
import com.zoho.commons.cache.redis.ZCLJedis;
import com.zoho.commons.cache.shards.ShardsHandler;
import com.zoho.commons.cache.shards.redis.RedisShard;

class RedisCacheService extends CacheService {
   
    /**
     * The category passed to ShardsHandler, which picks the shard for each key.
     */
    private final String shardCategoryName;
   
    public RedisCacheService(String shardCategoryName) {
        this.shardCategoryName = shardCategoryName;
    }

    @Override
    public String get(String key) {

        if (isDisabled) {
            return null;
        }

        try {
            try (ZCLJedis jedis = RedisConnectionHandler.getRedisConnection(
                    (RedisShard) ShardsHandler.getShardForKey(shardCategoryName, key))) {
                // Returns null both on a real miss and, through the catch, on any connection or
                // shard error.
                return jedis.get(key);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public void set(String key, String value) {

        if (isDisabled) {
            return;
        }

        try (ZCLJedis jedis = RedisConnectionHandler.getRedisConnection(
                (RedisShard) ShardsHandler.getShardForKey(shardCategoryName, key))) {
            // ttlSeconds is inherited from CacheService, so every entry written here expires after
            // that shared duration.
            jedis.set(key, value, ttlSeconds);
        } catch (Exception e) {
        }
    }
}
