/*
 * Root contract for account-wide file deletion; getInstance builds a new AccountFileStorageImpl on
 * every call.
 */
package com.zoho.creator.filestorage;

public interface AccountFileStorage {

	public static AccountFileStorage getInstance()
	{
		return new AccountFileStorageImpl();	
	}

	public void permanentlyDeleteAllFilesInAccount();

}
