/*
 * Checks a backup request before a backup starts, stopping at the first broken rule with a Guava
 * Preconditions exception. The constructor resolves the application from the request's link name,
 * and the status, source and calendar-job checks reuse it. validate picks a job-existence check by
 * schedule type, then runs the shared checks in a fixed order. The two public entry points add
 * either a retention-period check or a running-split-job check. Subclasses supply the
 * application-type and user-permission rules.
 */
package com.zoho.creator.dmo.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Objects;
import java.util.Set;

public abstract class BackupRequestValidator {
    protected final ZCApplication zcApplication;
    protected BackupRequest backupRequest;

    public BackupRequestValidator(BackupRequest backupRequest) throws Exception {
        // The application is looked up once here, so later checks see its state as of
        // construction.
        this.zcApplication = MetaManagerBeanImpl.getInstance().getApplication(backupRequest.getAppLinkName());
        this.backupRequest = backupRequest;
    }

    protected void validate() throws Exception {
        // Calendar jobs are checked for an existing schedule keyed on application and repeat
        // frequency, and their frequency must be non-null. Any other job type goes through the
        // one-time check.
        if (backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.CALENDAR)) {
            checkCalendarJobExists();
            validateRepeatFrequency();
        } else {
            checkOneTimeJobExists();
        }

        // Each check throws on failure, so the checks after it do not run.
        validateSpaceType();
        validateApplicationType();
        validateApplicationStatus();
        validateUserPermission();
        validateOldMarketPlaceInstalledAppSource();
    }

    public void validateBackupRequest() throws Exception {
        // Regular backups also validate the retention period after the shared checks.
        validate();
        validateRetentionPeriod();
    }

    public void validateLargeBackupRequest() throws Exception {
        // Large backups skip the retention check and instead reject an application that already
        // has a large-backup split job.
        validate();
        checkLargeBackupSplitJobExists(backupRequest.getAppLinkName());
    }

    protected abstract void validateApplicationType() throws Exception;

    protected abstract void validateUserPermission() throws Exception;

    protected void validateRepeatFrequency() throws Exception {
        // Guava's checkNotNull throws NullPointerException with this message when the frequency is
        // missing.
        Preconditions.checkNotNull(backupRequest.getRepeatFrequency(), "Repeat frequency cannot be null for Calendar Job");
    }

    protected void checkOneTimeJobExists() throws Exception {
        // This fails with IllegalArgumentException whenever the utility reports a one-time job
        // present.
        Preconditions.checkArgument(!BackupRestoreUtil.verifyOnetimejobPresence(),
                "Already an one time backup is running in this scope");
    }

    protected void validateSpaceType() throws Exception {
        int spaceType = SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
        // Only space type 1 passes. For example, type 2 fails with the message ending "Space Type
        // 2".
        Preconditions.checkArgument(spaceType == 1, "Applications in Creator account allowed to take backup :: Space Type %s",
                spaceType);
    }

    protected void validateApplicationStatus() throws Exception {
        // The stored int status is mapped to the enum. Deleted, encrypting and restore-in-progress
        // applications are rejected, and every other status passes.
        DataModelConstants.WebApplicationStatus appStatus = DataModelConstants.WebApplicationStatus.fromIntValue(zcApplication.getStatus());
        Preconditions.checkArgument(appStatus != DataModelConstants.WebApplicationStatus.DELETED
                && appStatus != DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING
                && appStatus != DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS,
                "%s application is not allowed to take backup", appStatus.name());
    }

    protected void validateOldMarketPlaceInstalledAppSource() throws Exception {
        ApplicationDao dao = ApplicationDao.getInstance();
        // The requesting user's ZUID is resolved from the request's user id and used to look up
        // how the app was installed.
        Long zuid = ZCAccountUsers.getInstance().getMyUserEntity(backupRequest.getRequestedUserId()).getZuid();
        int appSource = dao.getInstalledAppSourceRestrictionStatus(AppCreatorUtil.getZohoSpaceId().toString(),
                zuid.toString(), zcApplication.getApplicationLinkName());
        // Only a source value of -1 passes; any other value rejects the request.
        Preconditions.checkArgument(appSource == -1,
                "Application installed without source is not allowed to take backup");
    }

    protected void checkCalendarJobExists() throws Exception {
        Preconditions.checkArgument(
                !BackupRestoreUtil.checkBackupScheduleExists(zcApplication.getApplicationLinkName(),
                        backupRequest.getRepeatFrequency()),
                "Schedule Backup already exists for this application");
    }

    protected void checkLargeBackupSplitJobExists(String appLinkName) throws Exception {
        Preconditions.checkArgument(
                !SplitJobUtil.hasLargeAppBackupSplitJob(
                        AppCreatorUtil.getAppId(appLinkName, Boolean.TRUE)),
                "Already a backup is running for this application");
    }

    protected void validateRetentionPeriod() throws Exception {
        Set<Integer> allowedRetentionPeriod = null;
        // One-time backups draw allowed days from a fixed constant set, while calendar backups use
        // the set tied to their repeat frequency.
        if (backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.ONETIME)) {
            allowedRetentionPeriod = AppBackupRestoreConstants.MANUAL_BACKUP_ALLOWED_RETENTION_DAYS;
        } else if (backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.CALENDAR)) {
            allowedRetentionPeriod = backupRequest.getRepeatFrequency().getAllowedRetentionPeriods();
        }
        // A null retention fails the check. For example, a retention of 7 passes only if the
        // chosen set contains 7.
        Preconditions.checkArgument(Objects.nonNull(backupRequest.getRetentionPeriod()) && allowedRetentionPeriod.contains(backupRequest.getRetentionPeriod()),
                String.format("Invalid Retention Period :: Retention Period %d", backupRequest.getRetentionPeriod()));
    }
}
