// Stand-in for the maker's ShardsHandler: Redis shard categories read from the program's settings.
package com.zoho.commons.cache.shards;

import com.zoho.commons.cache.shards.redis.RedisCategory;
import com.zoho.commons.cache.shards.redis.RedisShard;
import com.zoho.commons.cache.shards.redis.ShardedRedisCategory;
import com.zoho.conf.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A category is named by the setting {@code redis.category.<name>.shards}: a comma list of
 * {@code host[:port][/db]}. A category that is not set is not registered.
 */
public final class ShardsHandler {

	private static final ShardsHandler INSTANCE = new ShardsHandler();
	private final Map<String, RedisCategory> categories = new ConcurrentHashMap<>();

	private ShardsHandler() {
	}

	public static ShardsHandler getInstance() {
		return INSTANCE;
	}

	public boolean isCategoryRegistered(String name) {
		return getCategoryByName(name) != null;
	}

	/** The category, or null when no setting names it. */
	public RedisCategory getCategoryByName(String name) {
		RedisCategory c = categories.get(name);
		if (c != null) {
			return c;
		}
		String spec = Configuration.getString("redis.category." + name + ".shards");
		if (spec == null || spec.trim().isEmpty()) {
			return null;
		}
		List<RedisShard> shards = new ArrayList<>();
		for (String s : spec.split(",")) {
			s = s.trim();
			int slash = s.indexOf('/');
			shards.add(slash < 0 ? new RedisShard(s, 0) : new RedisShard(s.substring(0, slash), Integer.parseInt(s.substring(slash + 1))));
		}
		c = shards.size() > 1 ? new ShardedRedisCategory(name, shards) : new RedisCategory(name, shards);
		categories.put(name, c);
		return c;
	}

	public static RedisShard getShardForKey(String categoryName, String key) {
		RedisCategory c = INSTANCE.getCategoryByName(categoryName);
		if (c == null) {
			throw new IllegalArgumentException("Redis category not registered: " + categoryName);
		}
		return c.getShardForKey(key);
	}
}
