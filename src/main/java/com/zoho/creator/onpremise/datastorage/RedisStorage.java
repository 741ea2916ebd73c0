/*
 * Stores cache objects in Redis as serialized bytes under the key's bytes, borrowing a pooled
 * Jedis connection for each call and handing it back in finally. Failures are logged, not thrown,
 * so put still returns its input and _get falls back to the placeholder.
 */
package com.zoho.creator.onpremise.datastorage;

import com.zoho.cache.cg.RedisConnectionPoolHandler;
import com.zoho.creator.onpremise.cache.CacheObject;
import com.zoho.creator.onpremise.cache.Serializer;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;

public class RedisStorage<T extends CacheObject> extends Storage<T> implements Serializer<T> {

	private static final Logger LOGGER = Logger.getLogger(RedisStorage.class.getName());

	@Override
	public T put(String key, T data) {
		Jedis jedis = null;
		try {
			jedis = RedisConnectionPoolHandler.getRedisConnection();
			// key.getBytes uses the platform default charset, so writers and readers must share
			// that charset to reach the same entry.
			jedis.set(key.getBytes(), serialize(data));
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Error serializing banner content", e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while updating banner contents to Redis", e);
		} finally {
			// Runs even when borrowing the connection failed, in which case jedis is still null
			// here.
			RedisConnectionPoolHandler.returnRedis(jedis);
		}
		// Returned even if serializing or writing failed, so the result does not show whether
		// Redis holds the value.
		return data;
	}

	@Override
	public void delete(String key) {
		Jedis jedis = null;
		try {
			jedis = RedisConnectionPoolHandler.getRedisConnection();
			jedis.del(key.getBytes());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while deleting banner contents from Redis", e);
		} finally {
			RedisConnectionPoolHandler.returnRedis(jedis);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public T _get(String key, T placeHolder) {
		Jedis jedis = null;
		T data = null;
		try {
			jedis = RedisConnectionPoolHandler.getRedisConnection();
			byte[] bytes = jedis.get(key.getBytes());
			data = (T) deserialize(bytes);
		} catch (ClassNotFoundException | IOException e) {
			LOGGER.log(Level.SEVERE, "Error while deserializing data from Redis", e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while trying to get banner data from Redis", e);
		} finally {
			RedisConnectionPoolHandler.returnRedis(jedis);
		}
		// Covers a missing key, a failed read and a null result from deserialize alike, since each
		// one leaves data null.
		if (data == null) {
			return placeHolder;
		}
		return data;
	}

}
