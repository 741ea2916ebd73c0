/*
 * Narrows form storage to one field by appending the field's component ID to the form prefix.
 * Callers can then remove everything under that field.
 */
package com.zoho.creator.filestorage.impl;

import com.google.common.base.Preconditions;
import com.zoho.creator.filestorage.FormFieldStorage;

public class FormFieldStorageImpl extends FormStorageImpl implements FormFieldStorage {

    private final long formComponentId;

    public FormFieldStorageImpl(long applicationId, long formId, long formComponentId) {
        super(applicationId, formId);
        // Zero or negative field IDs fail with IllegalArgumentException, after the superclass
        // constructors have checked the application and form IDs.
        Preconditions.checkArgument(formComponentId > 0);
        this.formComponentId = formComponentId;
    }

    @Override
    protected String getPrefix() {
        return super.getPrefix() + "/" + this.formComponentId;
    }

    @Override
    public void deleteAllFilesInFormField() {
        super.deleteAllObjectsInternal();
    }

}
