/*
 * Checks for a Deluge user task on one user and one application, both held in fields of
 * DelugeValidation. A sharing context fills in the application, its resource, the privilege and
 * the first user, while a deletion context fills in only the user. validateUser rejects app
 * owners, developers or app admins, and reserved or demo emails, in that order.
 * validateApplication rejects apps whose share migration has been initiated.
 */
package com.zoho.creator.authz.internal.deluge;

import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.exception.DelugeUserTaskException;
import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.DelugeUserTaskResponseCode;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.OrgUserDeletionContext;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.SingleAppUsersSharingContext;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.List;

public class C5DelugeValidation extends DelugeValidation {

    private final AppHelper appHelper = AppHelperImpl.getInstance();

    private final UserHelper userHelper = UserHelperImpl.getInstance();

    /**
     * The context must be a SingleAppUsersSharingContext; only the first user from its iterator is
     * validated, and an empty user set fails on next().
     */
    public C5DelugeValidation(UserSharingContext userSharingContext) throws MetaException {
        super();
        SingleAppUsersSharingContext appUsersSharingContext = (SingleAppUsersSharingContext) userSharingContext;
        this.applicationId = appUsersSharingContext.getApplicationId();
        this.user = appUsersSharingContext.getUsers().iterator().next();
        this.zcApp = mmb.getApplication(this.applicationId);
        this.zcAppResource = zcApp.getResource();
        this.appPrivilege = appUsersSharingContext.getAppPrivilege();
    }
    /**
     * Assigns only the user; applicationId, zcApp and appPrivilege are not set by this
     * constructor.
     */
    public C5DelugeValidation(OrgUserDeletionContext orgUserDeletionContext) {
        super();
        this.user = orgUserDeletionContext.getUser();
    }

    @Override
    public void validateUser() throws Exception {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        String userEmailId = user.getEmailId();
        // A null id means the email has no account, which skips both maintainer checks and leaves
        // only the reserved and demo check.
        Long userIdFromEmailid = zcAccountUsers.getUserIdFromEmailid(userEmailId);
        if(userIdFromEmailid != null && AppUserHelperImpl.getInstance().isAppMaintainer(applicationId, userIdFromEmailid, List.of(AppUser.AppMaintainerPermission.APP_OWNER))) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.ADMIN_PERMISSION_CHANGE_RESTRICTED);
        }
        if((userIdFromEmailid != null) && (appUserHelper.isAppMaintainer(applicationId, userIdFromEmailid, Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_ADMIN)))) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.DEVELOPER_PERMISSION_CHANGE_RESTRICTED);
        }
        // Runs only for users who are neither owner nor developer or app admin.
        if (userHelper.isReservedUser(userEmailId) || userHelper.isDemoUser(userEmailId)) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.INVALID_EMAIL_ID);
        }
    }

    @Override
    public void validateApplication() throws Exception {
        if (appHelper.isShareMigrationInitiated(applicationId)) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.SHARE_MIGRATION_INITIATED);
        }
    }

}
