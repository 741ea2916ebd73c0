/*
 * Prepares the addition of users to a single application from a SingleAppUsersSharingContext,
 * passing its users, app privilege and application ID through unchanged. validate caps the request
 * at 50 users by throwing a UserException with the too-many-users code. getConfiguration then
 * builds a UI-sourced configuration that does not abort on errors. Its notification config holds
 * only the invite flag. The app sharing and login user builders are null.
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
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.SingleAppUsersSharingContext;
import com.zoho.creator.metaobject.MetaException;

import java.util.Set;

public class C6AppSummaryUserHandler extends UserAdditionHandler
{
	private SingleAppUsersSharingContext appUsersSharingContext;

    public C6AppSummaryUserHandler(SingleAppUsersSharingContext appUsersSharingContext)
    {
    	this.appUsersSharingContext = appUsersSharingContext;
    }

    /**
     * This limit is tighter than the 1000 in C5AppUserHandler and the 100 in C6ImportUsersHandler.
     * The check uses strictly greater, so 50 users pass and 51 fail.
     */
    private static final int USER_ADDITION_LIMIT = 50;


    @Override
    public boolean validate() throws Exception
    {
        if(appUsersSharingContext.getUsers().size() > USER_ADDITION_LIMIT)
        {
            // The message text states 50 literally, so it must be changed together with
            // USER_ADDITION_LIMIT.
            throw new UserException(Error.BundleOrgUserErrorCode.TOO_MANY_USERS_IN_SINGLE_REQUEST," A maximum of only 50 can be added in single instance.");
        }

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
        Boolean sendInvite = appUsersSharingContext.sendInvite();
        NotificationConfigImpl.Builder notificationConfig = NotificationConfigImpl.newBuilder(sendInvite);
		return notificationConfig;
	}

	@Override
	public ConfigurationImpl.Builder getConfiguration()
	{
		ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
    	config.withSource(Configuration.Source.UI);
    	config.abortExecutionOnError(Boolean.FALSE);
    	// getNotificationConfig is called each time the configuration is built, so the invite flag
    	// is read from the context at that moment.
    	config.withNotificationConfig(getNotificationConfig().build());

    	return config;
	}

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
    public Long getApplicationId() {
        return appUsersSharingContext.getApplicationId();
    }
}
