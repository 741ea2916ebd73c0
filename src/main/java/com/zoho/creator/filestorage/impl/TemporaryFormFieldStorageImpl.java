/*
 * Holds short-lived files for a form field under a "/temporary" subpath of both the new and the
 * old prefixes. Stored files expire after a fixed three-day TTL, and reads and deletes use the
 * same new-layout helpers by file name.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.TemporaryFormFieldStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class TemporaryFormFieldStorageImpl extends FormFieldStorageImpl implements TemporaryFormFieldStorage {

	public TemporaryFormFieldStorageImpl(long applicationId, long formId, long formComponentId) {
		super(applicationId, formId, formComponentId);
	}

	/**
	 * 3 * 24 * 60 * 60 = 259200 seconds.
	 */
	private final int ttlInSeconds = 3 * 24 * 60 * 60; // 3 days

	@Override
	protected String getPrefix() {
		return super.getPrefix() + "/temporary";
	}

	@Override
	protected String getOldPrefix() {
		return super.getOldPrefix() + "/temporary";
	}

	@Override
	public OutputStream storeTemporaryFile(String fileName) throws FileAccessException {
		// A fresh config is built here with only the TTL set, and without overwriteExisting.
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
