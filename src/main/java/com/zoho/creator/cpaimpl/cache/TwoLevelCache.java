package com.zoho.creator.cpaimpl.cache;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * A two-level cache which uses one {@link CacheService} for the first level and
 * another {@link CacheService} for the second level
 */
public class TwoLevelCache {

    private final CacheService l1Cache;
    private final CacheService l2Cache;

    /**
     * Constructs two-level cache with the specified cache services
     * @param l1Cache the cache service to be used as 1st level cache
     * @param l2Cache the cache service to be used as 2nd level cache
     */
    public TwoLevelCache(CacheService l1Cache, CacheService l2Cache) {
        // Both levels are required up front, so get, put and computeIfAbsent never have to handle
        // a missing level.
        Objects.requireNonNull(l1Cache);
        Objects.requireNonNull(l2Cache);
        this.l1Cache = l1Cache;
        this.l2Cache = l2Cache;
    }

    /**
     * Returns the value cached for the specified {@code key}.
     * <p>
     * First tries to get the cached value from 1st level cache. If not found then tries to get from 2nd level cache.
     * If the value is found in 2nd level cache, then the value is cached in 1st level cache.
     * </p>
     * <p>If the value is found in none of the levels, then {@code null} is returned.</p>
     * @param key the key whose associated value, if present in either cache level, is to be returned
     * @return the value to which the specified {@code key} is mapped, if present in the cache levels, and
     * if absent then {@code null}
     */
    public String get(String key) {
        Objects.requireNonNull(key);
        String value = l1Cache.get(key);
        if (value == null) {
            value = l2Cache.get(key);
            // A 2nd-level hit is copied into the 1st level so the next get for this key is
            // answered there. A miss in both levels leaves both untouched.
            if (value != null) {
                l1Cache.set(key, value);
            }
        }
        return value;
    }

    /**
     * puts the given {@code value} to both the cache levels which is associated with the specified {@code key}
     * @param key the key with which the specified {@code value} is to be associated in both the cache levels
     * @param value the value to be associated with the specified {@code key} in both the cache levels
     */
    public void put(String key, String value) {
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        // Writes always go to both levels, so a later get finds the value even if only one level
        // still holds it.
        l1Cache.set(key, value);
        l2Cache.set(key, value);
    }

    /**
     * If the {@code key} exists in any of the cache levels, the value from the first level that has it is returned
     * (and cached in the 1st level if it came from the 2nd).
     * If the {@code key} doesn't exist in any of the cache levels generates value using the given function,
     * places it in both cache levels and returns the newly generated value
     * @param key key to retrieve the value
     * @param valueGenerator function that generates the value of given key
     * @return the value associated with key
     */
    public String computeIfAbsent(String key, Callable<String> valueGenerator) throws Exception {
        Objects.requireNonNull(key);
        Objects.requireNonNull(valueGenerator);
        String value = l1Cache.get(key);
        if (value == null) {
            value = l2Cache.get(key);
            if (value == null) {
                // If the generator throws, the exception propagates and nothing is cached at
                // either level.
                value = valueGenerator.call();
                l2Cache.set(key, value);
            }
            // Reached both for a 2nd-level hit and for a newly generated value, so the 1st level
            // ends up holding the key in either case.
            l1Cache.set(key, value);
        }
        return value;
    }
}
