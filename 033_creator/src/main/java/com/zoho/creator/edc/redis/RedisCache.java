/*
 * Stores and reads values in Redis for one named pool, spreading keys over a list of shards by key
 * hash. Every operation borrows a Jedis connection for its shard and returns it in a finally
 * block, even when the call fails. Objects written by set are serialized, optionally compressed
 * and given the pool's expiry, while setLong and getLong store numbers as raw byte arrays. A
 * CacheObject written by set is stamped with the pool's purge time, and get rejects it once the
 * purge time held in the "purgestatus" pool has moved past that stamp. That purge time is read
 * from Redis at most once per window of about 15 seconds and kept in this instance.
 */
package com.zoho.creator.edc.redis;

import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.google.common.base.Preconditions;
import com.zoho.creator.edc.Cache;
import com.zoho.creator.edc.CacheFactory;
import com.zoho.creator.edc.EDCCacheKey;
import com.zoho.creator.edc.util.CacheConstants;
import com.zoho.creator.edc.util.CacheLogger;
import com.zoho.creator.edc.util.CacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.params.SetParams;

/**
 * This class is responsible for all cache operations.
 * RedisCache class has both setLong and set methods . 
 * set method is used to store key value pairs<br>
 * setLong method is used to store key and numeric value. getLong fetches a numeric value corresponding to key
 *
 */
public class RedisCache extends Cache{

	private static final Logger LOGGER=Logger.getLogger(RedisCache.class.getName());
	
	/**
	 * Shard list from the caller; its order decides which shard a hash maps to, and index 0 also
	 * holds the plain string keys used by getLong(String) and setLong(String).
	 */
	private List <RedisShard> redisShards=new ArrayList<>();
	private int numShards;
	private Class valueObjectClass;
	private String purgeKey;
	/**
	 * Last purge time read from the purgestatus pool; starts at 0 and is refreshed only by
	 * getPurgedTime.
	 */
	private Long purgedTime;
	/**
	 * Wall-clock milliseconds of the last refresh; it starts at 0, so the first getPurgedTime call
	 * always reads Redis.
	 */
	private Long retrievedTime;
	/**
	 * Expiry used by set; stays null when the pool is built with a ttl of -1, and set then writes
	 * keys with no expiry.
	 */
	private SetParams setParamsInstance;
	
	/**
	 * The shard count is fixed here from the given list, so getShard maps a key to the same shard
	 * for the life of this cache.
	 */
	public RedisCache(String poolName, CacheConstants.CacheType cacheType,List<RedisShard> clusterShards, CacheConstants.CompressionType compressionType, Class cacheObjClass,Class valueObjClass,
					int ttlInSeconds) throws IllegalArgumentException {
		
		super(poolName, cacheType, compressionType, cacheObjClass);
		
		this.valueObjectClass=valueObjClass;
		// Example: a pool named "forms" keeps its purge time under "FORMS_PURGED_TIME" in the
		// purgestatus pool.
		this.purgeKey=poolName.toUpperCase()+"_PURGED_TIME";
		this.purgedTime=0l;
		this.retrievedTime=0l;
		this.redisShards=clusterShards;
		this.numShards=clusterShards.size();
		// Only a positive ttl or -1 passes; 0 or any other negative value throws
		// IllegalArgumentException.
		Preconditions.checkArgument(ttlInSeconds>0 || ttlInSeconds==-1);
		if(ttlInSeconds>0)
		{
			setParamsInstance=SetParams.setParams().ex(ttlInSeconds);
		}
	}
	public String toString()
	{
		return "{PoolName: "+poolName+" ,cacheType: "+cacheType+" ,compression: "+compressionType+" ,RedisShards: "+redisShards+" ,cacheObject: "+cacheObjectClass+" ,valueObject: "+valueObjectClass+" ,purgeKey: "+purgeKey+" ,purgedTime: "+purgedTime+" ,purgeRetrievedTime: "+retrievedTime+"}\n";
	}
	/**
	 * Picks the shard as key hash modulo shard count; with one shard it skips hashing and always
	 * returns index 0.
	 */
	private RedisShard getShard(CacheKey redisCacheKey)
	{
		int shardNo=0;
		if(numShards>1)
		{
			int hash=redisCacheKey.getHashCode().asInt();
			// Masking the sign bit keeps the remainder non-negative, so a negative hash still
			// gives a valid index; for example hash 10 with 3 shards selects shard 1.
			shardNo = ((hash & Integer.MAX_VALUE)% numShards);
		}
		return redisShards.get(shardNo);
	}
	
