/*
 * Builds Redis-backed cache pools from a properties file at startup and routes typed reads and
 * writes to them by pool name. createCachePools loads cachepool.properties, collects pool names
 * from keys whose second dot-separated part is cachetype, and trims every value. It then sets the
 * connection limit, creates the purgestatus pool if its clusters are configured, and validates and
 * registers each named pool with CacheFactory. The static accessors look a pool up through
 * CacheFactory and check its configured object class: Long pools use getLong, getMulti, setLong
 * and setMulti, while other classes use get and set.
 */
package com.zoho.creator.edc;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.zoho.creator.edc.redis.CacheObject;
import com.zoho.creator.edc.redis.RedisCache;
import com.zoho.creator.edc.redis.RedisConnectionHandler;
import com.zoho.creator.edc.redis.RedisShard;
import com.zoho.creator.edc.util.CacheConstants.CacheType;
import com.zoho.creator.edc.util.CacheConstants.CompressionType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CacheHandler {

    /**
     * Resolves to the config directory, then a Cache subdirectory, then cachepool.properties.
     */
    private static final String CACHE_POOL_CONF_FILE = ConfigUtil.getConfigDirPath() + File.separator + "Cache" + File.separator + "cachepool.properties";
    private static final Logger LOGGER = Logger.getLogger(CacheHandler.class.getName());
    private static final String CACHE_TYPE = "cachetype";
    private static final String PROPERTY_SEPARATOR = ".";
    private static final String REDIS_CLUSTERS = "clusters";
    private static final String PURGE_STATUS_POOL = "purgestatus";
    private static final String COMPRESSION_MODE = "compression";
    private static final String CACHE_OBJECT = "cacheobject";
    private static final String VALUE_OBJECT = "valueobject";
    private static final String CLASS_NAME = "classname";
    private static final String TTL = "ttl";
    /**
     * This is a full key with no pool prefix. When split on dots, its second part is clusters, so
     * the loop below never mistakes it for a pool.
     */
    private static final String MAX_ACTIVE_CONNECTIONS = "redis.clusters.maxactiveconn";

    public static void createCachePools() throws Exception {
        Properties cacheProps = new Properties();
        Set<String> cachePoolNames = new HashSet<>();
        try {
            File file = new File(CACHE_POOL_CONF_FILE);
            try (FileInputStream fis = new FileInputStream(file)) {
                cacheProps.load(fis);
            }
            Enumeration e = cacheProps.propertyNames();
            String value = null;
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                // The dot is escaped because split takes a regex. For example, "orders.cachetype"
                // gives ["orders", "cachetype"]. Every key must contain at least one dot, or
                // reading poolProps[1] throws.
                String poolProps[] = key.split("\\" + PROPERTY_SEPARATOR);
                // Only the second part is checked, so a key such as "orders.cachetype.x" also
                // names the pool orders.
                if(poolProps[1].equals(CACHE_TYPE)){
                    boolean res = cachePoolNames.add(poolProps[0]);
                    if(!res){
                        throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION+" Duplicate cachepool configuration :: "+poolProps[0]);
                    }
                }
                // Trimming in place means the later valueOf and Class.forName calls get values
                // without surrounding spaces. Without it, "redis " would fail to match an enum
                // constant. The key already exists, so setProperty only replaces its value.
                value = cacheProps.getProperty(key);
                if (value != null) {
                    cacheProps.setProperty(key, value.trim());
                }
            }
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " Exception while parsing property file ", e);
            throw new RuntimeException(e);
        }
        
        // This may be null when the property is absent, and it is passed on unchanged.
        String maxActiveConnsConfig = cacheProps.getProperty(MAX_ACTIVE_CONNECTIONS);
        RedisConnectionHandler.initializeMaxActiveConns(maxActiveConnsConfig);
        
        // This records whether the purgestatus pool exists, because pools holding CacheObject
        // require it for invalidation.
        boolean invalidationEnabled;
        String validityPoolClusters = cacheProps.getProperty(PURGE_STATUS_POOL + PROPERTY_SEPARATOR + REDIS_CLUSTERS);
        if (validityPoolClusters != null) {
            createValidityPool(validityPoolClusters);
            invalidationEnabled = true;
        } else {
            invalidationEnabled = false;
            LOGGER.log(Level.SEVERE, "Purge status pool cluster details missing...so purgestatus pool not configured in redis");
        }
        // The purgestatus pool is already registered at this point, so this loop only adds the
        // named pools.
        for (String poolName : cachePoolNames) {
            CacheType cachePoolType = null;
            CompressionType compressionType = null;
            Class objectClass = null;
            Class valueObjClass = null;
            poolName = poolName.trim();
              // The name is reserved so a configured pool cannot replace the registration made by
              // createValidityPool.
              if (poolName.equals(PURGE_STATUS_POOL)) {
                        throw new IllegalArgumentException("Cachepool cannot be named as " + poolName);
                    }
          
            String poolType = (String) cacheProps.get(poolName + PROPERTY_SEPARATOR + CACHE_TYPE);
           String objectType = (String) cacheProps.get(poolName + PROPERTY_SEPARATOR + CACHE_OBJECT + PROPERTY_SEPARATOR + CLASS_NAME);
            if (poolType == null || objectType == null) {
                throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " Missing configuration for Cachepool " + poolName);
            } else {
                String compression = (String) cacheProps.get(poolName + PROPERTY_SEPARATOR + COMPRESSION_MODE);
                // Cache Object Configuration
                // ValueObject configuration and validation - example- CacheObject validity key and value
                int ttl = Integer.parseInt((String) cacheProps.getOrDefault(poolName + PROPERTY_SEPARATOR + TTL,"-1"));
                // valueOf matches the exact constant name, so a misspelled or differently cased
                // value throws IllegalArgumentException.
                compressionType = compression == null ? CompressionType.none : CompressionType.valueOf(compression);
                cachePoolType = CacheType.valueOf(poolType);
                // An unknown class name throws ClassNotFoundException, which propagates out of
                // createCachePools.
                objectClass = Class.forName(objectType);
               
                // A CacheObject pool needs three things: a redis type, the purgestatus pool, and a
                // name.valueobject.classname entry. For example, orders.cacheobject.classname set
                // to CacheObject also needs orders.valueobject.classname. valueObjClass stays null
                // for every other object type.
                if (objectType.equals(CacheObject.class.getName())) {
                    if(cachePoolType != CacheType.redis){
                        throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION+CacheObject.class.getName()+" can be used only for redis cachepools");
                    }
                    if (!invalidationEnabled) {
                        throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " Pool with object type CacheObject cannot be created "
                                + "if purgestatus pool is not configured");
                    }
                    String valueObjectType = (String) cacheProps.get(poolName + PROPERTY_SEPARATOR + VALUE_OBJECT + PROPERTY_SEPARATOR + CLASS_NAME);
                    if (valueObjectType == null) {
                        throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " ValueObject is not configured of pool of type " + CacheObject.class.getName());
                    }
                    valueObjClass = Class.forName(valueObjectType);
                }
                // Only redis pools are built and registered. Other cache types pass validation but
                // are skipped here, so they are not registered by this loop.
                switch (cachePoolType) {
                    case redis:
                        String clusters = cacheProps.getProperty(poolName + PROPERTY_SEPARATOR + REDIS_CLUSTERS);
                        if (clusters != null) {
                            // The clusters string is parsed and checked by RedisConnectionHandler
                            // before the RedisCache is built.
                            List<RedisShard> redisShards = RedisConnectionHandler.validateAndGetClusterShards(clusters);
                            Cache cache = new RedisCache(poolName, cachePoolType, redisShards, compressionType, objectClass, valueObjClass, ttl);
                            registerCachePool(poolName, cache);
                        } else {
                            throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " Cluster details missing for cache :: " + poolName);
                        }
                        break;
                 default:
                        break;
                }
            }
          
        }
        // This runs once, after every pool has been registered.
        CacheFactory.printCacheConf();
    }
    
    /**
     * A pool is stored in CacheFactory under its name and gets a metric registered under the same
     * name.
     */
    private static void registerCachePool(String poolName,Cache cache){
        CacheFactory.put(poolName, cache);
        CreatorInstrumentManager.registerCacheMetric(poolName);
    }
    
    private static void createValidityPool(String clusters) throws Exception {
        // The shared clusters parser is reused, but the result is then limited to a single shard.
        List<RedisShard> redisShards = RedisConnectionHandler.validateAndGetClusterShards(clusters);
        if (redisShards.size() > 1) {
            throw new IllegalArgumentException("purgestatus cannot have multiple shards");
        }
        // The purgestatus pool stores Long values with no compression, no value-object class and a
        // ttl of -1.
        Cache cache = new RedisCache(PURGE_STATUS_POOL, CacheType.redis, redisShards, CompressionType.none, Long.class, null, -1);
        registerCachePool(PURGE_STATUS_POOL, cache);
    }
    
    /**
     * The Long check runs before the read, so asking for a Long from an object pool throws instead
     * of returning a value of the wrong type.
     */
    static Long getLong(String poolName, EDCCacheKey key) throws Exception {
        Cache cache = CacheFactory.getInstance(poolName);
        if (!isLongCache(cache)) {
            throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION + " Cannot get Long values from the pool " + poolName);
        }
        return cache.getLong(key);
    }

    /**
     * Applies the same Long-only rule as getLong, but reads a set of keys in one call to the pool.
     */
    static HashMap<String, Long> getMulti(String poolName, Set<EDCCacheKey> keys) throws Exception {
        Cache cache = CacheFactory.getInstance(poolName);
        if (!isLongCache(cache)) {
            throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION+" Cannot get Long values from the pool " + poolName);
        }
        return cache.getMulti(keys);
    }
    
    /**
     * A value of the wrong class is logged and turned into null rather than thrown, so callers
     * treat it like a cache miss. A null value is returned as it is.
     */
    static Object get(String poolName, EDCCacheKey key) throws Exception {
        Cache cache = CacheFactory.getInstance(poolName);
        Object value = cache.get(key);
        if (value != null && !cache.getCacheObjectClass().isInstance(value)) {
            LOGGER.log(Level.SEVERE, "Cached object is of invalid class " + value.getClass().getName() + " Returning null for key " + key.getOriginalKey());
            return null;
        }
        return value;
    }

    /**
     * Deletion has no type check and works on any pool. The return value is whatever the pool's
     * delete reports.
     */
    static Long delete(String poolName, EDCCacheKey key) throws Exception {
        Cache cache = CacheFactory.getInstance(poolName);
        return cache.delete(key);
    }

    /**
     * Only pools configured with java.lang.Long accept this; any other pool throws
     * UnsupportedOperationException.
     */
    static void setLong(String poolName, EDCCacheKey key, Long value) throws Exception {
        Cache cache = CacheFactory.getInstance(poolName);
        if (!isLongCache(cache)) {
            throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION+"Cannot store Long values in the pool " + poolName);
        }
        cache.setLong(key, value);
    }

    /**
     * Applies the Long-only rule to a batch of key/value pairs written in one call.
     */
    static void setMulti(String poolName, HashMap<EDCCacheKey,Long> keysValues) throws Exception {
        Cache cache = CacheFactory.getInstance(poolName);
        if (!isLongCache(cache)) {
            throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION+"Cannot store Long values in the pool " + poolName);
        }
        cache.setMulti(keysValues);
    }
    
    /**
     * A Long is rejected even for a Long pool, so Long pools can only be written through setLong
     * or setMulti. Any other value must be an instance of the pool's configured class.
     */
    static void set(String poolName, EDCCacheKey key, Object value) throws Exception {
        Cache cache = CacheFactory.getInstance(poolName);
        if (value instanceof Long) {
            throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION+"Use setLong method to store long values");
        }
        if(!cache.getCacheObjectClass().isInstance(value)){
            throw new UnsupportedOperationException(value.getClass().getName()+" cannot be stored in cachepool " + poolName);
        }
        cache.set(key, value);
    }
    
    /**
     * Classes are compared by name, so a Long pool is one whose cacheobject.classname is
     * java.lang.Long, as the purgestatus pool is.
     */
    private static boolean isLongCache(Cache cache) {
        return cache.getCacheObjectClass().getName().equals(Long.class.getName());
    }

    /**
     * Lets other code ask by pool name whether a pool holds Long values before choosing an
     * accessor.
     */
    static boolean isLongCache(String poolName){
        Cache cache = CacheFactory.getInstance(poolName);
        return isLongCache(cache);
    }
}
