/*
 * Tightens the inherited backup checks for C6 accounts. It adds a content-type check and a check
 * that the app is not mid-publish, narrows who may take a backup and which app type qualifies, and
 * turns failures from the parent's checks into ICRESTException with UNSUPPORTED_OPERATION, often
 * with a custom code such as 701, 702, 703, 705 or 707. The entry points are validateBackupRequest
 * and validateLargeBackupRequest, and each runs the parent's sequence first. The protected
 * overrides take effect wherever that parent sequence calls those methods.
 */
package com.zoho.creator.dmo.validator;

import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class C6BackupRequestValidator extends BackupRequestValidator {


    /**
     * The values of ContentType.getContentTypesInt that validateContentTypes accepts for any
     * request that is not a CalendarBackupRequest.
     */
    public static final List<Integer> ALLOWED_ONETIME_JOB_CONTENT_TYPES = Arrays.asList(new Integer[]{1, 3, 7});
    /**
     * The values accepted for a CalendarBackupRequest. 7 is missing here, so the same content
     * selection can pass a one-time request and fail a calendar one.
     */
    public static final List<Integer> ALLOWED_CALENDAR_JOB_CONTENT_TYPES = Arrays.asList(new Integer[]{1, 3});



    public C6BackupRequestValidator(BackupRequest backupRequest) throws Exception {
        super(backupRequest);
    }
    /**
     * Parent checks run first, then the content-type check. The publish-in-progress check is
     * skipped for calendar requests.
     */
    @Override
    public void validateBackupRequest() throws Exception {
        super.validateBackupRequest();
        validateContentTypes();
        if(!(backupRequest instanceof CalendarBackupRequest)){
            validateAppInPublishToProduction();
        }
    }

    /**
     * Large backups run the publish-in-progress check whatever the request type, and they do not
     * call validateContentTypes.
     */
    @Override
    public void validateLargeBackupRequest() throws Exception {
        super.validateLargeBackupRequest();
        validateAppInPublishToProduction();
    }

    /**
     * Casts to CalendarBackupRequest, so a non-calendar request throws ClassCastException inside
     * the try block.
     */
    protected void validateRepeatFrequency() throws Exception {
        try {
            super.validateRepeatFrequency();
            Preconditions.checkArgument(!((CalendarBackupRequest)backupRequest).getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY));
        } catch (Exception e) {
            // Every exception in the try block ends up here with the yearly message: a parent
            // failure, the cast, or a YEARLY frequency making checkArgument throw
            // IllegalArgumentException.
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Yearly backup schedule is not allowed for C6 accounts");
        }
    }

    /**
     * Keeps the parent's message but reports it under UNSUPPORTED_OPERATION. The next two
     * overrides wrap their parent checks the same way.
     */
    protected void validateSpaceType() throws Exception {
        try {
            super.validateSpaceType();
        } catch (Exception e) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
        }
    }

    protected void validateApplicationStatus() throws Exception {
        try {
            super.validateApplicationStatus();
        } catch (Exception e) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
        }
    }

    protected void validateOldMarketPlaceInstalledAppSource() throws Exception {
        try {
            super.validateOldMarketPlaceInstalledAppSource();
        } catch (Exception e) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Any failure of the parent check becomes custom code 701, and the parent's message is
     * dropped.
     */
    protected void checkOneTimeJobExists () throws Exception {
        try {
            super.checkOneTimeJobExists();
        } catch (Exception e) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("701").setCustomErrorMessage("Found OnetimeJob");
        }
    }

    /**
     * The parent check is skipped for an existing schedule (non-null id) whose frequency is
     * unchanged. It runs for a new schedule or a changed frequency.
     */
    protected void checkCalendarJobExists () throws Exception {
        try {
            CalendarBackupRequest calendarBackupRequest = (CalendarBackupRequest) backupRequest;
            if(Objects.isNull(calendarBackupRequest.getScheduleId()) || BackupUtil.hasFrequencyChanged(calendarBackupRequest.getScheduleId(),calendarBackupRequest.getRepeatFrequency())){
                super.checkCalendarJobExists();
            }
        } catch (Exception e) {
            // A conflict is reported only if BackupRestoreUtil finds a schedule for this app and
            // frequency: 702 for DAILY, 703 for any other frequency. If none is found, the caught
            // exception is dropped and the method returns normally.
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            CalendarBackupRequest calendarBackupRequest = (CalendarBackupRequest) backupRequest;
            if(BackupRestoreUtil.checkBackupScheduleExists(zcApplication.getApplicationLinkName(),calendarBackupRequest.getRepeatFrequency())) {
                if (calendarBackupRequest.getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)) {
                    icrestException.setCustomErrorCode("702");
                    icrestException.setCustomErrorMessage("Daily Schedule Backup already exists");
                } else {
                    icrestException.setCustomErrorCode("703");
                    icrestException.setCustomErrorMessage("Weekly/Monthly Schedule Backup already exists");
                }
               throw icrestException;
            }
        }
    }

    /**
     * Replaces the parent's permission rule. The requesting user must be a super admin or an
     * account administrator, or GENERAL_ERROR is thrown.
     */
    protected void validateUserPermission() throws Exception {

        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

        if (!(zcAccountUsers.isSuperAdmin(backupRequest.getRequestedUserId()) || zcAccountUsers.isAccountAdministrator(backupRequest.getRequestedUserId()))) {
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Only Super Admin and Administrator is allowed to take backup");
        }
    }

    /**
     * Only app type 1 may be backed up. Every other value is rejected with GENERAL_ERROR.
     */
    protected void validateApplicationType() throws Exception {
        int appType = zcApplication.getAppType();
        if (appType != 1) {
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Provided application type is not allowed to take backup");
        }
    }

    /**
     * Rejects with custom code 563 while PackageUtil.isAppCurrentlyInPTP is true for the app id.
     */
    private void validateAppInPublishToProduction() throws Exception {
        if(PackageUtil.isAppCurrentlyInPTP(zcApplication.getApplicationId())) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("563");
            icrestException.setCustomErrorMessage("Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime.");
            throw icrestException;
        }
    }

    /**
     * Throws 705 when the content types are null, or when the int from getContentTypesInt is not
     * in the list for the request kind. The null test comes first, so getContentTypesInt never
     * gets null. Example: 7 passes for a one-time request but fails for a CalendarBackupRequest.
     */
    protected void validateContentTypes () throws ICRESTException {
        if(Objects.isNull(backupRequest.getContentTypes()) || (!(backupRequest instanceof CalendarBackupRequest) && !(ALLOWED_ONETIME_JOB_CONTENT_TYPES.contains(AppBackupRestoreEnums.ContentType.getContentTypesInt(backupRequest.getContentTypes())))) || ((backupRequest instanceof CalendarBackupRequest) && !(ALLOWED_CALENDAR_JOB_CONTENT_TYPES.contains(AppBackupRestoreEnums.ContentType.getContentTypesInt(backupRequest.getContentTypes()))))) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Invalid backup combination").setCustomErrorCode("705");
        }
    }

    /**
     * Any retention failure from the parent becomes custom code 707.
     */
    protected void validateRetentionPeriod () throws ICRESTException {
        try {
            super.validateRetentionPeriod();
        } catch (Exception e) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Invalid retention period").setCustomErrorCode("707");
        }
    }
}
