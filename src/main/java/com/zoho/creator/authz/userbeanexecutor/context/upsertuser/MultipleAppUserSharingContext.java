/*
 * Carries the input for sharing applications with a set of users, including department, permission
 * and reserved-user options. A Builder gathers these values, build() adds the sharing action, and
 * the constructor copies them into fields inherited from UserSharingContext. executePreprocessor
 * walks the users and applies two preprocessor steps to each in turn. getFnBeanResponse reads back
 * the stored response as an application response.
 */
package com.zoho.creator.authz.userbeanexecutor.context.upsertuser;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;

import java.util.List;
import java.util.Set;

public class MultipleAppUserSharingContext extends UserSharingContext {

	/**
	 * Copies every builder value except a filter-existing-user value, which this builder does not
	 * offer.
	 */
	private MultipleAppUserSharingContext(Builder builder) {
		userSharingAction = builder.authFnBeanContext;
		skipCurrentUserValidation = builder.skipCurrentUserValidation;
		isSendInvite = builder.isSendInvite;
		customNotificationMessage = builder.customNotificationMessage;
		users = builder.users;
		skipDepartment = builder.skipDepartment;
		skipNoPermission = builder.skipNoPermission;
		skippableReservedUsers = builder.skippableReservedUsers;
		abortExecutionOnError = builder.abortExecutionOnError;
	}

	/**
	 * The boolean getters unbox inherited fields that the builder supplies as Boolean objects, so
	 * each matching setter should receive a non-null value before build().
	 */
	@Override
	public boolean sendInvite() {
		return isSendInvite;
	}

	@Override
	public String getCustomNotificationMessage() {
		return customNotificationMessage;
	}

	@Override
	public Set<User> getUsers() {
		return users;
	}

	@Override
	public boolean skipDepartment() {
		return skipDepartment;
	}

	@Override
	public boolean skipCurrentUserValidation() {
		return skipCurrentUserValidation;
	}

	@Override
	public boolean skipNoPermission() {
		return skipNoPermission;
	}

	@Override
	public List<String> getSkippableReservedUsers() {
		return skippableReservedUsers;
	}

	@Override
	public boolean abortExecutionOnError() {
		return abortExecutionOnError;
	}

	@Override
	public boolean filterExistingUser() {
		return filterExistingUser;
	}

	@Override
	public AuthFnBeanAction.CreatorUserSharingAction getAuthFnBeanContext() {
		return userSharingAction;
	}
	
	/**
	 * For each user, first the application-update step and then the permission-modify step; an
	 * empty user set does nothing, and an exception stops the loop at that user.
	 */
	@Override
	public void executePreprocessor() throws UserException, ZCLSQLException {
		for (User user : getUsers()) {
			userPreProcessor.ignoreApplicationUpdateIfPresent(user);
			userPreProcessor.ignoreUserPermissionModify(user);
		}
	}

	/**
	 * Casts the stored response, so it returns null if none was set and throws ClassCastException
	 * if a different FnBResponse subtype was stored.
	 */
	public AppFnBResponse getFnBeanResponse() {
		return (AppFnBResponse) authFnBResponse;
	}

	/**
	 * Every field is an object type and starts null.
	 */
	public static class Builder {
		private Boolean isSendInvite;
		private String customNotificationMessage;
		private Set<User> users;
		private Boolean skipDepartment;
		private Boolean skipCurrentUserValidation;
		private Boolean skipNoPermission;
		private AuthFnBeanAction.CreatorUserSharingAction authFnBeanContext;
		private List<String> skippableReservedUsers;
		private Boolean abortExecutionOnError;

		/**
		 * Accepts a boxed Boolean, so null can be passed through to the context.
		 */
		public Builder setSkipNoPermission(Boolean skipNoPermission) {
			this.skipNoPermission = skipNoPermission;
			return this;
		}

		public Builder setSkipCurrentUserValidation(Boolean skipCurrentUserValidation) {
			this.skipCurrentUserValidation = skipCurrentUserValidation;
			return this;
		}

		public Builder setSkipDepartment(Boolean skipDepartment) {
			this.skipDepartment = skipDepartment;
			return this;
		}

		public Builder setUsers(Set<User> users) {
			this.users = users;
			return this;
		}

		public Builder setCustomNotificationMessage(String customNotificationMessage) {
			this.customNotificationMessage = customNotificationMessage;
			return this;
		}

		public Builder setSendInvite(Boolean sendInvite) {
			this.isSendInvite = sendInvite;
			return this;
		}

		public Builder setSkippableReservedUsers(List<String> skippableReservedUsers) {
			this.skippableReservedUsers = skippableReservedUsers;
			return this;
		}

		/**
		 * Takes a primitive, so this one flag is never null once the method is called.
		 */
		public Builder abortExecutionOnError(boolean abortExecutionOnError) {
			this.abortExecutionOnError = abortExecutionOnError;
			return this;
		}

		/**
		 * The sharing action is required at build time.
		 */
		public MultipleAppUserSharingContext build(AuthFnBeanAction.CreatorUserSharingAction authFnBeanContext) {
			this.authFnBeanContext = authFnBeanContext;
			return new MultipleAppUserSharingContext(this);
		}
	}
}
