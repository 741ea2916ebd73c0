package com.zoho.creator.framework.counter;

import com.zoho.creator.framework.util.Bucket;

import java.util.Map;
import java.util.Set;

/**
 * A counter is addressed by a bucket name plus a key string. The same key in two buckets counts
 * separately.
 */
public interface CounterApi {


    /**
     * Always returns the CounterApiImpl singleton, so all callers work on the same stored counts.
     */
    public static CounterApi getInstance(){
        return CounterApiImpl.getInstance();
    }

    /**
     * Update the count of single counter bucket/key
     *
     * @param bucket  target bucket
     * @param key     target key to update
     * @param delta   change in count (can be positive or negative)
     * @throw Exception if error happens while updating
     */
    public void updateCount(Bucket bucket, CounterKey key, Long delta) throws Exception;

    /**
     * Adds delta to the counter; a counter not yet stored starts at delta.
     */
    public default void incrementCount(Bucket bucket, CounterKey key, Long delta) throws Exception {
        updateCount(bucket, key, delta);
    }

    /**
     * @param bucket
     * @param key    targetKey
     * @return current count of the key
     * @throw Exception if error happens while retrieval
     */
    public Long getCount(Bucket bucket, CounterKey key) throws Exception;

    /**
     * @param bucket
     * @return key and current count as map
     * @throw Exception if error happens while retrieval
     */
    public Map<CounterKey, Long> getCounts(Bucket bucket, Set<CounterKey> filterKeys) throws Exception;

    /**
     * Reset the count of specific key
     *
     * @param bucket target bucket
     * @param key    target key to reset the count
     * @throw Exception if error happens while resetting
     */
    public void resetCount(Bucket bucket, CounterKey key) throws Exception;

    /**
     * Delete the counter bucket/key
     *
     * @param bucket
     * @param key    target key to delete
     * @throw Exception if error happens while deletion
     */
    public void deleteCounter(Bucket bucket, CounterKey key) throws Exception;
}
