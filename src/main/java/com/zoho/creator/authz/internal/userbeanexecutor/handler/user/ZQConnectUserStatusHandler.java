/*
 * Checks and configures a change to one org user's activity status in the connect flow, driven by
 * a ToggleOrgUserStatusContext. validate runs the context's preprocessor first. It then accepts
 * only a present user, the CONNECT_CONFIRMED_USER_STATUS_HANDLER action, and a target status of
 * ACTIVE or INACTIVE. The user and status are read from the context, while getUserList returns
 * null. The configuration is marked as ZQUEUE-sourced.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.user;

import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.LoginUserConfigImpl;
import com.zoho.creator.authz.internal.userbeanexecutor.UserStatusHandler;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.context.togglestatus.ToggleOrgUserStatusContext;

import java.util.List;

public class ZQConnectUserStatusHandler extends UserStatusHandler {
	
	private ToggleOrgUserStatusContext toggleOrgUserStatusContext;

	public ZQConnectUserStatusHandler(ToggleOrgUserStatusContext toggleOrgUserStatusContext) {
		this.toggleOrgUserStatusContext = toggleOrgUserStatusContext;
	}

	@Override
	public boolean validate() throws Exception {
		// The preprocessor runs first, so the user, action and status checks below see the context
		// as it stands after it has run.
		this.toggleOrgUserStatusContext.executePrePreprocessor();
		if(this.toggleOrgUserStatusContext.getUser() == null) {
			return Boolean.FALSE;
		}
		// A null action here, or a null status on the next check, makes the equals call throw a
		// NullPointerException instead of returning false.
		if(!this.toggleOrgUserStatusContext.getAuthFnBeanContext().equals(AuthFnBeanAction.CreatorToggleUserStatusAction.CONNECT_CONFIRMED_USER_STATUS_HANDLER)) {
			return Boolean.FALSE;
		}
		if(!(this.toggleOrgUserStatusContext.getUserActivityStatus().equals(User.ActivityStatus.ACTIVE)) && !(this.toggleOrgUserStatusContext.getUserActivityStatus().equals(User.ActivityStatus.INACTIVE))) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	@Override
	public User getUser() throws Exception {
		return this.toggleOrgUserStatusContext.getUser();
	}

	@Override
	public List<User> getUserList() throws Exception {
		return null;
	}

	@Override
	public LoginUserConfigImpl.Builder getLoginUserConfig() {
		LoginUserConfigImpl.Builder loginUserConfig = LoginUserConfigImpl.newBuilder();
		loginUserConfig.setAsAdmin(this.toggleOrgUserStatusContext.skipCurrentUserValidation());
		loginUserConfig.skipPermissionError(this.toggleOrgUserStatusContext.skipNoPermission());
		return loginUserConfig;
	}

	@Override
	public ConfigurationImpl.Builder getConfiguration() {
		ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
		// The source is ZQUEUE here, unlike the API source of the addition handlers, and only
		// abort-on-error is taken from the context.
		config.withSource(Configuration.Source.ZQUEUE);
		config.abortExecutionOnError(this.toggleOrgUserStatusContext.abortExecutionOnError());
		return config;
	}

	@Override
	public User.ActivityStatus getUserActivityStatus() {
		return this.toggleOrgUserStatusContext.getUserActivityStatus();
	}

}
