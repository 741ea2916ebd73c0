/*
 * Detaches a workspace's super admin from it and flags the account for data deletion. The set of
 * workspaces the super admin zuid still belongs to decides what is removed. An empty set deletes
 * the whole zid record, and any other set deletes only the zuid-to-space mapping for this
 * workspace. Either way the super admin's cached space data is then cleared, and the account is
 * marked with the ACCOUNT_MARKED_FOR_DATA_DELETION stage. Each step is written to the audit log.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authz.accountdeletion.action.AccountMetaDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

import java.util.Date;
import java.util.Set;

public class DeleteSuperAdminAndDissociateWorkspaceAction extends AccountMetaDeletionAction
{
	public DeleteSuperAdminAndDissociateWorkspaceAction(AccountDeletionAuditLogger accountDeletionAuditLogger)
	{
		super(accountDeletionAuditLogger);
	}

	@Override
	public PreConditionResult preConditionCheck(WorkspaceDeletionContext accountDeletionContext) throws AccountDeletionException
	{
		// No precondition applies, so this action always runs.
		return PreConditionResult.SUCCESS;
	}

	@Override
	public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException
	{
		try
		{
			// This is read before anything is removed, so it reflects the super admin's
			// memberships as they stand when the action starts.
			Set<Long> workspaceIds = sharedWorkspacesFnBean.getWorkspacesForUser(workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid());

			// An empty set means the lookup found no workspace for the super admin zuid, so the
			// zid record itself goes. A set holding even one id, for example {7}, takes the else
			// branch and removes only this workspace's mapping.
			if(workspaceIds.isEmpty())//deleting only if that space has only one workspaceId
			{
				publicDBOperations.deleteZid(workspaceDeletionContext.getWorkspaceInfo().getZohoUserCreatorUserId(), workspaceDeletionContext.getWorkspaceInfo().getZohoUserScreenNameId());
				accountDeletionAuditLogger.log("Super Admin workspace is deleted as on {0} for the workspaceId :: {1}", new Object[]{new Date(System.currentTimeMillis()).toString(), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()});
			}
			else// else dissociating only that workspace with superAdmin zuid
			{
				publicDBOperations.deleteZuidSpaceIdMapping(workspaceDeletionContext.getWorkspaceInfo().getZohoUserCreatorUserId(), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId());
				accountDeletionAuditLogger.log("Super Admin workspace mapping for zuid {0} is deleted as on {1} for the workspaceId :: {2}", new Object[]{workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid(), new Date(System.currentTimeMillis()).toString(), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()});
			}

			// This runs after both branches, so the cache is cleared whichever record was removed,
			// and before the account is marked.
			SpaceUtil.clearCache(workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid());
			publicDBOperations.markAccountForDeletion(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId(), workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid(), AccountDeletionConstants.Stage.ACCOUNT_MARKED_FOR_DATA_DELETION);
			accountDeletionAuditLogger.log("Marked Account for data deletion as on {0} for workspaceId :: {1}", new Object[]{new Date(System.currentTimeMillis()).toString(), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()});
		}
		catch (Exception exception)
		{
			// Earlier steps in the try block are not rolled back, and the cause is kept.
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.DELETE_SUPER_ADMIN_AND_DISSOCIATE_WORKSPACE_EXCEPTION, exception);
		}
	}

}
