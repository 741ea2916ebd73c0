/*
 * Stores lock values in Redis. Each call opens a connection to the shard chosen for the lock
 * category and key, and try-with-resources closes it.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.commons.cache.RedisAccessApi;
import com.zoho.commons.cache.redis.JJedis;

public class EnvironmentLockAPICoreRedis extends EnvironmentLockAPICore {
    @Override
    public String getValue(String key) {
        try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(EnvironmentLockAPI.CATEGORY_NAME, key)) {
            return jedis.get(key);
        }
    }

    @Override
    public void lockAndResetIdleTimer(String key, int ttl_seconds,String value) {
        try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(EnvironmentLockAPI.CATEGORY_NAME, key)) {
            // Overwrites any current value, passing ttl_seconds with it.
            jedis.set(key, value, ttl_seconds);
        }
    }

    @Override
    public boolean blindlyUnlockEnvironment(String key) {
        try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(EnvironmentLockAPI.CATEGORY_NAME, key)) {
            jedis.remove(new String[]{key});
        }
        // Returns true whether or not the key existed.
        return true;
    }
}
