/*
 * Carries the input for deleting a user at organisation level. Its shape matches the
 * application-level context: a Builder gathers the user and the ownership-transfer and validation
 * flags, build() adds the deletion action, and the inherited getters expose the flags. The
 * difference is the preprocessing, which hands the context to the shared preprocessor's
 * skip-user-deletion step alone.
 */
package com.zoho.creator.authz.userbeanexecutor.context.deleteuser;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;

public class OrgUserDeletionContext extends UserDeletionContext {
	/**
	 * Read by getUser(); one User, not a collection.
	 */
	private User users;
	/**
	 * Hides the protected field of the same name in UserDeletionContext; this copy is the one the
	 * constructor sets and the getter returns.
	 */
	private AuthFnBeanAction.CreatorUserDeletionAction creatorUserDeletionAction;

	private OrgUserDeletionContext(Builder builder) {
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
	 * Declares only UserException, which is allowed because an override may throw fewer checked
	 * exceptions than the abstract method.
	 */
	@Override
	public void executePreProcessor() throws UserException {
		userDeletionPreProcessor.skipUserDeletion(this);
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
		 * Requires the deletion action as an argument; unset flags stay false because the builder
		 * fields are primitive booleans.
		 */
		public OrgUserDeletionContext build(AuthFnBeanAction.CreatorUserDeletionAction creatorUserDeletionAction) {
			this.creatorUserDeletionAction = creatorUserDeletionAction;
			transferAppOwnershipOnUserDelete = transferAppOwnershipOnUserDelete;
			skipCurrentUserValidation = skipCurrentUserValidation;
			return new OrgUserDeletionContext(this);
		}
	}
}
