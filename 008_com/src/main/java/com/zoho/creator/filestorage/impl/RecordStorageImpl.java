/*
 * Abstract base for storage keyed by record within a form field; it only passes the three ids on
 * to FormFieldStorageImpl.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.RecordStorage;

public abstract class RecordStorageImpl extends FormFieldStorageImpl implements RecordStorage {
	
	public RecordStorageImpl(long applicationId, long formId, long formComponentId) {
		super(applicationId, formId, formComponentId);
	}
}
