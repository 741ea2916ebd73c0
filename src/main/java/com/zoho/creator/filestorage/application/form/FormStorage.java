/*
 * Form-level storage that extends application storage and adds deletion of one form's files.
 */
package com.zoho.creator.filestorage.application.form;

import com.zoho.creator.filestorage.application.ApplicationStorage;

public interface FormStorage extends ApplicationStorage {
	
	static FormStorage getInstance(long applicationId, long formId) {
		return new FormStorageImpl(applicationId, formId);
	}
	
    void deleteAllFilesInForm();

}
