/*
 * Mutable builder for object-creation settings. Setters return this so calls can chain, as in
 * setTTL(3600).overwriteExisting().
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.CreateObjectConfig;

public class CreateObjectConfigImpl implements CreateObjectConfig {

    /**
     * Stays zero until setTTL is called, and overwrite stays false until overwriteExisting is
     * called.
     */
    private long ttlInSeconds;
    private boolean overWriteExisting;

    @Override
    public CreateObjectConfig setTTL(long ttlInSeconds) {
        this.ttlInSeconds = ttlInSeconds;
        return this;
    }

    @Override
    public CreateObjectConfig overwriteExisting() {
        this.overWriteExisting = true;
        return this;
    }

    public long getTtlInSeconds() {
        return ttlInSeconds;
    }

    public boolean isOverWriteExisting() {
        return overWriteExisting;
    }

}
