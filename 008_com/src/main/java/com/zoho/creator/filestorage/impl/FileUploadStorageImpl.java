/*
 * Handles uploaded files for a form field, naming each one by record id and file name joined with
 * "/". With application 42, form 7, component 9, record 1001 and "a.pdf", the prefix is "42/7/9"
 * and the name passed to the helpers is "1001/a.pdf". getDefaultObjectConfig keeps the inherited
 * default.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.FileUploadStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class FileUploadStorageImpl extends RecordStorageImpl implements FileUploadStorage {
	
	public FileUploadStorageImpl(long applicationId, long formId, long formComponentId, long recordId) {
		super(applicationId, formId, formComponentId);
	}

	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return super.getDefaultObjectConfig();
	}
	
	@Override
	public OutputStream storeFile(long recordId, String fileName) throws FileAccessException {
		return super.createObjectInternal(recordId+"/"+fileName);
	}

	@Override
	public InputStream getFile(long recordId, String fileName) throws FileAccessException {
		return super.getObjectInternal(recordId+"/"+fileName);
	}

	@Override
	public void deleteFile(long recordId, String fileName) throws FileAccessException {
		super.trashObjectInternal(recordId+"/"+fileName);
	}
	
}
