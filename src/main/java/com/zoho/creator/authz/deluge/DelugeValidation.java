/*
 * Holds the checks run before a Deluge script adds or removes an application user. Subclasses
 * implement user and application validation and fill the shared fields. The concrete methods here
 * read those fields and reject a request by throwing DelugeUserTaskException with a response code.
 * They cover account type and migration state, email and profile input, and whether the email
 * belongs to an accepted, non-deleted account user.
 */
package com.zoho.creator.authz.deluge;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.DelugeUserTaskException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.DelugeUserTaskResponseCode;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

public abstract class DelugeValidation {

    /**
     * These must be set before the concrete checks run. validateInputParams dereferences user,
     * appPrivilege, zcAppResource and zcApp, so a null one ends in NullPointerException rather
     * than DelugeUserTaskException.
     */
    protected Long applicationId;
    protected User user;
    protected ZCAppResource zcAppResource;
    protected OrgUser.Creator.AppPrivilege appPrivilege;
    protected ZCApplication zcApp;
    protected MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    protected ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    protected AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

    public abstract void validateUser() throws Exception;
    public abstract void validateApplication() throws Exception;
    
    public void validateAccount() throws Exception {
        // The Connect check comes first, so a Connect account that is also under migration reports
        // CONNECT_SHARE_RESTRICTED.
        if(SpaceUtil.isConnectAccount()) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.CONNECT_SHARE_RESTRICTED);
        } else if(MigrationUtil.isC5C6MigrationInProgress()) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.C5_C6_MIGRATION_IN_PROGRESS);
        }
    }
    
    public void validateInputParams() throws DelugeUserTaskException, DataAccessException {
        // The email is checked before any profile lookup, so a bad address fails with
        // INVALID_EMAIL_ID even when the profile is also wrong.
        if(!Validation.isValidEmailAddress(user.getEmailId())) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.INVALID_EMAIL_ID);
        }

        String profileName = appPrivilege.getProfileName();
        Profiles profiles = zcAppResource.getProfileEntity(profileName, 1);

        if(profiles == null){
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.INVALID_PROFILE);
        } else if (zcApp.isPermissionModelApp() && "Administrator".equalsIgnoreCase(profileName)) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.ADMINISTRATOR_PROFILE_CANNOT_BE_ASSIGNED);
        }

    }

    public void validateUserDeletionInputParams() throws DelugeUserTaskException {
        if(!Validation.isValidEmailAddress(user.getEmailId())) {
            throw new DelugeUserTaskException(DelugeUserTaskResponseCode.INVALID_EMAIL_ID);
        }
    }

    public void validateUserAdditionRestrictedViaDeluge() throws DataAccessException, DelugeUserTaskException {
        // The whole check is skipped unless feature 669 is enabled, in which case the email must
        // already resolve to a CreatorUser.
        if(FeatureUtil.isFeatureEnabled(669)) {
            CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(user.getEmailId());
            if(creatorUser == null) {
                throw new DelugeUserTaskException(DelugeUserTaskResponseCode.USER_ADDITION_RESTRICTED);
            }
            MyUsers myUsers = zcAccountUsers.getMyUserEntity(zcAccountUsers.getUserIdFromZuid(creatorUser.getZuid()));
            // Short-circuit order matters here: the null test guards the getters. After it, the
            // user is refused unless the confirmation status equals ACCEPTED's value and the
            // status is not DELETED's value.
            if (myUsers == null || !myUsers.getConfirmationStatus().equals(com.zoho.creator.authz.user.User.InvitationStatus.ACCEPTED.getValue()) || myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
                throw new DelugeUserTaskException(DelugeUserTaskResponseCode.USER_ADDITION_RESTRICTED);
            }
        }
    }

}
