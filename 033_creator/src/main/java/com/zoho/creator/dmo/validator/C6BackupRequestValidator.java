/*
 * Backup validation rules for C6 accounts, which report failures as ICRESTException with custom
 * messages and, in some cases, custom error codes. Most inherited checks are wrapped so that their
 * Guava failures are rethrown as UNSUPPORTED_OPERATION. Default requests add retention-period and
 * content-type checks to the shared sequence. One-time default requests and every large request
 * are also refused while the application is being published to production. Only type 1
 * applications pass, and only super admins or account administrators may request a backup.
 */
package com.zoho.creator.dmo.validator;

import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class C6BackupRequestValidator extends BackupRequestValidator {

  /**
   * Content-type integers accepted for one-time jobs; 7 is allowed here but not for calendar jobs.
   */
  public static final List<Integer> ALLOWED_ONETIME_JOB_CONTENT_TYPES = Arrays.asList(1, 3, 7);

  public static final List<Integer> ALLOWED_CALENDAR_JOB_CONTENT_TYPES = Arrays.asList(1, 3);

  public C6BackupRequestValidator(BackupRequest backupRequest) throws Exception {
    super(backupRequest);
  }

  @Override
  public void validateDefaultBackupRequest() throws Exception {
    validate();
    validateRetentionPeriod();
    validateContentTypes();
    if (backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.ONETIME)) {
      validateAppInPublishToProduction();
    }
  }

  @Override
  public void validateLargeBackupRequest() throws Exception {
    // The base path already runs validate, the content-type check and the split-job check; the
    // publish check is added last and applies to every schedule type.
    super.validateLargeBackupRequest();
    validateAppInPublishToProduction();
  }

  @Override
  protected void validateRepeatFrequency() throws Exception {
    try {
      // Any failure in this block is replaced by one UNSUPPORTED_OPERATION exception that carries
      // the yearly-schedule message.
      super.validateRepeatFrequency();
      Preconditions.checkArgument(
          !backupRequest.getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY));
    } catch (Exception exception) {
      throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
          .setCustomErrorMessage("Yearly backup schedule is not allowed for C6 accounts");
    }
  }

  @Override
  protected void validateSpaceType() throws Exception {
    try {
      // Rewraps the base failure so that C6 callers receive an ICRESTException carrying the base
      // message; the status and source checks below follow the same pattern.
      super.validateSpaceType();
    } catch (Exception exception) {
      throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
          .setCustomErrorMessage(exception.getMessage());
    }
  }

  @Override
  protected void validateApplicationStatus() throws Exception {
    try {
      super.validateApplicationStatus();
    } catch (Exception exception) {
      throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
          .setCustomErrorMessage(exception.getMessage());
    }
  }

  @Override
  protected void validateOldMarketPlaceInstalledAppSource() throws Exception {
    try {
      super.validateOldMarketPlaceInstalledAppSource();
    } catch (Exception exception) {
      throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
          .setCustomErrorMessage(exception.getMessage());
    }
  }

  @Override
  protected void checkOneTimeJobExists() throws Exception {
    try {
      super.checkOneTimeJobExists();
    } catch (Exception exception) {
      // The base message is dropped; callers get custom code 701 instead.
      throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("701")
          .setCustomErrorMessage("Found OnetimeJob");
    }
  }

  @Override
  protected void checkCalendarJobExists() throws Exception {
    try {
      super.checkCalendarJobExists();
    } catch (Exception e) {
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
      // The schedule lookup is repeated to choose the error code: 702 for a DAILY frequency, 703
      // for any other frequency.
      if (BackupRestoreUtil.checkBackupScheduleExists(zcApplication.getApplicationLinkName(),
          backupRequest.getRepeatFrequency())) {
        if (backupRequest.getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)) {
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

  @Override
  protected void validateUserPermission() throws Exception {
    ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    // The requester must be a super admin or an account administrator; unlike the C5 rule,
    // app-level roles and org status are not consulted.
    if (!zcAccountUsers.isSuperAdmin(backupRequest.getRequestedUserId())
        && !zcAccountUsers.isAccountAdministrator(backupRequest.getRequestedUserId())) {
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
          .setCustomErrorMessage("Only Super Admin and Administrator is allowed to take backup");
    }
  }

  @Override
  protected void validateApplicationType() throws Exception {
    int appType = zcApplication.getAppType();
    // Only type 1 passes, and the managed-app flag is not checked here.
    if (appType != 1) {
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
          .setCustomErrorMessage("Provided application type is not allowed to take backup");
    }
  }

  private void validateAppInPublishToProduction() throws Exception {
    // Uses the application id to test whether a publish is in progress; if one is, fails with code
    // 563.
    if (PackageUtil.isAppCurrentlyInPTP(zcApplication.getApplicationId())) {
      ICRESTException icrestException =
          new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
      icrestException.setCustomErrorCode("563");
      icrestException.setCustomErrorMessage("Changes are currently being published."
          + "You can make further changes only after this publishing process is complete."
          + "Please try again after sometime.");
      throw icrestException;
    }
  }
  
  @Override
  protected void validateContentTypes() throws ICRESTException {
    // Passes only when content types are present and their converted value is in the list for the
    // job's schedule type. Each clause is true for the other schedule type, so a calendar job with
    // value 7 fails with code 705, while a one-time job with 7 passes.
    if(!Objects.isNull(backupRequest.getContentTypes())
        //ONETIME CHECK
        && (!backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.ONETIME) || 
            ALLOWED_ONETIME_JOB_CONTENT_TYPES.contains(AppBackupRestoreEnums.ContentType.getContentTypesInt(backupRequest.getContentTypes())))
        //CALENDAR CHECK
        && (!backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.CALENDAR) || 
            ALLOWED_CALENDAR_JOB_CONTENT_TYPES.contains(AppBackupRestoreEnums.ContentType.getContentTypesInt(backupRequest.getContentTypes())))) {
      return;
    }
    throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Invalid backup combination").setCustomErrorCode("705");
  }

  private void validateRetentionPeriod() throws ICRESTException {
    // Same shape as the content-type check: a retention period is required, one-time jobs use the
    // manual-backup allowed set, calendar jobs use the set given by their repeat frequency, and
    // anything else throws code 707.
    if(!Objects.isNull(backupRequest.getRetentionPeriod()) 
        //ONETIME CHECK
        && (!backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.ONETIME) || 
            AppBackupRestoreConstants.MANUAL_BACKUP_ALLOWED_RETENTION_DAYS.contains(backupRequest.getRetentionPeriod()))
        //CALENDAR CHECK
        && (!backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.CALENDAR) || 
            backupRequest.getRepeatFrequency().getAllowedRetentionPeriods().contains(backupRequest.getRetentionPeriod()))) {
      return;
    }
    throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Invalid retention period").setCustomErrorCode("707");
  }
}
