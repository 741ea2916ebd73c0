/*
 * Turns comma-separated "clusterIP:value" settings into Redis connection pools and shards, with
 * all state in static maps keyed by cluster IP. initializeMaxActiveConns should run before
 * validateAndGetClusterShards, because pool creation reads the per-IP connection caps it stores
 * and otherwise uses 8. validateAndGetClusterShards checks each DB number, builds and pings one
 * pool per new IP, records the DBs used per IP and returns a RedisShard per entry. Callers then
 * borrow Jedis connections by shard or IP through the pool name and give them back with
 * returnRedis. The maps are plain HashMaps with no locking.
 */
package com.zoho.creator.edc.redis;

import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.zoho.cache.cg.RedisConnectionPoolHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

import redis.clients.jedis.Jedis;

public class RedisConnectionHandler {
	
	private static final Logger LOGGER = Logger.getLogger(RedisConnectionHandler.class.getName());	
	private static final String CONN_POOL_PREFIX = "connPool";
	private static final String DEFAULT_CLUSTER = "default";
	
	//Cluster IP is the Master IP for `redis-cluster`
	//Pool Name is the ConnectionPool name for Connection pool related operations.
	private static final Map<String, String> CLUSTERIP_VS_POOLNAME = new HashMap<>();

	//DB conf per IP
	private static final Map<String, HashSet<Integer>> CLUSTERIP_VS_DB = new HashMap<>();
	
	//MaxActiveConnections conf per IP
	private static final Map<String, Integer> CLUSTERIP_VS_MAXCONN = new HashMap<>();
	
	/**
	 * Upper bound on any configured count: "a:50" is stored as 20, while "a:5" stays 5.
	 */
	private static final int MAX_ACTIVE_CONNECTIONS_LIMIT = 20;
	private static final int DEFAULT_READ_TIMEOUT = 2000; //2 seconds 
	private static final int DEFAULT_MAX_ACTIVE_CONNECTIONS = 8;

	private static String getConnectionPoolName( String clusterIP){
		return CLUSTERIP_VS_POOLNAME.get(clusterIP);
	}
	
	private static boolean isDefaultCluster(String clusterIP) {
		return clusterIP.equals(DEFAULT_CLUSTER);
	}
	
