/*
 * Parses comma-separated "cluster:value" settings to cap connections per cluster and to build a
 * list of RedisShard entries, creating one named connection pool the first time each cluster
 * appears and checking it with a ping. Three static maps, shared by every call, hold each
 * cluster's pool name, the DB numbers it has claimed and its connection cap.
 * initializeMaxActiveConns has to run before validateAndGetClusterShards for its caps to apply,
 * because a pool reads its cap only when it is created. Connections are borrowed from
 * RedisConnectionPoolHandler and returned to it by pool name, and the shard variant first selects
 * the shard's DB.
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

	/**
	 * A cluster counts as initialized exactly when it has an entry here, and the entry is removed
	 * again if pool setup fails.
	 */
	private static final Map<String, String> CLUSTERIP_VS_POOLNAME = new HashMap<>();
	/**
	 * Holds the DBs claimed across all calls to validateAndGetClusterShards, so a duplicate is
	 * caught even when it comes from a later call.
	 */
	private static final Map<String, HashSet<Integer>> CLUSTERIP_VS_DB = new HashMap<>();
	/**
	 * Filled only by initializeMaxActiveConns and read once, when a cluster's pool is created.
	 */
	private static final Map<String, Integer> CLUSTERIP_VS_MAXCONN = new HashMap<>();

	private static final int MAX_ACTIVE_CONNECTIONS_LIMIT = 20;
	private static final int DEFAULT_READ_TIMEOUT = 2000;
	private static final int DEFAULT_MAX_ACTIVE_CONNECTIONS = 8;

	private static String getConnectionPoolName(String clusterIP) {
		return CLUSTERIP_VS_POOLNAME.get(clusterIP);
	}

	private static boolean isDefaultCluster(String clusterIP) {
		return clusterIP.equals(DEFAULT_CLUSTER);
	}

	public static void initializeMaxActiveConns(String maxActiveConns) throws IllegalArgumentException {
		if (maxActiveConns != null) {
			String clusters[] = maxActiveConns.split(",");
			for (String cluster : clusters) {
				String clusterInfo[] = cluster.split(":");
				String clusterIP = clusterInfo[0].trim();
				String clusterConnCnt = clusterInfo[1].trim();
				if (clusterConnCnt == null || !StringUtils.isNumeric(clusterConnCnt)) {
					throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " MaxActiveConnections "
							+ clusterConnCnt + " is not a valid for cluster " + clusterIP);
				}
				int connCnt = Integer.parseInt(clusterConnCnt);
				connCnt = connCnt > MAX_ACTIVE_CONNECTIONS_LIMIT ? MAX_ACTIVE_CONNECTIONS_LIMIT : connCnt;
				LOGGER.log(Level.SEVERE, "MaxActiveConnections {0} for cluster {1}", new Object[] { connCnt, clusterIP });
				CLUSTERIP_VS_MAXCONN.put(clusterIP, connCnt);
			}
		} else {
			LOGGER.log(Level.SEVERE, "MaxActiveConnections not configured for redis clusters. Initializations will happen with default values");
		}
	}

	public static List<RedisShard> validateAndGetClusterShards(String cacheClusters) throws Exception {
		List<RedisShard> redisShards = new ArrayList<>();
		String clusters[] = cacheClusters.split(",");
		for (String cluster : clusters) {
			String clusterInfo[] = cluster.split(":");
			String clusterIP = clusterInfo[0].trim();
			String clusterDB = clusterInfo[1].trim();

			if (!StringUtils.isNumeric(clusterDB)) {
				throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " " + clusterDB
						+ " is not a valid db in cluster " + cluster);
			}
			int dbNum = Integer.parseInt(clusterDB);
			// Only DBs 0 to 15 are accepted, so "x:16" is rejected here.
			if (dbNum < 0 || dbNum > 15) {
				throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " DB " + clusterDB
						+ " is beyond the permitted range 0-15 for cluster " + cluster);
			}
			// On the default cluster, DBs 0 and 15 are refused even when they have not been
			// claimed through this method.
			if (isDefaultCluster(clusterIP) && (dbNum == 0 || dbNum == 15)) {
				throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " DB " + dbNum
						+ " already in use in Default cluster");
			}
			// If pool setup throws, the exception propagates before the cluster gets a DB set.
			if (!isRedisClusterInitialized(clusterIP)) {
				initializeRedisConnectionPool(clusterIP);
				CLUSTERIP_VS_DB.put(clusterIP, new HashSet<Integer>());
			}
			// HashSet.add returns false for a number already present, so "x:2,x:2" fails on its
			// second entry.
			if (!CLUSTERIP_VS_DB.get(clusterIP).add(dbNum)) {
				throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " DB " + dbNum
						+ " is already configured in cluster IP" + cluster);
			}
			redisShards.add(new RedisShard(clusterIP, dbNum));
		}
		return redisShards;
	}

	static Jedis getRedisConnection(RedisShard shard) throws Exception {
		String clusterIP = shard.getClusterIP();
		int dbName = shard.getDBName();
		try {
			return getRedisConnection(clusterIP, dbName);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.EDC_REDIS_CONNECTION_POOL + " Exception during getConnection from redis for cluster {0} {1}",
					new Object[] { clusterIP, e });
			throw e;
		}
	}

	/**
	 * If select fails, the borrowed connection goes back to the pool before the exception is
	 * rethrown. Only runtime exceptions are caught here.
	 */
	private static Jedis getRedisConnection(String clusterIP, int dbNum) throws Exception {
		Jedis jedis = RedisConnectionPoolHandler.getRedisConnection(getConnectionPoolName(clusterIP));
		try {
			jedis.select(dbNum);
			return jedis;
		} catch (RuntimeException e) {
			RedisConnectionPoolHandler.returnRedis(jedis);
			throw e;
		}
	}

	/**
	 * Borrows from the cluster's pool without selecting a DB.
	 */
	static Jedis getRedisConnection(String clusterIP) throws Exception {
		return RedisConnectionPoolHandler.getRedisConnection(getConnectionPoolName(clusterIP));
	}

	/**
	 * Does nothing for a null connection, so callers can pass a connection whose borrow failed.
	 */
	static void returnRedis(Jedis jedis, String clusterIP) {
		if (jedis != null) {
			RedisConnectionPoolHandler.returnRedis(jedis, getConnectionPoolName(clusterIP));
		}
	}

	static void returnRedis(Jedis jedis, RedisShard shard) {
		returnRedis(jedis, shard.getClusterIP());
	}

	private static void initializeRedisConnectionPool(String clusterIP) throws Exception {
		Jedis jedis = null;
		String connPoolName = CONN_POOL_PREFIX + "_" + clusterIP;
		CLUSTERIP_VS_POOLNAME.put(clusterIP, connPoolName);
		Integer connCnt = CLUSTERIP_VS_MAXCONN.get(clusterIP);
		connCnt = (connCnt == null) ? DEFAULT_MAX_ACTIVE_CONNECTIONS : connCnt;
		try {
			// The default cluster uses the initialize overload that takes no host.
			if (isDefaultCluster(clusterIP)) {
				RedisConnectionPoolHandler.initialize(connPoolName, connCnt, DEFAULT_READ_TIMEOUT);
			} else {
				RedisConnectionPoolHandler.initialize(clusterIP, connPoolName, connCnt, DEFAULT_READ_TIMEOUT);
			}
			LOGGER.log(Level.SEVERE, "RedisConnectionPool {0} initialized with maxActiveConn {1} and readTimeOut {2} for cluster {3}",
					new Object[] { connPoolName, connCnt, DEFAULT_READ_TIMEOUT, clusterIP });
			// The ping checks that the pool can reach the server, and the finally block returns
			// the connection whether or not the ping succeeds.
			jedis = getRedisConnection(clusterIP);
			jedis.ping();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					CreatorExceptionTag.EDC_REDIS_CONNECTION_POOL + " Exception during RedisConnection Initialization: cluster {0}, poolName {1} ",
					new Object[] { clusterIP, connPoolName });
			// Dropping the name leaves the cluster uninitialized, so a later call retries the
			// setup.
			CLUSTERIP_VS_POOLNAME.remove(clusterIP);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnectionPoolHandler.returnRedis(jedis, connPoolName);
			}
		}
	}

	static boolean isRedisClusterInitialized(String clusterIP) {
		return CLUSTERIP_VS_POOLNAME.keySet().contains(clusterIP);
	}

	static Set<String> getClusterInfo() {
		// Returns the map's live key set rather than a copy.
		return CLUSTERIP_VS_POOLNAME.keySet();
	}

}
