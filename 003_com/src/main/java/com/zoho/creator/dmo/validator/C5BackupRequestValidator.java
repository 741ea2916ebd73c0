/*
 * Adds C5 account rules to the shared backup checks, each reached through the base class's
 * validate sequence. Daily schedules need an enabled feature. A request with a schedule id skips
 * the duplicate-schedule check. The permission rule depends on whether the space is an
 * organisation, and only some application types qualify.
 */
package com.zoho.creator.dmo.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class C5BackupRequestValidator extends BackupRequestValidator {
    public static final List<Integer> ALLOWED_CONTENT_TYPES = Arrays.asList(1, 3);

    public C5BackupRequestValidator(BackupRequest backupRequest) throws Exception {
        super(backupRequest);
    }

    @Override
    protected void validateRepeatFrequency() throws Exception {
        // The base null check runs first, so the equals call below always has a frequency. DAILY
        // passes only when feature 60 is enabled, and any other frequency passes regardless.
        super.validateRepeatFrequency();
        Preconditions.checkArgument(
                FeatureUtil.isFeatureEnabled(60)
                        || !backupRequest.getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY),
                "Daily backup schedule is not enabled for this account");
    }

    @Override
    protected void checkCalendarJobExists() throws Exception {
        // A request that already carries a schedule id skips the duplicate-schedule check
        // entirely, even when its frequency differs from the stored one.
        if (Objects.isNull(backupRequest.getScheduleId())) {
            super.checkCalendarJobExists();
        }
    }

    @Override
    protected void validateUserPermission() throws Exception {
        ZCAppResource appResource = zcApplication.getResource();
        // In an organisation space, the requester must be an administrator or developer of this
        // app. Otherwise the requester must be a super admin of the account.
        if (PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(AppCreatorUtil.getZohoSpaceId()).getIsOrg()) {
            Preconditions.checkArgument(appResource.isAdministrator(backupRequest.getRequestedUserId())
                    || appResource.isDeveloper(backupRequest.getRequestedUserId()),
                    "App admins are allowed to take backup in Org accounts. Login ZUID :: %d",
                    backupRequest.getRequestedUserId());
        } else {
            Preconditions.checkArgument(ZCAccountUsers.getInstance().isSuperAdmin(backupRequest.getRequestedUserId()),
                    "Super admins are allowed to take backup in Personal accounts. Login ZUID :: %d",
                    backupRequest.getRequestedUserId());
        }
    }

    @Override
    protected void validateApplicationType() {
        int appType = zcApplication.getAppType();
        // Type 2 always passes, type 1 passes only when the app is not managed, and any other type
        // fails.
        Preconditions.checkArgument((appType == 1 && !zcApplication.isManagedApp())
                || appType == 2,
                "Provided application type is not allowed to take backup");
    }
}
