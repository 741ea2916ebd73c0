// Stand-in for the maker's CacheKey: a cache key made of a user id and a name.
package com.zoho.cache.cg;

import java.util.Objects;

public class CacheKey {

	private final Long userId;
	private final String name;

	public CacheKey(Long userId, String name) {
		this.userId = userId;
		this.name = name;
	}

	public Long getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CacheKey && Objects.equals(userId, ((CacheKey) o).userId) && Objects.equals(name, ((CacheKey) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(userId, name);
	}

	@Override
	public String toString() {
		return name + ":" + userId;
	}
}