	public Class getValueObjectClass()
	{
		return valueObjectClass;
	}
	
	public String getPurgeKey() {
		return purgeKey;
	}
	
	public Long getRetrievedTime() {
		return retrievedTime;
	}
	
	/**
	 * In 15 seconds cycle, get the current purged value from the purge time redis and  place it in 
	 * our unsaved class variable
	 * @return
	 * @throws Exception
	 */
	public long getPurgedTime() throws Exception
	{
		
		// Whole seconds since the last refresh; because division truncates, Redis is read again
		// only once at least 16000 ms have passed.
		long diff = (System.currentTimeMillis() - this.retrievedTime)/1000;
		if( diff > 15)
		{
			// The purge time lives in the separate purgestatus pool and is read through its shard
			// 0 with the plain key.
			RedisCache poolValidityCache = (RedisCache) CacheFactory.getInstance("purgestatus");
			Long redisPurgedTime= poolValidityCache.getLong(purgeKey);
			Long currTime=System.currentTimeMillis();
			
			// When no purge time exists yet, the current time is written back so later reads find
			// the same baseline instead of null again.
			if(redisPurgedTime == null) {
				LOGGER.log(Level.SEVERE,"PURGE_TIME_UPDATE PurgeTime is null in redis for key "+purgeKey+" Setting purgeTime to "+currTime);
				poolValidityCache.setLong(purgeKey, currTime);
			}
			this.purgedTime = (redisPurgedTime==null)?currTime:redisPurgedTime;
			this.retrievedTime = currTime;
		}
		return this.purgedTime;
	}
	
	/**
	 * getLong method fetches a numeric value corresponding to key
	 * @param key
	 * @return
	 * @throws Exception
	 */
	private Long getLong(String key) throws Exception
	{
		Long value=null;
		byte[] valArr=null;
		Jedis jedis=null;
		
		RedisShard redisKeyStore=redisShards.get(0);
		
		try
		{
			long start=System.currentTimeMillis();
			
			jedis=RedisConnectionHandler.getRedisConnection(redisKeyStore);
			valArr=jedis.get(key.getBytes());
			
			CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.getLong ", "Time taken to get key "+key);
			
			if(valArr!=null)
			{
				value=CacheUtil.convertBytestoLong(valArr);
			}
		}
		finally
		{
			RedisConnectionHandler.returnRedis(jedis, redisKeyStore);
		}
		
		return value;
	}
	
	/**
	 * setLong method stores key and numeric value in the cache
	 * @param key
	 * @param value
	 * @throws Exception
	 */
	@Override
	public void setLong(CacheKey key, Long value) throws Exception 
	{
		Jedis jedis=null;
		byte[] valArr=null;
		valArr=CacheUtil.convertLongToBytes(value);
		
		RedisShard redisKeyStore=getShard(key);
		
		try
		{
			long start=System.currentTimeMillis();
			
			jedis=RedisConnectionHandler.getRedisConnection(redisKeyStore);
			jedis.set(key.getEncryptedKey().getBytes(),valArr);
			
			CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.setLong ", "Time taken to store key "+key.getOriginalKey());
		}
		finally
		{
			RedisConnectionHandler.returnRedis(jedis, redisKeyStore);
		}
	}
	
	/**
	 * setLong method stores key and numeric value in the cache
	 * @param key
	 * @param value
	 * @throws Exception
	 */
	void setLong(String key, Long value) throws Exception 
	{
		Jedis jedis=null;
		byte[] valArr=null;
		valArr=CacheUtil.convertLongToBytes(value);
		
		RedisShard redisKeyStore = redisShards.get(0);
		
		try
		{
			long start=System.currentTimeMillis();
			
			jedis=RedisConnectionHandler.getRedisConnection(redisKeyStore);
			jedis.set(key.getBytes(),valArr);
			
			CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.setLong ", "Time taken to store key "+key);
		}
		finally
		{
			RedisConnectionHandler.returnRedis(jedis, redisKeyStore);
		}
	}
	
