/*
 * Base for storage classes whose object keys are built from a prefix that each subclass supplies.
 * Subclasses also choose the bucket and the default creation settings. The bucket owner is
 * resolved as the account's super admin user ID.
 */
package com.zoho.creator.filestorage.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.filestorage.AccountFileStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

public abstract class AccountFileStorageImpl extends CreatorFileStorage implements AccountFileStorage {

    @Override
    protected abstract Bucket getBucket();

    protected abstract String getPrefix();

    @Override
    protected abstract CreateObjectConfig getDefaultObjectConfig();

    @Override
    protected String constructObjectKey(String objectKey) {
        return getPrefix() + "/" + objectKey;
    }

    @Override
    protected long getBucketOwnerZuid() {
        try {
            return MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }

    }
}
