/*
 * Wraps a backup or restore failure in a checked exception that keeps the content type that failed
 * and, when known, the target app ID, and reuses the cause's message as its own.
 */
package com.zoho.creator.dmo.backup.notification;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

/**
 * Checked exception for backup/restore failures that carries the failed
 * content type and, optionally, the target app ID.
 */

public class BackupRestoreException extends Exception {

    private final AppBackupRestoreEnums.ContentType failedContentType;
    private final Long targetAppId;

    public BackupRestoreException(AppBackupRestoreEnums.ContentType failedContentType, Exception cause) {
        this(failedContentType, null, cause);
    }

    public BackupRestoreException(AppBackupRestoreEnums.ContentType failedContentType, Long targetAppId, Exception cause) {
        // The cause must be non-null, because its message is read here before either field is set.
        super(cause.getMessage(), cause);
        this.failedContentType = failedContentType;
        this.targetAppId = targetAppId;
    }

    public AppBackupRestoreEnums.ContentType getFailedContentType() {
        return failedContentType;
    }

    public Long getTargetAppId() {
        return targetAppId;
    }
}