	/**
	 * getLong method fetches a numeric value corresponding to key
	 * @param key
	 * @return
	 * @throws Exception
	 */
	@Override
	public Long getLong(CacheKey key) throws Exception 
	{
		Long value=null;
		byte[] valArr=null;
		Jedis jedis=null;
		
		RedisShard redisKeyStore=getShard(key);
		
		try
		{
			long start=System.currentTimeMillis();
			
			jedis=RedisConnectionHandler.getRedisConnection(redisKeyStore);
			valArr=jedis.get(key.getEncryptedKey().getBytes());
			
			CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.getLong ", "Time taken to get key "+key.getOriginalKey());
			
			if(valArr!=null)
			{
				value=CacheUtil.convertBytestoLong(valArr);
			}
		}
		finally
		{
			RedisConnectionHandler.returnRedis(jedis, redisKeyStore);
		}
		
		return value;
	}

	/**
	 * Groups entries by shard into one flat list of alternating key and value bytes, the layout
	 * MSET expects, then sends each shard's list in chunks. Values are written without the pool's
	 * expiry.
	 */
	@Override
	public void setMulti(HashMap<CacheKey, Long> keysValues) throws Exception {
		
		Map<RedisShard,ArrayList<byte[]>> updateMap=new HashMap<>();
		byte[] byteArr=null;
		for(CacheKey updateKey:keysValues.keySet())
		{
			String encryptedKey=updateKey.getEncryptedKey();
			RedisShard redisShard=getShard(updateKey);
			if(!updateMap.containsKey(redisShard))
			{
				updateMap.put(redisShard, new ArrayList<>());
			}
			updateMap.get(redisShard).add(encryptedKey.getBytes());
			Long value=keysValues.get(updateKey);
			byteArr=CacheUtil.convertLongToBytes(value);
			updateMap.get(redisShard).add(byteArr);
		}
		
		Jedis jedis=null;
				
		for(RedisShard redisShard:updateMap.keySet())
		{
			List<byte[]> keysValuesList=updateMap.get(redisShard);
			int size=keysValuesList.size();
			int startIndex=0;
			// 400 list items are 200 key-value pairs; since the limit is even, each chunk ends on
			// a pair boundary, so a shard with 250 pairs is sent as 200 and then 50.
			int limit=400;
			while(startIndex<size)
			{
				try
				{
					int endIndex=(startIndex+limit);
					endIndex=(endIndex>size)?size:endIndex;
					List<byte[]> subList=keysValuesList.subList(startIndex, endIndex);
					byte[][] valArr=subList.stream().toArray(byte[][]::new);
					long start=System.currentTimeMillis();
					// A connection is borrowed for each chunk and returned in the finally below
					// before the next chunk starts.
					jedis=RedisConnectionHandler.getRedisConnection(redisShard);
					jedis.mset(valArr);
					CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.setMulti","Time taken to set keys of size "+(valArr.length/2)+" keys ");
					startIndex=endIndex;
				}
				finally
				{
					RedisConnectionHandler.returnRedis(jedis, redisShard);
				}
			}
		}
	}

	/**
	 * Groups keys by shard, fetches each shard's keys with MGET in chunks of 200, and maps each
	 * original key to its value, or to null when Redis has no value for it.
	 */
	@Override
	public HashMap<String, Long> getMulti(Set<CacheKey> cacheKeys) throws Exception {
		
		Map<RedisShard,ArrayList<CacheKey>> keyMap=new HashMap<>();
		for(CacheKey cacheKey:cacheKeys)
		{
			RedisShard redisShard=getShard(cacheKey);
			if(!keyMap.containsKey(redisShard))
			{
				keyMap.put(redisShard, new ArrayList<>());
			}
			keyMap.get(redisShard).add(cacheKey);
		}
		
		HashMap <String,Long> keysValues=new HashMap<>();
		for(RedisShard redisShard:keyMap.keySet())
		{
			List<CacheKey> keyList=keyMap.get(redisShard);
			List <byte[]> encryptedKeyList=new ArrayList<>();
			for(CacheKey cacheKey:keyList)
			{
				encryptedKeyList.add(cacheKey.getEncryptedKey().getBytes());
			}
			Jedis jedis=null;
			int startIndex=0;
			int size=encryptedKeyList.size();
			int limit=200;
			while(startIndex<size)
			{
				int endIndex=(startIndex+limit);
				endIndex=(endIndex>size)?size:endIndex;
				List<byte[]> subList=encryptedKeyList.subList(startIndex, endIndex);
				byte[][] shardKeys=subList.stream().toArray(byte[][]::new);
				long start=System.currentTimeMillis();
				try
				{
					jedis=RedisConnectionHandler.getRedisConnection(redisShard);
					List<byte[]> values=jedis.mget(shardKeys);
					CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.getMulti","Time taken to get keys of size "+subList.size());
					for(int i=0;i<shardKeys.length;i++)
					{
						// MGET returns values in the order of the requested keys, so index i of
						// this chunk matches keyList at startIndex + i.
						byte[] currValArr=values.get(i);
						Long currVal=null;
						if(currValArr!=null)
						{
							currVal= CacheUtil.convertBytestoLong(currValArr);
						}
						keysValues.put(new String(keyList.get(startIndex+i).getOriginalKey()), currVal);
					}
					startIndex=endIndex;
				}
				finally
				{
					RedisConnectionHandler.returnRedis(jedis, redisShard);
				}
			}
		}
		return keysValues;
	}

