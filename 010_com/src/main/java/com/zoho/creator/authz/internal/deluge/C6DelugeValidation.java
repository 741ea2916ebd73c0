/*
 * Validates adding one user to one application, with the same constructor setup as
 * C5DelugeValidation but different rules. Admin status is checked at the account level by email,
 * as super admin or account administrator, not through the application resource.
 * validateApplication blocks every addition to IDE or stage apps and demo users in production
 * apps. It also blocks additions while a publish of the app is running. Each failed rule throws
 * DelugeUserAdditionException carrying its response code.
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
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCApplication;

public class C6DelugeValidation extends DelugeValidation {
  private final UserHelper userHelper = UserHelperImpl.getInstance();
  private final AppHelper appHelper = AppHelperImpl.getInstance();

  public C6DelugeValidation(UserSharingContext userSharingBaseContext) throws MetaException {
    SingleAppUsersSharingContext appUsersSharingContext = (SingleAppUsersSharingContext) userSharingBaseContext;
    this.applicationId = appUsersSharingContext.getApplicationId();
    // Only the first user is taken, and an empty user set throws NoSuchElementException.
    this.user = appUsersSharingContext.getUsers().iterator().next();
    ZCApplication zcApp = mmb.getApplication(this.applicationId);
    this.zcApp = zcApp;
    this.zcAppResource = this.zcApp.getResource();
    this.appPrivilege = appUsersSharingContext.getAppPrivilege();
  }

  @Override
  public void validateUser() throws Exception {
    String emailId = user.getEmailId();
    // The userId is needed only for the developer check, because the admin checks take the email
    // directly and use the inherited zcAccountUsers.
    Long userId = zcAccountUsers.getUserIdFromEmailid(emailId);

    // An account-level super admin or administrator is refused even if they hold no role in this
    // app.
    if (zcAccountUsers.isSuperAdmin(emailId) || zcAccountUsers.isAccountAdministrator(emailId)) {
      throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.ADMIN_PERMISSION_CHANGE_RESTRICTED);
    }
    if (this.zcAppResource.isDeveloper(userId)) {
      throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.DEVELOPER_PERMISSION_CHANGE_RESTRICTED);
    }
    // Demo users are not rejected here, because that rule depends on the app environment and sits
    // in validateApplication.
    if (userHelper.isReservedUser(emailId)) {
      throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.INVALID_EMAIL_ID);
    }
  }

  @Override
  public void validateApplication() throws Exception {
    String emailId = user.getEmailId();
    Long appId = applicationId;
    
    // IDE and stage apps are refused before the demo check, so a demo user on a stage app gets the
    // stage/development code.
    if (EnvironmentUtil.isIdeApp(appId) || EnvironmentUtil.isStageApp(appId)) {
      throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.USER_ADDITION_RESTRICTED_IN_STAGE_DEVELOPMENET);
    }
    // Demo users are refused only when the app is a production app.
    if (EnvironmentUtil.isProductionApp(appId) && userHelper.isDemoUser(emailId)) {
      throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.DEMO_USER_RESTRICTED_IN_PRODUCTION_APP);
    }
    // This check comes last, so environment errors take priority over a publish in progress.
    if(appHelper.isAppPublishInProgress(appId)) {
    	throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.APP_PUBLISH_IN_PROGRES);
    }
  }
}
