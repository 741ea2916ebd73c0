/*
 * Supplies the settings for sharing users across several applications in the connect flow, reading
 * from a MultipleAppUserSharingContext. validate runs the context's preprocessor before anything
 * else. getConfiguration makes fresh login-user, notification and app-sharing builders through the
 * three getters and attaches their built results. It turns off both abort-on-error and
 * inactive-on-limit and sets the source to API. No application id or app privilege comes from the
 * context.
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

public class ZQConnectUserHandler extends UserAdditionHandler {
	
	private MultipleAppUserSharingContext appUserSharingContext;

	public ZQConnectUserHandler(MultipleAppUserSharingContext multipleAppUserSharingContext) throws DataAccessException {
		this.appUserSharingContext = multipleAppUserSharingContext;
	}

	@Override
	public boolean validate() throws Exception {
		// Any exception from the preprocessor ends validation. Otherwise the result is always
		// true.
		this.appUserSharingContext.executePreprocessor();
		return Boolean.TRUE;
	}

	@Override
	public Set<User> getUserList() throws Exception {
		return this.appUserSharingContext.getUsers();
	}

	@Override
	public AppSharingConfigImpl.Builder getAppSharingConfig() {
		// All three skip flags are false, so domain-violation, publish-in-progress and
		// app-owner-update errors are not skipped, and the new app share model is selected.
		AppSharingConfigImpl.Builder appSharingConfig = AppSharingConfigImpl.newBuilder();
		appSharingConfig.withSkipDomainViolationError(Boolean.FALSE);
		appSharingConfig.withSkipSharingToPublishInProgressAppError(Boolean.FALSE);
		appSharingConfig.withSkipAppOwnerUpdateError(Boolean.FALSE);
		appSharingConfig.withNewAppShareModel();
		return appSharingConfig;
	}

	@Override
	public LoginUserConfigImpl.Builder getLoginUserConfig() {
		LoginUserConfigImpl.Builder loginUserConfig = LoginUserConfigImpl.newBuilder();
		// The admin flag takes the context's skip-current-user-validation value, and
		// skipPermissionError takes skipNoPermission.
		loginUserConfig.setAsAdmin(this.appUserSharingContext.skipCurrentUserValidation());
		loginUserConfig.skipPermissionError(this.appUserSharingContext.skipNoPermission());
		return loginUserConfig;
	}

	@Override
	public NotificationConfigImpl.Builder getNotificationConfig() {
		boolean notifyMail = this.appUserSharingContext.sendInvite();
		NotificationConfigImpl.Builder notificationBuilder = NotificationConfigImpl.newBuilder(notifyMail);
		return notificationBuilder;
	}

	@Override
	public ConfigurationImpl.Builder getConfiguration() {
		ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
		config.flagUserInactiveIfLimitReached(Boolean.FALSE);
		config.withLoginUserConfig(getLoginUserConfig().build());
		config.withNotificationConfig(getNotificationConfig().build());
		config.withAppSharingConfig(getAppSharingConfig().build());
		config.abortExecutionOnError(Boolean.FALSE);
		config.withSource(Configuration.Source.API);
		return config;
	}

	@Override
	public OrgUser.Creator.AppPrivilege getAppPrivilegeBuilder() throws DataAccessException, MetaException {
		return null;
	}

	@Override
	public Long getApplicationId() {
		// Returns the constant 0 whatever the context holds.
		return 0L;
	}

}
