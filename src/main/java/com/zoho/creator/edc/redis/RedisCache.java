/*
 * A cache pool that stores serialized, optionally compressed objects and long counters in the
 * Redis shards of one category. Each pool has a purge time kept in Redis under its purge key, read
 * through the purgestatus pool. set stamps CacheObject wrappers with the current purge time, and
 * get rejects wrappers stamped before it, so raising the purge time invalidates the whole pool
 * without deleting entries. Each instance reads the purge time from Redis at most once every 15
 * seconds.
 */
package com.zoho.creator.edc.redis;

import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterators;
import com.zoho.commons.cache.RedisAccessApi;
import com.zoho.commons.cache.redis.JJedis;
import com.zoho.commons.cache.redis.RedisKey;
import com.zoho.commons.cache.shards.redis.RedisCategory;
import com.zoho.commons.cache.shards.redis.RedisShard;
import com.zoho.creator.edc.Cache;
import com.zoho.creator.edc.CacheFactory;
import com.zoho.creator.edc.EDCCacheKey;
import com.zoho.creator.edc.util.CacheConstants;
import com.zoho.creator.edc.util.CacheLogger;
import com.zoho.creator.edc.util.CacheUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import zoho.duk.tuple.Pair;

public class RedisCache extends Cache {
    private static final Logger LOGGER = Logger.getLogger(RedisCache.class.getName());
    /**
     * Type that each CacheObject's wrapped value must have; set throws on a mismatch while get
     * returns null.
     */
    private final Class<?> valueObjectClass;
    //purge status is used for maintaining purgetime for redis pools
    private final String purgeKey;
    /**
     * Last purge time read from Redis; starts at 0 until the first refresh.
     */
    private Long purgedTime;
    /**
     * Millis of the last purge-time refresh; starting at 0 makes the first getPurgedTime call read
     * Redis.
     */
    private Long retrievedTime;
    //Default TTL for the redis entries of this pool in seconds
    private final int ttlInSeconds;

    private final RedisCategory redisCategory;
    private final RedisAccessApi redisAccessApi;

    public String toString() {
        return "RedisCache{valueObjectClass=" + this.valueObjectClass + ", purgeKey='" + this.purgeKey + '\'' + ", purgedTime=" + this.purgedTime + ", retrievedTime=" + this.retrievedTime + ", ttlInSeconds=" + this.ttlInSeconds + ", redisCategory=" + this.redisCategory + ", redisAccessApi=" + this.redisAccessApi + '}';
    }

    public RedisCache(String poolName, CacheConstants.CacheType cacheType, RedisCategory redisCategory, CacheConstants.CompressionType compressionType, Class<?> cacheObjClass, Class<?> valueObjClass, int ttlInSeconds) throws IllegalArgumentException {
        super(poolName, cacheType, compressionType, cacheObjClass);
        // Only a positive TTL or -1 is accepted; -1 makes set store entries without expiry.
        Preconditions.checkArgument(ttlInSeconds > 0 || ttlInSeconds == -1);
        this.valueObjectClass = valueObjClass;
        // For example pool "forms" gets purge key "FORMS_PURGED_TIME".
        this.purgeKey = poolName.toUpperCase() + "_PURGED_TIME";
        this.purgedTime = 0L;
        this.retrievedTime = 0L;
        this.redisCategory = Objects.requireNonNull(redisCategory);
        this.ttlInSeconds = ttlInSeconds;
        this.redisAccessApi = RedisAccessApi.getInstance();
    }

    public Class getValueObjectClass() {
        return this.valueObjectClass;
    }

    public String getPurgeKey() {
        return this.purgeKey;
    }

    public Long getRetrievedTime() {
        return this.retrievedTime;
    }

    //gets the purge time of this pool from redis, cache is used to reduce number i/o to redis.
    public long getPurgedTime() throws Exception {
        // Whole seconds since the last refresh: retrieved at 1,000,000 ms and called at 1,016,000
        // gives 16, which refreshes, while 1,015,999 gives 15 and returns the cached value.
        long diff = (System.currentTimeMillis() - this.retrievedTime) / 1000L;
        if (diff > 15L) {
            // The cast lets the private String-key getLong and setLong run against the purgestatus
            // pool's Redis category.
            RedisCache poolValidityCache = (RedisCache) CacheFactory.getInstance("purgestatus");
            Long redisPurgedTime = poolValidityCache.getLong(this.purgeKey);
            Long currTime = System.currentTimeMillis();
            // If no purge time exists yet, the current time is written so later reads find one;
            // objects stamped with an older time then read as invalid.
            if (redisPurgedTime == null) {
                LOGGER.log(Level.SEVERE, "PURGE_TIME_UPDATE PurgeTime is null in redis for key " + this.purgeKey + " Setting purgeTime to " + currTime);
                poolValidityCache.setLong(this.purgeKey, currTime);
            }

            this.purgedTime = redisPurgedTime == null ? currTime : redisPurgedTime;
            this.retrievedTime = currTime;
        }

        return this.purgedTime;
    }


