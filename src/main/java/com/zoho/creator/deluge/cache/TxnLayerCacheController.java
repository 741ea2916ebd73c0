/*
 * Stores transaction layers in two places: an in-process store reached through
 * MetaManagerBeanImpl, and Redis under the creator_deluge_cache category. A Redis entry is wrapped
 * together with its creation time, then serialized and compressed by KryoSnappyHandler through
 * chunked streams. Its key includes the scope id, the workflow id and the build number. A separate
 * per-scope key holds an 8-byte big-endian timestamp that invalidateRedisCacheForScope moves
 * forward. On read, any entry created before that timestamp is deleted and reported as a miss.
 */
package com.zoho.creator.deluge.cache;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cache.io.ChunkedRedisInputStream;
import com.zoho.creator.cache.io.ChunkedRedisOutputStream;
import com.zoho.creator.cache.redis.RedisCacheManager;
import com.zoho.creator.cache.serialize.KryoSnappyHandler;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.deluge.execute.TransactionLayer;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TxnLayerCacheController {

    private static final Logger LOGGER = Logger.getLogger(TxnLayerCacheController.class.getName());
    /**
     * Part of every entry key, so entries written under a different build number are never found.
     */
    private static final String BUILD_VERSION = PropertiesUtil.StaticResource.getBuildNumber();
    public static final String REDIS_CACHE_CATEGORY = "creator_deluge_cache";
    private TxnLayerCacheController()
    {
    }

    static TransactionLayer getTransactionLayerFromLRU(Long txnLayerId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getTransactionLayer(txnLayerId);
    }

    static void putTransactionLayerInLRU(Long txnLayerId, TransactionLayer transactionLayer) throws Exception {
        MetaManagerBeanImpl.getInstance().setTransactionLayer(txnLayerId,transactionLayer);
    }

    static TransactionLayer getTransactionLayerFromRedis(Long txnLayerId)throws Exception {
            String redisKey = getTransactionLayerCacheKey(txnLayerId);
            boolean isInRedis = RedisCacheManager.getInstance().isKeyExists(REDIS_CACHE_CATEGORY,redisKey);
            // Checking that the key exists first lets a missing entry return null without opening
            // a stream.
            if(!isInRedis) return null;
            TransactionLayerWrapper transactionLayerWrapper;
            // Reads with the same 256*1024 value the writer passes; a read or deserialization
            // failure is logged and returned as a miss, and the entry stays in Redis.
            try(ChunkedRedisInputStream chunkedRedisInputStream = new ChunkedRedisInputStream(REDIS_CACHE_CATEGORY,redisKey, 256*1024); ) {
                transactionLayerWrapper = (TransactionLayerWrapper) KryoSnappyHandler.getInstance().readAndDecompressAndDeserialize(chunkedRedisInputStream);
            }catch(Exception e)
            {
                LOGGER.log(Level.SEVERE, String.format("Error while fetching transaction layer from Redis for workflowId: %s", txnLayerId), e);
                return null;
            }
            if(transactionLayerWrapper == null) return null;
            Long txnLayerCacheCreatedTime = transactionLayerWrapper.getCreatedTime();
            boolean isCacheValid = checkIfCacheIsValid(txnLayerCacheCreatedTime);
            if(!isCacheValid)
            {
                // A stale entry is deleted so later reads stop at the existence check.
                invalidateTransactionLayer(txnLayerId);
                return null;
            }
            return transactionLayerWrapper.getTransactionLayer();
    }

    static void putTransactionLayerInRedis(Long id, TransactionLayer transactionLayer) throws MetaException {
        try {
            String redisKey = getTransactionLayerCacheKey(id);
            TransactionLayerWrapper transactionLayerWrapper = new TransactionLayerWrapper(transactionLayer);
            try(ChunkedRedisOutputStream outputStream = new ChunkedRedisOutputStream(redisKey, REDIS_CACHE_CATEGORY, 20, 256 * 1024, 21600)){
                KryoSnappyHandler.getInstance().serializeAndCompressAndWriteToStream(transactionLayerWrapper, outputStream);
            }
        } catch (Exception e) {
            // After any write failure the key is removed so no entry from a failed write remains;
            // only a failed removal escapes as a MetaException.
            LOGGER.log(Level.SEVERE, String.format("Error while setting transaction layer to Redis for workflowId: %s", id), e);
            try{
                RedisCacheManager.getInstance().removeFromCache(REDIS_CACHE_CATEGORY,getTransactionLayerCacheKey(id));
            } catch(Exception ex){
                throw new MetaException(ex);
            }
        }
    }

    public static void invalidateTransactionLayer(Long workflowId) throws MetaException {
        try {
            String redisKey = getTransactionLayerCacheKey(workflowId);
            RedisCacheManager.getInstance().removeFromCache(REDIS_CACHE_CATEGORY, redisKey);
        }catch (Exception e)
        {
            throw new MetaException(e);
        }

    }

    public static void invalidateRedisCacheForScope() throws DataAccessException, MetaException {
        String redisKey = getScopeLevelValidityKey();
        // Entries created before this moment become stale; an entry created in the same
        // millisecond stays valid because the check uses <=.
        RedisCacheManager.getInstance().putInCache(REDIS_CACHE_CATEGORY, redisKey, serializeLong(System.currentTimeMillis()), -1);
    }

    private static String getTransactionLayerCacheKey(Long workflowId) throws com.adventnet.persistence.DataAccessException {
            Long scopeId = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
            // For example, scope 42 and workflow 7 give "ZC_42_7_" followed by the build number.
            return "ZC_"+ scopeId + "_" + workflowId + "_" + BUILD_VERSION;
    }

    private static String getScopeLevelValidityKey() throws DataAccessException {
        Long scopeId = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
        return "creator_deluge_cache_" + scopeId;
    }

    private static long deserializeLong(byte[] bytes) {
            // Any value under the validity key that is not exactly 8 bytes throws out of
            // checkIfCacheIsValid, which makes the whole Redis read fail.
            if (bytes == null || bytes.length != 8) {
                throw new IllegalArgumentException("Byte array must be non-null and 8 bytes long");
            }
            long value = 0;
            for (int i = 0; i < 8; i++) {
                // Big-endian: the first byte is the most significant, so bytes 00 00 00 00 00 00
                // 01 00 give 256.
                value = (value << 8) | (bytes[i] & 0xFF);
            }
            return value;
    }

    public static byte[] serializeLong(long value) {
        byte[] bytes = new byte[8];
        // Fills the array from the last index, which mirrors deserializeLong, so 256 becomes ...01
        // 00 and reads back as 256.
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return bytes;
    }

    // A cached entry is stale if it was created before the scope-wide invalidation time
    private static boolean checkIfCacheIsValid(Long txnLayerCacheCreatedTime) throws DataAccessException, MetaException {
        String scopeLevelValidityKey = getScopeLevelValidityKey();
        byte[] validityData = RedisCacheManager.getInstance().getFromCache(REDIS_CACHE_CATEGORY, scopeLevelValidityKey);
        // With an invalidation time of 1000, an entry created at 999 is stale and one created at
        // 1000 is valid.
        if(validityData != null){
            long scopeCacheInvalidatedTime = deserializeLong(validityData);
            return scopeCacheInvalidatedTime <= txnLayerCacheCreatedTime;
        }
        // No validity key means the scope has never been invalidated, so every entry counts as
        // valid.
        return true;
    }

}