	/**
	 * Null input only logs, so every pool later gets the default of 8. When an IP appears twice,
	 * the later count wins. StringUtils.isNumeric rejects signs and dots, so "a:-3" or "a:2.5"
	 * throws IllegalArgumentException.
	 */
	public static void initializeMaxActiveConns(String maxActiveConns) throws IllegalArgumentException{
		if(maxActiveConns != null){
			String[] clusterConns = maxActiveConns.split(",");
			for(String cluster : clusterConns){
				
				String[] clusterInfo = cluster.split(":");
				String clusterIP = clusterInfo[0].trim();
				String clusterConnCnt = clusterInfo[1].trim();
				if(clusterConnCnt == null || !StringUtils.isNumeric(clusterConnCnt)) {
					throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " MaxActiveConnections "+clusterConnCnt+" is not a valid for cluster "+clusterIP); 																						
				}
				int connCnt = Integer.parseInt(clusterConnCnt);

				//Limit max connections in a pool. 
				connCnt = ( connCnt > MAX_ACTIVE_CONNECTIONS_LIMIT) ? MAX_ACTIVE_CONNECTIONS_LIMIT : connCnt;
				LOGGER.log(Level.SEVERE, "MaxActiveConnections {0} for cluster {1}", new Object[] { connCnt, clusterIP});
				CLUSTERIP_VS_MAXCONN.put(clusterIP, connCnt);
			}
		}else {
			LOGGER.log(Level.SEVERE, "MaxActiveConnections not configured for redis clusters. Initializations will happen with default values");						
		}
	}

	public static List<RedisShard> validateAndGetClusterShards(String cacheClusters) throws Exception{
		List<RedisShard> redisShards = new ArrayList<>();
		String[] clusters = cacheClusters.split(",");
		
		// ClusterIP:DB,.....
		for(String cluster : clusters){
			
			String[] clusterInfo = cluster.split(":");
			String clusterIP = clusterInfo[0].trim();
			String clusterDB = clusterInfo[1].trim();
			
			//DB validations DB Range 0-->15 (for default cluster reserve 0 or 15)
			
			if(!StringUtils.isNumeric(clusterDB)) {
				throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " "+clusterDB+" is not a valid db in cluster "+cluster); 																	
			}
			
			int dbNum = Integer.parseInt(clusterDB);
			// The DB must be 0 to 15. On the cluster named "default", 0 and 15 are rejected as
			// well, so "default:15" fails while "x:15" passes.
			if( dbNum < 0 || dbNum > 15) {
				throw new  IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " DB "+clusterDB+" is beyond the permitted range 0-15 for cluster "+cluster); 					
			}else if( isDefaultCluster(clusterIP) && (dbNum == 0 || dbNum == 15)){
				throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " DB "+dbNum+" already in use in Default cluster"); 									
			}
			
			/* For each ClusterIP-DB
			 * 1) Check PoolName exists
			 * 	  if true, move on
			 *    else initialize pool
			 * 2) Create CLUSTERIP_VS_DB maps	
			 */
			if(!isRedisClusterInitialized(clusterIP)) {
				initializeRedisConnectionPool(clusterIP);
				CLUSTERIP_VS_DB.put(clusterIP, new HashSet<Integer>());
			}
			
			// add returns false for a DB already recorded for this IP. That includes one recorded
			// in an earlier call, so "a:3,a:3" fails on the second entry.
			if(!CLUSTERIP_VS_DB.get(clusterIP).add(dbNum)) {
				throw new  IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " DB "+dbNum+" is already configured in cluster IP"+cluster); 																															
			}
			

			
			RedisShard redis = new RedisShard(clusterIP, dbNum);
			redisShards.add(redis);
		}
		
		return redisShards;
	}

	//Get connection for Redis Shard using DB Info.
	static Jedis getRedisConnection(RedisShard shard) throws Exception { 
		// The shard's DB on its cluster's pool is requested. Any failure is logged with the
		// cluster IP and rethrown unchanged.
		String clusterIP = shard.getClusterIP();			
		int dbName =  shard.getDBName();
		try {
			return getRedisConnection(clusterIP, dbName);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.EDC_REDIS_CONNECTION_POOL + " Exception during getConnection from redis for cluster {0} {1}",
					new Object[] { clusterIP,e});						

			throw e;
		}
		
	}
	
	private static Jedis getRedisConnection(String clusterIP, int dbNum) throws Exception { 
		// The pool is looked up by name. For an IP that was never initialized, the name passed on
		// is null.
		return RedisConnectionPoolHandler.getRedisConnection(dbNum, getConnectionPoolName(clusterIP));
	}
	
	static Jedis getRedisConnection(String clusterIP) throws Exception	{
		return RedisConnectionPoolHandler.getRedisConnection(getConnectionPoolName(clusterIP));
	}

	static void returnRedis(Jedis jedis, String clusterIP) {
		// Ignoring null lets initializeRedisConnectionPool call this from both its catch and
		// finally blocks without checking first.
		if ( jedis != null){
			RedisConnectionPoolHandler.returnRedis(jedis, getConnectionPoolName(clusterIP));
		}
	}
	
	static void returnRedis(Jedis jedis, RedisShard shard) {
		returnRedis(jedis, shard.getClusterIP());
	}

	/**
	 * The pool name is registered before the pool is built. From then on isRedisClusterInitialized
	 * reports this IP as set up, unless setup fails and the name is removed again.
	 */
	private static void initializeRedisConnectionPool( String clusterIP) throws Exception {
		Jedis jedis = null;
		String connPoolName = CONN_POOL_PREFIX + "_" + clusterIP;
		CLUSTERIP_VS_POOLNAME.put(clusterIP, connPoolName);
		
		// Uses the cap stored by initializeMaxActiveConns for this IP, else
		// DEFAULT_MAX_ACTIVE_CONNECTIONS.
		Integer connCnt = CLUSTERIP_VS_MAXCONN.get(clusterIP);
		connCnt = connCnt ==  null ? DEFAULT_MAX_ACTIVE_CONNECTIONS : connCnt;
		try {
			
			// The "default" cluster is initialized without an IP argument. Every other cluster
			// passes its IP to the pool handler.
			if( isDefaultCluster(clusterIP)) {
				RedisConnectionPoolHandler.initialize(connPoolName, connCnt, DEFAULT_READ_TIMEOUT);				
			}else {
				RedisConnectionPoolHandler.initialize(clusterIP, connPoolName, connCnt, DEFAULT_READ_TIMEOUT);				
			}
			LOGGER.log(Level.SEVERE, "RedisConnectionPool {0} initialized with maxActiveConn {1} and readTimeOut {2} for cluster {3}",
					new Object[] { connPoolName, connCnt,DEFAULT_READ_TIMEOUT, clusterIP});						
			// Borrowing one connection and pinging makes an unreachable cluster fail here, during
			// setup.
			jedis = getRedisConnection(clusterIP);
			jedis.ping();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.EDC_REDIS_CONNECTION_POOL + " Exception during RedisConnection Initialization: cluster {0}, poolName {1} ",
					new Object[] { clusterIP, connPoolName });						
			// The connection must be returned before the pool name is removed, since returnRedis
			// looks that name up. Nulling jedis stops finally from returning it a second time.
			// Removing the name lets a later call retry setup for this IP.
			returnRedis(jedis, clusterIP);
			jedis = null;
			CLUSTERIP_VS_POOLNAME.remove(clusterIP);
			throw e;
		}finally {
			returnRedis(jedis, clusterIP);
		}
	}
	
	static boolean isRedisClusterInitialized(String clusterIP) {
		// validateAndGetClusterShards relies on this so each IP's pool is built only once.
		return CLUSTERIP_VS_POOLNAME.keySet().contains(clusterIP);
	}

	static Set<String> getClusterInfo(){
		// Returns the map's live key-set view, so it reflects later additions and removals.
		// Removing a key through it also drops the pool-name mapping.
		return CLUSTERIP_VS_POOLNAME.keySet();
	}
}
