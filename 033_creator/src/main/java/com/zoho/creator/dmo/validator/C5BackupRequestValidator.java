/*
 * Supplies the concrete app-type, user-permission and content-type rules for the shared backup
 * checks, and tightens the repeat-frequency check.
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

  /**
   * getContentTypesInt folds the request's content types into one int, which must equal one of
   * these codes.
   */
  public static final List<Integer> ALLOWED_CONTENT_TYPES = Arrays.asList(1, 3);

  public C5BackupRequestValidator(BackupRequest backupRequest) throws Exception {
    super(backupRequest);
  }

  @Override
  protected void validateRepeatFrequency() throws Exception {
    // The null check runs first, so the equals call below never sees a null frequency.
    super.validateRepeatFrequency();
    // Any non-DAILY frequency passes regardless of feature 60; DAILY passes only while that
    // feature is enabled.
    Preconditions.checkArgument(
        FeatureUtil.isFeatureEnabled(60)
            || !backupRequest.getRepeatFrequency().equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY),
        "Daily backup schedule is not enabled for this account");
  }

  @Override
  protected void validateUserPermission() throws Exception {
    ZCAppResource appResource = zcApplication.getResource();
    // Org spaces accept an administrator or developer of this app; every other space requires the
    // requester to be a super admin.
    if (PublicUserMetaManagerBeanImpl.getInstance()
        .getZCUsersBySpaceId(AppCreatorUtil.getZohoSpaceId()).getIsOrg()) {
      Preconditions.checkArgument(appResource.isAdministrator(backupRequest.getRequestedUserId())
          || appResource.isDeveloper(backupRequest.getRequestedUserId()),
          "App admins are allowed to take backup in Org accounts. Login ZUID :: %s",
          backupRequest.getRequestedUserId());
    } else {
      Preconditions.checkArgument(
          ZCAccountUsers.getInstance().isSuperAdmin(backupRequest.getRequestedUserId()),
          "Super admins are allowed to take backup in Personal accounts. Login ZUID :: %s",
          backupRequest.getRequestedUserId());
    }
  }

  @Override
  protected void validateApplicationType() {
    int appType = zcApplication.getAppType();
    // Type 2 passes whatever the managed flag; type 1 passes only when not managed; every other
    // type fails.
    Preconditions.checkArgument((appType == 1 && !zcApplication.isManagedApp()) || appType == 2,
        "Provided application type is not allowed to take backup");
  }

  @Override
  protected void validateContentTypes() throws Exception {
    // A null list fails before getContentTypesInt is called; this check throws a plain Exception,
    // not IllegalArgumentException as the Preconditions checks do.
    if (Objects.isNull(backupRequest.getContentTypes())
        || !ALLOWED_CONTENT_TYPES.contains(
            AppBackupRestoreEnums.ContentType.getContentTypesInt(backupRequest.getContentTypes()))) {
      throw new Exception("Invalid backup combination");
    }
  }
}
