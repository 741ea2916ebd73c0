/*
 * Carries the input for switching one organisation user's activity status. A Builder gathers the
 * optional reserved-user list and three flags, and build() takes the user, the target status and
 * the action. executePrePreprocessor asks the shared status preprocessor whether to skip this
 * user. A yes clears the user, so steps that run after it see no user to act on.
 */
package com.zoho.creator.authz.userbeanexecutor.context.togglestatus;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;

import java.util.List;

public class ToggleOrgUserStatusContext extends ToggleUserStatusContext {

	private User user;

	/**
	 * Copies builder values into the protected fields of ToggleUserStatusContext; the Boolean
	 * flags arrive null when their with-method was never called.
	 */
	private ToggleOrgUserStatusContext(Builder builder) {
		user = builder.user;
		userActivityStatus = builder.userActivityStatus;
		toggleUserStatusAction = builder.toggleUserStatusAction;
		reservedUsers = builder.reservedUsers;
		abortExecutionOnError = builder.abortExecutionOnError;
		skipNoPermission = builder.skipNoPermission;
		skipCurrentUserValidation = builder.skipCurrentUserValidation;
	}

	@Override
	public User getUser() {
		return user;
	}

	/**
	 * Unboxes a Boolean, so withSkipCurrentUserValidation must have been called on the builder or
	 * this throws NullPointerException; the same holds for skipNoPermission() and
	 * abortExecutionOnError().
	 */
	@Override
	public boolean skipCurrentUserValidation() {
		return skipCurrentUserValidation;
	}

	@Override
	public boolean skipNoPermission() {
		return skipNoPermission;
	}

	@Override
	public List<String> getReservedUsers() {
		return reservedUsers;
	}

	@Override
	public boolean abortExecutionOnError() {
		return abortExecutionOnError;
	}

	@Override
	public User.ActivityStatus getUserActivityStatus() {
		return userActivityStatus;
	}
	
	@Override
	public AuthFnBeanAction.CreatorToggleUserStatusAction getAuthFnBeanContext() {
		return toggleUserStatusAction;
	}
	
	/**
	 * When skipUserStatusToggle returns true, getUser() returns null from then on, so code that
	 * runs after this must handle a null user.
	 */
	@Override
	public void executePrePreprocessor() throws UserException {
		if (userStatusPreProcessor.skipUserStatusToggle(this)) {
			user = null;
		}
	}

	/**
	 * Flag fields are boxed and start null; only the user, status and action are guaranteed by
	 * build().
	 */
	public static class Builder {
		private User user;
		private Boolean abortExecutionOnError;
		private Boolean skipNoPermission;
		private List<String> reservedUsers;
		private Boolean skipCurrentUserValidation;
		private User.ActivityStatus userActivityStatus;
		private AuthFnBeanAction.CreatorToggleUserStatusAction toggleUserStatusAction;

		public Builder withReservedUsers(List<String> reservedUsers) {
			this.reservedUsers = reservedUsers;
			return this;
		}

		public Builder withAbortExecutionOnError(boolean abortExecutionOnError) {
			this.abortExecutionOnError = abortExecutionOnError;
			return this;
		}

		public Builder withSkipNoPermission(boolean skipNoPermission) {
			this.skipNoPermission = skipNoPermission;
			return this;
		}

		public Builder withSkipCurrentUserValidation(boolean skipCurrentUserValidation) {
			this.skipCurrentUserValidation = skipCurrentUserValidation;
			return this;
		}
		
		/**
		 * Example: build(user, status, action) with only withReservedUsers(list) set yields a
		 * context whose getReservedUsers() returns that list and whose three flag getters would
		 * throw on unboxing.
		 */
		public ToggleOrgUserStatusContext build(User user, User.ActivityStatus activityStatus, AuthFnBeanAction.CreatorToggleUserStatusAction toggleUserStatusAction) {
			this.user = user;
			this.userActivityStatus = activityStatus;
			this.toggleUserStatusAction = toggleUserStatusAction;
			return new ToggleOrgUserStatusContext(this);
		}
	}

}
