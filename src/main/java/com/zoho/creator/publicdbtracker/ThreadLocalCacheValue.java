/*
 * Pairs a cached value with the time it was created, which PublicDBThreadLocalCache compares
 * against its ten-second expiry.
 */
package com.zoho.creator.publicdbtracker;

class ThreadLocalCacheValue {

    private Object value;
    private long cachedTime;

    ThreadLocalCacheValue(Object value) {
        this.value = value;
        this.cachedTime = System.currentTimeMillis();
    }

    public Object getValue() {
        return value;
    }

    public long getCachedTime() {
        return cachedTime;
    }
}
