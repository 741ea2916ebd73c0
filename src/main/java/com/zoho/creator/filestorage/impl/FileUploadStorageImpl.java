/*
 * Stores, reads and trashes files uploaded to a form field, one object per record and file name.
 * Each method builds the relative key "recordId/fileName" and hands it to the inherited new-layout
 * object helpers, which place it under getPrefix. The record prefix gains "/fup", while the old
 * prefix and the default object config are inherited unchanged.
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
	protected String getPrefix() {
		return super.getPrefix() + "/fup";
	}

	@Override
	protected String getOldPrefix() {
		return super.getOldPrefix();
	}
	
	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return super.getDefaultObjectConfig();
	}

	@Override
	public OutputStream storeFile(long recordId, String fileName) throws FileAccessException {
		// For example, record 42 and "a.pdf" give the key "42/a.pdf".
		return super.createObjectInternal(recordId + "/" + fileName);
	}

	@Override
	public InputStream getFile(long recordId, String fileName) throws FileAccessException {
		return super.getObjectInternal(recordId + "/" + fileName);
	}

	@Override
	public void deleteFile(long recordId, String fileName) throws FileAccessException {
		super.trashObjectInternal(recordId + "/" + fileName);
	}

}
