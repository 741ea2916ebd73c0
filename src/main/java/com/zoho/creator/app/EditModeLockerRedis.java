/*
 * Keeps edit-mode locks in Redis. Each call builds the key from the scope and app IDs, opens a
 * connection to the shard chosen by CATEGORY_NAME and that key, and closes it through
 * try-with-resources.
 */
package com.zoho.creator.app;

import com.zoho.commons.cache.RedisAccessApi;
import com.zoho.commons.cache.redis.JJedis;

public class EditModeLockerRedis extends EditModeLocker {

	@Override
	public void lock(Long scopeId, Long appId, Long ZUID, int seconds) {
		String key = getKey(scopeId, appId);

		try(JJedis connection = RedisAccessApi.getInstance().connectToRedisShardCategory(CATEGORY_NAME, key)){
			// The ZUID is stored as text with the seconds value. Locking the same key again
			// replaces the stored user.
			connection.set(key, String.valueOf(ZUID), seconds);
		}
	}

	@Override
	public void unlock(Long scopeId, Long appId) {
		String key = getKey(scopeId, appId);

		try(JJedis connection = RedisAccessApi.getInstance().connectToRedisShardCategory(CATEGORY_NAME, key)){
			connection.remove(new String[] { key });
		}
	}

	@Override
	public String whoLocked(Long scopeId, Long appId) {
		String key = getKey(scopeId, appId);

		try(JJedis connection = RedisAccessApi.getInstance().connectToRedisShardCategory(CATEGORY_NAME, key)){
			return connection.get(key);
		}
	}
}
