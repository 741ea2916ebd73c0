/*
 * Declares the test operations for backing up a single app as zip archives and downloading them,
 * covering metadata, data, files, their combinations and a corrupted link field case. Setters
 * choose the backup method and storage location, initializeBackupParams prepares the parameters,
 * and deleteBackupFiles removes the produced backups.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public interface AppZipBackUpAndDownloadTestBean {

	void setBackupMethod(AppBackupRestoreEnums.BackupMethod method)throws Exception;

	void setStorageLocation(StorageLocation location) throws Exception;

	void initializeBackupParams() throws Exception;

	void metaZipBackupAndDownloadTest() throws Exception;

	void dataZipBackupAndDownloadTest() throws Exception;

	void filesZipBackupAndDownloadTest() throws Exception;

	void metaAndDataAppZipBackupAndDownloadTest() throws Exception;

	void metaDataAndFilesAppZipBackupAndDownloadTest() throws Exception;

	void corruptedLinkFieldBackupAndDownloadTest() throws Exception;

	void deleteBackupFiles() throws Exception;

}
