// Stand-in for the maker's RedisKey: a key that can be stored in Redis.
package com.zoho.commons.cache.redis;

public interface RedisKey {

	String getKey();
}
