/*
 * Removes a workspace's confirmed users from its shared applications and from the workspace, using
 * fields inherited from ConfirmedUsersDeletionAction. It runs three steps in order: application
 * removal by zuids, workspace removal by zuids, then invitation removal by emails. A failure in
 * any step surfaces as one AccountDeletionException.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.ConfirmedUsersDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.ConfirmedUsersDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

public class DeleteSharedWorkspacesAndAppsForConfirmedUsers extends ConfirmedUsersDeletionAction
{
	public DeleteSharedWorkspacesAndAppsForConfirmedUsers(AccountDeletionAuditLogger accountDeletionAuditLogger)
	{
		super(accountDeletionAuditLogger);
	}

	@Override
	public void execute(ConfirmedUsersDeletionContext confirmedUsersDeletionContext) throws AccountDeletionException
	{
		try 
		{
			// The application call is skipped when the context holds no application ids, but both
			// workspace removals below still run.
			if(!confirmedUsersDeletionContext.getApplicationIds().isEmpty())
			{
				sharedApplicationsApi.removeApplicationsForZohoUsers(confirmedUsersDeletionContext.getZuids(), confirmedUsersDeletionContext.getApplicationIds());
			}
			
			sharedWorkspacesFnBean.removeWorkspaceForUsers(confirmedUsersDeletionContext.getZuids(), confirmedUsersDeletionContext.getWorkspaceInfo().getWorkspaceId(),
					confirmedUsersDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId());

			sharedWorkspacesFnBean.removeInvitedWorkspaceForUsers(confirmedUsersDeletionContext.getEmails(), confirmedUsersDeletionContext.getWorkspaceInfo().getWorkspaceId(),
					confirmedUsersDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId());
		}
		catch (Exception e) 
		{
			// Steps finished before the failure are not undone here, and the original exception is
			// kept as the cause.
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.CONFIRMED_USERS_DATA_DELETION_EXCEPTION, e);
		}
	}
}
