// Stand-in for the maker's RedisAccessApi: connections to the shard of a key within a Redis category.
package com.zoho.commons.cache;

import com.zoho.commons.cache.redis.JJedis;
import com.zoho.commons.cache.redis.RedisConnectionHandler;
import com.zoho.commons.cache.redis.RedisKey;
import com.zoho.commons.cache.shards.ShardsHandler;
import com.zoho.commons.cache.shards.redis.RedisCategory;
import com.zoho.commons.cache.shards.redis.RedisShard;
import zoho.duk.tuple.Pair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public final class RedisAccessApi {

	private static final RedisAccessApi INSTANCE = new RedisAccessApi();

	private RedisAccessApi() {
	}

	public static RedisAccessApi getInstance() {
		return INSTANCE;
	}

	public JJedis connectToRedisShardCategory(RedisCategory category, String key) {
		RedisShard shard = category.getShardForKey(key);
		return RedisConnectionHandler.getRedisConnection(shard);
	}

	/** The connection to the shard of the key (by its text). */
	public JJedis connectToRedisShardCategory(RedisCategory category, RedisKey key) {
		return connectToRedisShardCategory(category, key.getKey());
	}

	public JJedis connectToRedisShardCategory(String categoryName, String key) {
		RedisCategory c = ShardsHandler.getInstance().getCategoryByName(categoryName);
		if (c == null) {
			throw new IllegalArgumentException("Redis category not registered: " + categoryName);
		}
		return connectToRedisShardCategory(c, key);
	}

	/** The number of keys in each shard of the category. */
	public Iterator<Pair<RedisShard, Long>> getDbSizeStat(RedisCategory category) {
		List<Pair<RedisShard, Long>> out = new ArrayList<>();
		for (RedisShard s : category.getShards()) {
			try (JJedis j = RedisConnectionHandler.getRedisConnection(s)) {
				out.add(Pair.of(s, j.getJedis().dbSize()));
			}
		}
		return out.iterator();
	}

	/** The stored bytes of each key (null when absent), in the order of the keys. */
	public Iterator<Pair<RedisKey, byte[]>> getMulti(RedisCategory category, Iterator<RedisKey> keys) {
		List<Pair<RedisKey, byte[]>> out = new ArrayList<>();
		while (keys.hasNext()) {
			RedisKey k = keys.next();
			try (JJedis j = connectToRedisShardCategory(category, k.getKey())) {
				out.add(Pair.of(k, j.get(k.getKey().getBytes(StandardCharsets.UTF_8))));
			}
		}
		return out.iterator();
	}

	/** Stores each key's bytes, each on the shard of its key. */
	public void setMulti(RedisCategory category, Iterator<Pair<RedisKey, byte[]>> keysValues) {
		while (keysValues.hasNext()) {
			Pair<RedisKey, byte[]> kv = keysValues.next();
			try (JJedis j = connectToRedisShardCategory(category, kv.getLeft())) {
				j.set(kv.getLeft().getKey().getBytes(StandardCharsets.UTF_8), kv.getRight());
			}
		}
	}

	/**
	 * The value of the key; when absent, the function computes it (it may store it through a connection it
	 * takes from the given supplier and closes) and its result is returned.
	 */
	public String computeIfAbsent(RedisCategory category, String key, Function<java.util.function.Supplier<JJedis>, String> compute) {
		String v;
		try (JJedis j = connectToRedisShardCategory(category, key)) {
			v = j.get(key);
		}
		return v != null ? v : compute.apply(() -> connectToRedisShardCategory(category, key));
	}
}
