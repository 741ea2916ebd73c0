/*
 * Scopes storage in the COMMON bucket to one application, using the application ID alone as the
 * key prefix. Form, field and record storage classes extend this prefix further.
 */
package com.zoho.creator.filestorage.impl;

import com.google.common.base.Preconditions;
import com.zoho.creator.filestorage.ApplicationStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

public class ApplicationStorageImpl extends CommonStorageImpl implements ApplicationStorage {

    private final long applicationId;

    public ApplicationStorageImpl(long applicationId) {
        // Rejects zero or negative IDs with IllegalArgumentException before any key can be built.
        Preconditions.checkArgument(applicationId > 0);
        this.applicationId = applicationId;
    }

    @Override
    protected CreateObjectConfig getDefaultObjectConfig() {
        return CreateObjectConfig.newInstance();
    }

    @Override
    protected String getPrefix() {
        return String.valueOf(this.applicationId);
    }

    @Override
    public void deleteAllFilesInApplication() {
        super.deleteAllObjectsInternal();
    }

}
