/*
 * Per-application storage contract; getInstance builds a new ApplicationStorageImpl, which rejects
 * ids that are not positive.
 */
package com.zoho.creator.filestorage.application;

import com.zoho.creator.filestorage.AccountFileStorage;

public interface ApplicationStorage extends AccountFileStorage {

	public static ApplicationStorage getInstance(long applicationId)
	{
		return new ApplicationStorageImpl(applicationId);
	}

	public void deleteAllFilesInApplication();
	

}
