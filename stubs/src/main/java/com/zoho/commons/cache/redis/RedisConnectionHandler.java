// Stand-in for the maker's RedisConnectionHandler: pooled connections per Redis shard.
package com.zoho.commons.cache.redis;

import com.zoho.commons.cache.shards.redis.RedisShard;
import com.zoho.conf.Configuration;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Pool size: setting "redis.pool.size" (default 16); timeout: "redis.timeout.millis" (default 2000). */
public final class RedisConnectionHandler {

	private static final Map<String, JedisPool> POOLS = new ConcurrentHashMap<>();

	private RedisConnectionHandler() {
	}

	static Jedis connect(RedisShard shard) {
		JedisPool pool = POOLS.computeIfAbsent(shard.getHost() + ":" + shard.getPort(), k -> {
			JedisPoolConfig cfg = new JedisPoolConfig();
			cfg.setMaxTotal(Configuration.getInteger("redis.pool.size", 16));
			return new JedisPool(cfg, shard.getHost(), shard.getPort(), Configuration.getInteger("redis.timeout.millis", 2000), Configuration.getString("redis.password"));
		});
		Jedis j = pool.getResource();
		if (shard.getDbNum() != 0) {
			j.select(shard.getDbNum());
		}
		return j;
	}

	public static ZCLJedis getRedisConnection(RedisShard shard) {
		return new ZCLJedis(connect(shard));
	}
}
