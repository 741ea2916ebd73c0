/*
 * Base type for user-deletion contexts. It holds the ownership-transfer and
 * current-user-validation flags, a slot for the action, and one preprocessor instance shared by
 * every subclass. Subclasses supply the user, the action and their own preprocessing steps.
 */
package com.zoho.creator.authz.userbeanexecutor.context.deleteuser;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.userbeanexecutor.preprocessor.UserDeletionFnBeanPreProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.AuthFnBeanBaseContext;
import com.zoho.creator.authz.userbeanexecutor.preprocessor.UserDeletionPreProcessor;

public abstract class UserDeletionContext extends AuthFnBeanBaseContext {

	/**
	 * Static, so one preprocessor obtained from getInstance() at class load is used by every
	 * deletion context.
	 */
	protected static UserDeletionPreProcessor userDeletionPreProcessor = UserDeletionFnBeanPreProcessor
			.getInstance();
	/**
	 * Starts as false rather than null, so getSkipCurrentUserValidation() can unbox it even on a
	 * subclass that never assigns it.
	 */
	protected Boolean skipCurrentUserValidation = false;
	protected boolean transferAppOwnershipOnUserDelete;
	protected AuthFnBeanAction.CreatorUserDeletionAction creatorUserDeletionAction;

	/**
	 * Stores the response in the protected field of AuthFnBeanBaseContext, where subclasses can
	 * read it back.
	 */
	@Override
	public void setAuthFnBeanResponse(FnBResponse authFnBResponse) {
		this.authFnBResponse = authFnBResponse;
	}

	public abstract User getUser();

	public boolean getTransferAppOwnershipOnUserDelete() {
		return this.transferAppOwnershipOnUserDelete;
	}
	
	public boolean getSkipCurrentUserValidation() {
		return skipCurrentUserValidation;
	}

	public abstract AuthFnBeanAction.CreatorUserDeletionAction getCreatorUserDeletionAction();

	public abstract void executePreProcessor() throws UserException, ZCLSQLException;

}
