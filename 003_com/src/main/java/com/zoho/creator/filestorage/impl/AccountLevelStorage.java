/*
 * Fixes the bucket to ACCOUNT_LEVEL and leaves the prefix and default config to subclasses.
 */
package com.zoho.creator.filestorage.impl;

public abstract class AccountLevelStorage extends AccountFileStorageImpl {

    @Override
    protected Bucket getBucket() {
        return Bucket.ACCOUNT_LEVEL;
    }

}
