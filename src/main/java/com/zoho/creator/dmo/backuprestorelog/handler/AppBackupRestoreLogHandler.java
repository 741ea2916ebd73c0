package com.zoho.creator.dmo.backuprestorelog.handler;

import com.zoho.creator.dmo.backuprestorelog.model.AppBackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreLogsFetchParams;

import java.util.List;

/**
 * Handler interface for managing application backup and restore log entries.
 *
 * <p>It handles writing log entries, retrieving logs with pagination support,
 * and determining backup/restore status.
 */
public interface AppBackupRestoreLogHandler {

    /**
     * Unlike the notification API, each call returns a new handler instance.
     */
    static AppBackupRestoreLogHandler getInstance() throws Exception {
        return AppBackupRestoreLogHandlerImpl.getInstance();
    }

    public void writeBackupRestoreLog(AppBackupRestoreLog appBackupRestoreLog) throws Exception;

    public void updateProgress(AppBackupRestoreLog appBackupRestoreLog) throws Exception;

    public List<AppBackupRestoreLog> getBackupRestoreLogs(BackupRestoreLogsFetchParams params) throws Exception;

    public String getRestoredAppLinkName(Long splitJobId) throws Exception;

    /**
     * True when any log row for the split job carries the one-time backup failure status.
     */
    public boolean isBackupFailed(Long splitJobId) throws Exception;

    /**
     * Returns null when no matching log row exists.
     */
    public Long getBackupInitiatedTime(Long splitJobId) throws Exception;

    public void deleteAppBackupRestoreLogs(Long scopeId) throws Exception;
}
