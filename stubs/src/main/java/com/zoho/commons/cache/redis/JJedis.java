// Stand-in for the maker's JJedis: one Redis connection (Jedis) bound to a database; closing returns it to its pool.
package com.zoho.commons.cache.redis;

import redis.clients.jedis.Jedis;

public class JJedis implements AutoCloseable {

	protected final Jedis jedis;

	public JJedis(Jedis jedis) {
		this.jedis = jedis;
	}

	public Jedis getJedis() {
		return jedis;
	}

	public byte[] get(byte[] key) {
		return jedis.get(key);
	}

	public String get(String key) {
		return jedis.get(key);
	}

	public String set(byte[] key, byte[] value) {
		return jedis.set(key, value);
	}

	public String set(byte[] key, byte[] value, long ttlSeconds) {
		return jedis.setex(key, ttlSeconds, value);
	}

	public String set(String key, String value) {
		return jedis.set(key, value);
	}

	public String set(String key, String value, long ttlSeconds) {
		return jedis.setex(key, ttlSeconds, value);
	}

	public String set(String key, byte[] value) {
		return jedis.set(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), value);
	}

	public String set(String key, byte[] value, long ttlSeconds) {
		return jedis.setex(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), ttlSeconds, value);
	}

	public long remove(String... keys) {
		return jedis.del(keys);
	}

	public boolean rename(byte[] oldKey, byte[] newKey) {
		return "OK".equals(jedis.rename(oldKey, newKey));
	}

	public long expire(byte[] key, long seconds) {
		return jedis.expire(key, seconds);
	}

	public boolean exists(String key) {
		return jedis.exists(key);
	}

	public byte[] getRange(byte[] key, long start, long end) {
		return jedis.getrange(key, start, end);
	}

	public long setRange(byte[] key, long offset, byte[] value) {
		return jedis.setrange(key, offset, value);
	}

	@Override
	public void close() {
		jedis.close();
	}
}
