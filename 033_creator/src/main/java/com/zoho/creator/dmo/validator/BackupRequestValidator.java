/*
 * Runs a fixed sequence of checks on a backup request before it is accepted, and each check throws
 * on failure, so the first failed check stops the rest. The constructor loads the application once
 * by the request's link name, and every check reads that application or the request. validate()
 * picks the job-existence checks by schedule job type, then runs the space, app type, status,
 * permission and installed-source checks in that order. The large-backup path runs all of that
 * first, then adds content-type and running split job checks. Subclasses supply the app-type,
 * permission and content-type rules and may override the others.
 */
package com.zoho.creator.dmo.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public abstract class BackupRequestValidator {

  protected BackupRequest backupRequest;
  protected final ZCApplication zcApplication;

  /**
   * getAppLinkName is called on the argument before anything is stored, so a null request throws
   * here and no validator is built.
   */
  public BackupRequestValidator(BackupRequest backupRequest) throws Exception {
    this.zcApplication =
        MetaManagerBeanImpl.getInstance().getApplication(backupRequest.getAppLinkName());
    this.backupRequest = backupRequest;
  }

  protected void validate() throws Exception {
    // Every job type other than CALENDAR takes the one-time branch; a null job type throws
    // NullPointerException from equals.
    if (backupRequest.getScheduleJobType().equals(AppBackupRestoreEnums.BackupScheduleJobType.CALENDAR)) {
      checkCalendarJobExists();
      validateRepeatFrequency();
    } else {
      checkOneTimeJobExists();
    }
    validateSpaceType();
    validateApplicationType();
    validateApplicationStatus();
    validateUserPermission();
    validateOldMarketPlaceInstalledAppSource();
  }

  public void validateDefaultBackupRequest() throws Exception {
    validate();
  }

  /**
   * Order matters: the cheaper shared checks reject first, and the split-job lookup runs only
   * after content types are accepted.
   */
  public void validateLargeBackupRequest() throws Exception {
    validate();
    validateContentTypes();
    checkLargeBackupSplitJobExists(backupRequest.getAppLinkName());
  }

  protected abstract void validateApplicationType() throws Exception;

  protected abstract void validateUserPermission() throws Exception;

  protected abstract void validateContentTypes() throws Exception;

  protected void validateRepeatFrequency() throws Exception {
    Preconditions.checkNotNull(backupRequest.getRepeatFrequency(),
        "Repeat frequency cannot be null for Calendar Job");
  }

  protected void checkOneTimeJobExists() throws Exception {
    // verifyOnetimejobPresence takes no argument, so presence is judged without this request's app
    // or user.
    Preconditions.checkArgument(!BackupRestoreUtil.verifyOnetimejobPresence(),
        "Already an one time backup is running in this scope");
  }

  protected void validateSpaceType() throws Exception {
    int spaceType = SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
    // Only space type 1 passes; any other value fails with that value put into the message.
    Preconditions.checkArgument(spaceType == 1,
        "Applications in Creator account allowed to take backup :: Space Type %s", spaceType);
  }

  protected void validateApplicationStatus() throws Exception {
    DataModelConstants.WebApplicationStatus appStatus =
        DataModelConstants.WebApplicationStatus.fromIntValue(zcApplication.getStatus());
    // appStatus.name() is evaluated before checkArgument runs, so a null result from fromIntValue
    // throws NullPointerException instead of passing the three comparisons.
    Preconditions.checkArgument(appStatus != DataModelConstants.WebApplicationStatus.DELETED
        && appStatus != DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING
        && appStatus != DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS,
        "%s application is not allowed to take backup", appStatus.name());
  }

  protected void validateOldMarketPlaceInstalledAppSource() throws Exception {
    ApplicationDao dao = ApplicationDao.getInstance();
    // The requested user id is turned into a ZUID, because the restriction lookup is keyed by
    // space id, ZUID and app link name as strings.
    Long zuid =
        ZCAccountUsers.getInstance().getMyUserEntity(backupRequest.getRequestedUserId()).getZuid();
    int appSource = dao.getInstalledAppSourceRestrictionStatus(
        AppCreatorUtil.getZohoSpaceId().toString(), zuid.toString(),
        zcApplication.getApplicationLinkName());
    // Only -1 is accepted; any other returned status rejects the request.
    Preconditions.checkArgument(appSource == -1,
        "Application installed without source is not allowed to take backup");
  }

  protected void checkCalendarJobExists() throws Exception {
    // Existence is checked per application and repeat frequency, so one schedule per frequency is
    // allowed for an app.
    Preconditions.checkArgument(!BackupRestoreUtil.checkBackupScheduleExists(
        zcApplication.getApplicationLinkName(), backupRequest.getRepeatFrequency()),
        "Schedule Backup already exists for this application");
  }

  protected void checkLargeBackupSplitJobExists(String appLinkName) throws Exception {
    // The app id is looked up from the passed link name, not from zcApplication.
    Preconditions.checkArgument(
        !SplitJobUtil
            .hasLargeAppBackupSplitJob(AppCreatorUtil.getAppId(appLinkName, Boolean.valueOf(true))),
        "Already a backup is running for this application");
  }
}