	/**
	 * Flushes the whole selected database on every shard, removing every key stored there, not
	 * only those written through this pool.
	 */
	@Override
	public void clear() throws Exception 
	{
		Jedis jedis=null;
		for(RedisShard redisShard:redisShards)
		{
			try
			{
				jedis=RedisConnectionHandler.getRedisConnection(redisShard);
				jedis.flushDB();
			}
			finally
			{
				RedisConnectionHandler.returnRedis(jedis, redisShard);
			}
		}
	}	
	
	/**
	 * Returns one "ip:db dbsize:n" entry per shard, each ended by an HTML line break.
	 */
	public String dbSize() throws Exception {
		Jedis jedis=null;
		StringBuffer buff=new StringBuffer();
		for(RedisShard redisShard:redisShards)
		{
			try
			{
				jedis=RedisConnectionHandler.getRedisConnection(redisShard);
				buff.append( redisShard.getClusterIP() + ":" + redisShard.getDBName()+" dbsize:"+jedis.dbSize()+"<br>");
			}
			finally
			{
				RedisConnectionHandler.returnRedis(jedis, redisShard);
			}
		}
		return buff.toString();
	}
	
	@Override
	public boolean exists(CacheKey key) throws Exception {
		Jedis jedis=null;
		boolean isExist=false;
		RedisShard redisShard=getShard(key);
		try
		{
			jedis=RedisConnectionHandler.getRedisConnection(redisShard);
			isExist=jedis.exists(key.getEncryptedKey());
		}
		finally
		{
			RedisConnectionHandler.returnRedis(jedis, redisShard);	
		}
		return isExist;
	}

	/**
	 * Returns the count Redis reports as removed: 0 when the key was absent, 1 when it existed.
	 */
	@Override
	public Long delete(CacheKey key) throws Exception {
		Jedis jedis=null;
		RedisShard redisShard=getShard(key);
		try
		{
			jedis=RedisConnectionHandler.getRedisConnection(redisShard);
			return jedis.del(key.getEncryptedKey());
		}
		finally
		{
			RedisConnectionHandler.returnRedis(jedis, redisShard);	
		}
	}

	/**
	 * Sends one DEL per shard holding all of that shard's encrypted keys, with no chunking.
	 */
	@Override
	public void deleteKeys(Set<CacheKey> keys) throws Exception {
		Map<RedisShard,List<String>> deleteMap=new HashMap<>();
		for(CacheKey delKey:keys)
		{
			String encryptedKey=delKey.getEncryptedKey();
			RedisShard redisShard=getShard(delKey);
			if(!deleteMap.containsKey(redisShard))
			{
				deleteMap.put(redisShard, new ArrayList<>());
			}
			deleteMap.get(redisShard).add(encryptedKey);
		}
		
		Jedis jedis=null;
				
		for(RedisShard redisShard:deleteMap.keySet())
		{
			try
			{
				jedis=RedisConnectionHandler.getRedisConnection(redisShard);
				jedis.del(deleteMap.get(redisShard).toArray(new String[0]));
			}
			finally
			{
				RedisConnectionHandler.returnRedis(jedis, redisShard);
			}
		}
	}
	
