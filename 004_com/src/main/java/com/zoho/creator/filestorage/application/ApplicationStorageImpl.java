/*
 * Application-scoped storage that extends the account storage with a per-application id; deleting
 * the application's files throws UnsupportedOperationException.
 */
package com.zoho.creator.filestorage.application;

import com.google.common.base.Preconditions;
import com.zoho.creator.filestorage.AccountFileStorageImpl;

public class ApplicationStorageImpl extends AccountFileStorageImpl implements ApplicationStorage {
	
	private final long applicationId;

	public ApplicationStorageImpl(long applicationId) {
		// Guava rejects a zero or negative id with IllegalArgumentException before the field is
		// set.
		Preconditions.checkArgument(applicationId > 0);
		this.applicationId = applicationId;
	}

	@Override
	public void deleteAllFilesInApplication() {
		throw new UnsupportedOperationException();
		
	}
}
