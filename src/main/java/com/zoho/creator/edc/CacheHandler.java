/*
 * Turns cachepool.properties into registered cache pools and routes reads and writes to them by
 * pool name. createCachePools reads and trims every property, collects pool names from keys whose
 * second part is cachetype, and registers the purgestatus pool when its shard category is set. It
 * then validates each pool and registers a RedisCache in CacheFactory for each redis pool. The
 * static get, set and delete methods look the pool up in CacheFactory, so createCachePools has to
 * run first; an unregistered name makes getInstance return null and the first call on it throws
 * NullPointerException.
 */
package com.zoho.creator.edc;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.zoho.commons.cache.shards.ShardsHandler;
import com.zoho.commons.cache.shards.redis.RedisCategory;
import com.zoho.commons.cache.shards.redis.ShardedRedisCategory;
import com.zoho.creator.edc.redis.CacheObject;
import com.zoho.creator.edc.redis.RedisCache;
import com.zoho.creator.edc.util.CacheConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class handles all Cache pool configurations. It utilises configuration files to create Cache pools.
 *
 */
public class CacheHandler {
    
    /**
     * Resolves to <config dir>/Cache/cachepool.properties.
     */
    private static final String CACHE_POOL_CONF_FILE = ConfigUtil.getConfigDirPath()+File.separator+"Cache"+File.separator+"cachepool.properties";
    private static final Logger LOGGER = Logger.getLogger(CacheHandler.class.getName());
    
    /**
     * Property keys are dotted paths under the pool name, for example orders.cachetype,
     * orders.compression, orders.ttl, orders.shards.category, orders.cacheobject.classname and
     * orders.valueobject.classname.
     */
    private static final String CACHE_TYPE = "cachetype";
    private static final String PROPERTY_SEPARATOR = ".";
    private static final String SHARD_CATEGORY_KEY = "shards.category";
    private static final String COMPRESSION_MODE = "compression";
    private static final String CACHE_OBJECT = "cacheobject";
    private static final String VALUE_OBJECT = "valueobject";
    private static final String CLASS_NAME = "classname";
    private static final String TTL = "ttl";
    
