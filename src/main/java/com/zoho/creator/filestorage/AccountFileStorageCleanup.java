/*
 * Interface with one operation, permanentlyDeleteAllFilesInAccount, obtained through newInstance.
 */
package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.AccountFileStorageCleanupImpl;

public interface AccountFileStorageCleanup {
	
	public static AccountFileStorageCleanup newInstance() {
		return new AccountFileStorageCleanupImpl();
	}
	
	public void permanentlyDeleteAllFilesInAccount();
}