	/**
	 * Only CacheObject values are type-checked and stamped; any other object is stored as it is.
	 */
	@Override
	public void set(CacheKey key, Object value) throws Exception 
	{
		Jedis jedis=null;
		byte[] byteArr=null;
		
		if(value instanceof CacheObject)
		{
			CacheObject cacheObject = (CacheObject) value;
			Object valueObj = cacheObject.getValueObject();
			if(!valueObjectClass.isInstance(valueObj))
			{
				// The check runs before anything is written, so a value of the wrong type leaves
				// the stored entry unchanged.
				throw new UnsupportedOperationException(CreatorExceptionTag.ILLEGAL_CACHE_OPERATION+" pool is configured with valueObject type "+getValueObjectClass()+" Cannot store type "+valueObj.getClass().getName()+" for key "+key.getOriginalKey());
			}
			// The stamp is set before serialization so it is saved with the bytes; get later
			// compares it with the current purge time.
			cacheObject.setPoolPurgedTime(getPurgedTime());
		}
		RedisShard redisShard=getShard(key);
		
		try
		{
			byteArr= CacheUtil.serializeObject(value);
			
			double objSize=byteArr.length/(1024.0*1024.0);
			
			// An object over 2 MB is still stored; only a SEVERE log line is written.
			if(objSize>2)
			{
				LOGGER.log(Level.SEVERE,"CACHE_SIZE_DEBUG Cached Object greater than 2MB : "+key.getOriginalKey()+" size(MB) : "+String.format("%.4f",objSize));
			}
			
			if( compressionType!=CacheConstants.CompressionType.none )
			{
				byteArr= CacheUtil.compress(byteArr, compressionType);
			}
			
			long start=System.currentTimeMillis();
			
			jedis=RedisConnectionHandler.getRedisConnection(redisShard);
			if(setParamsInstance!=null)
			{
				jedis.set(key.getEncryptedKey().getBytes(),byteArr,setParamsInstance);
			}
			else
			{
				jedis.set(key.getEncryptedKey().getBytes(),byteArr);
			}
			CacheLogger.logTime(start, System.currentTimeMillis(), "RedisCache.set", "Time taken to set key "+key.getOriginalKey()+" object arr of size(MB) "+String.format("%.4f",objSize));
			
		}
		
		finally
		{
			RedisConnectionHandler.returnRedis(jedis, redisShard);
		}
	}

	/**
	 * Reverses set: fetch, uncompress, deserialize, then for a CacheObject check the value type
	 * and the purge stamp. A miss, an unknown class, a wrong value type or a stale stamp each give
	 * null.
	 */
	@Override
	public Object get(CacheKey key) throws Exception {
		Jedis jedis=null;
		Object value=null;
		byte[] byteArr=null;
		
		RedisShard redisShard=getShard(key);
		try
		{
			long start=System.currentTimeMillis();
			
			jedis=RedisConnectionHandler.getRedisConnection(redisShard);
			byteArr=jedis.get(key.getEncryptedKey().getBytes());
			String msg="Time taken to get key "+key.getOriginalKey();
			
			// A miss returns before the timing log, so only hits are timed; the finally still
			// returns the connection.
			if(byteArr==null)
			{
				return value;
			}
			msg+=" object arr of length "+byteArr.length;
			
			CacheLogger.logTime(start, System.currentTimeMillis(),"RedisCache.get",msg);
			
			// Decompression uses the pool's current compression type and must come before
			// deserialization.
			if( compressionType!=CacheConstants.CompressionType.none )
			{
				byteArr= CacheUtil.uncompress(byteArr, compressionType);
			}
			
			try 
			{
				value = CacheUtil.deserializeObject(byteArr);
			} 
			catch (ClassNotFoundException classNotFoundException) 
			{
				LOGGER.log(Level.SEVERE,"Cached object is invalid for key "+key.getOriginalKey(),classNotFoundException);
				return null;
			}
			if(value != null && value instanceof CacheObject) 
			{

				CacheObject cacheObject = (CacheObject) value;
				Object valueObj= cacheObject.getValueObject();
				if(!valueObjectClass.isInstance(valueObj))
				{
					LOGGER.log(Level.SEVERE,"Cached object is invalid. Value Object is of invalid type "+valueObj.getClass().getName()+" for key "+key.getOriginalKey());
					return null;
				}
				Long  cacheObjPurgeTime = cacheObject.getPoolPurgedTime();
				Long  purgedTimeRedis = getPurgedTime();
				
				// Example: an object stamped 1000 is returned while the purge time is 1000 or
				// less; once the purge time becomes 1500 it is rejected, though this instance may
				// keep the old value for up to about 16 seconds.
				if(cacheObjPurgeTime!=null && purgedTimeRedis<=cacheObjPurgeTime)
				{
					return value;
				}
				LOGGER.log(Level.SEVERE,"Cached object is invalid. PurgeTime in redis "+purgedTimeRedis+" PurgeTime in cacheobject "+cacheObjPurgeTime+" for key "+key.getOriginalKey());
				return null;
			}
		}
		
		finally
		{
			RedisConnectionHandler.returnRedis(jedis, redisShard);
		}
		return value;
	}
	
}