    public static void createCachePools() throws Exception{
        Properties cacheProps = new Properties();
        Set<String> cachePoolNames = new HashSet<String>();
        try {
            File file = new File(CACHE_POOL_CONF_FILE);
            try (FileInputStream confStream = new FileInputStream(file)) {
                cacheProps.load(confStream);
            }
            Enumeration e = cacheProps.propertyNames();
            String value = null;
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                // A key with no dot has no second part, so poolProps[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] poolProps = key.split("\\.");
                // Only the second segment is compared, so orders.cachetype and
                // orders.cachetype.extra both name pool orders, and whichever is enumerated second
                // triggers the duplicate error.
                if(poolProps[1].equals(CACHE_TYPE)){ //We have got the list of cachepools.
                    boolean res = cachePoolNames.add(poolProps[0]);
                    if(!res){
                    	throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " Duplicate cachepool configuration :: "+poolProps[0]);
                    }
                }
                value = cacheProps.getProperty(key);
                if (value != null) {
                    // Values are trimmed in place so the later valueOf, forName and parseInt calls
                    // do not fail on stray spaces; only values change, never keys.
                    cacheProps.setProperty(key, value.trim());
                }
            }
        } catch (IOException e) {
            // Only IOException is wrapped here; the IllegalArgumentException for duplicates
            // propagates unchanged.
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " Exception while parsing property file ",e); // No I18N
            throw new RuntimeException(e);
        }
        // purgestatus.shards.category decides whether invalidation is on; without it, pools
        // storing CacheObject are rejected below.
        String validityPoolShardCategory = cacheProps.getProperty("purgestatus"+PROPERTY_SEPARATOR+SHARD_CATEGORY_KEY);
        boolean invalidationEnabled;
        if(validityPoolShardCategory != null){
            validateValidityPool(validityPoolShardCategory);
            invalidationEnabled = true;
        }
        else{
            invalidationEnabled = false;
            LOGGER.log(Level.SEVERE, "Purge status pool cluster details missing...so purgestatus pool not configured in redis");
        }
        
        for(String poolName : cachePoolNames){
            CacheConstants.CacheType cachePoolType = null;
            CacheConstants.CompressionType compressionType = null;
            Class objectClass = null;
            Class valueObjClass = null;
            poolName = poolName.trim();
            // The name is reserved because validateValidityPool has already registered a pool
            // under it.
            if(poolName.equals("purgestatus")){
                throw new IllegalArgumentException("Cachepool cannot be named as " + poolName);
            }
            String poolType = (String) cacheProps.get(poolName + PROPERTY_SEPARATOR + CACHE_TYPE);//poolType
            String objectType = (String) cacheProps.get(poolName + PROPERTY_SEPARATOR + CACHE_OBJECT + PROPERTY_SEPARATOR + CLASS_NAME);
            if (poolType == null || objectType == null) {
                throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " Missing configuration for Cachepool "+poolName);
            }
            String compression = (String) cacheProps.get(poolName + PROPERTY_SEPARATOR + COMPRESSION_MODE);//compression
            // A missing ttl defaults to -1; a value that is not an integer throws
            // NumberFormatException.
            int ttl = Integer.parseInt((String) cacheProps.getOrDefault(poolName + PROPERTY_SEPARATOR + TTL,"-1"));   // -1 means no expiry
            // valueOf is case-sensitive and throws IllegalArgumentException for an unknown name;
            // an absent compression means none.
            compressionType = compression == null ? CacheConstants.CompressionType.none : CacheConstants.CompressionType.valueOf(compression);
            cachePoolType = CacheConstants.CacheType.valueOf(poolType);
            // The object class must be loadable, or Class.forName throws ClassNotFoundException.
            objectClass = Class.forName(objectType);
            // CacheObject pools need three extra conditions: redis type, the purgestatus pool, and
            // a loadable valueobject.classname.
            if(objectType.equals(CacheObject.class.getName())){
                if(cachePoolType != CacheConstants.CacheType.redis){
                    throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + CacheObject.class.getName() +" can be used only for redis cachepools");
                }
                if(!invalidationEnabled){
                    throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " Pool with object type CacheObject cannot be created if purgestatus pool is not configured");
                }
                String valueObjectType = (String) cacheProps.get(poolName + PROPERTY_SEPARATOR + VALUE_OBJECT + PROPERTY_SEPARATOR + CLASS_NAME);
                if(valueObjectType == null){
                    throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " ValueObject is not configured of pool of type "+CacheObject.class.getName());
                }
                valueObjClass = Class.forName(valueObjectType);
            }
            // Only redis pools are built. A pool of any other type passes the checks above but is
            // never registered, so lookups for it return null.
            switch (cachePoolType) {
                case redis:
                    // Shard category name
                    String shardCategory = cacheProps.getProperty(poolName + PROPERTY_SEPARATOR + SHARD_CATEGORY_KEY);
                    // The pool's shard category must be set and already registered with
                    // ShardsHandler; the category is then cast to RedisCategory.
                    if (shardCategory == null || !ShardsHandler.getInstance().isCategoryRegistered(shardCategory)) {
                        throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " Shard not configured for cache :: poolName=" + poolName + ", shardCategory=" + shardCategory);
                    }
                    Cache cache = new RedisCache(poolName, cachePoolType, (RedisCategory) ShardsHandler.getInstance().getCategoryByName(shardCategory), compressionType, objectClass, valueObjClass, ttl);
                    registerCachePool(poolName, cache);
                    break;
                default:
                    break;
            }
        }
        // Logs the whole pool map at SEVERE level once setup finishes.
        CacheFactory.printCacheConf();
    }
    
    /**
     * Registering a name that is already present replaces the earlier Cache in CacheFactory, and a
     * cache metric is registered for that name.
     */
    private static void registerCachePool(String poolName, Cache cache){
        CacheFactory.put(poolName, cache);
        //instrument cache here
        CreatorInstrumentManager.registerCacheMetric(poolName);
    }
    
    private static void validateValidityPool(String validityPoolSharedCategoryName) throws Exception{
        // The purgestatus category must be registered and must not be a ShardedRedisCategory, so
        // it resolves to a single shard.
        if(!ShardsHandler.getInstance().isCategoryRegistered(validityPoolSharedCategoryName) || (ShardsHandler.getInstance().getCategoryByName(validityPoolSharedCategoryName) instanceof ShardedRedisCategory)){
            throw new IllegalArgumentException("purgestatus is either not registered or is having multiple shards");
        }
        // The purgestatus pool stores Longs with no compression, no value class and a ttl of -1.
        Cache cache = new RedisCache("purgestatus", CacheConstants.CacheType.redis, (RedisCategory) ShardsHandler.getInstance().getCategoryByName(validityPoolSharedCategoryName), CacheConstants.CompressionType.none, Long.class,null,-1);
        registerCachePool("purgestatus", cache);
    }
   
    /**
     * Long reads and writes are allowed only on pools whose object class is Long; any other pool
     * gets UnsupportedOperationException.
     */
    static Long getLong(String poolName, EDCCacheKey key) throws Exception{
        Cache cache = CacheFactory.getInstance(poolName);
        if(isLongCache(cache)){
            return  cache.getLong(key);
        }
        throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION + " Cannot get Long values from the pool "+poolName);
    }
    
    static HashMap<String,Long> getMulti(String poolName, Set<EDCCacheKey> keys) throws Exception{
        Cache cache = CacheFactory.getInstance(poolName);
        if(isLongCache(cache)){
            // getMulti returns a map keyed by String, not by EDCCacheKey.
            return  cache.getMulti(keys);
        }
        throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION + " Cannot get Long values from the pool "+poolName);
    }
   
    static Object get(String poolName, EDCCacheKey key) throws Exception{
        Cache cache = CacheFactory.getInstance(poolName);
        Object value = cache.get(key);
        // A value of the wrong class is logged and reported as a miss by returning null, rather
        // than thrown. For example, if get returns an Integer from a pool configured for String,
        // the caller receives null.
        if(value != null && !cache.getCacheObjectClass().isInstance(value)){
            LOGGER.log(Level.SEVERE,"Cached object is of invalid class "+value.getClass().getName() +" Returning null for key "+key.getOriginalKey());
            return null;
        }
        return value;
    }
   
    static Long delete(String poolName, EDCCacheKey key) throws Exception{
        Cache cache = CacheFactory.getInstance(poolName);
        // delete has no class check and works on any registered pool.
        return  cache.delete(key);
    }
    
    static void setLong(String poolName, EDCCacheKey key, Long value) throws Exception{
        Cache cache = CacheFactory.getInstance(poolName);
        if(isLongCache(cache)){
            cache.setLong(key, value);
            return;
        }
        throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION + "Cannot store Long values in the pool "+ poolName);
    }
    
    static void setMulti(String poolName, HashMap<EDCCacheKey, Long> keysValues) throws Exception{
        Cache cache = CacheFactory.getInstance(poolName);
        if(isLongCache(cache)){
            cache.setMulti(keysValues);
            return;
        }
        throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION + "Cannot store Long values in the pool "+ poolName);
    }
    
    /**
     * Stores a non-Long value in the given cache pool. The value must be an instance of the
     * pool's configured cache object class; Long values have to be stored with setLong.
     * 
     * @param poolName
     * @param key
     * @param value
     * @throws Exception
     */
    static void set(String poolName, EDCCacheKey key, Object value) throws Exception{
        Cache cache = CacheFactory.getInstance(poolName);
        // Longs are rejected before the class check, so even a Long pool must be written through
        // setLong.
        if(value instanceof Long){
            throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION + "Use setLong method to store long values");
        }
        if(!cache.getCacheObjectClass().isInstance(value)){
            throw new UnsupportedOperationException(value.getClass().getName()+" cannot be stored in cachepool " + poolName);
        }
        cache.set(key, value);
    }
    
    private static boolean isLongCache(Cache cache){
        // Compares class names, not Class objects, so a pool configured with
        // cacheobject.classname=java.lang.Long counts as a Long pool.
        return cache.getCacheObjectClass().getName().equals(Long.class.getName());
    }
    
    static boolean isLongCache(String poolName){
        // Package-visible form that looks the pool up by name first.
        Cache cache = CacheFactory.getInstance(poolName);
        return isLongCache(cache);
    }
}