    /**
     * Routes by the raw string key rather than an EDCCacheKey; returns null when the key is
     * absent.
     */
    private Long getLong(String key) {
        long start = System.currentTimeMillis();
        byte[] keyToRedis = key.getBytes();

        byte[] valArr;
        try(JJedis jedis = this.redisAccessApi.connectToRedisShardCategory(this.redisCategory, key)) {
            valArr = jedis.get(keyToRedis);
        }

        CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.getLong ", "Time taken to get key " + key);
        return valArr != null ? CacheUtil.convertBytestoLong(valArr) : null;
    }



    /**
     * Writes the long without any TTL, unlike set.
     */
    void setLong(String key, Long value) {
        byte[] valArr = CacheUtil.convertLongToBytes(value);
        long start = System.currentTimeMillis();
        byte[] keyToRedis = key.getBytes();
        try(JJedis jedis = this.redisAccessApi.connectToRedisShardCategory(this.redisCategory, key)) {
            jedis.set(keyToRedis, valArr);
        }
        CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.setLong ", "Time taken to store key " + key);
    }



    private JJedis getJedisForKey(EDCCacheKey EDCCacheKey) {
        // A null key throws NullPointerException before any connection is made.
        return this.redisAccessApi.connectToRedisShardCategory(this.redisCategory, Objects.requireNonNull(EDCCacheKey));
    }

    @Override
    public Long getLong(EDCCacheKey key) {
        long start = System.currentTimeMillis();
        byte[] keyToRedis = key.getKeyToRedis().getBytes();
        byte[] valArr;
        try(JJedis jedis = getJedisForKey(key)) {
            valArr = jedis.get(keyToRedis);
        }
        CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.getLong ", "Time taken to get key " + key.getOriginalKey());
        return valArr != null ? CacheUtil.convertBytestoLong(valArr) : null;
    }

    @Override
    public void setLong(EDCCacheKey key, Long value) throws Exception {
        byte[] valArr = CacheUtil.convertLongToBytes(value);
        long start = System.currentTimeMillis();
        byte[] keyToRedis = key.getKeyToRedis().getBytes();
        try(JJedis jedis = getJedisForKey(key)) {
            jedis.set(keyToRedis, valArr);
        }
        CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.setLong ", "Time taken to store key " + key.getOriginalKey());
    }

    @Override
    public void setMulti(HashMap<EDCCacheKey, Long> keysValues) throws Exception {
         // Each key is cast to RedisKey lazily as the iterator is consumed, so a key of another
         // type throws ClassCastException during the call.
         redisAccessApi.setMulti(redisCategory, Iterators.transform(keysValues.entrySet().iterator(), entry -> Pair.of((RedisKey) entry.getKey(), CacheUtil.convertLongToBytes(entry.getValue()))));
    }

    @Override
    public HashMap<String, Long> getMulti(Set<EDCCacheKey> EDCCacheKeys) throws Exception {
        Iterator<Pair<RedisKey, byte[]>> results = this.redisAccessApi.getMulti(this.redisCategory, Iterators.transform(EDCCacheKeys.iterator(), RedisKey.class::cast));
        // Capacity of about size × 1.3334 lets the default 0.75 load factor hold every key without
        // resizing; for example 30 keys gives 40, and 40 × 0.75 = 30.
        HashMap<String, Long> resultMap = new HashMap<>((int) ((double) EDCCacheKeys.size() + (double) EDCCacheKeys.size() * 0.3334D));

        while(results.hasNext()) {
            Pair<RedisKey, byte[]> result = (Pair)results.next();
            // Keys with no value in Redis are left out of the map rather than mapped to null.
            if (result.getRight() != null) {
                resultMap.put(((EDCCacheKey) Objects.requireNonNull(result).getLeft()).getOriginalKey(), CacheUtil.convertBytestoLong((byte[])result.getRight()));
            }
        }
        return resultMap;
    }

    /**
     * Not supported for redis pools.
     */
    @Override
    public void clear() throws Exception {
        throw new UnsupportedOperationException();
    }

    public String dbSize() throws Exception {
        StringBuilder sb = new StringBuilder();
        // One pair per shard of this pool's category.
        Iterator<Pair<RedisShard, Long>> iterator = this.redisAccessApi.getDbSizeStat(this.redisCategory);

        while(iterator.hasNext()) {
            Pair<RedisShard, Long> shardAndDbSize = (Pair)iterator.next();
            // Each shard yields a line such as "ip:3dbsize:120<br>", with no separator before
            // dbsize.
            sb.append(((RedisShard)shardAndDbSize.getLeft()).getClusterIp()).append(":").append(((RedisShard)shardAndDbSize.getLeft()).getDbNum()).append("dbsize:").append(shardAndDbSize.getRight()).append("<br>");
        }

        return sb.toString();
    }


