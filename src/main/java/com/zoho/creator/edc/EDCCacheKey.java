package com.zoho.creator.edc;

import com.zoho.commons.cache.redis.RedisKey;

import java.util.Objects;

/**
 * A distributed cache key of one account: the key the caller gave and the key actually stored in
 * Redis, which is prefixed with the account's scope id so that accounts never share entries.
 */
public class EDCCacheKey implements RedisKey {

	private final Long scopeId;
	private final String originalKey;

	public EDCCacheKey(Long scopeId, String originalKey) {
		this.scopeId = scopeId;
		this.originalKey = originalKey;
	}

	public String getOriginalKey() {
		return originalKey;
	}

	/** The key stored in Redis, by which its shard is chosen. */
	@Override
	public String getKey() {
		return getKeyToRedis();
	}

	/** "scopeId:key", or the key alone when there is no scope. */
	public String getKeyToRedis() {
		return scopeId == null ? originalKey : scopeId + ":" + originalKey;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		EDCCacheKey other = (EDCCacheKey) obj;
		return Objects.equals(scopeId, other.scopeId) && Objects.equals(originalKey, other.originalKey);
	}

	@Override
	public int hashCode() {
		return Objects.hash(scopeId, originalKey);
	}

	@Override
	public String toString() {
		return getKeyToRedis();
	}
}
