/*
 * Carries the input for sharing a set of users at organisation level. A Builder gathers the users,
 * invite flag, message, reserved users, abort flag and filter-existing-user flag, and build() adds
 * the sharing action. The constructor copies them into fields inherited from UserSharingContext.
 * executePreprocessor applies two preprocessor steps to each user in order. getFnBeanResponse
 * reads the stored response back as an organisation-user response.
 */
package com.zoho.creator.authz.userbeanexecutor.context.upsertuser;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;

import java.util.List;
import java.util.Set;

public class OrgUserSharingContext extends UserSharingContext {
	/**
	 * Sets only the values this builder offers; the department, permission and
	 * current-user-validation fields are not assigned here.
	 */
	private OrgUserSharingContext(Builder builder) {
		userSharingAction = builder.authFnBeanContext;
		isSendInvite = builder.isSendInvite;
		customNotificationMessage = builder.customNotificationMessage;
		skippableReservedUsers = builder.skippableReservedUsers;
		users = builder.users;
		abortExecutionOnError = builder.abortExecutionOnError;
		filterExistingUser = builder.filterExistingUser;
	}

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

	/**
	 * Returns an immutable empty list from List.of(), so callers can iterate it, but add or remove
	 * throws UnsupportedOperationException.
	 */
	@Override
	public List<String> getSkippableReservedUsers() {
		return List.of();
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
	 * Visits each user in the set and runs the application-update step before the
	 * permission-modify step; an empty set runs nothing.
	 */
	@Override
	public void executePreprocessor() throws UserException, ZCLSQLException {
		for (User user : getUsers()) {
			userPreProcessor.ignoreApplicationUpdateIfPresent(user);
			userPreProcessor.ignoreUserPermissionModify(user);
		}
	}

	/**
	 * Casts the stored response: null stays null, and a response of another FnBResponse subtype
	 * throws ClassCastException.
	 */
	public OrgUserFnBResponse getFnBeanResponse() {
		return (OrgUserFnBResponse) authFnBResponse;
	}
	
	public static class Builder {
		private Boolean isSendInvite;
		private String customNotificationMessage;
		private Boolean abortExecutionOnError;
		private Set<User> users;
		private AuthFnBeanAction.CreatorUserSharingAction authFnBeanContext;
		private List<String> skippableReservedUsers;
		/**
		 * Primitive, so the context always gets true or false for this flag.
		 */
		private boolean filterExistingUser;

		public Builder setUsers(Set<User> users) {
			this.users = users;
			return this;
		}

		public Builder setCustomNotificationMessage(String customNotificationMessage) {
			this.customNotificationMessage = customNotificationMessage;
			return this;
		}

		public Builder setSkippableReservedUsers(List<String> skippableReservedUsers) {
			this.skippableReservedUsers = skippableReservedUsers;
			return this;
		}

		public Builder setSendInvite(Boolean sendInvite) {
			this.isSendInvite = sendInvite;
			return this;
		}
		
		/**
		 * Boolean.TRUE.equals maps null and false to false and only true to true, e.g.
		 * setFilterExistingUser(null) leaves the flag false.
		 */
		public Builder setFilterExistingUser(Boolean filterExistingUser) {
			this.filterExistingUser = Boolean.TRUE.equals(filterExistingUser);
			return this;
		}

		public Builder abortExecutionOnError(boolean abortExecutionOnError) {
			this.abortExecutionOnError = abortExecutionOnError;
			return this;
		}

		/**
		 * Requires the sharing action, then builds the context from the values gathered so far.
		 */
		public OrgUserSharingContext build(AuthFnBeanAction.CreatorUserSharingAction authFnBeanContext) {
			this.authFnBeanContext = authFnBeanContext;
			return new OrgUserSharingContext(this);
		}
	}
}
