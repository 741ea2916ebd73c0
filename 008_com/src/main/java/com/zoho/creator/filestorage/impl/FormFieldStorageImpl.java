/*
 * Narrows form storage to one field component: the prefix becomes application/form/component, for
 * example "42/7/9". deleteAllFilesInFormField clears the field through the inherited delete-all
 * helper.
 */
package com.zoho.creator.filestorage.impl;

import com.google.common.base.Preconditions;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.FormFieldStorage;

public class FormFieldStorageImpl extends FormStorageImpl implements FormFieldStorage {

	private final long formComponentId;
	
	public FormFieldStorageImpl(long applicationId, long formId, long formComponentId) {
		super(applicationId, formId);
		// Runs after the application and form checks in the super constructors, so an invalid
		// application id is reported first.
		Preconditions.checkArgument(formComponentId > 0);
		this.formComponentId = formComponentId;
	}
	
	@Override
	protected String getPrefix() {
		return super.getPrefix()+"/"+formComponentId;
	}
	
	/**
	 * Protected so subclasses such as BarcodeStorageImpl can look up the field's metadata by this
	 * id.
	 */
	protected long getFormComponentId() {
		return formComponentId;
	}

	@Override
	public void deleteAllFilesInFormField() throws FileAccessException {
		super.deleteAllObjectsInternal();
	}

	
}
