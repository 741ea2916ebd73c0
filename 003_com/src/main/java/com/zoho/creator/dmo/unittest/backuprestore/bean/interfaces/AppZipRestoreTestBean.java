/*
 * Declares the test operations for restoring apps from zip backups of metadata, data and files,
 * with and without users. Alongside them are setters for the backup method and storage location,
 * parameter initialization, and cleanup that deletes the backup file and the restored app.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public interface AppZipRestoreTestBean {

	void setBackupMethod(AppBackupRestoreEnums.BackupMethod method)throws Exception;

	void setStorageLocation(StorageLocation location) throws Exception;

	void initializeBackupParams() throws Exception;

	void metaZipRestoreTest()throws Exception;

	void metaAndDataAppZipRestoreTest() throws Exception;

	void metaDataAndFilesAppZipRestoreWithoutUserTest() throws Exception;

	void metaDataAndFilesAppZipRestoreWithUserTest() throws Exception;

	void deleteBackupFileAndDeleteApp() throws Exception;

}
