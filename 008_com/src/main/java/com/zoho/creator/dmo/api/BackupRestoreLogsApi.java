/*
 * Declares the operations on backup and restore logs: writing and updating log entries, listing
 * logs for an app and backup with optional sorting, checking whether a restore is in progress or a
 * backup failed, looking up a restored app's link name, and deleting logs. getInstance returns
 * BackupRestoreLogsApiImpl's instance.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.util.BackupRestoreLog;

import java.util.List;

public interface BackupRestoreLogsApi {
static BackupRestoreLogsApi getInstance() {
		
		return BackupRestoreLogsApiImpl.getInstance();
		
	}
	
	void writeBackupRestoreLogs(BackupRestoreLog brLog) throws Exception;
	
	void updateBackupRestoreProgressLogs(BackupRestoreLog brLog) throws Exception;
	
	List<BackupRestoreLog> getBackupLogs(Long appId, Long backupId, String sortOrder, boolean sortLogs) throws Exception;
	
	boolean checkRestoreInProgress(Long appId) throws Exception;
	
	String getRestoredAppLinkName(Long backupId) throws Exception;
	
	boolean isBackupFailed(Long backupId) throws Exception;
	
	void deleteBackUpRestoreLogs(Long backupId) throws Exception;

}
