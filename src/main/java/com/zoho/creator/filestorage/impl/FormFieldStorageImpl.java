/*
 * Scopes form storage to one field by appending the field's component id to the form prefix:
 * "/fld/<id>" in the new layout and "/<id>" in the old one. Record and temporary storage
 * subclasses extend this prefix further.
 */
package com.zoho.creator.filestorage.impl;

import com.google.common.base.Preconditions;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.FormFieldStorage;

public class FormFieldStorageImpl extends FormStorageImpl implements FormFieldStorage {
	private final long formComponentId;

	public FormFieldStorageImpl(long applicationId, long formId, long formComponentId) {
		super(applicationId, formId);
		// A zero or negative id throws IllegalArgumentException before the field is assigned.
		Preconditions.checkArgument(formComponentId > 0);
		this.formComponentId = formComponentId;
	}

	@Override
	protected String getPrefix() {
		return super.getPrefix() + "/fld/" + formComponentId;
	}
	
	@Override
	protected String getOldPrefix() {
		return super.getOldPrefix() + "/" + formComponentId;
	}

	protected long getFormComponentId() {
		return formComponentId;
	}

	@Override
	public void deleteAllFilesInFormField() throws FileAccessException {
		super.deleteAllObjectsInternalOld();
	}

}
