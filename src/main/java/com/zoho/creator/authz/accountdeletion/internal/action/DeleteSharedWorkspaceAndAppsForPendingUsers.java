/*
 * Removes a workspace's pending users, identified by email, from its shared applications and then
 * from their invitations to the workspace. Any failure becomes an AccountDeletionException with
 * the PENDING_USERS_DATA_DELETION_EXCEPTION code.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.PendingUsersDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.PendingUsersDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

public class DeleteSharedWorkspaceAndAppsForPendingUsers extends PendingUsersDeletionAction
{
	public DeleteSharedWorkspaceAndAppsForPendingUsers(AccountDeletionAuditLogger accountDeletionAuditLogger)
	{
		super(accountDeletionAuditLogger);
	}

	@Override
	public void execute(PendingUsersDeletionContext pendingUsersDeletionContext) throws AccountDeletionException
	{
		try 
		{
			// No application call is made when the context lists no application ids, but the
			// invitation removal below still runs.
			if(!pendingUsersDeletionContext.getApplicationIds().isEmpty())
			{
				// The emails and application ids are copied into LinkedHashSets, which drop
				// duplicates while keeping the source iteration order.
				sharedApplicationsApi.removeApplicationsForNonZohoUsers(new java.util.LinkedHashSet<>(pendingUsersDeletionContext.getEmails()), new java.util.LinkedHashSet<>(pendingUsersDeletionContext.getApplicationIds()));
			}
			
			sharedWorkspacesFnBean.removeInvitedWorkspaceForUsers(pendingUsersDeletionContext.getEmails(), pendingUsersDeletionContext.getWorkspaceInfo().getWorkspaceId(),
					pendingUsersDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId());
		}
		catch (Exception e)
		{
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.PENDING_USERS_DATA_DELETION_EXCEPTION);
		}
	}
}
