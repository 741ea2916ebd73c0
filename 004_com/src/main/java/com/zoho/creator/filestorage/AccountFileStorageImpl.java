/*
 * Base account storage that the other storages extend; its one operation, account-wide deletion,
 * throws UnsupportedOperationException.
 */
package com.zoho.creator.filestorage;

public class AccountFileStorageImpl implements AccountFileStorage {

	public AccountFileStorageImpl() {
	}

	@Override
	public void permanentlyDeleteAllFilesInAccount() {
		throw new UnsupportedOperationException();
		
	}

}
