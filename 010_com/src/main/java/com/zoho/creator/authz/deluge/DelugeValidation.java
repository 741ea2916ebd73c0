/*
 * Base for the checks run before a user is added through Deluge; each failed check throws a
 * DelugeUserAdditionException that carries a response code. Subclasses supply the user and
 * application checks. The shared checks read the protected fields, so a subclass must fill user,
 * appPrivilege, zcAppResource and zcApp before validateInputParams runs.
 */
package com.zoho.creator.authz.deluge;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.DelugeUserAdditionException;
import com.zoho.creator.authz.internal.chain.commons.Error.DelugeUserAdditionResponseCode;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;

public abstract class DelugeValidation {

    protected Long applicationId;

    protected User user;

    protected ZCAppResource zcAppResource;

    protected OrgUser.Creator.AppPrivilege appPrivilege;

    protected ZCApplication zcApp;

    /**
     * The metadata manager and account-user helpers come from their singletons when each validator
     * is constructed.
     */
    protected MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();

    protected ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    public abstract void validateUser()  throws Exception;

    public abstract void validateApplication() throws Exception;

    /**
     * Rejects the operation for a connect account or while a C5C6 migration is in progress. The
     * connect check runs first, so its code is the one reported when both conditions hold.
     */
    public void validateAccount()  throws Exception
    {
        if(SpaceUtil.isConnectAccount())
        {
            throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.CONNECT_SHARE_RESTRICTED);
        }
        if(MigrationUtil.isC5C6MigrationInProgress())
        {
            throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.C5_C6_MIGRATION_IN_PROGRESS);
        }
    }

    /**
     * Checks run in a fixed order: email format, then whether the profile exists, then the
     * Administrator rule for permission-model apps. The first failure throws and the later checks
     * are skipped.
     */
    public void validateInputParams() throws DelugeUserAdditionException,DataAccessException
    {
        if(!Validation.isValidEmailAddress(user.getEmailId()))
        {
            throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.INVALID_EMAIL_ID);
        }
        String profileName = appPrivilege.getProfileName();
        Profiles profiles=zcAppResource.getProfileEntity(profileName, 1);
        // A null result means the profile name did not resolve to a profile.
        if(profiles==null)
        {
            throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.INVALID_PROFILE);
        }
        // The comparison ignores case, so "administrator" is rejected as well, but only in
        // permission-model apps.
        if(zcApp.isPermissionModelApp() && "Administrator".equalsIgnoreCase(profileName))
        {
            throw new DelugeUserAdditionException(DelugeUserAdditionResponseCode.ADMINISTRATOR_PROFILE_CANNOT_BE_ASSIGNED);
        }
    }

}
