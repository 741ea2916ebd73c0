/*
 * Supplies the settings for adding users at organization level through the API, with no
 * application involved. Every value comes from the OrgUserSharingContext given at construction:
 * the user set, the invite flag, the abort-on-error flag and whether existing users are filtered.
 * validate accepts unconditionally, and getConfiguration combines these into an API-sourced
 * configuration. The app-sharing, login-user and app-privilege builders are null.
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

public class V2ApiOrgUserHandler extends UserAdditionHandler {
	
	private OrgUserSharingContext orgUserSharingContext;
	
	public V2ApiOrgUserHandler(OrgUserSharingContext orgUserSharingContext) {
		super();
		this.orgUserSharingContext = orgUserSharingContext;
	}
	
	@Override
	public boolean validate() throws Exception {
		return Boolean.TRUE;
	}

	@Override
	public Set<User> getUserList() throws Exception {
		return this.orgUserSharingContext.getUsers();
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
	public NotificationConfigImpl.Builder getNotificationConfig() {
		return NotificationConfigImpl.newBuilder(this.orgUserSharingContext.sendInvite());
	}

	@Override
	public ConfigurationImpl.Builder getConfiguration() {
		ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
		config.withSource(Configuration.Source.API);
		config.abortExecutionOnError(this.orgUserSharingContext.abortExecutionOnError());
		config.withNotificationConfig(getNotificationConfig().build());
		// Unlike the single-app handler, this one sets the filter-existing-user flag from the
		// context, and it passes no custom invite message and no reserved-user list.
		config.filterExistingUser(this.orgUserSharingContext.filterExistingUser());
		return config;
	}

	@Override
	public OrgUser.Creator.AppPrivilege getAppPrivilegeBuilder() throws DataAccessException, MetaException {
		return null;
	}

	/**
	 * No application id exists at this level, so any caller asking this handler for one gets an
	 * UnsupportedOperationException.
	 */
	@Override
	public Long getApplicationId() {
		throw new UnsupportedOperationException();
	}

}
