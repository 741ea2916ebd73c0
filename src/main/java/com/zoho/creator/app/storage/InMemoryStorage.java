package com.zoho.creator.app.storage;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One store per category for the whole JVM. Expired entries stay in memory until they are read,
 * removed or cleaned up.
 */
public class InMemoryStorage<K, V> {

  // Map to hold unique instances categorized by `category`
  private static final Map<String, InMemoryStorage<?, ?>> INSTANCES = new ConcurrentHashMap<>();

  // Storage specific to each instance
  private final ConcurrentHashMap<K, ValueWithExpiry<V>> storage = new ConcurrentHashMap<>();

  // Private constructor to prevent external instantiation
  private InMemoryStorage() {}

  // Factory method to get the singleton instance for a specific `category`
  public static synchronized <K, V> InMemoryStorage<K, V> getInstance(String category) {
    // Synchronized so two first callers cannot create two stores for one category.
    if (!INSTANCES.containsKey(category)) {
      INSTANCES.put(category, new InMemoryStorage<K, V>());
    }
    // Unchecked cast: callers must use the same key and value types for a category, or a
    // ClassCastException appears where values are used.
    return (InMemoryStorage<K, V>) INSTANCES.get(category);
  }

  /** Put a value in the storage with a TTL. */
  public void put(K key, V value, long ttlInSeconds) {
    // A ttlInSeconds of 300 gives now + 300000 ms.
    long expiryTime = System.currentTimeMillis() + ttlInSeconds * 1000;
    storage.put(key, new ValueWithExpiry<>(value, expiryTime));
  }

  /** Remove the value from the storage. */
  public V remove(K key) {
    // An expired entry returns null here even though it was still stored.
    ValueWithExpiry<V> removed = storage.remove(key);
    if (removed == null || System.currentTimeMillis() > removed.getExpiryTime()) {
      return null;
    }
    return removed.getValue();
  }

  /** Get a value from the storage if it's not expired. */
  public V get(K key) {
    ValueWithExpiry<V> valueWithExpiry = storage.get(key);
    if (valueWithExpiry == null) {
      return null;
    }
    // The comparison is strictly later, so an entry is still returned during its expiry
    // millisecond.
    if (System.currentTimeMillis() > valueWithExpiry.getExpiryTime()) {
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

  // Method to get all registered categories
  public static Set<String> getAllCategories() {
    // Live view of the registry, not a copy.
    return INSTANCES.keySet();
  }

  // Method to clear up expired entries for all instances
  public static synchronized void cleanUpAll() {
    for (InMemoryStorage<?, ?> storage : INSTANCES.values()) {
      storage.cleanUp();
    }
  }

  // Method to clear up expired entries of this instance
  public void cleanUp() {
    this.storage.entrySet().removeIf(entry -> System.currentTimeMillis() > entry.getValue().getExpiryTime());
  }
}
