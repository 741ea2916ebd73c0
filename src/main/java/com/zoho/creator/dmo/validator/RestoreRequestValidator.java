package com.zoho.creator.dmo.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.ManagedAppBackupAPIImpl;
import com.zoho.creator.dmo.util.AppDeltaBackup;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RestoreRequest;
import com.zoho.creator.dmo.validator.RestoreRequestValidationException.RestoreValidationErrorCode;
import com.zoho.creator.edit.application.ApplicationUtil;

import java.util.Objects;

/**
 * Runs the restore checks in a fixed order. The first failure throws a
 * RestoreRequestValidationException and the remaining checks are skipped.
 */
public abstract class RestoreRequestValidator
{
    protected RestoreRequest restoreRequest;
    protected AppUserHelper appUserHelper;

    public RestoreRequestValidator(RestoreRequest restoreRequest) 
    {
        this.restoreRequest = restoreRequest;
        this.appUserHelper = AppUserHelperImpl.getInstance();
    }

    public void validate() throws Exception
    {
        // Must run before checkManagedAppBackup. That check reads the file name without a null
        // check and relies on this one having already thrown for a missing backup.
        checkBackupExists();
        checkManagedAppBackup();
        // Permission is checked only after the backup is known to exist and is not a managed-app
        // backup.
        validateUserPermission();
        checkApplicationLimit();
        validateAppName();
        checkRestoreJobPresence();
    }

    protected abstract void validateUserPermission() throws Exception;

    /**
     * Resolves the backup ID for metadata lookup. If this is a delta backup,
     * looks up the corresponding full backup ID.
     *
     * @return the full backup ID to use for metadata lookup
     * @throws Exception if an error occurs
     */
    private Long resolveFullBackupId() throws Exception 
    {
        if (restoreRequest.isDeltaBackup()) 
        {
            // A delta backup has no expiry or file details of its own, so its parent full backup
            // is validated instead.
            AppDeltaBackup appDeltaBackup = BackupDetailsApi.getInstance().getDeltaBackupDetails(restoreRequest.getBackupId());
            if (Objects.isNull(appDeltaBackup)) 
            {
                throwException(RestoreValidationErrorCode.BACKUP_NOT_FOUND, restoreRequest.getBackupId());
            }
            // throwException always throws, so appDeltaBackup is non-null here.
            return appDeltaBackup.getFullBackupId();
        }
        return restoreRequest.getBackupId();
    }

    /**
     * Validates that the requested backup exists in the backup details store.
     * For delta backup requests, resolves to the parent full backup ID.
     * Checks for both record absence and expired backups.
     * Throws {@link RestoreRequestValidationException} if validation fails.
     *
     * @throws Exception if an error occurs during backup details retrieval
     */
    private void checkBackupExists() throws Exception 
    {
        Long fullBackupId = resolveFullBackupId();
        BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(fullBackupId);
        // An expiry of 0 means the backup never expires. Any other value is compared as epoch
        // milliseconds with the current time.
        if (Objects.isNull(backupDetails) || ((backupDetails.getExpiryDateTime() != 0) && (backupDetails.getExpiryDateTime() < System.currentTimeMillis()))) 
        {
            throwException(RestoreValidationErrorCode.BACKUP_NOT_FOUND, fullBackupId);
        }
    }
    
    /**
     * Validates that managed app backups are not restored.
     *
     * @throws Exception if managed app backup is detected
     */
    private void checkManagedAppBackup() throws Exception 
    {
        // Resolves and loads the backup details a second time instead of reusing the result from
        // checkBackupExists.
        Long fullBackupId = resolveFullBackupId();
        BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(fullBackupId);
        String filePathPrefix = backupDetails.getFileName();
        boolean isManagedAppBackup = ManagedAppBackupAPIImpl.getInstance().isManagedAppBackup(filePathPrefix);
        if(isManagedAppBackup)
        {
            throwException(RestoreValidationErrorCode.MANAGED_TRIAL_APP_RESTORE_FORBIDDEN);
        }
    }

    /**
     * Validates that the account has not reached the limit on the maximum number of allowed applications.
     *
     * @throws Exception if the application limit is exceeded
     */
    private void checkApplicationLimit() throws Exception 
    {
        if(BackupRestoreUtil.hasApplicationLimitReached(AppCreatorUtil.getZohoSpaceId()))
        {
            throwException(RestoreValidationErrorCode.APPLICATION_LIMIT_EXCEEDED);
        }
    }

    /**
     * Validates that the provided display name for the restored application is valid and unique.
     *
     * @throws Exception if the display name is invalid or already exists
     */
    private void validateAppName() throws Exception 
    {
        // The name format is validated before the duplicate lookup, so a malformed name fails here
        // rather than with DUPLICATE_APP_DISPLAY_NAME.
        ApplicationUtil.validateAppName(restoreRequest.getNewAppDispName(), false);
        if (AppCreatorUtil.isAppAlreadyPresent(restoreRequest.getNewAppDispName())) 
        {
            throwException(RestoreValidationErrorCode.DUPLICATE_APP_DISPLAY_NAME, restoreRequest.getNewAppDispName());
        }
    }

    /**
     * Ensures that no other restore operation is already in progress.
     *
     * @throws Exception if a restore job is already running
     */
    private void checkRestoreJobPresence() throws Exception 
    {
        // The check takes no backup or application argument.
        if (BackupRestoreUtil.verifyAppRestoreJobPresence()) 
        {
            throwException(RestoreValidationErrorCode.RESTORE_ALREADY_IN_PROGRESS);
        }
    }

    /**
     * Throws a RestoreRequestValidationException with the specified error code and arguments.
     *
     * @param errorCode The error code for the validation failure
     * @param args Optional arguments to be included in the error message
     * @throws RestoreRequestValidationException Always thrown with the specified error code
     */
    protected void throwException(RestoreValidationErrorCode errorCode, Object... args) throws RestoreRequestValidationException 
    {
        // Never returns normally. Callers such as resolveFullBackupId depend on this to avoid
        // using a null value after the call.
        throw new RestoreRequestValidationException(errorCode, args);
    }
}
