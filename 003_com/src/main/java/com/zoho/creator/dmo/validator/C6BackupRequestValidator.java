/*
 * Applies the C6 rules to backup requests and reports failures as ICRESTException, mostly with
 * UNSUPPORTED_OPERATION and a custom numeric code. It adds a content-type check after the shared
 * checks. It also refuses one-time and large backups while the app is being published to
 * production. Overrides wrap each base check in a catch-all. Some keep the caught message and
 * others replace it with fixed text, but none passes the caught exception on as a cause.
 */
package com.zoho.creator.dmo.validator;

import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class C6BackupRequestValidator extends BackupRequestValidator {
    /**
     * One-time jobs accept combination code 7 in addition to the codes allowed for calendar jobs.
     */
    public static final List<Integer> ALLOWED_ONETIME_JOB_CONTENT_TYPES = Arrays.asList(1, 3, 7);
    public static final List<Integer> ALLOWED_CALENDAR_JOB_CONTENT_TYPES = Arrays.asList(1, 3);

    public C6BackupRequestValidator(BackupRequest backupRequest) throws Exception {
        super(backupRequest);
    }

    @Override
    public void validateBackupRequest() throws Exception {
        // Content types and the publish check run only after the shared checks and the retention
        // check pass, so an earlier failure hides these.
        super.validateBackupRequest();
        validateContentTypes();
        if (backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.ONETIME)) {
            this.validateAppInPublishToProduction();
        }
    }

    @Override
    public void validateLargeBackupRequest() throws Exception {
        super.validateLargeBackupRequest();
        // Large backups always get the publish check, whatever their job type.
        this.validateAppInPublishToProduction();
    }

    @Override
    protected void validateRepeatFrequency() throws Exception {
        // Both the null check and the yearly test sit inside the try, so a missing frequency is
        // also reported with the yearly-schedule message.
        try {
            super.validateRepeatFrequency();
            Preconditions.checkArgument(!backupRequest.getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY));
        } catch (Exception ex) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                    .setCustomErrorMessage("Yearly backup schedule is not allowed for C6 accounts");
        }
    }

    @Override
    protected void validateSpaceType() throws Exception {
        try {
            super.validateSpaceType();
        } catch (Exception ex) {
            // Keeps the base check's message text but changes the exception type to
            // ICRESTException.
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(ex.getMessage());
        }
    }

    @Override
    protected void validateApplicationStatus() throws Exception {
        try {
            super.validateApplicationStatus();
        } catch (Exception ex) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(ex.getMessage());
        }
    }

    @Override
    protected void validateOldMarketPlaceInstalledAppSource() throws Exception {
        try {
            super.validateOldMarketPlaceInstalledAppSource();
        } catch (Exception ex) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(ex.getMessage());
        }
    }

    @Override
    protected void checkOneTimeJobExists() throws Exception {
        try {
            super.checkOneTimeJobExists();
        } catch (Exception ex) {
            // Any failure of the one-time check, including an error in the lookup itself, becomes
            // code 701.
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("701")
                    .setCustomErrorMessage("Found OnetimeJob");
        }
    }

    @Override
    protected void checkCalendarJobExists() throws Exception {
        try {
            // Checking the request is new or for an edited frequency
            if (Objects.isNull(backupRequest.getScheduleId())
                    || BackupUtil.hasFrequencyChanged(backupRequest.getScheduleId(), backupRequest.getRepeatFrequency())) {
                // An existing schedule is rechecked only when its frequency changed. For example,
                // an edited schedule moved to DAILY is checked against existing daily schedules,
                // while one kept at its old frequency is not.
                super.checkCalendarJobExists();
            }
        } catch (Exception ex) {
            ICRESTException exception = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            // Code 702 is used for DAILY and 703 for every other frequency. An exception thrown by
            // hasFrequencyChanged is reported the same way.
            if (backupRequest.getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)) {
                exception.setCustomErrorCode("702");
                exception.setCustomErrorMessage("Daily Schedule Backup already exists");
            } else {
                exception.setCustomErrorCode("703");
                exception.setCustomErrorMessage("Weekly/Monthly Schedule Backup already exists");
            }
            throw exception;
        }
    }

    @Override
    protected void validateUserPermission() throws Exception {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        // A user who is either a super admin or an account administrator passes; app-level roles
        // are not consulted, unlike the C5 rule.
        if (!zcAccountUsers.isSuperAdmin(backupRequest.getRequestedUserId())
                && !zcAccountUsers.isAccountAdministrator(backupRequest.getRequestedUserId())) {
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
                    .setCustomErrorMessage("Only Super Admin and Administrator is allowed to take backup");
        }
    }

    @Override
    protected void validateApplicationType() throws Exception {
        int appType = zcApplication.getAppType();
        // Only type 1 passes, whether or not the app is managed.
        if (appType != 1) {
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
                    .setCustomErrorMessage("Provided application type is not allowed to take backup");
        }
    }

    private void validateAppInPublishToProduction() throws Exception {
        // The publish state is checked by application id, and code 563 is returned while
        // publishing is in progress.
        if (PackageUtil.isAppCurrentlyInPTP(zcApplication.getApplicationId())) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("563");
            icrestException.setCustomErrorMessage(
                    "Changes are currently being published.You can make further changes only after this publishing "
                            + "process is complete.Please try again after sometime.");
            throw icrestException;
        }
    }

    protected void validateContentTypes() throws ICRESTException {
        // Fails with 705 when content types are null, or when the combination's int form is
        // missing from the list for the job type. For example, a combination mapping to 7 passes
        // for a one-time job but fails for a calendar job. Other job types pass once the content
        // types are non-null.
        if (Objects.isNull(backupRequest.getContentTypes())
                || (backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.ONETIME)
                && !ALLOWED_ONETIME_JOB_CONTENT_TYPES
                        .contains(AppBackupRestoreEnums.ContentType.getContentTypesInt(backupRequest.getContentTypes())))
                || (backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.CALENDAR)
                        && !ALLOWED_CALENDAR_JOB_CONTENT_TYPES.contains(AppBackupRestoreEnums.ContentType.getContentTypesInt(backupRequest.getContentTypes())))) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                    .setCustomErrorMessage("Invalid backup combination").setCustomErrorCode("705");
        }
    }

    @Override
    protected void validateRetentionPeriod() throws ICRESTException {
        try {
            // Any retention failure, including a null retention period, becomes code 707.
            super.validateRetentionPeriod();
        } catch (Exception ex) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Invalid retention period").setCustomErrorCode("707");
        }
    }
}
