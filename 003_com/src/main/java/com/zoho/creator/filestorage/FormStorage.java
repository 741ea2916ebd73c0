package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.FormStorageImpl;

/**
 * <p> Represents a Form in ZCS. </p>
 * 
 *
 */
public interface FormStorage extends ApplicationStorage {
	public static FormStorage newInstance(long appId, long formId) {
		// Scoped to one form of the application, with no field or record id.
		return new FormStorageImpl(appId, formId);
	}

	/**
	 * Deletes all files of the Form. <br>
	 * 
	 * /!\ Highly undesirable operation. Deleting objects in this path WOULD RESULT IN DATA LOSS.<br>
	 */
	public void deleteAllFilesInForm();
}
