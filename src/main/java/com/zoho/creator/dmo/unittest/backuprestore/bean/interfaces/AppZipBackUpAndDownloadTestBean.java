/*
 * Declares the app zip backup and download tests: setters for the backup method and storage
 * location, a parameter initializer, size-limit tests for meta, data and files,
 * backup-and-download tests for each part alone and combined, a corrupted link field case, and
 * backup file cleanup.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public interface AppZipBackUpAndDownloadTestBean {

	void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception;
	void setStorageLocation(AppBackupRestoreEnums.StorageLocation storageLocation) throws Exception;
	void initializeBackupParams() throws Exception;
	void metaSizeLimitTest() throws Exception;
	void dataSizeLimitTest() throws Exception;
	void filesSizeLimitTest() throws Exception;
	void metaZipBackupAndDownloadTest() throws Exception;
	void dataZipBackupAndDownloadTest() throws Exception;
	void filesZipBackupAndDownloadTest() throws Exception;
	void metaAndDataAppZipBackupAndDownloadTest() throws Exception;
	void metaDataAndFilesAppZipBackupAndDownloadTest() throws Exception;
	void corruptedLinkFieldBackupAndDownloadTest() throws Exception;
	void deleteBackupFiles() throws Exception;
}
