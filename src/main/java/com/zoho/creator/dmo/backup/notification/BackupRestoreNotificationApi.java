package com.zoho.creator.dmo.backup.notification;

import com.zoho.creator.dmo.splitjob.SplitJobInfo;

/**
 * Interface for notifying when a backup or restore operation fails.
 *
 * @see BackupRestoreNotificationApiImpl The default implementation
 */
public interface BackupRestoreNotificationApi {

    /**
     * Always returns the single on-premise logging implementation.
     */
    public static BackupRestoreNotificationApi getInstance() {
        return BackupRestoreNotificationApiImpl.getInstance();
    }

    /**
     * Notifies that a backup operation has failed.
     *
     * @param splitJobInfo the split job information
     * @param exception the exception that caused the backup failure
     * @param failedTaskId the ID of the task that failed, or null if not available
     */
    public void notifyAppBackupFailure(SplitJobInfo splitJobInfo, Exception exception, Long failedTaskId);

    /**
     * Notifies that a restore operation has failed.
     *
     * @param splitJobInfo the split job information
     * @param exception the exception that caused the restore failure
     * @param failedTaskId the ID of the task that failed, or null if not available
     */
    public void notifyAppRestoreFailure(SplitJobInfo splitJobInfo, Exception exception, Long failedTaskId);
}
