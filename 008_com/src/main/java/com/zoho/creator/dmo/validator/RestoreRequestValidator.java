/*
 * Runs the checks a restore request must pass, in a fixed order: the backup exists and has not
 * expired, the user has permission (supplied by subclasses), the account's application limit is
 * not reached, the new display name is unused, and no restore is already in progress. The first
 * failing check throws RestoreRequestValidationException through throwException, so the later
 * checks do not run. All the checks are protected, so subclasses such as C6RestoreRequestValidator
 * must supply validateUserPermission and may override the rest.
 */
package com.zoho.creator.dmo.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RestoreRequest;

import java.util.Objects;

public abstract class RestoreRequestValidator {

    protected RestoreRequest restoreRequest;

    public RestoreRequestValidator(RestoreRequest restoreRequest) {
        this.restoreRequest=restoreRequest;
    }

    public void validate() throws Exception {
        checkBackupExists();
        validateUserPermission();
        checkApplicationLimit();
        checkNewAppDispName();
        checkRestoreJobPresence();
    }

    protected abstract void validateUserPermission() throws Exception;

    protected void checkBackupExists() throws Exception {
        BackupDetails backupDetails =  BackupDetailsApi.getInstance().getBackupDetails(restoreRequest.getBackupId());
        // An expiry of 0 is treated as no expiry. Only a nonzero expiry in the past counts as
        // expired, as does a missing record. Example: expiry 0 passes; an expiry one millisecond
        // before now fails with 4004.
        if (Objects.isNull(backupDetails) || (backupDetails.getExpiryDateTime() != 0 && backupDetails.getExpiryDateTime() < System.currentTimeMillis())) {
            throwException(RestoreRequestValidationException.RestoreValidationErrorCode.BACKUP_NOT_FOUND, restoreRequest.getBackupId());
        }
    }

    protected void checkApplicationLimit() throws Exception {
        // The limit is checked for the space id that AppCreatorUtil returns, not for anything in
        // the request.
        if(BackupRestoreUtil.hasApplicationLimitReached(AppCreatorUtil.getZohoSpaceId())){
            throwException(RestoreRequestValidationException.RestoreValidationErrorCode.APPLICATION_LIMIT_EXCEEDED);
        }
    }

    protected void checkNewAppDispName() throws Exception {
        if(AppCreatorUtil.isAppAlreadyPresent(restoreRequest.getNewAppDispName())){
            throwException(RestoreRequestValidationException.RestoreValidationErrorCode.DUPLICATE_APP_DISPLAY_NAME, restoreRequest.getNewAppDispName());
        }
    }

    protected void checkRestoreJobPresence() throws Exception {
        if(BackupRestoreUtil.verifyAppRestoreJobPresence()){
            throwException(RestoreRequestValidationException.RestoreValidationErrorCode.RESTORE_ALREADY_IN_PROGRESS);
        }
    }

    /**
     * Always throws and never returns, so each check's call to it ends that check.
     */
    protected void throwException(RestoreRequestValidationException.RestoreValidationErrorCode errorCode, Object... args) throws RestoreRequestValidationException {
        throw new RestoreRequestValidationException(errorCode, args);
    }
}
