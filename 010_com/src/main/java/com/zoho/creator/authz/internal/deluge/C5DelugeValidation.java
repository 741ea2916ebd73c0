/*
 * Checks whether one user may be added to one application, following the DelugeValidation
 * contract. The constructor reads the application id, the user and the privilege from a
 * single-application sharing context. It also loads the application and its resource once, and
 * both check methods then read these fields. Each check method throws DelugeUserAdditionException
 * with a response code on the first rule that fails, and returns normally otherwise.
 */
package com.zoho.creator.authz.internal.deluge;

import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.exception.DelugeUserAdditionException;
import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.DelugeUserAdditionResponseCode;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.SingleAppUsersSharingContext;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class C5DelugeValidation extends DelugeValidation {
  private final AppHelper appHelper = AppHelperImpl.getInstance();
  private final UserHelper userHelper = UserHelperImpl.getInstance();

  public C5DelugeValidation(UserSharingContext userSharingContext) throws MetaException {
    // The cast throws ClassCastException when any other UserSharingContext subtype is passed.
    SingleAppUsersSharingContext appUsersSharingContext = (SingleAppUsersSharingContext) userSharingContext;
    this.applicationId = appUsersSharingContext.getApplicationId();
    // Only the first user of the set is validated, and an empty set makes next() throw
    // NoSuchElementException.
    this.user = appUsersSharingContext.getUsers().iterator().next();
    ZCApplication zcApp = mmb.getApplication(this.applicationId);
    this.zcApp = zcApp;
    // The resource is kept so validateUser can test admin and developer roles without loading the
    // application again.
    this.zcAppResource = this.zcApp.getResource();
    this.appPrivilege = appUsersSharingContext.getAppPrivilege();
  }

  @Override
  public void validateUser() throws Exception {
    ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    String emailId = user.getEmailId();
    // The admin and developer checks below work on the account user id, so the email is resolved
    // to it first.
    Long userId = zcAccountUsers.getUserIdFromEmailid(emailId);
    // Order decides the code: a user who is both administrator and developer gets
    // ADMIN_PERMISSION_CHANGE_RESTRICTED.
    if (this.zcAppResource.isAdministrator(userId)) {
      throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.ADMIN_PERMISSION_CHANGE_RESTRICTED);
    }
    if (this.zcAppResource.isDeveloper(userId)) {
      throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.DEVELOPER_PERMISSION_CHANGE_RESTRICTED);
    }
    // Reserved and demo emails are rejected for every application, unlike the C6 variant, which
    // rejects demo users only in production apps.
    if (userHelper.isReservedUser(emailId) || userHelper.isDemoUser(emailId)) {
      throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.INVALID_EMAIL_ID);
    }
  }

  @Override
  public void validateApplication() throws Exception {
    if (appHelper.isShareMigrationInitiated(this.applicationId)) {
      throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.SHARE_MIGRATION_INITIATED);
    }
  }
}
