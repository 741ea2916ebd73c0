/*
 * Keeps one named connection pool per Redis cluster address on top of RedisConnectionPoolHandler,
 * and turns a "cluster:db" configuration string into validated RedisShard objects.
 * initializeMaxActiveConns needs to run before validateAndGetClusterShards, because a pool reads
 * its per-cluster connection cap from the shared map when it is created and otherwise falls back
 * to 8. Callers then borrow a Jedis through getRedisConnection, which selects the shard's DB, and
 * hand it back through returnRedis, which resolves the same pool name. All of this state sits in
 * static maps shared by every caller.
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

import org.apache.commons.lang3.StringUtils;

import redis.clients.jedis.Jedis;

/**
 * Handles all the custom level operation with RedisConnectionPoolHandler
 *
 */
public class RedisConnectionHandler {

    private static final Logger LOGGER = Logger.getLogger(RedisConnectionHandler.class.getName());
    //REDIS CONFIGURATION
    private static final String CONN_POOL_PREFIX = "connPool";
    private static final String DEFAULT_CLUSTER = "default";
    /**
     * Maps a cluster address to its pool name; a key stays here only after its pool was created
     * and answered a ping.
     */
    private static final Map<String, String> CLUSTERIP_VS_POOLNAME = new HashMap<>();
    /**
     * Holds the DBs already claimed on each cluster, so a repeated cluster:db pair can be
     * rejected.
     */
    private static final Map<String, HashSet<Integer>> CLUSTERIP_VS_DB = new HashMap<>();
    /**
     * Holds the per-cluster connection cap; it is read only at the moment a pool is created.
     */
    private static final Map<String, Integer> CLUSTERIP_VS_MAXCONN = new HashMap<>();
    /**
     * Caps configured counts, so a configured 50 is stored as 20.
     */
    private static final int MAX_ACTIVE_CONNECTIONS_LIMIT = 20;
    private static final int DEFAULT_READ_TIMEOUT = 2000;
    private static final int DEFAULT_MAX_ACTIVE_CONNECTIONS = 8;

    
    /**
     * Returns null for a cluster whose pool was never created or whose creation failed.
     */
    private static String getConnectionPoolName(String clusterIP) {
        return CLUSTERIP_VS_POOLNAME.get(clusterIP);
    }

    private static boolean isDefaultCluster(String clusterIP) {
        // The match is exact and case-sensitive, which is why callers trim the address before
        // passing it.
        return clusterIP.equals(DEFAULT_CLUSTER);
    }

