/*
 * Abstract contract for the status handlers ExecuteUserStatusFnBean builds from the context.
 * validate gates the update, which uses getUser, getUserActivityStatus and the built
 * getConfiguration.
 */
package com.zoho.creator.authz.internal.userbeanexecutor;

import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.LoginUserConfigImpl;
import com.zoho.creator.authz.user.User;

import java.util.List;

public abstract class UserStatusHandler 
{
	public abstract boolean validate() throws Exception;
	public abstract User getUser() throws Exception;
	public abstract List<User> getUserList() throws Exception;
	public abstract LoginUserConfigImpl.Builder getLoginUserConfig();
	public abstract ConfigurationImpl.Builder getConfiguration();
	public abstract User.ActivityStatus getUserActivityStatus();
	
}
