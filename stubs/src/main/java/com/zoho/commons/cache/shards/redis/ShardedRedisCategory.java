// Stand-in for the maker's ShardedRedisCategory: a category spread over more than one shard.
package com.zoho.commons.cache.shards.redis;

import java.util.List;

public class ShardedRedisCategory extends RedisCategory {

	public ShardedRedisCategory(String name, List<RedisShard> shards) {
		super(name, shards);
	}
}
