/*
 * Declares the operations on backup and restore log entries: writing and updating entries, paging
 * through them by time, and checking a backup's restore state, restored app id and failure status.
 * getInstance returns the BackupRestoreLogsApiImpl singleton.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.util.BackupRestoreLog;

import java.util.List;

public interface BackupRestoreLogsApi {
	
	public static BackupRestoreLogsApi getInstance() {
		
		return BackupRestoreLogsApiImpl.getInstance();
	}
	
	public void writeBackupRestoreLogs(BackupRestoreLog backupRestoreLog) throws Exception;
	
	public void updateBackupRestoreLogs(BackupRestoreLog backupRestoreLog) throws Exception;
	
	public List<BackupRestoreLog> getBackupLogs(Long startlogtime, Long lastlogtime, String action, boolean isAscending) throws Exception;

	public boolean checkRestoreInProgress(Long backupId) throws Exception;
	
	public Long getRestoredAppId(Long backupId) throws Exception;
	
	public boolean isBackupFailed(Long scheduleId) throws Exception;

}
