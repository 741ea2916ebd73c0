/*
 * Declares the account zip backup and download tests: a backup method setter, all-apps and
 * selective-apps backups, backups with and without files, and deletion of the account backup.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public interface AccountZipBackUpAndDownloadTestBean {

	void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception;
	void allAppsZipBackupAndDownloadTest() throws Exception;
	void selectiveAppsZipBackupAndDownloadTest() throws Exception;
	void accountBackupWithFilesTest() throws Exception;
	void accountBackupWithoutFilesTest() throws Exception;
	void deleteAccountBackup() throws Exception;
	
}
