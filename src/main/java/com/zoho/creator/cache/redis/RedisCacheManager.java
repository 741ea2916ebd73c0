/*
 * Stores and reads byte-array values in a sharded Redis store, addressed by category and key. Each
 * call opens its own connection with try-with-resources, so the connection is closed when the call
 * ends. The shard is chosen from both category and key, which is why renameKey copies between
 * shards instead of renaming in place. Failures are logged at SEVERE; put, remove and existence
 * checks rethrow them as MetaException.
 */
package com.zoho.creator.cache.redis;

import com.zoho.commons.cache.RedisAccessApi;
import com.zoho.commons.cache.redis.JJedis;
import com.zoho.creator.metaobject.MetaException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RedisCacheManager {

    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final RedisCacheManager INSTANCE = new RedisCacheManager();

    private static final Logger LOGGER = Logger.getLogger(RedisCacheManager.class.getName());

    /**
     * -1 is a marker meaning no expiry, not an actual number of seconds.
     */
    private static final int MAX_TTL_IN_SECONDS = -1;

    public static RedisCacheManager getInstance() { return INSTANCE; }

    private RedisCacheManager() { }

    /**
     * Returns null when the key is absent; the key is encoded with String.getBytes and the
     * platform default charset.
     */
    public byte[] getFromCache(String category, String key) throws MetaException {
        byte[] bytes = null;
        try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(category, key)) {
            byte[] keyBytes = key.getBytes();
            bytes = jedis.get(keyBytes);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                String.format(
                    "Error while fetching data from Redis cache for key: %s in category: %s", key, category
                ), e
            );
            MetaException.wrapException(e);
        }

        return bytes;
    }

    /**
     * A ttl of -1 stores with no expiry and a positive ttl is passed to set as the expiry. A ttl
     * of 0 or any other negative throws IllegalArgumentException, which the catch logs and wraps
     * in MetaException.
     */
    public void putInCache(String category, String key, byte [] bytes, int ttl) throws MetaException {
        try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(category, key)) {
            if (ttl == MAX_TTL_IN_SECONDS) {
                jedis.set(key.getBytes(), bytes);
            } else if (ttl > 0) {
                jedis.set(key.getBytes(), bytes, ttl);
            } else {
                throw new IllegalArgumentException("TTL must be greater than 0 or -1 for no expiration");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                String.format(
                    "Error while storing data in Redis cache for key: %s in category: %s", key, category
                ), e
            );
            throw new MetaException(e);
        }
    }

    public void removeFromCache(String category, String key) throws MetaException {
        try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(category, key)) {
            jedis.remove(key);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                String.format(
                    "Error while removing data from Redis cache for key: %s in category: %s", key, category
                ), e
            );
            throw new MetaException(e);
        }
    }

    public void renameKey(String category, String oldKey, String newKey, int ttl) throws MetaException {
        // oldKey and newKey may map to different shards, so the value is read from oldKey's shard,
        // written through newKey's shard, and then removed from oldKey's shard.
        byte[] bytes = getFromCache(category, oldKey);
        // A missing oldKey fails before anything is written. A ttl of 0 or below becomes -1 when
        // passed on, so the new key never expires.
        if (bytes == null) {
            throw new MetaException("Failed to rename key from " + oldKey + " to " + newKey);
        }
        putInCache(category, newKey, bytes, ttl > 0 ? ttl : MAX_TTL_IN_SECONDS);
        removeFromCache(category, oldKey);
    }

    /**
     * Returns the store's answer directly; connection or lookup errors become MetaException.
     */
    public boolean isKeyExists(String category, String key) throws MetaException {
        try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(category, key)) {
            return jedis.exists(key);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                String.format(
                    "Error while checking existence of key: %s in category: %s", key, category
                ), e
            );
            throw new MetaException(e);
        }
    }

}
