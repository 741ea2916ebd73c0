// Stand-in for the maker's Redis connection pools by name (Jedis pools).
package com.zoho.cache.cg;

import com.zoho.conf.Configuration;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A pool made without a host uses the setting "redis.host" ("host" or "host:port", default localhost:6379).
 * The pool named by the setting "redis.default.pool" (default "default") serves the calls without a name.
 */
public final class RedisConnectionPoolHandler {

	private static final Map<String, JedisPool> POOLS = new ConcurrentHashMap<>();

	private RedisConnectionPoolHandler() {
	}

	private static String defaultPool() {
		return Configuration.getString("redis.default.pool", "default");
	}

	public static void initialize(String poolName, Integer connections, int readTimeoutMillis) {
		initialize(Configuration.getString("redis.host", "localhost:6379"), poolName, connections, readTimeoutMillis);
	}

	public static void initialize(String hostAndPort, String poolName, Integer connections, int readTimeoutMillis) {
		String host = hostAndPort;
		int port = 6379;
		int i = hostAndPort.lastIndexOf(':');
		if (i > 0) {
			host = hostAndPort.substring(0, i);
			port = Integer.parseInt(hostAndPort.substring(i + 1));
		}
		JedisPoolConfig cfg = new JedisPoolConfig();
		if (connections != null) {
			cfg.setMaxTotal(connections);
		}
		JedisPool old = POOLS.put(poolName, new JedisPool(cfg, host, port, readTimeoutMillis, Configuration.getString("redis.password")));
		if (old != null) {
			old.close();
		}
	}

	private static JedisPool pool(String poolName) {
		JedisPool p = POOLS.get(poolName);
		if (p == null) {
			synchronized (POOLS) {
				p = POOLS.get(poolName);
				if (p == null) {
					initialize(poolName, Configuration.getInteger("redis.pool.size", 16), Configuration.getInteger("redis.timeout.millis", 2000));
					p = POOLS.get(poolName);
				}
			}
		}
		return p;
	}

	public static Jedis getRedisConnection() {
		return pool(defaultPool()).getResource();
	}

	public static Jedis getRedisConnection(String poolName) {
		return pool(poolName).getResource();
	}

	public static void returnRedis(Jedis jedis) {
		if (jedis != null) {
			jedis.close();
		}
	}

	public static void returnRedis(Jedis jedis, String poolName) {
		returnRedis(jedis);
	}
}