    /**
     * Initialise the maxConnections configured for each Redis cluster
     *
     * @param maxActiveConns
     * @throws IllegalArgumentException
     */
    public static void initializeMaxActiveConns(String maxActiveConns) throws IllegalArgumentException {
        // A null value stores nothing, so every pool later gets DEFAULT_MAX_ACTIVE_CONNECTIONS.
        if (maxActiveConns != null) {
            String[] clusterConns = maxActiveConns.split(",");
            for (String cluster : clusterConns) {
                String[] clusterInfo = cluster.split(":");
                String clusterIP = clusterInfo[0].trim();
                String clusterConnCnt = clusterInfo[1].trim();
                // isNumeric accepts only digits, so negative, signed or empty counts are rejected;
                // a digit string too long for an int passes this check but makes parseInt throw
                // NumberFormatException.
                if (clusterConnCnt == null || !StringUtils.isNumeric(clusterConnCnt)) {
                    throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " MaxActiveConnections " + clusterConnCnt + " is not a valid for cluster " + clusterIP);
                }
                int connCnt = Integer.parseInt(clusterConnCnt);
                connCnt = connCnt > MAX_ACTIVE_CONNECTIONS_LIMIT ? MAX_ACTIVE_CONNECTIONS_LIMIT : connCnt; //Systems limit to avoid misconfiguration.
                LOGGER.log(Level.SEVERE, "MaxActiveConnections {0} for cluster {1}", new Object[]{connCnt, clusterIP});
                // A later entry for the same cluster overwrites an earlier one.
                CLUSTERIP_VS_MAXCONN.put(clusterIP, connCnt);
            }
        } else {
            LOGGER.log(Level.SEVERE, "MaxActiveConnections not configured for redis clusters. Initializations will happen with default values");
        }

    }


    /**
     * Will validate the configured RedisClusterIP and DB.
     * Conditions to be satisfied:
     * <br>* DB should be numerical and within 0-15
     * <br>* Default cluster cannot use DB 0 and 15
     * <br>* Every ClusterIP:DB should be unique
     *
     * @param cacheClusters
     * @throws IllegalArgumentException
     */
    public static List<RedisShard> validateAndGetClusterShards(String cacheClusters) throws Exception {
        List<RedisShard> redisShards = new ArrayList<>();
        String[] clusters = cacheClusters.split(",");
        for (String cluster : clusters) {
            String[] clusterInfo = cluster.split(":");
            String clusterIP = clusterInfo[0].trim();
            String clusterDB = clusterInfo[1].trim();
            if (!StringUtils.isNumeric(clusterDB)) {
                throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " " + clusterDB + " is not a valid db in cluster " + cluster);
            }
            int dbNum = Integer.parseInt(clusterDB);
            if (dbNum < 0 || dbNum > 15) {
                throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " DB " + clusterDB + " is beyond the permitted range 0-15 for cluster " + cluster);
            }
            // DBs 0 and 15 on the default cluster are reserved, so only 1 to 14 are accepted
            // there.
            if (isDefaultCluster(clusterIP) && (dbNum == 0 || dbNum == 15)) {
                throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " DB " + dbNum + " already in use in Default cluster");
            }
            // The first time a cluster appears, its pool is created and pinged. If that throws,
            // the shards built so far are discarded, while pools already created for earlier
            // clusters stay registered.
            if (!isRedisClusterInitialized(clusterIP)) {
                initializeRedisConnectionPool(clusterIP);
                // The DB set is created only after the pool succeeds, so a failed cluster leaves
                // no DB entries behind.
                CLUSTERIP_VS_DB.put(clusterIP, new HashSet<>());
            }
            // add returns false for a repeat; for example, "default:3,default:3" fails on the
            // second entry.
            if (!CLUSTERIP_VS_DB.get(clusterIP).add(dbNum)) {
                throw new IllegalArgumentException(CreatorExceptionTag.CACHE_HANDLER_EXCEPTION + " DB " + dbNum + " is already configured in cluster IP" + cluster);
            }
                redisShards.add(new RedisShard(clusterIP, dbNum));
        }
        return redisShards;
    }

    /**
     * Will retreive the Jedis connection for the given shard's cluster and DB.
     *
     * @param shard
     * @return Jedis
     * @throws Exception
     */
    static Jedis getRedisConnection(RedisShard shard) throws Exception {
        String clusterIP = shard.getClusterIP();
        int dbName = shard.getDBName();
        try {
            // Failures are logged with the cluster address and then rethrown unchanged.
            return getRedisConnection(clusterIP, dbName);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.EDC_REDIS_CONNECTION_POOL + " Exception during getConnection from redis for cluster {0} {1}", new Object[]{clusterIP, e});
            throw e;// NOPMD it is needed to throw this exception to calling method
        }
    }

    private static Jedis getRedisConnection(String clusterIP, int dbNum) throws Exception {
        Jedis jedis = RedisConnectionPoolHandler.getRedisConnection(getConnectionPoolName(clusterIP));
        try {
            // Pooled connections are reused, so the DB is selected on every borrow. If select
            // fails, the connection goes back to the pool before the rethrow so that it is not
            // leaked.
            jedis.select(dbNum);
            return jedis;
        } catch (RuntimeException e) {
            RedisConnectionPoolHandler.returnRedis(jedis);
            throw e;
        }
    }
    
    /**
     * Will retreive the Jedis connection for the given clusterIP.
     *
     * @param clusterIP
     * @return Jedis
     * @throws Exception
     */
    static Jedis getRedisConnection(String clusterIP) throws Exception {
        // Unlike the shard overload, this issues no select, so the caller gets whatever DB the
        // connection is currently on.
        return RedisConnectionPoolHandler.getRedisConnection(getConnectionPoolName(clusterIP));
    }


    /**
     *
     * @param jedis
     * @param clusterIP
     */
    static void returnRedis(Jedis jedis, String clusterIP) {
        // A null connection is ignored, so callers can call this from a finally block even when
        // borrowing failed.
        if (jedis != null) { // just to avoid multiple nullcheck outside this delegate method
            RedisConnectionPoolHandler.returnRedis(jedis, getConnectionPoolName(clusterIP));
        }
    }


    /**
     * Utilities to handle Redis release
     *
     * @param jedis
     * @param shard
     */
    static void returnRedis(Jedis jedis, RedisShard shard) {
        returnRedis(jedis, shard.getClusterIP());
    }

    /**
     * Initialise the Redis connection pool for the given clusterIP
     *
     * @param clusterIP
     * @throws Exception
     */
    private static void initializeRedisConnectionPool(String clusterIP) throws Exception {
        Jedis jedis = null;
        // For example, the cluster "default" gets the pool "connPool_default".
        String connPoolName = CONN_POOL_PREFIX + "_" + clusterIP;
        // The name is registered before initialization so that getRedisConnection(clusterIP) can
        // resolve it for the ping below; it is removed again on failure.
        CLUSTERIP_VS_POOLNAME.put(clusterIP, connPoolName);
        Integer connCnt = CLUSTERIP_VS_MAXCONN.get(clusterIP);
        connCnt = connCnt == null ? DEFAULT_MAX_ACTIVE_CONNECTIONS : connCnt;
        try {
            if (isDefaultCluster(clusterIP)) {
                // The default cluster is initialized without an address, while other clusters also
                // pass clusterIP.
                RedisConnectionPoolHandler.initialize(connPoolName, connCnt, DEFAULT_READ_TIMEOUT);
            } else {
                RedisConnectionPoolHandler.initialize(clusterIP, connPoolName, connCnt, DEFAULT_READ_TIMEOUT);
            }
            LOGGER.log(Level.SEVERE, "RedisConnectionPool {0} initialized with maxActiveConn {1} and readTimeOut {2} for cluster {3}", new Object[]{connPoolName, connCnt, DEFAULT_READ_TIMEOUT ,clusterIP});

            // initialize redis connection by ping
            jedis = getRedisConnection(clusterIP);
            // The ping makes a real round trip, so an unreachable cluster fails during
            // configuration rather than at first use.
            jedis.ping();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.EDC_REDIS_CONNECTION_POOL + " Exception during RedisConnection Initialization: cluster {0}, poolName {1} ", new Object[]{clusterIP, connPoolName});
            CLUSTERIP_VS_POOLNAME.remove(clusterIP);
            throw e;
        } finally {
            if (jedis != null) {
                // The connection is returned on both the success path and the failure path.
                RedisConnectionPoolHandler.returnRedis(jedis, connPoolName);
            }
        }
    }

    static boolean isRedisClusterInitialized(String clusterIP) {
        // This is true only for clusters whose initialization succeeded.
        return CLUSTERIP_VS_POOLNAME.keySet().contains(clusterIP);
    }

    static Set<String> getClusterInfo() {
        // This is the live key-set view of the map, not a copy, so it reflects pools added or
        // removed later.
        return CLUSTERIP_VS_POOLNAME.keySet();
    }
}
