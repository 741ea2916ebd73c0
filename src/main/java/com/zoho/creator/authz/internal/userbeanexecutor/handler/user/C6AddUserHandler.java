/*
 * Builds the addition settings for the users held in a MultipleAppUserSharingContext. validate
 * always succeeds, and getUserList returns the context's users. getConfiguration produces a
 * UI-sourced configuration that continues past errors and carries only the invite flag as its
 * notification setting. It also sets the flag for marking users inactive at a limit to false.
 * There is no application ID, and the app privilege builder is null.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.user;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.internal.functionbean.config.AppSharingConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.LoginUserConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.NotificationConfigImpl;
import com.zoho.creator.authz.internal.userbeanexecutor.UserAdditionHandler;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.MultipleAppUserSharingContext;
import com.zoho.creator.metaobject.MetaException;

import java.util.Set;

public class C6AddUserHandler extends UserAdditionHandler{
    private MultipleAppUserSharingContext multipleAppUserSharingContext;

    public C6AddUserHandler(MultipleAppUserSharingContext multipleAppUserSharingContext)
    {
        this.multipleAppUserSharingContext = multipleAppUserSharingContext;
    }

    @Override
    public boolean validate() throws Exception {
        return Boolean.TRUE;
    }

    @Override
    public AppSharingConfigImpl.Builder getAppSharingConfig() {
        return null;
    }

    @Override
    public LoginUserConfigImpl.Builder getLoginUserConfig() {
        return null;
    }

    @Override
    public NotificationConfigImpl.Builder getNotificationConfig()
    {
        boolean notifyMail = multipleAppUserSharingContext.sendInvite();
        // No custom message is attached, unlike in C5AppUserHandler and C6ImportUsersHandler.
        NotificationConfigImpl.Builder notificationBuilder = NotificationConfigImpl.newBuilder(notifyMail);
        return notificationBuilder;
    }

    @Override
    public ConfigurationImpl.Builder getConfiguration() {

        ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
        config.withSource(Configuration.Source.UI);
        config.abortExecutionOnError(Boolean.FALSE);
        config.withNotificationConfig(getNotificationConfig().build());
        // Among the handlers shown, only this one sets this flag, and it sets it to false for
        // every request.
        config.flagUserInactiveIfLimitReached(Boolean.FALSE);

        return config;
    }

    @Override
    public OrgUser.Creator.AppPrivilege getAppPrivilegeBuilder() throws DataAccessException, MetaException {
        return null;
    }

    @Override
    public Long getApplicationId() {
        // Throws UnsupportedOperationException on every call, so the caller must not rely on a
        // single application ID for this request.
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<User> getUserList() throws DataAccessException, MetaException {
        return multipleAppUserSharingContext.getUsers();
    }
}
