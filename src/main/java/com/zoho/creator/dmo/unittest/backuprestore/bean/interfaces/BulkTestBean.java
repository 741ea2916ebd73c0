/*
 * Declares bulk backup-and-download and restore tests, plus removing the backup from ZFS and the
 * app.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces;

public interface BulkTestBean {

	void bulkBackupAndDownloadTest() throws Exception;
	void bulkRestoreTest() throws Exception;
	void deleteBackupFromZFSAndDeleteApp() throws Exception;
	
}
