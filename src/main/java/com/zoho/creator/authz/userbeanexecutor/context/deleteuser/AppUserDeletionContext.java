/*
 * Carries the input for deleting one user at application level through the deletion flow. A nested
 * Builder collects the user and two flags, and build() takes the deletion action and hands
 * everything to the private constructor. The flags land in fields inherited from
 * UserDeletionContext and are read through its getters. executePreProcessor passes the whole
 * context to the shared deletion preprocessor: first the app-unassign step, then the
 * account-permission step.
 */
package com.zoho.creator.authz.userbeanexecutor.context.deleteuser;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;

public class AppUserDeletionContext extends UserDeletionContext {

	/**
	 * Returned by getUser(); holds a single User despite the plural name.
	 */
	private User users;
	/**
	 * The constructor fills this field, not the parent's field of the same name, which it hides,
	 * and getCreatorUserDeletionAction() reads it.
	 */
	private AuthFnBeanAction.CreatorUserDeletionAction creatorUserDeletionAction;

	/**
	 * Copies builder state into this instance's own fields and into the protected flags inherited
	 * from UserDeletionContext.
	 */
	private AppUserDeletionContext(Builder builder) {
		users = builder.users;
		creatorUserDeletionAction = builder.creatorUserDeletionAction;
		transferAppOwnershipOnUserDelete = builder.transferAppOwnershipOnUserDelete;
		skipCurrentUserValidation = builder.skipCurrentUserValidation;
	}

	@Override
	public User getUser() {
		return users;
	}

	@Override
	public AuthFnBeanAction.CreatorUserDeletionAction getCreatorUserDeletionAction() {
		return creatorUserDeletionAction;
	}

	/**
	 * Runs the two preprocessor steps in a fixed order, each receiving this context, and lets a
	 * UserException or ZCLSQLException from either step propagate to the caller.
	 */
	@Override
	public void executePreProcessor() throws UserException, ZCLSQLException {
		userDeletionPreProcessor.ignoreAppUnassign(this);
		userDeletionPreProcessor.ignoreAccountPermissionToExclude(this);
	}
	
	public static class Builder {
		private User users;
		private boolean transferAppOwnershipOnUserDelete;
		private boolean skipCurrentUserValidation;
		private AuthFnBeanAction.CreatorUserDeletionAction creatorUserDeletionAction;

		public Builder withUser(User users) {
			this.users = users;
			return this;
		}

		public Builder withTransferAppOwnershipOnUserDelete(boolean transferAppOwnershipOnUserDelete) {
			this.transferAppOwnershipOnUserDelete = transferAppOwnershipOnUserDelete;
			return this;
		}

		public Builder withSkipCurrentUserValidation(boolean skipCurrentUserValidation) {
			this.skipCurrentUserValidation = skipCurrentUserValidation;
			return this;
		}

		/**
		 * The action is a required argument here rather than a with-method, so every built context
		 * has one set.
		 */
		public AppUserDeletionContext build(AuthFnBeanAction.CreatorUserDeletionAction creatorUserDeletionAction) {
			this.creatorUserDeletionAction = creatorUserDeletionAction;
			transferAppOwnershipOnUserDelete = transferAppOwnershipOnUserDelete;
			skipCurrentUserValidation = skipCurrentUserValidation;
			return new AppUserDeletionContext(this);
		}
	}
}
