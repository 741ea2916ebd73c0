/*
 * Declares the app zip restore tests: setters for the backup method and storage location, a
 * parameter initializer, restores of meta, of meta with data, and of meta, data and files with and
 * without users, plus cleanup.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public interface AppZipRestoreTestBean {

	void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception;
	void setStorageLocation(AppBackupRestoreEnums.StorageLocation storageLocation) throws Exception;
	void initializeBackupParams() throws Exception;
	void metaZipRestoreTest() throws Exception;
	void metaAndDataAppZipRestoreTest() throws Exception;
	void metaDataAndFilesAppZipRestoreWithoutUserTest() throws Exception;
	void metaDataAndFilesAppZipRestoreWithUserTest() throws Exception;
	void deleteBackupFileAndDeleteApp() throws Exception;
	
}
