/*
 * Abstract base that appends the record link ID to the field prefix, giving keys such as
 * "42/7/9/15/name" for concrete record-level classes.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.RecordStorage;

public abstract class RecordStorageImpl extends FormFieldStorageImpl implements RecordStorage {

    private final long recordLinkId;

    public RecordStorageImpl(long applicationId, long formId, long formComponentId, long recordLinkId) {
        super(applicationId, formId, formComponentId);
        this.recordLinkId = recordLinkId;
    }

    @Override
    protected String getPrefix() {
        return super.getPrefix() + "/" + this.recordLinkId;
    }

}
