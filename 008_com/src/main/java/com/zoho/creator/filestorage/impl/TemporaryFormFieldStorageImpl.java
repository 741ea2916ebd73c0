/*
 * Stores scratch files for a form field under the application/form/component prefix, passing file
 * names unchanged. Only storeTemporaryFile sets a TTL; reads and trashes use the plain inherited
 * helpers.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.TemporaryFormFieldStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class TemporaryFormFieldStorageImpl extends FormFieldStorageImpl implements TemporaryFormFieldStorage {
	
	/* 3 days TTL when file will be deleted automatically */
	private final int ttlInSeconds = 3 * 24 * 60 * 60;
	
	public TemporaryFormFieldStorageImpl(long applicationId, long formId, long formComponentId) {
		super(applicationId, formId, formComponentId);
	}

	@Override
	public OutputStream storeTemporaryFile(String fileName) throws FileAccessException {
		// ttlInSeconds works out to 3 * 86400 = 259200 seconds. This fresh config carries only the
		// TTL, so it sets no overwrite option.
		return super.createObjectInternal(fileName, CreateObjectConfig.newInstance().setTTL(ttlInSeconds));
	}

	@Override
	public InputStream getTemporaryFile(String fileName) throws FileAccessException {
		return super.getObjectInternal(fileName);
	}

	@Override
	public void deleteTemporaryFile(String fileName) throws FileAccessException {
		super.trashObjectInternal(fileName);
	}

}
