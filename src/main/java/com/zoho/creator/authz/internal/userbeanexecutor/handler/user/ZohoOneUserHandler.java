/*
 * Supplies the settings for adding users across several applications for confirmed or pending
 * members. The constructor picks a member strategy from the context's action and accepts only the
 * confirmed-user and pending-user handler actions; any other action fails construction. That
 * strategy decides the app-sharing skip flags, abort-on-error, and whether users may be added as
 * inactive once a limit is reached. The invite, admin and permission flags come from the context.
 * validate blocks the addition while MigrationUtil reports the migration in progress.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.user;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.internal.functionbean.config.AppSharingConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.LoginUserConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.NotificationConfigImpl;
import com.zoho.creator.authz.internal.userbeanexecutor.UserAdditionHandler;
import com.zoho.creator.authz.internal.zohoone.ZohoOneMember.ZohoOneConfirmedMember;
import com.zoho.creator.authz.internal.zohoone.ZohoOneMember.ZohoOnePendingMember;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.MultipleAppUserSharingContext;
import com.zoho.creator.authz.zohoone.ZohoOneMember;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.newmigration.util.MigrationUtil;

import java.util.Set;

public class ZohoOneUserHandler extends UserAdditionHandler {
	
	private MultipleAppUserSharingContext appUserSharingContext;
	
	/**
	 * This field is final and set once in the constructor. Every path there either assigns it or
	 * throws, so later methods never see it unset.
	 */
	private final ZohoOneMember zohoOneMemberInstance;

	public ZohoOneUserHandler(MultipleAppUserSharingContext multipleAppUserSharingContext) throws DataAccessException {
		this.appUserSharingContext = multipleAppUserSharingContext;
		if(multipleAppUserSharingContext.getAuthFnBeanContext().equals(AuthFnBeanAction.CreatorUserSharingAction.ZOHO_ONE_CONFIRMED_USER_HANDLER)) {
			zohoOneMemberInstance = new ZohoOneConfirmedMember(multipleAppUserSharingContext);
		}
		else if(multipleAppUserSharingContext.getAuthFnBeanContext().equals(AuthFnBeanAction.CreatorUserSharingAction.ZOHO_ONE_PENDING_USER_HANDLER)) {
			zohoOneMemberInstance = new ZohoOnePendingMember(multipleAppUserSharingContext);
		}
		else {
			// No handler can be built for any other action, so the strategy field never needs a
			// null check later.
			throw new UnsupportedOperationException("Unsupported Context");
		}
	}

	@Override
	public Set<User> getUserList() throws DataAccessException, MetaException {
		return this.appUserSharingContext.getUsers();
	}

	@Override
	public boolean validate() throws Exception {
		// Throws a UserException with the migration-in-progress code instead of returning false,
		// so validate only ever returns true.
		if(MigrationUtil.isC5C6MigrationInProgress()) {
			throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.C5_C6_MIGRATION_IS_IN_PROGRESS,"User Addition is blocked as migration is in progress");
		}
		return Boolean.TRUE;
	}

	@Override
	public AppSharingConfigImpl.Builder getAppSharingConfig() {
		// One strategy value drives all three skip flags here and abort-on-error in
		// getConfiguration, so confirmed and pending members can differ in all four at once.
		Boolean canThrowExceptionOnValidation = this.zohoOneMemberInstance.canThrowExceptionOnValidation();
		AppSharingConfigImpl.Builder appSharingConfig = AppSharingConfigImpl.newBuilder();
		appSharingConfig.withSkipDomainViolationError(canThrowExceptionOnValidation);
		appSharingConfig.withSkipSharingToPublishInProgressAppError(canThrowExceptionOnValidation);
		appSharingConfig.withSkipAppOwnerUpdateError(canThrowExceptionOnValidation);
		return appSharingConfig;
	}

	@Override
	public LoginUserConfigImpl.Builder getLoginUserConfig() {
		LoginUserConfigImpl.Builder loginUserConfig = LoginUserConfigImpl.newBuilder();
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
		// The inactive-on-limit flag comes from the strategy, whereas the connect handler fixes it
		// to false.
		boolean canUserAddedAsInActiveIfLimitReached = this.zohoOneMemberInstance.canAddAsInactiveIfLimitReached();
		config.flagUserInactiveIfLimitReached(canUserAddedAsInActiveIfLimitReached);
		// Only the login-user and notification configs are attached. getAppSharingConfig is not
		// called from this method.
		config.withLoginUserConfig(getLoginUserConfig().build());
		config.withNotificationConfig(getNotificationConfig().build());
		config.abortExecutionOnError(this.zohoOneMemberInstance.canThrowExceptionOnValidation());
		config.withSource(Configuration.Source.API);
		return config;
	}

	@Override
	public OrgUser.Creator.AppPrivilege getAppPrivilegeBuilder() throws DataAccessException, MetaException {
		return null;
	}

	@Override
	public Long getApplicationId() {
		// Returns the constant 0 whatever the context holds, and getAppPrivilegeBuilder likewise
		// supplies no privilege.
		return 0L;
	}


}
