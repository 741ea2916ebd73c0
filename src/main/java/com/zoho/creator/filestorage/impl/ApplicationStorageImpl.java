/*
 * Scopes storage to one application. New-style keys start with app/<id>, old-style keys start with
 * the bare id, and deleting all files goes through the old path.
 */
package com.zoho.creator.filestorage.impl;

import com.google.common.base.Preconditions;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.ApplicationStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

public class ApplicationStorageImpl extends CommonStorageImpl implements ApplicationStorage {

	private final long applicationId;

	public ApplicationStorageImpl(long applicationId) {
		// Guava throws IllegalArgumentException for a zero or negative id, so both prefixes always
		// hold a positive number.
		Preconditions.checkArgument(applicationId > 0);
		this.applicationId = applicationId;
	}

	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return CreateObjectConfig.newInstance();
	}

	@Override
	protected String getPrefix() {
		return "app/"+applicationId;
	}

	@Override
	protected String getOldPrefix() {
		return String.valueOf(applicationId);
	}

	@Override
	public void deleteAllFilesInApplication() throws FileAccessException {
		super.deleteAllObjectsInternalOld();
	}
}
