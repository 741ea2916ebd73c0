/*
 * Adds a "/rec" segment to the field prefix for record-level storage, while the old layout keeps
 * the field prefix unchanged. The class is abstract, so only subclasses such as
 * FileUploadStorageImpl are instantiated.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.RecordStorage;

public abstract class RecordStorageImpl extends FormFieldStorageImpl implements RecordStorage {
    
    public RecordStorageImpl(long applicationId, long formId, long formComponentId) {
        super(applicationId, formId, formComponentId);
    }
    
    @Override
    protected String getPrefix() {
        return super.getPrefix() + "/rec";
    }
    
	@Override
	protected String getOldPrefix() {
		return super.getOldPrefix();
	}
}
