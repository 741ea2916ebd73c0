/*
 * Adds the form id as a second folder below the application folder.
 */
package com.zoho.creator.filestorage.application.form;

import com.google.common.base.Preconditions;
import com.zoho.creator.filestorage.application.ApplicationStorageImpl;

public class FormStorageImpl extends ApplicationStorageImpl implements FormStorage {
	
	private final long formId;

	public FormStorageImpl(long applicationId, long formId) {
		super(applicationId);
		// Checked after the application id check in the super constructor, so a bad application id
		// is reported first.
		Preconditions.checkArgument(formId > 0L);
		this.formId = formId;
	}

	@Override
    protected String getPrefix() {
        // Application 7 and form 3 give "7/3".
        return super.getPrefix() + "/" + formId;
    }

    @Override
    public void deleteAllFilesInForm() {
        // Deletes under "7/3/" for a plain form instance, but on a FormFieldStorageImpl the
        // overridden prefix narrows this to the field's folder.
        super.deleteAllFilesInternal();
    }

}
