/*
 * Per-field file storage below a form folder. The factory's isTempFileStorage flag fixes, for the
 * object's whole life, which folder every operation uses. The temporary and regular method groups
 * have matching signatures and each file name must be one path segment.
 */
package com.zoho.creator.filestorage.application.form.field;

import com.zoho.creator.filestorage.application.form.FormStorage;

import java.io.InputStream;
import java.io.OutputStream;

public interface FormFieldStorage extends FormStorage {

	/**
	 * A flag of true places all files, including those written through storeFile, under the
	 * field's "tempFiles" subfolder.
	 */
	static FormFieldStorage getInstance(long applicationId, long formId, long formComponentId, boolean isTempFileStorage) {
		return new FormFieldStorageImpl(applicationId, formId, formComponentId, isTempFileStorage);
	}
	
    void deleteAllFilesInFormField();

    // tempFileStorage
    // -------------------------------------------------------
    OutputStream storeTemporaryFile(String fileName);

    InputStream getTemporaryFile(String fileName);

    void deleteTemporaryFile(String fileName);

    // viewStorage
    // ------------------------------------------------------------------
    OutputStream storeFile(String fileName);

    InputStream getFile(String fileName);

    void deleteFile(String fileName);

}
