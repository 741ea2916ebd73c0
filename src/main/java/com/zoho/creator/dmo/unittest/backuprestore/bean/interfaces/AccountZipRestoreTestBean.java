/*
 * Declares account zip restore tests and a cleanup that deletes the backup file and all apps.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces;

public interface AccountZipRestoreTestBean {

	void accountZipAllAppsRestoreWithUserTest() throws Exception;
	void accountZipSelectiveAppsRestoreWithoutUserTest() throws Exception;
	void deleteBackupFileAndDeleteAllApps() throws Exception;
}