    @Override
    public boolean exists(EDCCacheKey key) throws Exception {
        String keyToRedis = key.getKeyToRedis();
        try(JJedis jedis = getJedisForKey(key)) {
            return jedis.exists(keyToRedis);
        }
    }

    @Override
    public Long delete(EDCCacheKey key) throws Exception {
        String keyToRedis = key.getKeyToRedis();
        try(JJedis jedis = getJedisForKey(key)) {
            return jedis.remove(new String[]{keyToRedis});
        }
    }

    /**
     * Not supported for redis pools.
     */
    @Override
    public void deleteKeys(Set<EDCCacheKey> keys) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(EDCCacheKey key, Object value) throws Exception {
        // Only CacheObject wrappers are type-checked and stamped; other values are stored as they
        // are.
        if (value instanceof CacheObject) {
            CacheObject cacheObject = (CacheObject) value;
            Object valueObj = cacheObject.getValueObject();
            if(!this.valueObjectClass.isInstance(valueObj)){
                throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION + " pool is configured with valueObject type " + getValueObjectClass() + " Cannot store type " + valueObj.getClass().getName() + " for key " + key.getOriginalKey());
            }
            // Stamps the pool's current purge time, which may read Redis; get compares against
            // this stamp.
            cacheObject.setPoolPurgedTime(getPurgedTime());
        }
        byte[] byteArr = CacheUtil.serializeObject(value);
        // Size in MB is bytes / 1048576; 3,145,728 bytes gives 3.0 and is logged, but the object
        // is still stored.
        double objSize = (double)byteArr.length / 1048576.0D;
        if (objSize > 2.0D) {
            LOGGER.log(Level.SEVERE, "CACHE_SIZE_DEBUG Cached Object greater than 2MB : " + key.getOriginalKey() + " size(MB) : " + String.format("%.4f", objSize));
        }

        // Compression runs after serialization, so get must uncompress with the same type before
        // deserializing.
        if (compressionType != CacheConstants.CompressionType.none) {
            byteArr = CacheUtil.compress(byteArr, compressionType);
        }
        long start = System.currentTimeMillis();
        byte[] keyToRedis = key.getKeyToRedis().getBytes();

        try(JJedis jedis = getJedisForKey(key)) {
            // A positive TTL is passed as the expiry; -1 falls through to a plain set with no
            // expiry.
            if (this.ttlInSeconds > 0) {
                jedis.set(keyToRedis, byteArr, this.ttlInSeconds);
            } else {
                jedis.set(keyToRedis, byteArr);
            }
            CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.set", "Time taken to set key " + key.getOriginalKey() + " object arr of size(MB) " + String.format("%.4f", objSize));
        }

    }

    @Override
    public Object get(EDCCacheKey key) throws Exception {
        Object value = null;
        byte[] byteArr = null;
        long start = System.currentTimeMillis();
        byte[] keyToRedis = key.getKeyToRedis().getBytes();

        try(JJedis jedis = getJedisForKey(key)){
            byteArr = jedis.get(keyToRedis);
        }
        String msg = "Time taken to get key " + key.getOriginalKey();
        // A missing key skips decoding and returns null.
        if (byteArr != null) {
            msg = msg + " object arr of length " + byteArr.length;
            CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.get", msg);
            if (compressionType != CacheConstants.CompressionType.none) {
                byteArr = CacheUtil.uncompress(byteArr, compressionType);
            }
            try {
                value = CacheUtil.deserializeObject(byteArr);
            } catch (ClassNotFoundException classNotFoundException) {
                LOGGER.log(Level.SEVERE, "Cached object is invalid for key " + key.getOriginalKey(), classNotFoundException);
                return null;
            }
            if(value != null && value instanceof CacheObject) {
                CacheObject cacheObject = (CacheObject)value;
                Object valueObj = cacheObject.getValueObject();
                // A wrapped value of the wrong type reads as a miss; the entry stays in Redis.
                if(!this.valueObjectClass.isInstance(valueObj)){
                    LOGGER.log(Level.SEVERE, "Cached object is invalid. Value Object is of invalid type " + valueObj.getClass().getName() + " for key " + key.getOriginalKey());
                    return null;
                }
                Long cacheObjPurgeTime = cacheObject.getPoolPurgedTime();
                Long purgedTimeRedis = getPurgedTime();

                // An entry is stale if it has no stamp or was stamped before the pool's purge
                // time; for example stamp 1000 and purge time 1500 return null, while equal times
                // stay valid.
                if(cacheObjPurgeTime == null || purgedTimeRedis > cacheObjPurgeTime) {
                    LOGGER.log(Level.SEVERE, "Cached object is invalid. PurgeTime in redis " + purgedTimeRedis + " PurgeTime in cacheobject " + cacheObjPurgeTime + " for key " + key.getOriginalKey());
                    return null;
                }
            }
        }
        return value;
    }
}
