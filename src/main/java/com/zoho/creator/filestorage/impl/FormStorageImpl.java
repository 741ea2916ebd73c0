/*
 * Scopes application storage to one form. The new prefix adds "/form/<formId>" and the old prefix
 * adds "/<formId>", so every key under a form, its fields and its records begins with these
 * segments.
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
		// A formId of zero or less throws IllegalArgumentException, so no storage object is built
		// for an invalid form.
		Preconditions.checkArgument(formId > 0);
		this.formId = formId;
	}
	
	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return super.getDefaultObjectConfig();
	}

	@Override
	protected String getPrefix() {
		return super.getPrefix() + "/form/" + formId;
	}
	
	@Override
	protected String getOldPrefix() {
		return super.getOldPrefix() + "/" + formId;
	}

	@Override
	public void deleteAllFilesInForm() throws FileAccessException {
		super.deleteAllObjectsInternalOld();
	}

}
