/*
 * Abstract contract for the user addition handlers that ExecuteUserSharingFnBean creates by
 * reflection. validate decides whether any sharing call runs, getUserList and getApplicationId
 * select the targets, and the remaining getters supply the app privilege and configuration pieces.
 * No state or logic lives here.
 */
package com.zoho.creator.authz.internal.userbeanexecutor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.internal.functionbean.config.AppSharingConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.LoginUserConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.NotificationConfigImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.MetaException;

import java.util.Set;

public abstract class UserAdditionHandler 
{
	public abstract boolean validate() throws Exception;
	public abstract Set<User> getUserList() throws Exception;
	public abstract AppSharingConfigImpl.Builder getAppSharingConfig();
	public abstract LoginUserConfigImpl.Builder getLoginUserConfig();
	public abstract NotificationConfigImpl.Builder getNotificationConfig();
	/**
	 * Returns a builder rather than a finished configuration; ExecuteUserSharingFnBean calls
	 * build() on it before each function bean call.
	 */
	public abstract ConfigurationImpl.Builder getConfiguration();
	public abstract OrgUser.Creator.AppPrivilege getAppPrivilegeBuilder() throws DataAccessException, MetaException;
	public abstract Long getApplicationId();
}
