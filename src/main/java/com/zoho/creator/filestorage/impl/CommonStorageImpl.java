/*
 * Fixes the bucket to COMMON for application, form, field and record storage.
 */
package com.zoho.creator.filestorage.impl;

public abstract class CommonStorageImpl extends AccountFileStorageImpl {

    @Override
    protected Bucket getBucket() {
        return Bucket.COMMON;
    }

}
