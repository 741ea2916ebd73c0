/*
 * Declares operations for writing, updating, reading and deleting backup and restore log entries,
 * and for checking restore progress, backup failure and restored-app details by job id.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreLogsFetchParams;

import java.util.List;

public interface BackupRestoreLogsApi
{
	/**
	 * Lets callers reach the implementation through the interface alone, returning whatever
	 * BackupRestoreLogsApiImpl.getInstance supplies.
	 */
	static BackupRestoreLogsApi getInstance()
	{
		return BackupRestoreLogsApiImpl.getInstance();
	}

	void writeBackupRestoreLogs(BackupRestoreLog backupRestoreLog) throws Exception;

	void updateBackupRestoreProgressLogs(BackupRestoreLog backupRestoreLog) throws Exception;

	void updateBackupRestoreLogs(BackupRestoreLog backupRestoreLog) throws Exception;

	List<BackupRestoreLog> getBackupLogs(BackupRestoreLogsFetchParams backupRestoreLogsFetchParams) throws Exception;

	boolean checkRestoreInProgress(Long originalBackupRestoreJobId) throws Exception;

	String getRestoredAppLinkName(Long backupRestoreJobId) throws Exception;

	Long getRestoredAppId(Long backupId) throws Exception;

	boolean isBackupFailed(Long backupJobId) throws Exception;

	Long getBackupInitiatedTime(long backupJobId) throws Exception;

	void deleteBackUpRestoreLogs(Long backupRestoreJobId) throws Exception;
}
