/*
 * Holds the inputs to a restore: the backup id, the new application display name, the requesting
 * user's id and whether the backup is a delta backup. The fields are set only in the constructor
 * and are exposed through getters.
 */
package com.zoho.creator.dmo.util;

import com.google.common.base.Preconditions;

public class RestoreRequest {

    private Long backupId;

    private String newAppDispName;

    private Long requestedUserId;

    private boolean isDeltaBackup;

    /**
     * Delegates with the delta flag set to false. The full constructor throws NullPointerException
     * through checkNotNull if any of the three values is null.
     */
    public RestoreRequest(Long backupId, String newAppDispName, Long requestedUserId) {
        this(backupId, newAppDispName, requestedUserId, false);
    }

    public RestoreRequest(Long backupId, String newAppDispName, Long requestedUserId, boolean isDeltaBackup) {
        this.backupId = Preconditions.checkNotNull(backupId);
        this.newAppDispName = Preconditions.checkNotNull(newAppDispName);
        this.requestedUserId = Preconditions.checkNotNull(requestedUserId);
        this.isDeltaBackup = isDeltaBackup;
    }

    public Long getBackupId() {
        return backupId;
    }

    public String getNewAppDispName() {
        return newAppDispName;
    }

    public Long getRequestedUserId() {
        return requestedUserId;
    }

    public boolean isDeltaBackup() {
        return isDeltaBackup;
    }
}
