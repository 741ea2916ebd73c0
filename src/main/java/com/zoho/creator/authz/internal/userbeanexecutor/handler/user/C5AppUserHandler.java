/*
 * Prepares the addition of users to one application from a SingleAppUsersSharingContext, returning
 * its users, app privilege and application ID as given. validate rejects the request when the
 * account passes both SpaceUtil account checks for the current space, or when more than 1000 users
 * are supplied. getConfiguration builds a UI-sourced configuration that does not abort on error.
 * It embeds the notification settings, including the context's custom message, and carries over
 * the context's skippable reserved users.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.user;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.internal.functionbean.config.AppSharingConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.LoginUserConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.NotificationConfigImpl;
import com.zoho.creator.authz.internal.userbeanexecutor.UserAdditionHandler;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.SingleAppUsersSharingContext;
import com.zoho.creator.metaobject.MetaException;

import java.util.Set;

public class C5AppUserHandler extends UserAdditionHandler
{
	private SingleAppUsersSharingContext appUsersSharingContext;

    public C5AppUserHandler(SingleAppUsersSharingContext appUsersSharingContext)
    {
    	this.appUsersSharingContext = appUsersSharingContext;
    }
    /**
     * This is the upper bound on users in one request. The check in validate uses strictly
     * greater, so exactly 1000 users are still accepted.
     */
    private static final int USER_IMPORT_LIMIT = 1000;

    @Override
    public Set<User> getUserList()
    {
        return appUsersSharingContext.getUsers();
    }

    @Override
    public OrgUser.Creator.AppPrivilege getAppPrivilegeBuilder() throws DataAccessException, MetaException
    {
        return appUsersSharingContext.getAppPrivilege();
    }

	@Override
	public ConfigurationImpl.Builder getConfiguration()
	{
		ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
    	config.withSource(Configuration.Source.UI);
    	// Fixed to false regardless of the context, so a failure for one user does not stop the
    	// remaining users.
    	config.abortExecutionOnError(Boolean.FALSE);
    	config.withNotificationConfig(getNotificationConfig().build());
        // The context's skippable reserved users are passed into the configuration unchanged; this
        // handler does not inspect them.
        config.withSkippableReservedUsers(appUsersSharingContext.getSkippableReservedUsers());

    	return config;
	}

	@Override
	public boolean validate() throws Exception
	{
		// Both conditions must hold to block the request. A connect account whose current space
		// passes isZohoOneAssociatedAccount is refused whatever the user count.
		if(SpaceUtil.isConnectAccount() && SpaceUtil.isZohoOneAssociatedAccount(AppCreatorUtil.getZohoSpaceId()))
        {
			throw new RuntimeException("User Addition Restricted from UI");
		}
    	else {
    	    // This runs only when the account check above lets the request through. For example,
    	    // 1001 users throws here, while 1000 returns true.
    	    if(appUsersSharingContext.getUsers().size() > USER_IMPORT_LIMIT)
            {
    	        throw new RuntimeException("More than allowed user to add");
            }
        }
		return Boolean.TRUE;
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
        boolean isSendInvite = appUsersSharingContext.sendInvite();
        NotificationConfigImpl.Builder notificationConfig = NotificationConfigImpl.newBuilder(isSendInvite);
        // The custom message is set on the builder as the context holds it, whether or not invites
        // are sent.
        notificationConfig.withCustomMessage(appUsersSharingContext.getCustomNotificationMessage());
		return notificationConfig;
	}

    @Override
    public Long getApplicationId() {
        return appUsersSharingContext.getApplicationId();
    }
}
