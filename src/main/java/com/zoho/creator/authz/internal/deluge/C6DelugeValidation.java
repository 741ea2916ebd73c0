/*
 * Checks for a Deluge user task on one user and one application, using fields of DelugeValidation.
 * Construction from a sharing context fills in the application, its resource, the privilege and
 * the first user; a deletion context fills in only the user. validateUser rejects super admins,
 * account administrators and app admins, then developers, then reserved or demo emails.
 * validateApplication rejects IDE and stage apps, demo users in production apps, and apps being
 * published.
 */
package com.zoho.creator.authz.internal.deluge;

import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.exception.DelugeUserTaskException;
import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.DelugeUserTaskResponseCode;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.OrgUserDeletionContext;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.SingleAppUsersSharingContext;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaException;

import java.util.Arrays;

public class C6DelugeValidation extends DelugeValidation {

    private final UserHelper userHelper = UserHelperImpl.getInstance();

    private final AppHelper appHelper = AppHelperImpl.getInstance();

    private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

    /**
     * The context must be a SingleAppUsersSharingContext; only the first user is validated, and an
     * empty user set fails on next().
     */
    public C6DelugeValidation(UserSharingContext userSharingBaseContext) throws MetaException {
        super();
        SingleAppUsersSharingContext appUsersSharingContext = (SingleAppUsersSharingContext) userSharingBaseContext;
        this.applicationId = appUsersSharingContext.getApplicationId();
        this.user = appUsersSharingContext.getUsers().iterator().next();
        this.zcApp = mmb.getApplication(this.applicationId);
        this.zcAppResource = zcApp.getResource();
        this.appPrivilege = appUsersSharingContext.getAppPrivilege();
    }

    /**
     * Sets only the user; applicationId and the application fields are left as DelugeValidation
     * initialises them.
     */
    public C6DelugeValidation(OrgUserDeletionContext orgUserDeletionContext) {
        super();
        this.user = orgUserDeletionContext.getUser();
    }

    @Override
    public void validateUser() throws Exception {
        String userEmailId = user.getEmailId();
        Long userIdFromEmailid = zcAccountUsers.getUserIdFromEmailid(userEmailId);
        // Super admin and account administrator are checked by email alone, so they are rejected
        // even when no user id is found; the app-admin check needs a non-null id.
        if(zcAccountUsers.isSuperAdmin(userEmailId) || zcAccountUsers.isAccountAdministrator(userEmailId)
        || ((userIdFromEmailid != null) && (appUserHelper.isAppMaintainer(applicationId, userIdFromEmailid, Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN))))) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.ADMIN_PERMISSION_CHANGE_RESTRICTED);
        }
        else if((userIdFromEmailid != null) && (appUserHelper.isAppMaintainer(applicationId, userIdFromEmailid, Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_ADMIN)))) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.DEVELOPER_PERMISSION_CHANGE_RESTRICTED);
        }
        // Runs only when neither maintainer check threw.
        if (userHelper.isReservedUser(userEmailId) || userHelper.isDemoUser(userEmailId)) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.INVALID_EMAIL_ID);
        }

    }

    @Override
    public void validateApplication() throws Exception {
        String userEmailId = user.getEmailId();
        Long appId = applicationId;
        if(EnvironmentUtil.isIdeApp(appId) || EnvironmentUtil.isStageApp(appId)) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.USER_ADDITION_RESTRICTED_IN_STAGE_DEVELOPMENET);
        }
        else if (EnvironmentUtil.isProductionApp(appId) && userHelper.isDemoUser(userEmailId)) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.DEMO_USER_RESTRICTED_IN_PRODUCTION_APP);
        }
        else if(appHelper.isAppPublishInProgress(appId)) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.APP_PUBLISH_IN_PROGRES);
        }
    }
}
