package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.ApplicationStorageImpl;

/**
 * <p> Files related to an application can be stored here. </p> 
 * 
 *
 */
public interface ApplicationStorage extends CommonStorage {
	
	/**
	 * Returns a new instance of this ApplicationStorage object.
	 * 
	 * @param appId Id of the Application in ZCS.
	 * @return a new instance of this ApplicationStorage.
	 */
	public static ApplicationStorage newInstance(long appId) {
		// Every call returns a new instance bound to this appId. Instances are not shared.
		return new ApplicationStorageImpl(appId);
	}

	/**
	 * Deletes all objects associated with the Application.
	 * 
	 * Mainly used during deleting an application.
	 * 
	 * Calls to this method while accessing an account which is alive will lead to UNRECOVERABLE FAILURE/LOSS OF DATA.
	 * 
	 */
	public void deleteAllFilesInApplication();
}
