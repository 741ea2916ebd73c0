/*
 * Supplies the settings for adding users to one application through the API, reading every value
 * from the SingleAppUsersSharingContext passed in at construction. validate must pass first, and
 * it refuses the addition when SpaceUtil reports the current space as an associated account.
 * getConfiguration then assembles an API-sourced configuration whose notification part comes from
 * getNotificationConfig. The app-sharing and login-user builders are left null and are never
 * attached. The user set, app privilege and application id pass straight through from the context.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.user;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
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

public class V2ApiAppUserHandler extends UserAdditionHandler{
	
	private SingleAppUsersSharingContext appUsersSharingContext;
	
	

	public V2ApiAppUserHandler(SingleAppUsersSharingContext appUsersSharingContext) {
		super();
		this.appUsersSharingContext = appUsersSharingContext;
	}

	/**
	 * Returns true or throws a UserException carrying the restricted-addition error code, so it
	 * never returns false.
	 */
	public boolean validate() throws Exception {
		if(SpaceUtil.isZohoOneAssociatedAccount(AppCreatorUtil.getZohoSpaceId())) {
			throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.ZOHO_ONE_USER_ADDITION_RESTRICTED,"Zohoone User addition restricted");
		}
		
		return Boolean.TRUE;
	}
	
	@Override
	public Set<User> getUserList() throws Exception {
		return this.appUsersSharingContext.getUsers();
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
		boolean isSendInvite = this.appUsersSharingContext.sendInvite();
		NotificationConfigImpl.Builder notificationConfig = NotificationConfigImpl.newBuilder(isSendInvite);
		// The custom message is set whether or not invites are sent, so the builder holds it even
		// when sendInvite is false.
		notificationConfig.withCustomMessage(this.appUsersSharingContext.getCustomNotificationMessage());
		return notificationConfig;
	}

	@Override
	public ConfigurationImpl.Builder getConfiguration() {
		ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
		config.withSource(Configuration.Source.API);
		// Goes through getNotificationConfig, so each call makes a fresh notification builder with
		// the context's current invite flag and message, and builds it here.
		config.withNotificationConfig(getNotificationConfig().build());
		config.abortExecutionOnError(this.appUsersSharingContext.abortExecutionOnError());
		config.withSkippableReservedUsers(this.appUsersSharingContext.getSkippableReservedUsers());
		return config;
	}

	@Override
	public OrgUser.Creator.AppPrivilege getAppPrivilegeBuilder() throws DataAccessException, MetaException {
		return this.appUsersSharingContext.getAppPrivilege();
	}

	@Override
	public Long getApplicationId() {
		return this.appUsersSharingContext.getApplicationId();
	}
	
}
