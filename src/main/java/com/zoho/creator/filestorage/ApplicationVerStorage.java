/*
 * Declares versioned account storage for one application reference id. newInstance builds an
 * ApplicationVerStorageImpl for that id, and the interface adds one call to delete all files in
 * the application.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.ApplicationVerStorageImpl;

public interface ApplicationVerStorage extends CommonVersionedStorage{

	public static ApplicationVerStorage newInstance(String applicationRefId) {
		return new ApplicationVerStorageImpl(applicationRefId);
	}
	
	public void deleteAllFilesInApplication() throws FileAccessException;
	
}
