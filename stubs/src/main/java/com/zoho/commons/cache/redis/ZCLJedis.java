// Stand-in for the maker's ZCLJedis: a Redis connection of the library layer.
package com.zoho.commons.cache.redis;

import redis.clients.jedis.Jedis;

public class ZCLJedis extends JJedis {

	public ZCLJedis(Jedis jedis) {
		super(jedis);
	}
}
