/*
 * Logs backup and restore failures at SEVERE instead of sending any notification, through one
 * shared instance returned by getInstance. Each method writes the job ID and the exception
 * message, and the failed task ID is not used.
 */
package com.zoho.creator.dmo.backup.notification;

import com.zoho.creator.dmo.splitjob.SplitJobInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default implementation of {@link BackupRestoreNotificationApi} for on-premise
 * deployments; it only logs the failure instead of sending a notification.
 *
 * @see BackupRestoreNotificationApi Interface that this implements
 */


public class BackupRestoreNotificationApiImpl implements BackupRestoreNotificationApi {

    private static final Logger LOGGER = Logger.getLogger(BackupRestoreNotificationApiImpl.class.getName());

    private static final BackupRestoreNotificationApiImpl INSTANCE = new BackupRestoreNotificationApiImpl();

    private BackupRestoreNotificationApiImpl() {
    }

    public static BackupRestoreNotificationApiImpl getInstance() {
        return INSTANCE;
    }


    @Override
    public void notifyAppBackupFailure(SplitJobInfo splitJobInfo, Exception exception, Long failedTaskId) {
        // splitJobInfo must be non-null, while a null exception is logged as N/A instead of
        // failing; for example, job 42 with no exception logs Job: 42, Error: N/A.
        LOGGER.log(Level.SEVERE, "[BR-Alert] Backup failure notification skipped (on-premise). Job: {0}, Error: {1}", new Object[]{splitJobInfo.getJobId(), exception != null ? exception.getMessage() : "N/A"});
    }

    @Override
    public void notifyAppRestoreFailure(SplitJobInfo splitJobInfo, Exception exception, Long failedTaskId) {
        LOGGER.log(Level.SEVERE, "[BR-Alert] Restore failure notification skipped (on-premise). Job: {0}, Error: {1}", new Object[]{splitJobInfo.getJobId(), exception != null ? exception.getMessage() : "N/A"});
    }
}
