/*
 * Checks and configures a bulk import of the users held in an OrgUserSharingContext. validate
 * throws a UserException when the context holds more than 100 users; otherwise getUserList returns
 * the users unchanged. getConfiguration builds a UI-sourced configuration that keeps going on
 * errors. Its notification settings are made of the context's invite flag and custom message. No
 * app privilege, app sharing or login user builder is supplied.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.user;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.functionbean.config.AppSharingConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.LoginUserConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.NotificationConfigImpl;
import com.zoho.creator.authz.internal.userbeanexecutor.UserAdditionHandler;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.OrgUserSharingContext;
import com.zoho.creator.metaobject.MetaException;

import java.util.Set;

public class C6ImportUsersHandler extends UserAdditionHandler
{
    private final OrgUserSharingContext orgUserSharingContext;
    public C6ImportUsersHandler(OrgUserSharingContext orgUserSharingContext)
    {
        this.orgUserSharingContext = orgUserSharingContext;
    }

    /**
     * The limit applies to the whole user set in validate. With 100 entries validate passes; with
     * 101 it throws.
     */
    private static final int USER_IMPORT_LIMIT = 100;
    @Override
    public boolean validate() throws Exception
    {
        if(orgUserSharingContext.getUsers().size() > USER_IMPORT_LIMIT)
        {
            // The message says 100 literally, so keep it in step with USER_IMPORT_LIMIT.
            throw new UserException(Error.BundleOrgUserErrorCode.TOO_MANY_USERS_IN_SINGLE_REQUEST,"File contains more than 100 Entries");
        }

        return Boolean.TRUE;
    }

    @Override
    public Set<User> getUserList() throws Exception
    {
        return orgUserSharingContext.getUsers();
    }

    @Override
    public AppSharingConfigImpl.Builder getAppSharingConfig()
    {
        return null;
    }

    @Override
    public LoginUserConfigImpl.Builder getLoginUserConfig()
    {
        return null;
    }

    @Override
    public NotificationConfigImpl.Builder getNotificationConfig()
    {
        boolean isSendInvite = orgUserSharingContext.sendInvite();
        NotificationConfigImpl.Builder notificationConfig = NotificationConfigImpl.newBuilder(isSendInvite);
        // The custom notification message from the context is attached to the invite settings as
        // given.
        notificationConfig.withCustomMessage(orgUserSharingContext.getCustomNotificationMessage());
        return notificationConfig;
    }

    @Override
    public ConfigurationImpl.Builder getConfiguration()
    {
        ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
        config.withSource(Configuration.Source.UI);
        config.abortExecutionOnError(Boolean.FALSE);
        config.withNotificationConfig(getNotificationConfig().build());

        return config;
    }

    @Override
    public OrgUser.Creator.AppPrivilege getAppPrivilegeBuilder() throws DataAccessException, MetaException
    {
        return null;
    }

    @Override
    public Long getApplicationId()
    {
        // Returns 0 rather than throwing, unlike C5AccountSetupUserHandler and C6AddUserHandler.
        // Callers asking for the ID here get 0 instead of an exception.
        return 0L;
    }
}
