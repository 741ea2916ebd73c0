/*
 * Keeps named, in-memory key-value caches whose entries each carry an absolute expiry time in
 * milliseconds. getInstance hands out one shared store per category name, creating it on first
 * request. Expired entries are dropped lazily when get finds them, or in bulk by cleanUp and
 * cleanUpAll.
 */
package com.zoho.creator.app.storage;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryStorage<K, V> {
    
    private static final Map<String, InMemoryStorage<?, ?>> instances = new ConcurrentHashMap<>();
    
    private final ConcurrentHashMap<K, ValueWithExpiry<V>> storage;

    private InMemoryStorage() {
        this.storage = new ConcurrentHashMap<>();
    }

    /**
     * The category name alone selects the store; the shared instance is cast to whatever K and V
     * this caller asks for.
     */
    public static synchronized <K, V> InMemoryStorage<K, V> getInstance(String category) {
        if (!instances.containsKey(category)) {
            instances.put(category, new InMemoryStorage<K, V>());
        }
        return (InMemoryStorage<K, V>) instances.get(category);
    }

    public void put(K key, V value, long ttlInSeconds) {
        // With ttlInSeconds 60 and now at 1000 ms, expiry is 61000, and the entry stays readable
        // through 61000 because the checks use strict greater-than.
        long expiryTime = System.currentTimeMillis() + (ttlInSeconds * 1000);
        storage.put(key, new ValueWithExpiry<>(value, expiryTime));
    }

    public V remove(K key) {
        // An expired entry comes back as null, though it is still removed.
        ValueWithExpiry<V> removed = storage.remove(key);
        if (removed == null || System.currentTimeMillis() > removed.getExpiryTime()) {
            return null;
        }
        return removed.getValue();
    }

    public V get(K key) {
        ValueWithExpiry<V> valueWithExpiry = storage.get(key);
        
        if (valueWithExpiry == null) {
            return null;
        }
        
        if (System.currentTimeMillis() > valueWithExpiry.getExpiryTime()) {
            // The two-argument remove deletes only if this exact holder is still mapped, so a
            // newer put under the same key survives.
            storage.remove(key, valueWithExpiry);
            return null;
        }
        
        return valueWithExpiry.getValue();
    }

    private static class ValueWithExpiry<V> {
        private final V value;
        private final long expiryTime;

        public ValueWithExpiry(V value, long expiryTime) {
            this.value = value;
            this.expiryTime = expiryTime;
        }

        public V getValue() {
            return value;
        }

        public long getExpiryTime() {
            return expiryTime;
        }
    }
    
    public static Set<String> getAllCategories() {
        // The returned set is a live view of the registry's keys.
        return instances.keySet();
    }

    public static synchronized void cleanUpAll() {
        for (InMemoryStorage<?, ?> storage : instances.values()) {
            storage.cleanUp();
        }
    }

    public void cleanUp() {
        // The clock is read once per entry, so the cutoff can advance during a long sweep.
        storage.entrySet().removeIf(entry -> System.currentTimeMillis() > entry.getValue().getExpiryTime());
    }

}
