/*
 * Scopes storage to one form inside an application, giving prefixes such as "42/7", and supplies
 * the form-level delete-all. Form ids of 0 or less are rejected with IllegalArgumentException, and
 * the object config is the application's default.
 */
package com.zoho.creator.filestorage.impl;

import com.google.common.base.Preconditions;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.FormStorage;

public class FormStorageImpl extends ApplicationStorageImpl implements FormStorage {

	private final long formId;

	public FormStorageImpl(long applicationId, long formId) {
		super(applicationId);
		Preconditions.checkArgument(formId > 0);
		this.formId = formId;
	}

	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return super.getDefaultObjectConfig();
	}
	
	@Override
	protected String getPrefix() {
		return super.getPrefix() + "/" + formId;
	}

	@Override
	public void deleteAllFilesInForm() throws FileAccessException {
		super.deleteAllObjectsInternal();
	}
}
