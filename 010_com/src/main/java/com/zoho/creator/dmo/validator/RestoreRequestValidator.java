/*
 * Runs an ordered series of restore-request checks, leaving the user-permission rule to
 * subclasses. validate stops at the first failing check, which throws a
 * RestoreRequestValidationException carrying an error code and a formatted message; name-syntax
 * errors from ApplicationUtil propagate unchanged.
 */
package com.zoho.creator.dmo.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.ManagedAppBackupAPIImpl;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RestoreRequest;
import com.zoho.creator.edit.application.ApplicationUtil;

import java.util.Objects;

public abstract class RestoreRequestValidator {
    protected RestoreRequest restoreRequest;

    public RestoreRequestValidator(RestoreRequest restoreRequest) {
        this.restoreRequest = restoreRequest;
    }

    /**
     * Order matters: checkManagedAppBackup reads the backup details without a null check, so it
     * depends on checkBackupExists having thrown already for a missing backup.
     */
    public void validate() throws Exception {
        checkBackupExists();
        checkManagedAppBackup();
        validateUserPermission();
        checkApplicationLimit();
        validateAppName();
        checkRestoreJobPresence();
    }

    protected abstract void validateUserPermission() throws Exception;

    private void checkBackupExists() throws Exception {
        BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(restoreRequest.getBackupId());
        // An expiry of 0 means the backup never expires; otherwise a millisecond expiry earlier
        // than now counts as not found. For example, expiry 0 passes, while an expiry one
        // millisecond in the past fails with 4004.
        if (Objects.isNull(backupDetails) || (backupDetails.getExpiryDateTime() != 0 && backupDetails.getExpiryDateTime() < System.currentTimeMillis())) {
            throwException(RestoreRequestValidationException.RestoreValidationErrorCode.BACKUP_NOT_FOUND, restoreRequest.getBackupId());
        }
    }

    private void checkManagedAppBackup() throws Exception {
        BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(restoreRequest.getBackupId());
        // The backup's file name serves as the path prefix that identifies a managed app backup,
        // which yields 4030.
        String filePathPrefix = backupDetails.getFileName();
        boolean isManagedAppBackup = ManagedAppBackupAPIImpl.getInstance().isManagedAppBackup(filePathPrefix);
        if (isManagedAppBackup) {
            throwException(RestoreRequestValidationException.RestoreValidationErrorCode.MANAGED_TRIAL_APP_RESTORE_FORBIDDEN);
        }
    }

    private void checkApplicationLimit() throws Exception {
        if (BackupRestoreUtil.hasApplicationLimitReached(AppCreatorUtil.getZohoSpaceId())) {
            throwException(RestoreRequestValidationException.RestoreValidationErrorCode.APPLICATION_LIMIT_EXCEEDED);
        }
    }

    private void validateAppName() throws Exception {
        // Name syntax is checked first; a display name that is already in use then gives 4009.
        ApplicationUtil.validateAppName(restoreRequest.getNewAppDispName() , false);
        if (AppCreatorUtil.isAppAlreadyPresent(restoreRequest.getNewAppDispName())) {
            throwException(RestoreRequestValidationException.RestoreValidationErrorCode.DUPLICATE_APP_DISPLAY_NAME, restoreRequest.getNewAppDispName());
        }
    }

    private void checkRestoreJobPresence() throws Exception {
        if (BackupRestoreUtil.verifyAppRestoreJobPresence()) {
            throwException(RestoreRequestValidationException.RestoreValidationErrorCode.RESTORE_ALREADY_IN_PROGRESS);
        }
    }

    /**
     * Always throws; args fill the %s placeholder of the code's message template, such as the
     * backup id or the new display name.
     */
    protected void throwException(RestoreRequestValidationException.RestoreValidationErrorCode errorCode, Object ...args) throws RestoreRequestValidationException {
        throw new RestoreRequestValidationException(errorCode, args);
    }
}
