/*
 * Narrows application storage to one form by appending the form ID, giving prefixes such as
 * "42/7". Callers can remove all files under that form.
 */
package com.zoho.creator.filestorage.impl;

import com.google.common.base.Preconditions;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.FormStorage;

public class FormStorageImpl extends ApplicationStorageImpl implements FormStorage {

    private final long formId;

    public FormStorageImpl(long applicationId, long formId) {
        super(applicationId);
        // Runs after the application ID check in super, so a bad application ID is reported first.
        Preconditions.checkArgument(formId > 0);
        this.formId = formId;
    }

    @Override
    protected CreateObjectConfig getDefaultObjectConfig() {
        return super.getDefaultObjectConfig();
    }

    @Override
    protected String getPrefix() {
        return super.getPrefix() + "/" + this.formId;
    }

    @Override
    public void deleteAllFilesInForm() {
        super.deleteAllObjectsInternal();
    }

}
