/*
 * Scopes storage to one application: the prefix is the decimal application id, for example "42".
 * The form, field, icon and portal-script subclasses append their own segments to it.
 */
package com.zoho.creator.filestorage.impl;

import com.google.common.base.Preconditions;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.ApplicationStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

public class ApplicationStorageImpl extends CommonStorageImpl implements ApplicationStorage {

	private final long applicationId;

	public ApplicationStorageImpl(long applicationId) {
		// Guava throws IllegalArgumentException for an id of 0 or less, before the field is set.
		Preconditions.checkArgument(applicationId > 0);
		this.applicationId = applicationId;
	}

	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return CreateObjectConfig.newInstance();
	}

	@Override
	protected String getPrefix() {
		return String.valueOf(applicationId);
	}

	@Override
	public void deleteAllFilesInApplication() throws FileAccessException {
		super.deleteAllObjectsInternal();
	}

}
