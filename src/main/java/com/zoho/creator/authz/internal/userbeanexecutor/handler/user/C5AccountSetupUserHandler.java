/*
 * Supplies the settings a UserAdditionHandler needs to add the users held in an
 * OrgUserSharingContext. validate always passes, and the user set, invite flag and abort flag come
 * straight from the context. getConfiguration assembles a UI-sourced configuration whose
 * notification part is built by calling getNotificationConfig. The app sharing, login user and app
 * privilege builders are null, and getApplicationId throws.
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
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.OrgUserSharingContext;
import com.zoho.creator.metaobject.MetaException;

import java.util.Set;

public class C5AccountSetupUserHandler extends UserAdditionHandler
{
	private OrgUserSharingContext orgUserSharingContext;

    public C5AccountSetupUserHandler(OrgUserSharingContext orgUserSharingContext)
    {
    	this.orgUserSharingContext = orgUserSharingContext;
    }
	@Override
	public boolean validate() throws Exception
	{
        // No checks are made here, so any user count, including an empty set, is accepted.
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
		return NotificationConfigImpl.newBuilder(orgUserSharingContext.sendInvite());
	}

	@Override
	public ConfigurationImpl.Builder getConfiguration()
	{
		ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
    	config.withSource(Configuration.Source.UI);
    	// Other handlers in this package pin this to false, but here the choice to stop at the
    	// first failing user is taken from the context.
    	config.abortExecutionOnError(orgUserSharingContext.abortExecutionOnError());
    	config.withNotificationConfig(getNotificationConfig().build());

		return config;
	}

    @Override
    public OrgUser.Creator.AppPrivilege getAppPrivilegeBuilder() throws DataAccessException, MetaException
    {
        return null;
    }

    @Override
    public Long getApplicationId() {
        // Every call fails with UnsupportedOperationException, so callers on this path must not
        // ask for an application ID.
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<User> getUserList() {
        return orgUserSharingContext.getUsers();
    }
}
