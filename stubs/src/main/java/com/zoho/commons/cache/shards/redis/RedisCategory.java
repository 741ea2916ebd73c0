// Stand-in for the maker's RedisCategory: a named group of Redis shards; a key goes to one shard by its hash.
package com.zoho.commons.cache.shards.redis;

import java.util.ArrayList;
import java.util.List;

public class RedisCategory {

	private final String name;
	private final List<RedisShard> shards;

	public RedisCategory(String name, List<RedisShard> shards) {
		if (shards.isEmpty()) {
			throw new IllegalArgumentException("Category " + name + " has no shard");
		}
		this.name = name;
		this.shards = new ArrayList<>(shards);
	}

	public String getName() {
		return name;
	}

	public List<RedisShard> getShards() {
		return shards;
	}

	public RedisShard getShardForKey(String key) {
		return shards.get(Math.floorMod(key.hashCode(), shards.size()));
	}
}
