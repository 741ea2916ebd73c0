/*
 * Appends the field id, and optionally a "tempFiles" segment, to the form path. Then it routes
 * both method groups to the same base create, read and delete operations. Which folder is used
 * therefore depends only on the constructor flag, never on which group of methods is called.
 */
package com.zoho.creator.filestorage.application.form.field;

import com.google.common.base.Preconditions;
import com.zoho.creator.filestorage.application.form.FormStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public class FormFieldStorageImpl extends FormStorageImpl implements FormFieldStorage {
	
	private final long formComponentId;
	private final boolean isTempFileStorage;
	
	public FormFieldStorageImpl(long applicationId, long formId, long formComponentId, boolean isTempFileStorage) {
		super(applicationId, formId);
		// Zero or negative field ids fail with IllegalArgumentException, after the application and
		// form checks.
		Preconditions.checkArgument(formComponentId > 0L);
		this.formComponentId = formComponentId;
		this.isTempFileStorage = isTempFileStorage;
	}
	
	@Override
	protected String getPrefix() {
		// Application 7, form 3 and field 11 give "7/3/11/tempFiles" when the flag is set, and
		// "7/3/11" otherwise.
		if (isTempFileStorage) {
			return super.getPrefix() + "/" + formComponentId + "/tempFiles";
		}
		else {
			return super.getPrefix() + "/" + formComponentId;
		}
	}

    @Override
    public void deleteAllFilesInFormField() {
        // Removes everything under the prefix chosen by the flag. A temporary instance clears only
        // "7/3/11/tempFiles/", while a regular one clears "7/3/11/", which includes the temp
        // subfolder.
        super.deleteAllFilesInternal();
    }

    @Override
    public OutputStream storeTemporaryFile(String fileName) {
        // Same base call as storeFile; the instance's flag alone picks the folder.
        return super.createFileInternal(fileName);
    }

    @Override
    public InputStream getTemporaryFile(String fileName) {
        return super.getFileInternal(fileName);
    }

    @Override
    public void deleteTemporaryFile(String fileName) {
        super.deleteFileInternal(fileName);
    }
    
    @Override
    public OutputStream storeFile(String fileName) {
        // On an instance built with the flag set, this also writes under "tempFiles".
        return super.createFileInternal(fileName);
    }

    @Override
    public InputStream getFile(String fileName) {
        return super.getFileInternal(fileName);
    }

    @Override
    public void deleteFile(String fileName) {
        super.deleteFileInternal(fileName);
    }

}
