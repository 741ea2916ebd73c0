/*
 * Base type for contexts that toggle a user's activity status. It holds the flags, reserved users,
 * target status and action as protected fields, which subclasses fill from their builders. It also
 * shares one status preprocessor across all instances. Subclasses expose the values through the
 * abstract getters and decide what preprocessing does.
 */
package com.zoho.creator.authz.userbeanexecutor.context.togglestatus;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.userbeanexecutor.preprocessor.UserStatusFnBeanPreProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.AuthFnBeanBaseContext;
import com.zoho.creator.authz.userbeanexecutor.preprocessor.UserStatusPreProcessor;

import java.util.List;

public abstract class ToggleUserStatusContext extends AuthFnBeanBaseContext {

	/**
	 * Static, so every toggle context uses the one instance returned by getInstance() when the
	 * class loads.
	 */
	protected static UserStatusPreProcessor userStatusPreProcessor = UserStatusFnBeanPreProcessor
			.getInstance();

	/**
	 * Boxed Boolean fields with no initial value, so they are null until a subclass constructor
	 * assigns them.
	 */
	protected Boolean abortExecutionOnError;
	protected Boolean skipNoPermission;
	protected List<String> reservedUsers;
	protected Boolean skipCurrentUserValidation;
	protected User.ActivityStatus userActivityStatus;
	protected AuthFnBeanAction.CreatorToggleUserStatusAction toggleUserStatusAction;

	public abstract User getUser();

	public abstract boolean skipCurrentUserValidation();

	public abstract boolean skipNoPermission();

	public abstract List<String> getReservedUsers();

	public abstract boolean abortExecutionOnError();

	@Override
	public void setAuthFnBeanResponse(FnBResponse authFnBResponse) {
		this.authFnBResponse = authFnBResponse;
	}

	public abstract User.ActivityStatus getUserActivityStatus();

	/**
	 * Returns the toggle action object itself, typed as CreatorToggleUserStatusAction.
	 */
	public abstract AuthFnBeanAction.CreatorToggleUserStatusAction getAuthFnBeanContext();

	public abstract void executePrePreprocessor() throws UserException;

}
